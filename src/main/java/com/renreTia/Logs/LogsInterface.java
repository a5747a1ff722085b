/*
 * Contract for switching log output on or off and naming the system that tags each log entry.
 */
package com.renreTia.Logs;

public interface LogsInterface {
    void setLogFlag(boolean bool);       //设置日志开关

    boolean getLogFlag();     //查看日志状态

    void setSystemName(String name);     //设置系统名称，说明是哪个系统产生的日志

    String getSystemName();      //获取当前的系统名称
}
