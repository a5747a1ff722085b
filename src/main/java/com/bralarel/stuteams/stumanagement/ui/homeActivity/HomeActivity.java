/*
 * Home screen that loads the web app's home page in the inherited WebView. onCreate styles the
 * status bar before calling the parent onCreate. It then requests the permission set and exits the
 * process from the refusal callback. Finally it initialises the map SDK and push, and loads the
 * home URL.
 */
package com.bralarel.stuteams.stumanagement.ui.homeActivity;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bralarel.stuteams.stumanagement.bean.myWebActivity.MyWebActivity;
import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.baidu.mapapi.SDKInitializer;
import com.renreTia.Jurisdiction.bean.JurisdictionCallBack;
import com.renreTia.Jurisdiction.impl.Jurisdiction;
import com.renreTia.Push.impl.Push;

public class HomeActivity extends MyWebActivity {

    /**
     * Default permission list; onCreate replaces it on Android 12 (API 31, S) and later.
     */
    private String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 12 added runtime Bluetooth scan, advertise and connect permissions, so on those
        // versions the list grows from six entries to nine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PERMISSIONS = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
            };
        }
        Window window = getWindow();
        //去掉半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //改变状态栏的字体颜色
        int decorViewFlags = window.getDecorView().getSystemUiVisibility();
        // With LIGHT_STATUS_BAR the status bar icons are drawn dark, so they stay readable over a
        // light page showing through the transparent bar.
        decorViewFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorViewFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(decorViewFlags);
        //状态栏设为透明
        window.setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        // 权限申请
        new Jurisdiction(this, this, PERMISSIONS, new JurisdictionCallBack() {
            @Override
            public void onHasPermission() {
            }

            @Override
            public void OnUserVetoPermission() {
                System.exit(0);
            }
        }).ApplyPermission();
        //百度地图
        SDKInitializer.initialize(getApplicationContext());
        //推送
        Push push = new Push();
        push.ActivityInitPush(this, this);
        //设置url
        webView.loadUrl(URLtag.IP + "Home/Home");
    }

}
