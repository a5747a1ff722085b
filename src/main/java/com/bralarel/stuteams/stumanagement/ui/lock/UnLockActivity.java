/*
 * Runs the unlock screen for one door lock. It loads the student's lock record and a list of lock
 * functions from the server, then talks to the lock over Bluetooth through TTLockClient to open
 * it, sync its clock, reset its passcodes and read its battery. onCreate wires the views, asks for
 * Bluetooth and starts both server requests. The lock record lands in mLockInfo, which every
 * Bluetooth action and click handler needs before it can act. The function list sets the unlock
 * delay range and the isCard flag, which isApplyPhoneCard may then overwrite; together they decide
 * whether an unlock click opens at once or after a random delay. A successful unlock plays a
 * sound, posts an open-door log and reads the battery, whose level is shown, saved to Prefs and
 * posted back to the server.
 */
package com.bralarel.stuteams.stumanagement.ui.lock;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralarel.stuteams.stumanagement.R;
import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.bralarel.stuteams.stumanagement.net.api.ApiManager;
import com.bralarel.stuteams.stumanagement.net.bean.LockFunBean;
import com.bralarel.stuteams.stumanagement.net.bean.LockInfoBean;
import com.bralarel.stuteams.stumanagement.net.bean.LockPwdBean;
import com.bralarel.stuteams.stumanagement.net.helper.observer.CommonNetObserver;
import com.bralarel.stuteams.stumanagement.ui.help.HelpActivity;
import com.bralarel.stuteams.stumanagement.ui.lock.adapter.LockFunAdapter;
import com.bralarel.stuteams.stumanagement.ui.lock.receiver.BluetoothMonitorReceiver;
import com.bralarel.stuteams.stumanagement.utils.ToastUtils;
import com.bralarel.stuteams.stumanagement.widget.CircleProgressView;
import com.google.gson.Gson;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.ttlock.bl.sdk.api.TTLockClient;
import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.GetBatteryLevelCallback;
import com.ttlock.bl.sdk.callback.ResetPasscodeCallback;
import com.ttlock.bl.sdk.callback.SetLockTimeCallback;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Prefs.Prefs;
import com.renreTia.StatusBarUtil.StatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the header, the empty-state back arrow, the center
 * lock and the unlock button, and also the item listener of the function grid, so onClick and
 * onItemClick hold all user-driven behaviour.
 */
public class UnLockActivity extends BaseActivity implements View.OnClickListener, LockFunAdapter.OnClickItem {
    private ImageView ivTopLeft, ivTopRight, ivBack, ivBluetooth, ivCenterLock;
    private TextView tvTopTitle, tvBluetooth, tvElectricity, tvUnLock, tvCenterText, tvHint, tvCurrentBattery;
    private LinearLayout mLlCenter, mLlEmpty;
    private RelativeLayout mRlData;
    private String TAG = this.getClass().getSimpleName();
    private BluetoothMonitorReceiver bluetoothMonitorReceiver;
    private RecyclerView mRecyclerView;
    private LockFunAdapter lockFunAdapter;
    private CircleProgressView mCircleProgressView;
    private MediaPlayer mMediaPlayer;
    /**
     * These are the unlock delay bounds in seconds, kept as strings and filled from the function
     * entry with id 1. They stay empty until that list arrives, and Integer.parseInt on an empty
     * string throws, which the unlock click catches and reports as a data error.
     */
    private String lyDelayTime = "", smallTime = "", maxTime = "";
    /**
     * This stays null until getStudentDoor gets a status-200 record, and it is set back to null
     * when parsing fails. Every click path checks it before use.
     */
    LockInfoBean.DataBean mLockInfo;
    /**
     * This holds the battery percentage read from Prefs at startup; -1 is treated as nothing
     * stored, which leaves the ring and label untouched.
     */
    private int mElectricQuantity;
    /**
     * This holds only the most recent delayed-unlock timer, so that onDestroy can cancel it.
     */
    private Timer mTimer;
    /**
     * When true, an unlock click opens the lock immediately; when false, it first waits a random
     * number of seconds between smallTime and maxTime. The value is set first from the enable flag
     * of function 1 and then overwritten by isApplyPhoneCard when that call parses.
     */
    private boolean isCard = true;
    /**
     * This holds the hotline number, written when the dial button in the hotline dialog is pressed
     * and read later by callUp, possibly after a permission round trip.
     */
    private String tel = "";
    /**
     * This comes from the DefaultType extra, or 3 when the extra is absent; the value 4 makes
     * getStudentDoor start an unlock as soon as the lock record loads.
     */
    private int defaultType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_lock);
        // initView must run first, because setPageStatus and all network callbacks write into the
        // views it looks up.
        initView();
        // This is read before getStudentDoor is started, since that request's callback checks
        // defaultType.
        defaultType = getIntent().getIntExtra("DefaultType", 3);
        // If Bluetooth is off, the SDK is asked to enable it; the branch below draws the page for
        // the state at this moment, and onActivityResult updates it later.
        ensureBluetoothIsEnabled();
        if (TTLockClient.getDefault().isBLEEnabled(UnLockActivity.this)) {
            setPageStatus(true);
        } else {
            setPageStatus(false);
        }

        // 注册广播接收器
        initReceiver();
        // Both requests are subscribed on io threads, so their callbacks can arrive in either
        // order; onItemClick and the unlock click guard against a missing mLockInfo for that
        // reason.
        getStudentDoor();
        getDoorServiceList();

    }

    /**
     * Looks up every view, hooks up clicks, gives the function list a three-column grid and
     * restores the last known battery level, so the ring shows a value before the lock is ever
     * contacted.
     */
    private void initView() {
        ivTopLeft=findViewById(R.id.iv_top_left);
        ivTopRight=findViewById(R.id.iv_top_right);
        ivBack=findViewById(R.id.ll_empty_iv_back);
        tvTopTitle=findViewById(R.id.tv_top_title);
        ivBluetooth=findViewById(R.id.iv_bluetooth);
        tvBluetooth=findViewById(R.id.tv_bluetooth);
        tvElectricity=findViewById(R.id.tv_electricity);
        mLlCenter=findViewById(R.id.ll_center);
        mLlEmpty=findViewById(R.id.ll_empty);
        mRlData=findViewById(R.id.rl_data);
        tvUnLock=findViewById(R.id.tv_click_unlock);
        ivCenterLock=findViewById(R.id.iv_center_lock);
        tvCenterText=findViewById(R.id.tv_center_text);
        tvHint=findViewById(R.id.tv_hint);
        mRecyclerView=findViewById(R.id.un_lock_rv);
        mCircleProgressView=findViewById(R.id.circle_progress_view);
        tvCurrentBattery=findViewById(R.id.tv_current_battery);

        // 绑定事件
        ivTopLeft.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);
        mLlCenter.setOnClickListener(this);
        tvUnLock.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        lockFunAdapter = new LockFunAdapter();
        lockFunAdapter.setOnClickItem(this);
        // The grid places items three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(lockFunAdapter);

        // 设置电池进度
        mElectricQuantity = Prefs.with(this).readInt("LockElectricQuantity");
        // A stored 15, for example, draws the ring at 15, shows "15%" and turns the label, ring
        // and battery caption to the low-power colour; a stored 20 or more uses the white colour
        // instead.
        if (mElectricQuantity!=-1){
            mCircleProgressView.setProgress(mElectricQuantity);
            tvElectricity.setText(mElectricQuantity +"%");
            if (mElectricQuantity < 20){
                tvElectricity.setTextColor(getResources().getColor(R.color.low_power));
                mCircleProgressView.setProgColor(R.color.low_power);
                tvCurrentBattery.setTextColor(getResources().getColor(R.color.low_power));
            }else {
                tvElectricity.setTextColor(getResources().getColor(R.color.viewBgWhite));
                mCircleProgressView.setProgColor(R.color.viewBgWhite);
                tvCurrentBattery.setTextColor(getResources().getColor(R.color.viewBgWhite));
            }
        }
    }

    /**
     * 设置页面蓝牙状态
     * @param isOn  是否开启
     */
    public void setPageStatus(boolean isOn) {
        if (isOn) {
            ivBluetooth.setImageResource(R.mipmap.ic_ly_purple);
            tvBluetooth.setText("蓝牙已开启");
            tvUnLock.setBackground(getResources().getDrawable(R.drawable.bg_main_open));
            tvUnLock.setEnabled(true);
            mLlCenter.setEnabled(true);
            // Clearing the filter undoes the grayscale that the off branch applies to the same
            // image.
            ivCenterLock.setColorFilter(null);
            ivCenterLock.setImageResource(R.mipmap.ic_un_lock);
            tvCenterText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_gray_bluetooth);
            tvBluetooth.setText("蓝牙未开启");
            tvUnLock.setBackground(getResources().getDrawable(R.drawable.bg_main_gray_open));
            tvUnLock.setEnabled(false);
            // A saturation of 0 removes all colour, so the lock image is drawn in grayscale.
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            mLlCenter.setEnabled(false);
            ivCenterLock.setImageResource(R.mipmap.ic_gray_lock);
            ivCenterLock.setColorFilter(colorMatrixColorFilter);
            tvCenterText.setTextColor(getResources().getColor(R.color.colorBlack999));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is treated as the answer to the Bluetooth prompt; any result other than
        // RESULT_OK leaves the page in its off state.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                setPageStatus(true);
            } else {
                setPageStatus(false);  // 蓝牙没有开启
            }
        }
    }

    /**
     * 蓝牙监听投递器初始化
     */
    private void initReceiver() {
        // The receiver is built with this activity and registered for adapter state changes and
        // ACL connects and disconnects. onDestroy unregisters it, so the two calls must stay
        // paired.
        bluetoothMonitorReceiver = new BluetoothMonitorReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothMonitorReceiver, filter);

    }

    @Override
    public void onItemClick(String name, int position, LockFunBean.DataBean item) {
        // All branches are blocked while mLockInfo is null, including the hotline branch, which
        // does not itself use the lock record.
        if(mLockInfo==null){
            ToastUtils.showToast(this,"获取数据错误！");
            return;
        }
        // The dispatch uses the function id from the server entry, not the grid position; ids
        // without a case do nothing.
        switch (item.getId()){
            case 2: // 动态密码
                Intent dIntent=new Intent(this,DynamicPwdActivity.class);
                // The dynamic password screen receives the lock id, the isCard flag and this
                // entry's delay field as PwdDelay.
                dIntent.putExtra("DoorLockId",mLockInfo.getId());
                dIntent.putExtra("IsCard",isCard);
                dIntent.putExtra("PwdDelay",item.getDelay());
                startActivity(dIntent);
                break;
            case 3: // 设置时间
                // Bluetooth is checked per action, because setPageStatus does not disable the
                // grid.
                if (!TTLockClient.getDefault().isBLEEnabled(UnLockActivity.this)) {
                    ToastUtils.showToast(UnLockActivity.this, "请先开启蓝牙");
                    return;
                }
                // The lock's clock is synced using the Bluetooth key and MAC taken from the loaded
                // lock record.
                setLockTime(mLockInfo.getDoorBluetoothKey(),mLockInfo.getDoorBluetoothMac());
                break;
            case 6: // 重置密码
                if (!TTLockClient.getDefault().isBLEEnabled(UnLockActivity.this)) {
                    ToastUtils.showToast(UnLockActivity.this, "请先开启蓝牙");
                    return;
                }
                // 提示框
                CustomDialog.build(this, R.layout.dialog_hint, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(final CustomDialog dialog, View v) {
                        TextView dialogHintTitle, dialogHintText, dialogHintCancle, dialogHintSure;
                        dialogHintTitle=v.findViewById(R.id.dialog_hint_title);
                        dialogHintText=v.findViewById(R.id.dialog_hint_text);
                        dialogHintCancle=v.findViewById(R.id.dialog_hint_cancle);
                        dialogHintSure=v.findViewById(R.id.dialog_hint_sure);
                        dialogHintTitle.setText("提示");
                        dialogHintText.setText("该锁的密码都将被删除，请谨慎操作，确定继续吗？");
                        dialogHintSure.setText("确定");
                        dialogHintCancle.setOnClickListener(view -> dialog.doDismiss());
                        dialogHintSure.setOnClickListener(view -> {
                            // The wait dialog stays up until one of the two SDK callbacks
                            // dismisses it, and setCancelable lets the user close it earlier.
                            WaitDialog.show(UnLockActivity.this, "重置中...").setTheme(DialogSettings.THEME.DARK).setCancelable(true);
                            TTLockClient.getDefault().resetPasscode(mLockInfo.getDoorBluetoothKey(), mLockInfo.getDoorBluetoothMac(), new ResetPasscodeCallback() {
                                @Override
                                public void onResetPasscodeSuccess(String lockData) {
                                    WaitDialog.dismiss();
                                    ToastUtils.showToast(UnLockActivity.this, "重置密码成功！");
                                }

                                @Override
                                public void onFail(LockError error) {
                                    WaitDialog.dismiss();
                                    ToastUtils.showToast(UnLockActivity.this, "重置密码失败，请确认是否在门锁附近");
                                }
                            });
                            // Closing the confirm dialog right after starting the request does not
                            // cancel the reset that is already under way.
                            dialog.doDismiss();
                        });
                    }
                }).setAlign(BaseDialog.ALIGN.DEFAULT).setCancelable(true).show(); //显示提示框
                break;
            case 7: // 客服热线
                CustomDialog.build(this, R.layout.dialog_hint, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(final CustomDialog dialog, View v) {
                        TextView dialogHintTitle, dialogHintText, dialogHintCancle, dialogHintSure;
                        dialogHintTitle=v.findViewById(R.id.dialog_hint_title);
                        dialogHintText=v.findViewById(R.id.dialog_hint_text);
                        dialogHintCancle=v.findViewById(R.id.dialog_hint_cancle);
                        dialogHintSure=v.findViewById(R.id.dialog_hint_sure);
                        dialogHintTitle.setText("客服热线");
                        // For the hotline entry, the delay field holds the phone number, which is
                        // both shown in the prompt and copied into tel.
                        dialogHintText.setText("是否拨打："+item.getDelay());
                        dialogHintSure.setText("拨打");
                        dialogHintCancle.setOnClickListener(view -> dialog.doDismiss());
                        dialogHintSure.setOnClickListener(view -> {
                            // The number is stored in a field because, when permission has to be
                            // requested, callUp runs later from onRequestPermissionsResult rather
                            // than from here.
                            tel = item.getDelay();
                            if (ActivityCompat.checkSelfPermission(UnLockActivity.this, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // 权限还没有授予，申请权限
                                ActivityCompat.requestPermissions(UnLockActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
                            } else {
                                // 权限已经被授予，直接拨打
                                callUp();
                            }
                            dialog.doDismiss();
                        });
                    }
                }).setAlign(BaseDialog.ALIGN.DEFAULT).setCancelable(true).show(); //显示提示框

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // callUp uses ACTION_DIAL, which opens the dialer with the number filled in rather than
        // placing the call, so it runs here whether or not the permission was granted.
        if (requestCode == 100) {
            callUp();
        }
    }

    /**
     * 拨打电话
     */
    private void callUp() {
        // An empty or null tel, such as a hotline entry with no delay value, only shows a toast.
        if (TextUtils.isEmpty(tel)){
            ToastUtils.showToast(this,"电话为空！");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is given to the dialer as a "tel:" URI, so for example "4001234567" becomes
        // "tel:4001234567".
        Uri data = Uri.parse("tel:"+tel);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_top_left:
            // Both the header back arrow and the back arrow on the empty-state layout close the
            // screen.
            case R.id.ll_empty_iv_back:
                finish();
                break;
            case R.id.iv_top_right://操作帮助
                Intent dIntent=new Intent(this, HelpActivity.class);
                // The help page address is built from the server base in URLtag.IP plus a fixed
                // path.
                dIntent.putExtra("URL",URLtag.IP+"file/helpCenter.html");
                dIntent.putExtra("TopTitle","操作帮助");
                startActivity(dIntent);
                break;
            case R.id.ll_center:
            case R.id.tv_click_unlock:
                try {
                    if(mLockInfo==null){
                        ToastUtils.showToast(this,"获取数据错误！");
                        return;
                    }
                    WaitDialog.show(this, "开锁中...");
                    // When isCard is false, the wait dialog shows during a random delay before
                    // doUnlock runs. A bad delay bound throws from parseInt, and the catch below
                    // closes the dialog and shows the error toast.
                    if(!isCard){
                        // 随机延时后开锁
                        int time=getRandom(Integer.parseInt(smallTime),Integer.parseInt(maxTime));
                        Log.i("TAG","定时任务开始"+time);
                        TimerTask timerTask= new TimerTask() {
                            @Override
                            public void run() {
                                Log.i("TAG","定时任务结束");
                                // A TimerTask runs on the Timer's own thread, so the unlock is
                                // posted back to the UI thread, where the SDK call and dialog
                                // updates are made.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        doUnlock();
                                    }
                                });
                            }
                        };
                        // Each delayed unlock gets a new Timer, and onDestroy cancels the one held
                        // here so that a pending unlock does not fire after the screen is gone.
                        mTimer = new Timer();
                        // The delay is in seconds, so it is multiplied by 1000 to get the
                        // milliseconds that schedule expects.
                        mTimer.schedule(timerTask,time*1000);
                    }else {
                        doUnlock();
                    }
                }catch (Exception e){
                    WaitDialog.dismiss();
                    ToastUtils.showToast(this,"数据错误，出现异常！");
                }
                break;
        }
    }

    /**
     * Returns a whole number in the range min to max, with both ends included. Math.random() times
     * (max - min + 1) lies in [0, max - min + 1), floor turns that into 0 to max - min, and adding
     * min shifts it. For min 2 and max 5, that is 0 to 3 plus 2, so 2 to 5. When max equals min -
     * 1 the span is zero and the result is min; when max is smaller still, the result falls below
     * min.
     */
    private int getRandom(int min, int max) {
        return (int)(Math.floor(Math.random() * (max - min + 1)) + min);
    }

    /**
     * 播放开锁声音
     */
    public void playVoice(){ //语音提示
        try {
            // A new player is created each time the unlock succeeds, after the previous one is
            // released; onDestroy releases the last one.
            if (mMediaPlayer!=null)
                mMediaPlayer.release();
            // MediaPlayer.create returns null when the sound cannot be prepared. The resulting
            // exception on start is caught below, so a missing sound never interrupts the unlock
            // success path.
            mMediaPlayer=MediaPlayer.create(this,R.raw.lock_open);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开锁
     */
    private void doUnlock() {
        TTLockClient.getDefault().controlLock(3, mLockInfo.getDoorBluetoothKey(), mLockInfo.getDoorBluetoothMac(), new ControlLockCallback() {
            @Override
            public void onControlLockSuccess(ControlLockResult deviceInfo) {
                // On success the steps run in order: play the sound, show the success tip, post
                // the opening to the server, then read the battery, which in turn saves and posts
                // the level.
                playVoice();
                TipDialog.show(UnLockActivity.this,"开锁成功！", TipDialog.TYPE.SUCCESS);
                insertOpenDoorLog(mLockInfo.getDoorBluetoothName(),mLockInfo.getDoorBluetoothMac(),mLockInfo.getId());
                getLockBatteryLevel(mLockInfo.getDoorBluetoothKey(), mLockInfo.getDoorBluetoothMac());
            }

            @Override
            public void onFail(LockError error) {
                // A failure only shows the error tip; no log is posted and the battery is not
                // read.
                TipDialog.show(UnLockActivity.this,"开锁失败！", TipDialog.TYPE.ERROR);
            }
        });
    }

    /**
     * 获取锁的电量
     *
     * @param LockData
     * @param LockMac
     */
    private void getLockBatteryLevel(String LockData, String LockMac) {
        TTLockClient.getDefault().getBatteryLevel(LockData, LockMac, new GetBatteryLevelCallback() {
            @Override
            public void onGetBatteryLevelSuccess(int electricQuantity) {
                try {
                    // The view update is skipped if any of the three views is null, but the Prefs
                    // write and the server post below still run.
                    if(mCircleProgressView!=null&&tvElectricity!=null&&tvCurrentBattery!=null){
                        mCircleProgressView.setProgress(electricQuantity);
                        tvElectricity.setText(electricQuantity +"%");
                        // The threshold matches initView: 19 is drawn in the low-power colour, and
                        // 20 or more in white.
                        if (electricQuantity < 20){
                            tvElectricity.setTextColor(getResources().getColor(R.color.low_power));
                            mCircleProgressView.setProgColor(R.color.low_power);
                            tvCurrentBattery.setTextColor(getResources().getColor(R.color.low_power));
                        }else {
                            tvElectricity.setTextColor(getResources().getColor(R.color.viewBgWhite));
                            mCircleProgressView.setProgColor(R.color.viewBgWhite);
                            tvCurrentBattery.setTextColor(getResources().getColor(R.color.viewBgWhite));
                        }
                    }
                    // The level is saved so that initView can show it on the next launch before
                    // the lock is contacted.
                    Prefs.with(UnLockActivity.this).writeInt("LockElectricQuantity",electricQuantity);
                    insertLockBatteryLevel(mLockInfo.getId(),electricQuantity);
                }catch (Exception e){
                    Log.i("TAG",e.toString());
                }
            }

            @Override
            public void onFail(LockError error) {
            }
        });
    }

    /**
     * 设置锁上时间
     * @param lockData
     * @param lockMac
     */
    private void setLockTime(String lockData, String lockMac) {
        WaitDialog.show(UnLockActivity.this, "同步中...");
        // The lock is set to the phone's current clock, in milliseconds since the epoch.
        long timestamp = System.currentTimeMillis();
        TTLockClient.getDefault().setLockTime(timestamp, lockData, lockMac, new SetLockTimeCallback() {
            @Override
            public void onSetTimeSuccess() {
                WaitDialog.dismiss();
                ToastUtils.showToast(UnLockActivity.this, "同步数据成功！");
            }

            @Override
            public void onFail(LockError error) {
                WaitDialog.dismiss();
                ToastUtils.showToast(UnLockActivity.this, "同步数据失败！");
            }
        });
    }

    /**
     * 获取学生门禁锁信息
     */
    private void getStudentDoor(){
        ApiManager.getInstance().getStudentDoor()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonNetObserver<ResponseBody>(UnLockActivity.this,compositeDisposable) {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read as a string and parsed by JSONObject before Gson
                            // maps it to the bean, so a malformed body throws and lands in the
                            // catch below.
                            JSONObject jsonObject=new JSONObject(responseBody.string());
                            LockInfoBean lockInfoBean =new Gson().fromJson(jsonObject.toString(), LockInfoBean.class);
                            if(lockInfoBean!=null){
                                // Status 200 switches to the data layout and stores the record;
                                // any other status shows the empty layout with the server's
                                // message, and mLockInfo stays as it was.
                                if(lockInfoBean.getStatus()==200){
                                    mRlData.setVisibility(View.VISIBLE);
                                    mLlEmpty.setVisibility(View.GONE);
                                    mLockInfo = lockInfoBean.getData();
                                    // The header title shows the building name and room number
                                    // joined by a dash, the same label stored in Prefs as "room".
                                    tvTopTitle.setText(mLockInfo.getBuildName()+"-"+mLockInfo.getDormNumber());
                                    Prefs.with(UnLockActivity.this).write("LockData",mLockInfo.getDoorBluetoothKey());
                                    Prefs.with(UnLockActivity.this).write("LockMac",mLockInfo.getDoorBluetoothMac());
                                    Prefs.with(UnLockActivity.this).write("room",mLockInfo.getBuildName()+"-"+mLockInfo.getDormNumber());
                                    // 进入页面即开锁
                                    if (defaultType == 4){
                                        WaitDialog.show(UnLockActivity.this, "开锁中...");
                                        doUnlock();
                                    }
                                }else {
                                    mLlEmpty.setVisibility(View.VISIBLE);
                                    mRlData.setVisibility(View.GONE);
                                    tvHint.setText(lockInfoBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Clearing mLockInfo on a parse failure makes the click handlers
                            // refuse to act on a half-read record.
                            mLockInfo = null;
                            ToastUtils.showToast(UnLockActivity.this,getString(R.string.parse_error));
                        }
                    }
                });

    }

    /**
     * 获取功能列表
     */
    private void getDoorServiceList(){
        ApiManager.getInstance().getDoorServiceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonNetObserver<ResponseBody>(UnLockActivity.this,compositeDisposable) {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject=new JSONObject(responseBody.string());
                            LockFunBean lockFunBean=new Gson().fromJson(jsonObject.toString(),LockFunBean.class);
                            // Only entries with ids 2, 3, 6 and 7 reach the grid, in server order,
                            // each given a local icon; id 1 is read for settings only, and any
                            // other id is dropped.
                            List<LockFunBean.DataBean> funList=new ArrayList<>();
                            if(lockFunBean!=null){
                                for(int i=0;i<lockFunBean.getData().size();i++){
                                    // 开锁延时设置，格式为 "最小,最大" 或 "最大"
                                    if(lockFunBean.getData().get(i).getId()==1){
                                        lyDelayTime = lockFunBean.getData().get(i).getDelay();
                                        // A delay of "3,8" gives smallTime "3" and maxTime "8"; a
                                        // delay of "5" gives smallTime "0" and maxTime "5".
                                        if (lyDelayTime.contains(",")){
                                            String str[] = lyDelayTime.split(",");
                                            smallTime = str[0];
                                            maxTime = str[1];
                                        }else {
                                            smallTime = String.valueOf(0);
                                            maxTime = lyDelayTime;
                                        }
                                        // An enable value of "0" turns on the delayed unlock; any
                                        // other value unlocks at once.
                                        if(lockFunBean.getData().get(i).getEnable().equals("0")){
                                            isCard = false;
                                        }else {
                                            isCard = true;
                                        }
                                    }
                                    if(lockFunBean.getData().get(i).getId()==2){
                                        lockFunBean.getData().get(i).setLocalIcon(R.mipmap.ic_dtmm);
                                        funList.add(lockFunBean.getData().get(i));
                                    }
                                    if(lockFunBean.getData().get(i).getId()==3){
                                        lockFunBean.getData().get(i).setLocalIcon(R.mipmap.ic_sjtb);
                                        funList.add(lockFunBean.getData().get(i));
                                    }
                                    if(lockFunBean.getData().get(i).getId()==6){
                                        lockFunBean.getData().get(i).setLocalIcon(R.mipmap.ic_czmm);
                                        funList.add(lockFunBean.getData().get(i));
                                    }
                                    if(lockFunBean.getData().get(i).getId()==7){
                                        lockFunBean.getData().get(i).setLocalIcon(R.mipmap.ic_cservice);
                                        funList.add(lockFunBean.getData().get(i));
                                    }
                                }
                            }
                            // If Gson returned no bean, the grid is given an empty list.
                            lockFunAdapter.setNewData(funList);
                            // The phone-card check starts only after the list has been processed,
                            // so when it parses, its result replaces the isCard value that
                            // function 1 set.
                            isApplyPhoneCard();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(UnLockActivity.this,getString(R.string.parse_error));
                        }
                    }
                });

    }

    /**
     * 提交开锁记录
     * @param doorBluetoothName
     * @param doorBluetoothMac
     * @param doorLockId
     */
    private void insertOpenDoorLog(String doorBluetoothName,String doorBluetoothMac,int doorLockId){
        // This posts a record of the opening to the server and only logs the reply.
        ApiManager.getInstance().submitOpenDoorLog(doorBluetoothName, doorBluetoothMac, doorLockId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonNetObserver<ResponseBody>(UnLockActivity.this,compositeDisposable) {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Log.i("Tag","插入开锁记录成功");
                    }
                });

    }

    /**
     * 提交锁电量
     * @param doorLockId
     * @param electricQuantity
     */
    private void insertLockBatteryLevel(int doorLockId,int electricQuantity){
        // This reports the level just read from the lock; the reply is only logged.
        ApiManager.getInstance().submitLockBatteryLevel(doorLockId, electricQuantity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonNetObserver<ResponseBody>(UnLockActivity.this,compositeDisposable) {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Log.i("Tag","插入锁电量成功-"+electricQuantity);
                    }
                });

    }
    /**
     * 判断手机卡权限
     */
    private void isApplyPhoneCard(){
        ApiManager.getInstance().isApplyPhoneCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonNetObserver<ResponseBody>(UnLockActivity.this,compositeDisposable) {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject=new JSONObject(responseBody.string());
                            LockPwdBean lockPwdBean=new Gson().fromJson(jsonObject.toString(),LockPwdBean.class);
                            // Boolean.parseBoolean yields true only for "true" in any letter case,
                            // and anything else, including null, sets isCard to false. If the body
                            // fails to parse, the empty catch leaves the earlier value from
                            // function 1 in place.
                            isCard = Boolean.parseBoolean(lockPwdBean.getData());
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 初始化顶部栏
     */
    protected void initStatusBar() {
        // This runs on every onResume and paints the action bar, when there is one, and the status
        // bar in the screen's purple.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPurple)));
        }
        StatusBarUtil.setStatusColor(this, "#7B1FA2");
    }

    /**
     * ble蓝牙开启
     */
    public void ensureBluetoothIsEnabled() {
        // The SDK is asked to enable Bluetooth only when it is off, so calling this while
        // Bluetooth is already on does nothing.
        if (!TTLockClient.getDefault().isBLEEnabled(UnLockActivity.this)) {
            TTLockClient.getDefault().requestBleEnable(UnLockActivity.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar colours are reapplied each time the screen comes back to the front.
        initStatusBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the registerReceiver call made in initReceiver during onCreate.
        unregisterReceiver(bluetoothMonitorReceiver);
        if (mMediaPlayer!=null){
            // The player is stopped and released to free its resources, and nulling the field
            // keeps a later playVoice from releasing it a second time.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
        if(mTimer!=null){
            // Cancelling the timer drops any delayed unlock that is still pending.
            mTimer.cancel();
            mTimer=null;
        }
    }
}
