/*
 * Default user-facing steps of the permission flow run by Jurisdiction. Subclasses must supply
 * onHasPermission, and they may override the two dialog methods or OnUserVetoPermission. The first
 * dialog requests the missing permissions and hands every outcome back to
 * Jurisdiction.ApplyPermission, which checks again and calls back here. The settings dialog uses
 * the Jurisdiction's showExplainDialogFlag so that only one is open at a time.
 */
package com.renreTia.Jurisdiction.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.permissionsResult.PermissionsResult;
import com.renreTia.Jurisdiction.impl.Jurisdiction;

public abstract class JurisdictionCallBack {
    public abstract void onHasPermission() ;

    public void OnUserVetoPermission() {
    }
    /**
     * Called while the system prompt can still appear. A null text keeps the default message, and
     * the dialog cannot be dismissed without pressing its only button.
     */
    public void onUserHasAlreadyTurnedDown(String text, final Jurisdiction jurisdiction, final Context context , final BaseActivity baseActivity, final String[] permissionList) {
        String message = "我们需要相关权限用于实现功能";
        if(text !=null){
            message = text;
        }
        new AlertDialog.Builder(context)
                .setTitle("申请权限")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both outcomes re-enter ApplyPermission, so a grant ends in
                        // onHasPermission. A denial leads back to this dialog or, after "don't ask
                        // again", to the settings dialog.
                        baseActivity.PermissionsResult(permissionList, new PermissionsResult() {
                            @Override
                            public void onHasPermission() {
                                jurisdiction.ApplyPermission();
                            }
                            @Override
                            public void onUserVetoPermission() {
                                jurisdiction.ApplyPermission();
                            }
                        });
                    }
                }).show();
    }

    /**
     * Called once the system will no longer prompt; instead of requesting, it offers to open the
     * app's settings page.
     */
    public void onUserHasAlreadyTurnedDownAndDontAsk(String text, final Jurisdiction jurisdiction, final Context context) {
        String message = "我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。";
        if(text !=null){
            message = text;
        }
        if (jurisdiction.showExplainDialogFlag) {//判断是否正在显示，防止重复请求提示
            jurisdiction.showExplainDialogFlag=false;
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("需要权限")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Jurisdiction.toAppSetting(context);
                            builder.show().dismiss();
                            jurisdiction.showExplainDialogFlag = true;
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Setting the flag back on cancel lets a later ApplyPermission show the dialog
                    // again; OnUserVetoPermission does nothing unless overridden.
                    jurisdiction.showExplainDialogFlag=true;
                    OnUserVetoPermission();
                }
            }).show();
        }
    }
}
