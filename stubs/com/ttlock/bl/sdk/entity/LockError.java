// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): why a lock call failed.
package com.ttlock.bl.sdk.entity;

public enum LockError {
    BLE_DISABLED("蓝牙未开启"),
    LOCK_DATA_EMPTY("门锁数据为空"),
    LOCK_MAC_INVALID("门锁MAC地址无效");

    private final String errorMsg;

    LockError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
