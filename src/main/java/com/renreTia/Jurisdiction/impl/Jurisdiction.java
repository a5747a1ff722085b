/*
 * Checks a fixed set of Android runtime permissions and drives the request flow through a
 * JurisdictionCallBack. ApplyPermission collects the permissions not yet granted and reports
 * success when none are left. Otherwise it hands them to the callback's request dialog or, when
 * the system will no longer prompt, to its settings dialog. The callback's request path calls
 * ApplyPermission again after each result, so the flow repeats until everything is granted or the
 * settings route is taken. The static helpers check permissions, request them and open app
 * settings without needing an instance.
 */
package com.renreTia.Jurisdiction.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.permissionsResult.PermissionsResult;
import com.renreTia.Jurisdiction.JurisdictionInterface;
import com.renreTia.Jurisdiction.bean.JurisdictionCallBack;
import com.renreTia.Logs.impl.Logs;

import java.util.ArrayList;
import java.util.List;

public class Jurisdiction implements JurisdictionInterface {
    private Context context;
    /**
     * Permissions this instance checks, in the order they are reported back as missing.
     */
    private String[] PERMISSIONS;
    private  JurisdictionCallBack callBack;
    private BaseActivity baseActivity;
    public boolean showExplainDialogFlag = true  ;//是否正在弹出窗口的标志位，防止多次打开窗口，默认是true
    /**
     * True until the first request. Before any request shouldShowRequestPermissionRationale is
     * also false, so without this flag a never-asked permission would look like "don't ask again"
     * and go straight to the settings dialog.
     */
    private boolean OneJurisdiction = true;
    public Jurisdiction(BaseActivity baseActivity,Context context, String[] PERMISSIONS, JurisdictionCallBack callBack) {
        /*
         * 参数1：用于申请权限的Activity
         * 参数2：上下文
         * 参数3：需要申请的权限组
         * 参数4：获得结果回调
         * */
        this.baseActivity = baseActivity;
        this.context = context;
        this.PERMISSIONS = PERMISSIONS;
        this.callBack = callBack;
    }

    @Override
    public void ApplyPermission() {
        List <String> checkMorePermission = checkMorePermissions();
        if (checkMorePermission.size() == 0) {
            //所有权限都已经申请了，回调
            Log.v("申请权限", "所有权限已申请");
            callBack.onHasPermission();
        } else {
            boolean isapply = false;//true 表示有权限不再显示申请理由
            //循环所有权限，判断是否有被拒绝过「再不询问」
            for (int i = 0; i < checkMorePermission.size(); i++) {
                // shouldShowRequestPermissionRationale is false for a permission denied with
                // "don't ask again", and one false among the missing permissions is enough to
                // choose the settings route.
                if (!judgePermission(baseActivity,checkMorePermission.get(i))) {
                    Log.v("申请权限", "不再询问 ： " + checkMorePermission.get(i));
                    isapply = true;
                }
            }
            // Example: on the first call with CAMERA missing and no rationale yet, this branch is
            // taken because OneJurisdiction is true. After a plain denial the rationale is true,
            // so it is taken again. After "don't ask again" the settings branch runs.
            if (!isapply || OneJurisdiction) {
                //第一次申请，或者没有被选择「再不询问」，申请所有未获得的权限
                OneJurisdiction = false;
                Log.v("申请权限", "申请权限 ");
                String[] missingPermissions = new String[checkMorePermission.size()];
                // missingPermissions already has the list's size, so toArray fills it instead of
                // allocating a new array.
                missingPermissions = checkMorePermission.toArray(missingPermissions);
                callBack.onUserHasAlreadyTurnedDown(null,this,context,baseActivity,missingPermissions);
            } else {
                //已被拒绝且不再询问，引导到App设置界面
                Log.v("申请权限", "跳转到App设置界面 ");
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(null,this,context);
            }
        }
    }

    /**
     * 检测权限,返回是否获取权限
     */
    public static boolean checkPermission(Context context, String Permission) {
        int hasPermission = ContextCompat.checkSelfPermission(context, Permission);
        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns a new, possibly empty, list of the PERMISSIONS entries that are not granted;
     * duplicates in the array stay duplicated.
     */
    public List<String> checkMorePermissions() {
        List<String> needList = new ArrayList <>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (!checkPermission(context, PERMISSIONS[i])) {
                needList.add(PERMISSIONS[i]);
            }
        }
        return needList;
    }


    /**
     * 判断是否是第一次申请权限或者是否选择了再不提示 true表示非第一次申请或者未点击拒绝不再提示
     *
     * @param PERMISSION
     * @return 是否应显示申请理由
     */
    public static boolean judgePermission(BaseActivity baseActivity,String PERMISSION) {
        return ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, PERMISSION);
    }


    /**
     * 检测是否所有的权限都已经授权
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean checkMorePermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array gives true.
        for (int i = 0; i < permissions.length; i++) {
            int result = ContextCompat.checkSelfPermission(context, permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 请求一个权限
     *
     * @param Permission        权限
     * @param permissionsResult 权限是否允许接口回调，异步回调
     */
    public static void requestPermission(BaseActivity baseActivity, String Permission, PermissionsResult permissionsResult) {
        // Does nothing if any argument is null; the outcome arrives asynchronously through
        // permissionsResult.
        if (baseActivity != null && Permission != null && permissionsResult != null) {
            baseActivity.PermissionsResult(new String[]{Permission}, permissionsResult);
        }
    }

    /**
     * 请求一个权限
     * @param context
     * @param Permission  权限
     * @param requestCode 权限请求码
     */
    public static void requestPermission(Context context, String Permission,int requestCode) {
        // The context must be an Activity, or the cast throws ClassCastException; the result goes
        // to that Activity's onRequestPermissionsResult with requestCode.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Permission}, requestCode);
    }


    /**
     * 请求多个权限
     *
     * @param Permission        权限
     * @param permissionsResult 权限是否允许接口回调，异步回调
     */
    public static void requestMorePermissions(BaseActivity baseActivity, String[] Permission, PermissionsResult permissionsResult) {
        if (baseActivity != null && Permission != null && permissionsResult != null) {
            baseActivity.PermissionsResult(Permission,permissionsResult);
        }
    }


    /**
     * 请求多个权限
     * @param Permission  权限
     * @param requestCode 权限请求码
     */
    public static void requestMorePermissions(Context context, String[] Permission,int requestCode) {
        // Same Activity requirement as the single-permission version; all listed permissions go
        // out in one request.
        ActivityCompat.requestPermissions((Activity) context, Permission, requestCode);
    }


    /**
     * 跳转至应用程序设置界面
     */
    public static void toAppSetting(Context context) {
        try {
            Intent localIntent = new Intent();
            // Needed because the context may not be an Activity, and starting an activity from
            // another context requires a new task.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and later open the app details screen for this package; older versions name
            // the settings component directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(localIntent);
        } catch (Exception ex) {
            // Any failure, such as no activity to handle the intent, is only logged.
            Logs.v("权限","[错误]跳转到设置界面错误"+ ex.toString());
        }
    }

}
