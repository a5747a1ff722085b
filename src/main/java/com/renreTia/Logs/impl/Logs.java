/*
 * Writes verbose Android log lines only while a switch is on, tagged with a settable system name.
 * Both settings are static, so the instance setters change what every static v call does.
 */
package com.renreTia.Logs.impl;

import android.util.Log;

import com.renreTia.Logs.LogsInterface;

public class Logs implements LogsInterface {
    private static boolean LogFlag = false;
    private static String SystemName = "日志";

    @Override
    public void setLogFlag(boolean bool) {
        LogFlag = bool;
    }

    @Override
    public boolean getLogFlag() {
        return LogFlag;
    }

    @Override
    public void setSystemName(String name) {
        SystemName = name;
    }

    @Override
    public String getSystemName() {
        return SystemName;
    }


    public static void v(String Tag, String note) {
        if (LogFlag) {
            // Tag "Net" and note "ok" log " [Net] ok" under the current system name.
            Log.v(SystemName, " [" + Tag + "] " + note);
        }
    }

    public static void v(String note) {
        if (LogFlag) {
            Log.v(SystemName, note);
        }
    }

}
