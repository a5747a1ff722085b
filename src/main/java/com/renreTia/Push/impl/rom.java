/*
 * Detects EMUI and MIUI systems. Each check first reads a ROM version system property and, if that
 * is empty or unreadable, compares the manufacturer name ignoring case.
 */
package com.renreTia.Push.impl;

import android.os.Build;
import android.text.TextUtils;

/**
 * 判断手机系统(ROM): 先看系统属性, 再看厂商
 */
public class rom {

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui")) || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name")) || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // 通过反射读取 android.os.SystemProperties
    private static String getProp(String name) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            // Any reflection failure gives null, which TextUtils.isEmpty treats as empty, so the
            // manufacturer check decides.
            return null;
        }
    }
}
