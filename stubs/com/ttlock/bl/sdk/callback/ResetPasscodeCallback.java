// Stand-in for the TTLock SDK (com.ttlock.bl.sdk): the callback TTLockClient answers, on the main thread.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface ResetPasscodeCallback {
    void onResetPasscodeSuccess(String lockData);

    void onFail(LockError error);
}
