/*
 * Unlocks a TTLock door lock over Bluetooth using the lock data and MAC address stored in Prefs.
 * config loads the room, lock data and MAC once in onCreate and replaces missing values with empty
 * strings, so later checks only need isEmpty. A tap on button4 goes through openLock, which
 * rejects empty lock data, shows a loading indicator and hands off to doUnlock. The TTLock
 * callbacks then hide the indicator and report the result as a toast. The Bluetooth helpers lazily
 * create one BluetoothUtil that they all share.
 */
package com.bralarel.stuteams.stumanagement.ui.lock;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bralarel.stuteams.stumanagement.R;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Bluetooth.bean.BluetoothCallback;
import com.renreTia.Bluetooth.bean.ServiceUuidItem;
import com.renreTia.Bluetooth.impl.BluetoothUtil;
import com.renreTia.Prefs.Prefs;

import java.util.List;

public class LockActivity extends BaseActivity {

    /**
     * Created on first use by initBluetoothUtil and reused after that.
     */
    private BluetoothUtil bluetoothUtil=null;
    private String room;
    private String lockKey;
    private String lockMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lock_activity);

        config();

    }

    private void config(){

        room = Prefs.with(this).read("room");
        lockKey = Prefs.with(this).read("LockData");
        lockMac = Prefs.with(this).read("LockMac");
        // Null values from Prefs become "", so the three fields are never null after config runs.
        if(room==null){ room = ""; }
        if(lockKey==null){ lockKey = ""; }
        if(lockMac==null){ lockMac = ""; }



    }

    /**
     * Only button4 is handled; taps on any other view id are ignored.
     */
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.button4) {
            openLock();

        }

    }

    private void back() {
    }


    /**
     * 开锁
     */
    private void openLock() {

        // Empty lock data or MAC means nothing was stored, so the user gets a failure toast and no
        // loading indicator is shown.
        if(lockKey.isEmpty() || lockMac.isEmpty()){
            showToastFailure("暂无门锁数据");
            return;
        }

        showLoading("正在开锁...");
        doUnlock(lockKey,lockMac,this);

    }


    /**
     * 调用SDK接口，发起开锁
     */
    private void doUnlock(String LockData ,String LockMac,Context context) {
        // This repeats openLock's check, so doUnlock rejects null or empty arguments even when it
        // is called on its own.
        if (LockData!= null && LockMac!= null && !LockData.equals("") && !LockMac.equals("")) {
            // Asks the user to turn Bluetooth on when it is off; the unlock call below follows
            // immediately without waiting for an answer.
            if (!TTLockClient.getDefault().isBLEEnabled(this)) {
                TTLockClient.getDefault().requestBleEnable(this);
            }
            // 3: 开锁
            TTLockClient.getDefault().controlLock(
                    3, LockData, LockMac, new ControlLockCallback() {
                        @Override
                        public void onControlLockSuccess(ControlLockResult controlLockResult) {
                            // Both callbacks hide the loading indicator that openLock showed
                            // before they show their toast.
                            hideLoading();
                            showToastSuccess("开锁成功");
                        }

                        @Override
                        public void onFail(LockError error) {
                            hideLoading();
                            // The SDK's error message is appended after the failure prefix.
                            String msg = "开锁失败：" + error.getErrorMsg();
                            showToastFailure(msg);
                        }
                    }
            );
        }
    }

    //绑定蓝牙的广播监听
    private void initBluetoothUtil() {
        // Registration happens once; later calls find bluetoothUtil non-null and return without
        // doing anything.
        if (bluetoothUtil == null) {
            bluetoothUtil = new BluetoothUtil();
            // Each override either forwards to BluetoothCallback's own method or is empty.
            bluetoothUtil.RegisterBroadcast(this, this, new BluetoothCallback() {
                @Override
                public void BluetoothAdapterStateOff() {
                    super.BluetoothAdapterStateOff();
                }

                @Override
                public void BluetoothAdapterStateTurningOff() {
                    super.BluetoothAdapterStateTurningOff();
                }

                @Override
                public void BluetoothAdapterStateOn() {
                    super.BluetoothAdapterStateOn();
                }

                @Override
                public void BluetoothAdapterStateTurnigOn() {
                    super.BluetoothAdapterStateTurnigOn();
                }

                @Override
                public void ActionFound(BluetoothDevice bleBluetoothDevice) {
                    super.ActionFound(bleBluetoothDevice);
                }

                @Override
                public void ActionDiscoveryStarted() {
                    super.ActionDiscoveryStarted();
                }

                @Override
                public void ActionDiscoveryFinished() {
                    super.ActionDiscoveryFinished();
                }

                @Override
                public void BLEConnected(BluetoothDevice blueToothDevice, int status, int newState) {}

                @Override
                public void BLEDisconnected(BluetoothDevice blueToothDevice, int status, int newState) {}

                @Override
                public void GetELEService(BluetoothDevice bluetooth_gatt, List<ServiceUuidItem> ServiceUUIdlist) {}

                @Override
                public void onCharacteristicWrite(BluetoothDevice bluetooth_gatt, String result, int status) {}

                @Override
                public void onCharacteristicRead(BluetoothDevice bluetooth_gatt, String mWrite, int status) {}

                @Override
                public void onCharacteristicChanged(BluetoothDevice bluetooth_gatt, String mRead) {}
            });
        }
    }

    /**
     * 获取蓝牙权限
     */
    private void getBlouetoothJurisdiction() {
        // Makes sure bluetoothUtil exists before it is used; permission is requested only when it
        // has not already been granted.
        initBluetoothUtil();
        if (bluetoothUtil.BlouetoothIsJurisdiction(this)) {
        } else {
            bluetoothUtil.getBlouetoothJurisdiction(this);
        }
    }

    /**
     * 是否已有蓝牙权限
     */
    private boolean BlouetoothIsJurisdiction() {
        initBluetoothUtil();
        // Like the other helpers, this initialises bluetoothUtil first, so the call never reaches
        // a null field.
        return  bluetoothUtil.BlouetoothIsJurisdiction(this);
    }

    /**
     * 蓝牙是否已打开
     */
    private boolean BlouetoothIsOpen() {
        initBluetoothUtil();
        return  bluetoothUtil.BlouetoothIsOpen();
    }
}
