/*
 * Receives adapter state broadcasts and switches the unlock screen it was built with between the
 * Bluetooth-on and Bluetooth-off states through setPageStatus.
 */
package com.bralarel.stuteams.stumanagement.ui.lock.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralarel.stuteams.stumanagement.ui.lock.UnLockActivity;

/**
 * 监听蓝牙开关，更新开锁页面的状态
 */
public class BluetoothMonitorReceiver extends BroadcastReceiver {
    private UnLockActivity activity;

    public BluetoothMonitorReceiver(UnLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing extra yields ERROR. That value and the transitional turning-on and
            // turning-off states match neither check, so the page is left unchanged.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                activity.setPageStatus(true);   // 蓝牙已开启
            } else if (state == BluetoothAdapter.STATE_OFF) {
                activity.setPageStatus(false);  // 蓝牙已关闭
            }
        }
    }
}
