/*
 * Base activity that replaces Android's override-based callbacks with registered callback objects.
 * Each kind of callback lives in its own list. For activity results and permission requests, the
 * list index doubles as the platform request code. A handled slot is set to null rather than
 * removed, so later indices stay valid. Lifecycle hooks run every registered callback and catch
 * and print each one's exception, so the rest still run. onDestroy also hides the loading dialog
 * and clears the Rx subscriptions collected through addDisposable. Subclasses get shared
 * loading-dialog and toast helpers.
 */
package com.renreTia.BaseActivity.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mumu.dialog.MMLoading;
import com.mumu.dialog.MMToast;
import com.renreTia.BaseActivity.BaseActivityInterface;
import com.renreTia.BaseActivity.model.activityResult.ResultBack;
import com.renreTia.BaseActivity.model.activityResult.ResultBackAll;
import com.renreTia.BaseActivity.model.activityStatus.Destroy;
import com.renreTia.BaseActivity.model.activityStatus.KeyDown;
import com.renreTia.BaseActivity.model.activityStatus.Resume;
import com.renreTia.BaseActivity.model.activityStatus.Stop;
import com.renreTia.BaseActivity.model.permissionsResult.PermissionsResult;
import com.renreTia.Logs.impl.Logs;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements BaseActivityInterface {
    /**
     * Intent extra key under which startActivityForResult passes the request code, which is the
     * callback's list index, to the started activity.
     */
    public static final String BaseActivityRequestCode = "BaseActivityRequestCode";
    /**
     * The index is the request code; entries are nulled after use, never removed, so this list
     * only grows.
     */
    private ArrayList<ResultBack> ResultBackList = new ArrayList<>();//setResultBack 监听回调集合
    private ArrayList<ResultBackAll> ResultBackAllList = new ArrayList<>();//setResultBackAll 监听回调集合

    /**
     * The lifecycle lists are only ever appended to, and their callbacks run in registration
     * order.
     */
    private final List<Destroy> onDestroyList = new ArrayList<>();//退出时候的监听集合
    private final List<Resume> onResumeList = new ArrayList<>();//页面显示时候的监听集合
    private final List<Stop> onStopList = new ArrayList<>();//页面停止时候的监听集合
    private List<KeyDown> onKeyDownList = new ArrayList<>();//按键时候的监听集合
    /**
     * The index is the permission request code; each callback carries its own permission array for
     * the recheck in onRequestPermissionsResult.
     */
    private List<PermissionsResult> PermissionsResultList = new ArrayList<>();//回调集合

    public CompositeDisposable compositeDisposable;//所有的rx操作,请添加到这里

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Adds a subscription to be cleared in onDestroy; the container is created on demand if the
     * field is still null.
     */
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        // Null and already-disposed subscriptions are skipped, since there is nothing left to
        // clear.
        if (disposable != null && !disposable.isDisposed()) {
            compositeDisposable.add(disposable);
        }

    }

    /**
     * Registers result as the callback for one launch and starts the activity. If the same object
     * is still in the list (pending), the call does nothing and no activity starts.
     */
    @Override
    public synchronized void startActivityForResult(Intent intent, ResultBack result) {
        if (!ResultBackList.contains(result)) {
            ResultBackList.add(result);
            // Example: with two earlier entries the callback lands at index 2, so request code 2
            // goes both to the platform and into the extra. Nulled slots are never reused, so
            // codes keep rising over the activity's life.
            int requestCode = ResultBackList.size() - 1;
            try {
                intent.putExtra(BaseActivityRequestCode, requestCode);
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                // A failed start is reported to the callback as resultElse(-1, null). Its slot is
                // then freed so onActivityResult can never reach it.
                ResultBackList.get(requestCode).resultElse(-1, null);
                ResultBackList.set(requestCode, null);
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void setResultBackAllResult(ResultBackAll result) {
        // Catch-all handlers are never removed, and adding the same one twice is ignored.
        if (!ResultBackAllList.contains(result))
            ResultBackAllList.add(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.v("人脸识别", "requestCode:" + requestCode + " resultCode:" + resultCode);

        // Catch-all handlers run first. One returning true ends processing, so no per-request
        // callback runs, but its slot is still freed.
        for (ResultBackAll resultBackAll : ResultBackAllList) {
            if (resultBackAll != null) {
                try {
                    if (resultBackAll.onActivityResult(requestCode, resultCode, data)) {
                        if ((ResultBackList.size() > requestCode))
                            ResultBackList.set(requestCode, null);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Any result whose code matches a live index is dispatched here, whoever started that
        // request. requestCode and resultCode are written onto the callback only on the OK path;
        // resultElse receives the code as an argument instead.
        if ((resultCode == Activity.RESULT_OK) && (ResultBackList.size() > requestCode) && (ResultBackList.get(requestCode) != null)) {
            ResultBackList.get(requestCode).requestCode = requestCode;
            ResultBackList.get(requestCode).resultCode = resultCode;
            ResultBackList.get(requestCode).resultOk(data);
        } else if ((ResultBackList.size() > requestCode) && (ResultBackList.get(requestCode) != null)) {
            ResultBackList.get(requestCode).resultElse(resultCode, data);
        }
        // Freeing the slot makes each callback fire at most once per launch; a later result with
        // the same code finds null.
        if ((ResultBackList.size() > requestCode))
            ResultBackList.set(requestCode, null);

    }

    /**
     * Returns the new index, or -1 for a null or already registered callback. The resume, stop and
     * key registrations follow the same rule.
     */
    @Override
    public synchronized int setOnDestroyList(Destroy method) {
        if ((method != null) && (!onDestroyList.contains(method))) {
            onDestroyList.add(method);
            return onDestroyList.size() - 1;
        } else {
            return -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each callback runs inside its own try, so one that throws stops neither the rest nor the
        // cleanup below.
        for (int i = 0; i < onDestroyList.size(); i++)
            try {
                onDestroyList.get(i).onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

        // A loading dialog still on screen would leak its window with the activity.
        hideLoading();
        // clear() disposes every subscription but leaves the container usable.
        if (compositeDisposable != null && compositeDisposable.size() > 0)
            compositeDisposable.clear();
    }

    @Override
    public synchronized int setOnResumeList(Resume method) {
        if ((method != null) && (!onResumeList.contains(method))) {
            onResumeList.add(method);
            return onResumeList.size() - 1;
        } else {
            return -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < onResumeList.size(); i++)
            try {
                onResumeList.get(i).onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public synchronized int setOnStopList(Stop method) {
        if ((method != null) && (!onStopList.contains(method))) {
            onStopList.add(method);
            return onStopList.size() - 1;
        } else {
            return -1;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (int i = 0; i < onStopList.size(); i++)
            try {
                onStopList.get(i).onStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public synchronized int setOnKeyDown(KeyDown method) {
        if ((method != null) && (onKeyDownList.indexOf(method) < 0)) {
            onKeyDownList.add(method);
            return onKeyDownList.size() - 1;
        } else {
            return -1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Walks from the newest registration to the oldest. The first callback returning true
        // consumes the key and skips the default handling. A callback that throws counts as not
        // consuming.
        for (int i = onKeyDownList.size() - 1; i >= 0; i--) {
            if (onKeyDownList.get(i) != null) {
                try {
                    if (onKeyDownList.get(i).onKeyDown(keyCode, event)) return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public synchronized int PermissionsResult(String[] PERMISSIONS, PermissionsResult method) {
        // Null or empty permissions, or a null callback, make this a no-op that returns -1, as do a
        // callback already in the list and a request that throws. Otherwise the callback's index
        // is returned.
        if (PERMISSIONS != null && PERMISSIONS.length > 0 && method != null) {
            // Stored before the duplicate check, so even a rejected duplicate has its array
            // replaced.
            method.PERMISSIONS = PERMISSIONS;
            if (PermissionsResultList.indexOf(method) < 0) {
                PermissionsResultList.add(method);
                // The new index becomes the platform request code and is returned on success.
                int requestCode = PermissionsResultList.size() - 1;
                try {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
                    return requestCode;
                } catch (Exception e) {
                    try {
                        // If the request itself throws, the callback is told the permission was
                        // refused and its slot is freed.
                        PermissionsResultList.get(requestCode).onUserVetoPermission();
                    } catch (Exception ep) {
                        ep.printStackTrace();
                    }
                    PermissionsResultList.set(requestCode, null);
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * grantResults is not read; instead each permission stored on the callback is checked again. A
     * code with no live slot goes to the default handling.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionsResultList.size() > requestCode && PermissionsResultList.get(requestCode) != null) {

            PermissionsResult temp = PermissionsResultList.get(requestCode);
            boolean isHasPermission = true;
            // Example: asking for camera and microphone when only camera is granted leaves
            // isHasPermission false, so onUserVetoPermission runs.
            for (int i = 0; i < temp.PERMISSIONS.length; i++) {
                if (ContextCompat.checkSelfPermission(this, temp.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                    isHasPermission = false;
                }
            }
            try {
                if (isHasPermission) {
                    temp.onHasPermission();
                } else {
                    temp.onUserVetoPermission();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The slot is freed after either outcome, even if the callback threw, so each request
            // is answered at most once.
            PermissionsResultList.set(requestCode, null);
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private MMLoading mmLoading;

    /**
     * Each call dismisses any current dialog and builds a new non-cancelable one, so repeated
     * calls don't stack dialogs.
     */
    protected void showLoading() {
        if (this.mmLoading == null) {
            this.mmLoading = new MMLoading.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
        } else {
            this.mmLoading.dismiss();
            this.mmLoading = new MMLoading.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
        }
        this.mmLoading.show();
    }

    /**
     * Same as showLoading() but with the caller's message.
     */
    protected void showLoading(String message) {
        if (this.mmLoading == null) {
            this.mmLoading = new MMLoading.Builder(this)
                    .setMessage(message)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
        } else {
            this.mmLoading.dismiss();
            this.mmLoading = new MMLoading.Builder(this)
                    .setMessage(message)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
        }
        this.mmLoading.show();
    }

    protected void hideLoading() {
        // Dismisses only a dialog that is showing; the instance is kept and replaced on the next
        // showLoading.
        if (this.mmLoading != null && this.mmLoading.isShowing()) {
            this.mmLoading.dismiss();
        }
    }

    private MMToast mmToast;

    /**
     * Cancels the previous toast first so only the latest message shows; the boolean picks the
     * success style.
     */
    protected void showToastSuccess(String message) {
        if (this.mmToast == null) {
            this.mmToast = new MMToast.Builder(this).setMessage(message).setSuccess(true).create();
        } else {
            this.mmToast.cancel();
            this.mmToast = new MMToast.Builder(this).setMessage(message).setSuccess(true).create();
        }
        this.mmToast.show();
    }

    /**
     * Failure counterpart of showToastSuccess, with the same cancel-then-replace behaviour.
     */
    protected void showToastFailure(String message) {
        if (this.mmToast == null) {
            this.mmToast = new MMToast.Builder(this).setMessage(message).setSuccess(false).create();
        } else {
            this.mmToast.cancel();
            this.mmToast = new MMToast.Builder(this).setMessage(message).setSuccess(false).create();
        }
        this.mmToast.show();
    }
}
