/*
 * Shows a door-lock password fetched from the server, optionally after a random delay. onCreate
 * reads the lock id, a card flag and a delay spec from the launching Intent, then calls
 * checkDelayPwd. For a card it fetches at once; otherwise it schedules the fetch on a Timer after
 * a random number of seconds drawn from the delay spec. getDynamicKeyboard runs the request on the
 * io scheduler and writes the result into tvHint and tvPwd on the main thread, closing the wait
 * dialog. The reacquire button repeats the whole cycle, and the shared mTimer is replaced each
 * time and cancelled in onDestroy.
 */
package com.bralarel.stuteams.stumanagement.ui.lock;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bralarel.stuteams.stumanagement.R;
import com.bralarel.stuteams.stumanagement.net.api.ApiManager;
import com.bralarel.stuteams.stumanagement.net.bean.LockPwdBean;
import com.bralarel.stuteams.stumanagement.net.helper.observer.CommonNetObserver;
import com.bralarel.stuteams.stumanagement.utils.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.StatusBarUtil.StatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 获取动态密码（延时密码）
 */
public class DynamicPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivTopLeft;
    private TextView tvTopTitle;
    private TextView tvHint;
    private TextView tvPwd;
    private Button btnReacquire;
    private int mDoorLockId;
    private boolean mIsCard;
    /**
     * Delay spec in seconds, either "min,max" or a single max; only read when mIsCard is false.
     */
    private String mPwdDelay;
    /**
     * Lower and upper delay bounds split from mPwdDelay on each checkDelayPwd call, kept as
     * strings until passed to Integer.parseInt.
     */
    private String smallTime = "";
    private String maxTime = "";
    /**
     * Pending fetch timer; at most one is live, because checkDelayPwd cancels the previous one
     * before scheduling a new one.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_pwd);
        initView();

        // Lock id defaults to 0 and the card flag to false when the extras are absent; a null
        // PwdDelay throws inside checkDelayPwd and ends in its catch block.
        mDoorLockId = getIntent().getIntExtra("DoorLockId", 0);
        mIsCard = getIntent().getBooleanExtra("IsCard", false);
        mPwdDelay = getIntent().getStringExtra("PwdDelay");
        checkDelayPwd();
    }

    private void initView() {
        ivTopLeft = findViewById(R.id.iv_top_left);
        tvTopTitle = findViewById(R.id.tv_top_title);
        tvHint = findViewById(R.id.tv_hint);
        tvPwd = findViewById(R.id.tv_pwd);
        btnReacquire = findViewById(R.id.btn_reacquire);

        ivTopLeft.setOnClickListener(this);
        btnReacquire.setOnClickListener(this);

        tvTopTitle.setText("动态密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reacquire:
                checkDelayPwd();
                break;
            case R.id.iv_top_left:
                finish();
                break;
        }
    }

    /**
     * 判断是否延时时间密码
     */
    private void checkDelayPwd() {
        // The dialog stays up through the whole delay and is dismissed only by the response
        // handlers or the catch block below.
        WaitDialog.show(DynamicPwdActivity.this, "获取中...");

        tvHint.setText("正在获取动态密码...");
        tvPwd.setText("");

        try {
            if (mIsCard) {
                getDynamicKeyboard();
            } else {
                // 是密码
                if (mPwdDelay.contains(",")) {
                    // Example: "3,10" gives smallTime "3" and maxTime "10"; any parts after the
                    // second are ignored.
                    String[] ss = mPwdDelay.split(",");
                    smallTime = ss[0];
                    maxTime = ss[1];
                } else {
                    // A single value such as "8" means a delay anywhere from 0 to 8 seconds.
                    smallTime = String.valueOf(0);
                    maxTime = mPwdDelay;
                }
                // A non-numeric bound throws NumberFormatException, which the catch block turns
                // into the failure hint.
                int random = getRandom(Integer.parseInt(smallTime), Integer.parseInt(maxTime));
                Log.i("TAG", "定时任务开始" + random);
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("TAG", "定时任务结束");
                        // A TimerTask runs on the Timer's own background thread, so the fetch,
                        // which updates views, is posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getDynamicKeyboard();
                            }
                        });

                    }
                };
                // Cancelling first stops repeated taps on the reacquire button from leaving an
                // earlier timer to fire a second fetch.
                if (mTimer != null)
                    mTimer.cancel();
                mTimer = new Timer();
                // Seconds are converted to milliseconds, so a drawn delay of 5 waits 5000 ms.
                mTimer.schedule(timerTask, random * 1000);
            }
        } catch (Exception e) {
            WaitDialog.dismiss();
            tvHint.setText("获取密码出现异常");
        }
    }

    /**
     * 获取动态键盘
     */
    private void getDynamicKeyboard() {
        ApiManager.getInstance()
                .getDynamicKeyboard(mDoorLockId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonNetObserver<ResponseBody>(DynamicPwdActivity.this, compositeDisposable) {
                    @Override
                    public void onNext(ResponseBody value) {
                        WaitDialog.dismiss();
                        try {
                            // The body is parsed as a JSON object first, so a body that is not an
                            // object throws into the catch block before Gson maps it to
                            // LockPwdBean.
                            JSONObject jsonObject = new JSONObject(value.string());
                            Gson gson = new Gson();
                            LockPwdBean bean = gson.fromJson(jsonObject.toString(), LockPwdBean.class);
                            // A null bean leaves the hint showing its in-progress text.
                            if (bean != null) {
                                if (bean.getStatus() == 200) {
                                    tvHint.setText("获取成功，密码为");
                                    // The password is shown with a trailing "#"; for example, data
                                    // 123456 displays as 123456#.
                                    tvPwd.setText(bean.getData() + "#");
                                } else {
                                    tvHint.setText("获取密码失败");
                                    tvPwd.setText("********");
                                    ToastUtils.showToast(DynamicPwdActivity.this, bean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            tvHint.setText("获取密码失败");
                            tvPwd.setText("********");
                            ToastUtils.showToast(DynamicPwdActivity.this, getString(R.string.parse_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        WaitDialog.dismiss();
                        tvHint.setText("获取密码失败");
                        tvPwd.setText("********");
                    }
                });
    }

    /**
     * 返回一个区间随机数
     */
    private int getRandom(int min, int max) {
        // Inclusive on both ends: for min 2 and max 5, Math.random()*4 lies in [0,4), adding 2
        // gives [2,6), and floor yields 2 to 5.
        return (int) Math.floor((Math.random() * (max - min + 1)) + min);
    }

    /**
     * Called from onResume, so the purple action bar and status bar colours are reapplied whenever
     * the screen returns to the foreground.
     */
    protected void initStatusBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPurple)));
        }
        StatusBarUtil.setStatusColor(this, "#7B1FA2");
    }

    @Override
    public void onResume() {
        super.onResume();
        initStatusBar();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending task from calling getDynamicKeyboard after the activity
        // is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
