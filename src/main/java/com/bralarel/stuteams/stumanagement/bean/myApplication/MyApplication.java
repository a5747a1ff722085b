/*
 * At startup, opens the key-value store, loads or seeds the saved server address into URLtag.IP,
 * and, if the consent flag reads "1", starts SDKs through isPrivacyPolicy. That method starts push
 * at most once per process, then initializes the RTMP client only when checkApplication passes.
 */
package com.bralarel.stuteams.stumanagement.bean.myApplication;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.renreTia.Logs.impl.Logs;
import com.renreTia.Push.impl.Push;
import com.renreTia.SQLiteDB.keyValueDB.impl.KeyValueDB;

import me.lake.librestreaming.rtmp.RtmpClient;

public class MyApplication extends Application {

    /**
     * Static, so a repeated isPrivacyPolicy call in the same process skips push setup.
     */
    private static boolean isPrivacyPolicyFlag=false;

    @Override
    public void onCreate() {
        super.onCreate();

        KeyValueDB keyValueDB=KeyValueDB.getDbHelper(this);
        SQLiteDatabase database=keyValueDB.getReadableDatabase();
        // Must run before isExist and selectKeyValue, which query this table.
        keyValueDB.CheckTable(database);//数据库表不存在时创建数据库表
        boolean isExist=keyValueDB.isExist("StudentAppTestIP");
        if (isExist) {//获取http ip
            URLtag.IP=keyValueDB.selectKeyValue("StudentAppTestIP");

            if(URLtag.IP.startsWith("http://www.school-pay.example")){//已保存的http地址改为https并写回
                URLtag.IP=URLtag.IP.replaceFirst("^http:","https:");
                keyValueDB.insertKeyValue("StudentAppTestIP",URLtag.IP);
            }
        }else {//设置默认http ip
            // Saving the built-in default makes later starts take the isExist branch.
            keyValueDB.insertKeyValue("StudentAppTestIP",URLtag.IP);
        }

        boolean isCheckUpPrivacyPolicyFlagExist=keyValueDB.isExist("CheckUpPrivacyPolicyFlag");
        if (isCheckUpPrivacyPolicyFlagExist){
            // The constant-first equals tolerates a null value; anything other than "1" leaves
            // SDKs unstarted until isPrivacyPolicy is called directly.
            if ("1".equals(keyValueDB.selectKeyValue("CheckUpPrivacyPolicyFlag"))){
                isPrivacyPolicy();
            }
        }
    }

    public void isPrivacyPolicy()//用户同意隐私政策后加载相应的SDK
    {
        if (!isPrivacyPolicyFlag){
            isPrivacyPolicyFlag=true;
            Logs.v("MyApplication","启动推送");
            //初始化推送服务
            Push PCpush=new Push();
            PCpush.ApplictionInitPush(this,this,true);
            Logs.v("MyApplication","推送已启动");
        }
        //仅在未检测到 Xposed 注入时初始化
        boolean checkApplicationFlag=checkApplication();
        // Unlike push, this step is not guarded by the static flag and runs on every call.
        if (checkApplicationFlag){
            Logs.v("MyApplication","启动人脸识别");
            String str=RtmpClient.initRtmpClient(this,"YOUR_RTMP_CLIENT_KEY");
            Logs.v("MyApplication","人脸识别已启动 str:"+str);
        }
    }

    private boolean checkApplication(){
        String className= this.getClass().getSimpleName();
        Logs.v("StudentAppTest","checkApplication:" + ("MyApplication".equals(className)));
        boolean checkFlag=true;
        // A subclass reports a different simple name and so fails the check.
        if (!"MyApplication".equals(className)){
            checkFlag=false;
        }else {
            // The exception is never thrown; it only captures the current call stack.
            StackTraceElement[] stackTraceElements = new Exception("blah").getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                // Case-sensitive substring test; the first matching frame ends the scan.
                if (stackTraceElement.getClassName().contains("xposed")){
                    checkFlag=false;
                    Logs.v("StudentAppTest","stackTraceElement.getClassName:" + stackTraceElement.getClassName());
                    break;
                }
                if (stackTraceElement.getMethodName().contains("xposed")){
                    checkFlag=false;
                    Logs.v("StudentAppTest","stackTraceElement.getMethodName:" + stackTraceElement.getMethodName());
                    break;
                }
            }
        }
        return checkFlag;
    }
}
