// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): no real lock is reachable here, so each lock
// (known by its MAC) is simulated in memory: it has a battery level that drops with every unlock
// and a clock set by setLockTime. Calls fail with a LockError while the phone's Bluetooth is off
// or when the lock data or MAC is unusable. Callbacks run on the main thread.
package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.GetBatteryLevelCallback;
import com.ttlock.bl.sdk.callback.ResetPasscodeCallback;
import com.ttlock.bl.sdk.callback.SetLockTimeCallback;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TTLockClient {
    private static final TTLockClient instance = new TTLockClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Lock> locks = new HashMap<>();

    /** The simulated lock. */
    private static class Lock {
        int battery = 100;
        long clockOffset;   // lock time minus phone time, in ms
    }

    public static TTLockClient getDefault() {
        return instance;
    }

    public boolean isBLEEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the user to turn Bluetooth on; the answer comes to onActivityResult with request code 1. */
    public void requestBleEnable(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
    }

    /** controlAction 3 unlocks; each unlock uses 1% of the lock's battery. */
    public void controlLock(int controlAction, String lockData, String lockMac, ControlLockCallback callback) {
        mainHandler.post(() -> {
            LockError error = check(lockData, lockMac);
            if (error != null) {
                callback.onFail(error);
                return;
            }
            Lock lock = lock(lockMac);
            lock.battery = Math.max(0, lock.battery - 1);
            callback.onControlLockSuccess(new ControlLockResult());
        });
    }

    public void resetPasscode(String lockData, String lockMac, ResetPasscodeCallback callback) {
        mainHandler.post(() -> {
            LockError error = check(lockData, lockMac);
            if (error != null) {
                callback.onFail(error);
                return;
            }
            callback.onResetPasscodeSuccess(lockData);
        });
    }

    public void getBatteryLevel(String lockData, String lockMac, GetBatteryLevelCallback callback) {
        mainHandler.post(() -> {
            LockError error = check(lockData, lockMac);
            if (error != null) {
                callback.onFail(error);
                return;
            }
            callback.onGetBatteryLevelSuccess(lock(lockMac).battery);
        });
    }

    public void setLockTime(long timestamp, String lockData, String lockMac, SetLockTimeCallback callback) {
        mainHandler.post(() -> {
            LockError error = check(lockData, lockMac);
            if (error != null) {
                callback.onFail(error);
                return;
            }
            lock(lockMac).clockOffset = timestamp - System.currentTimeMillis();
            callback.onSetTimeSuccess();
        });
    }

    private LockError check(String lockData, String lockMac) {
        if (!isBLEEnabled(null)) {
            return LockError.BLE_DISABLED;
        }
        if (TextUtils.isEmpty(lockData)) {
            return LockError.LOCK_DATA_EMPTY;
        }
        if (TextUtils.isEmpty(lockMac) || !BluetoothAdapter.checkBluetoothAddress(lockMac.toUpperCase(Locale.ROOT))) {
            return LockError.LOCK_MAC_INVALID;
        }
        return null;
    }

    private Lock lock(String lockMac) {
        String key = lockMac.toUpperCase(Locale.ROOT);
        Lock lock = locks.get(key);
        if (lock == null) {
            lock = new Lock();
            locks.put(key, lock);
        }
        return lock;
    }
}
