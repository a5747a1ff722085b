/*
 * Shows a camera preview screen for recording and offers a static launcher that reports the
 * outcome as a success flag and a file. startVideotape starts this activity for a result. onCreate
 * configures the streaming camera view and passes it, with the filter flag and the static type, to
 * VideotapeRealUI. StopVideotape packs the outcome into string extras and finishes, and resultOk
 * turns those extras back into a File. The static type must be non-null before launching,
 * otherwise the launch is refused.
 */
package com.renreTia.FaceRecognition.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.bralarel.stuteams.stumanagement.R;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityResult.ResultBack;
import com.renreTia.BaseActivity.model.activityStatus.Destroy;
import com.renreTia.FaceRecognition.bean.VideotapeCallback;
import com.renreTia.Logs.impl.Logs;

import java.io.File;

import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.ws.StreamAVOption;
import me.lake.librestreaming.ws.StreamLiveCameraView;

/**
 * 直播入口
 */
public class VideotapeRealActivity extends BaseActivity
{
    /**
     * The same URL goes into the stream options in initLiveConfig and into VideotapeRealUI.
     */
    private final String rtmpUrl = "rtmp://203.0.113.10/live/livestream";
    private StreamLiveCameraView mLiveCameraView;
    private VideotapeRealUI mLiveUI;
    private StreamAVOption streamAVOption;
    /**
     * This default is replaced in onCreate when the launching intent carries a code under
     * BaseActivityRequestCode.
     */
    private int requestCode = 114514;
    /**
     * Static, so it is shared by every instance. startVideotape refuses to launch while it is
     * null.
     */
    public static String type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If the framework call throws, the support-library variant is tried instead.
        try
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e)
        {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.activity_live);

        setTranslucentStatus(this);


        //直播参数设置
        initLiveConfig();

        // initLiveConfig above must run before the UI is built, because it assigns the
        // mLiveCameraView that the UI constructor receives.
        Intent intent = getIntent();

        // startVideotape sends the flag as the string "true" or "false". Only an exact "true"
        // enables the filter, and a missing extra disables it.
        String isFilter = (String) intent.getSerializableExtra("isFilter");
        Integer launchRequestCode = (Integer) intent.getSerializableExtra(BaseActivityRequestCode);

        if(launchRequestCode != null)
        {
            requestCode = launchRequestCode;
        }
        mLiveUI = new VideotapeRealUI(this, mLiveCameraView, rtmpUrl, isFilter != null && isFilter.equals("true"), type);
    }

    //直播参数设置
    public void initLiveConfig()
    {
        mLiveCameraView = findViewById(R.id.stream_previewView);
        streamAVOption = new StreamAVOption();
        streamAVOption.streamUrl = rtmpUrl;
        mLiveCameraView.init(this, streamAVOption);
        mLiveCameraView.addStreamStateListener(resConnectionListener);


        // Registers teardown with the base activity's destroy list, so the camera view is released
        // when the activity is destroyed.
        setOnDestroyList(new Destroy()
        {
            @Override
            public void onDestroy()
            {
                mLiveCameraView.destroy();
            }
        });
    }

    /**
     * All three callbacks are empty, so open, write and close results have no effect on this
     * screen.
     */
    RESConnectionListener resConnectionListener = new RESConnectionListener()
    {
        @Override
        public void onOpenConnectionResult(int result)
        {
        }

        @Override
        public void onWriteError(int errno)
        {

        }

        @Override
        public void onCloseConnectionResult(int result)
        {
        }
    };

    /**
     * 启动直播界面
     *
     * @param baseActivity 上下文对象
     * @param isFilter     是否启用滤镜
     * @param callback     录像结果回调
     */
    public static void startVideotape(final BaseActivity baseActivity, boolean isFilter, final VideotapeCallback callback)
    {
        Intent intent = new Intent(baseActivity, VideotapeRealActivity.class);
        // The boolean is sent in string form, matching how onCreate parses it.
        intent.putExtra("isFilter",isFilter + "");

        // With no type set, the callback gets (false, null) at once and no activity starts.
        if(type == null)
        {
            if (callback != null)
                callback.Callback(false,null);
            return;
        }

        baseActivity.startActivityForResult(intent, new ResultBack()
        {
            @Override
            public void resultOk(Intent data)
            {
                if (callback == null)
                {
                    return;
                }

                // A missing extra counts as failure.
                String isSuccessText = data.getStringExtra("isSuccess");
                boolean isSuccess = isSuccessText != null && isSuccessText.equals("true");

                String filePath = data.getStringExtra("filePath");

                File file = null;

                // When isSuccess is true but filePath is null, the file stays null and the
                // callback receives (true, null).
                if(isSuccess && filePath!=null)
                {
                    file = new File(filePath);
                    //路径为目录或文件不存在时视为失败
                    if(file.isDirectory() || !file.exists())
                    {
                        isSuccess = false;
                        file = null;
                    }
                }

                callback.Callback(isSuccess,file);
            }

            // Any result other than OK, such as the user backing out, reports (false, null).
            @Override
            public void resultElse(int resultCode, Intent data)
            {
                if (callback != null)
                    callback.Callback(false,null);
            }
        });
    }

    /**
     * 结束录像并返回结果
     */
    public void StopVideotape(boolean isSuccess,String filePath)
    {

        // Both values go back as string extras under the keys that resultOk reads.
        Intent intent = new Intent();
        intent.putExtra("isSuccess",isSuccess + "");
        Logs.v("录像","关闭页面:" + isSuccess);

        intent.putExtra("filePath",filePath);
        // setResult comes before finish so that resultOk in the launcher receives this intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 设置透明状态栏
     *
     * @param activity
     */
    public static void setTranslucentStatus(AppCompatActivity activity)
    {
        // Below Lollipop the status bar is left untouched, but the action bar is still hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            //5.x开始需要把颜色设置透明，否则导航栏会呈现系统默认的浅灰色
            View decorView = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

        }

        activity.getSupportActionBar().hide();
    }
}
