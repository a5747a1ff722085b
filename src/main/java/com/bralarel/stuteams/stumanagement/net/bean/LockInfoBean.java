/*
 * Response shape for one student's door record. It has status and msg at the top level and a data
 * object with the building, the room, and the lock's Bluetooth key, MAC address and name. There
 * are only getters, so every value comes from parsing.
 */
package com.bralarel.stuteams.stumanagement.net.bean;

/**
 * GetStudentDoor 返回的学生门锁信息
 */
public class LockInfoBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the response carries no data object, so callers check it before reading the door
     * fields.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String buildName;
        private String dormNumber;
        private String doorBluetoothKey;  // 门锁数据 lockData
        private String doorBluetoothMac;
        private String doorBluetoothName;

        public int getId() {
            return id;
        }

        public String getBuildName() {
            return buildName;
        }

        public String getDormNumber() {
            return dormNumber;
        }

        public String getDoorBluetoothKey() {
            return doorBluetoothKey;
        }

        public String getDoorBluetoothMac() {
            return doorBluetoothMac;
        }

        public String getDoorBluetoothName() {
            return doorBluetoothName;
        }
    }
}
