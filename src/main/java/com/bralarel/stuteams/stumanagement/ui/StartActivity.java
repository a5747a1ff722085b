/*
 * Launch gate. It reads the stored privacy flag and goes straight to HomeActivity when the flag is
 * "1". Otherwise it shows a dialog that cannot be dismissed by back or by an outside touch, and it
 * records the answer. Only the accept path calls MyApplication.isPrivacyPolicy and opens home;
 * declining stores "0" and closes the screen.
 */
package com.bralarel.stuteams.stumanagement.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.bralarel.stuteams.stumanagement.bean.myApplication.MyApplication;
import com.bralarel.stuteams.stumanagement.ui.homeActivity.HomeActivity;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.SQLiteDB.keyValueDB.impl.KeyValueDB;

/**
 * 启动页：询问隐私政策，同意后打开首页
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyValueDB keyValueDB = KeyValueDB.getDbHelper(this);
        // Any value other than "1", including the "0" written on refusal, shows the dialog again
        // on the next launch.
        if ("1".equals(keyValueDB.selectKeyValue("CheckUpPrivacyPolicyFlag"))) {
            openHome();
            // Without this return, the dialog would still be built over an activity that is
            // already finishing.
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("隐私政策")
                .setMessage("使用前请阅读并同意隐私政策：推送、定位、相机和蓝牙开锁需要使用相应的权限与数据。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    keyValueDB.insertKeyValue("CheckUpPrivacyPolicyFlag", "1");
                    ((MyApplication) getApplication()).isPrivacyPolicy();
                    openHome();
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    keyValueDB.insertKeyValue("CheckUpPrivacyPolicyFlag", "0");
                    finish();
                })
                .show();
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
