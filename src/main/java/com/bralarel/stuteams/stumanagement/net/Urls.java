/*
 * Relative endpoint paths for the door-lock service; they are compile-time constants so they can
 * be used in Retrofit annotations, and each is resolved against the client's base URL.
 */
package com.bralarel.stuteams.stumanagement.net;

public class Urls {
    public static final String DoorServiceList = "doorLock/openDoor/doorServiceList";
    //获取动态密码
    public static final String GetDynamicKeyboard = "doorLock/openDoor/dnamicKeyboard";
    //有无权限开锁
    public static final String GetStudentDoor = "doorLock/openDoor/GetStudentDoor";
    //开锁日志上传
    public static final String OpenDoorLog = "doorLock/openDoor/saveDoorLog";

    public static final String IsApplyPhoneCard = "doorLock/openDoor/isApplyPhoneCard";

    public static final String LockBatteryLevel = "doorLock/openDoor/LockBatteryLevel";

}
