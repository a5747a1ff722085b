/*
 * Intercepts key presses of a BaseActivity for a registered set of key codes and passes them to a
 * callback instead. The constructor installs this object as the activity's key-down handler.
 * RegisterKeyDown sets the codes. keyCommand injects a key through the shell input tool and marks
 * it, so the injected press passes through onKeyDown once without being intercepted.
 */
package com.renreTia.KeyInterceptor.impl;

import android.util.Log;
import android.view.KeyEvent;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityStatus.KeyDown;
import com.renreTia.KeyInterceptor.KeyInterceptorInterface;
import com.renreTia.KeyInterceptor.bean.KeyInterceptorCallback;

import java.util.ArrayList;
import java.util.List;

public class KeyInterceptor implements KeyInterceptorInterface {
    private BaseActivity baseActivity;
    private KeyInterceptorCallback callback;
    private List<Integer> keyIdList = null;
    private Integer keyCommandCode = null;

    public KeyInterceptor(BaseActivity baseActivity, KeyInterceptorCallback callback) {
        Log.v("按钮拦截器", "启动工具\n");
        this.baseActivity = baseActivity;
        this.callback  = callback;
        baseActivity.setOnKeyDown(new KeyDown() {
            @Override
            public boolean onKeyDown(int KeyCode, KeyEvent event) {
                return KeyInterceptor.this.onKeyDown(KeyCode, event);
            }
        });
    }

    @Override
    public void RegisterKeyDown(String key) {
        // Each non-empty call replaces the whole list. Tokens that are not plain digits are
        // dropped, so "4,24,x, 25" registers [4, 24], because " 25" has a space. A string of only
        // commas splits to no tokens and keeps the previous list.
        if (key != null && !key.equals("")) {
            String[] keyIds = key.split("\\,");
            if (keyIds.length <= 0) {
                return;
            }
            keyIdList = new ArrayList<>();
            for (int i = 0; i < keyIds.length; i++) {
                Log.v("按钮拦截器", "注册按钮" + keyIds[i] + " " + keyIds[i].matches("^\\d+$") + "\n");
                if (keyIds[i].matches("^\\d+$")) {
                    keyIdList.add(Integer.valueOf(keyIds[i]));
                }
            }
            Log.v("按钮拦截器", "注册完毕" + keyIdList.toString() + "\n");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The injected key is let through once and the mark cleared, so a later real press of the
        // same key is intercepted again.
        if (keyCommandCode != null && keyCommandCode == keyCode) {
            Log.v("按钮拦截器", "放弃拦截 "+ keyCode);
            keyCommandCode = null;// 主动触发的按键已分发，清除标记
            return false;
        }
        if (baseActivity != null && callback!=null && keyIdList != null && keyIdList.size() > 0){
            for (Integer item : keyIdList) {
                if (item==keyCode) {
                    try {
                        // The callback's return value is not used; a registered key counts as
                        // consumed even if the callback throws.
                        callback.onKeyDown(keyCode,event);
                    }catch (Exception e){
                        Log.v("按钮拦截器","拦截回调出错 "+ keyCode+" "+e.toString());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void keyCommand(int keyCode) {
        // Only positive codes, and only one injection pending at a time; later calls are ignored
        // until onKeyDown clears the mark, or the launch fails.
        if (keyCode > 0 && keyCommandCode == null) {
            try {
                keyCommandCode = keyCode;
                Runtime.getRuntime().exec("input keyevent " + keyCode);
            }catch (Exception e){
                keyCommandCode = null;// 按键未能触发，清除标记
                Log.v("按钮拦截器","代码主动点击按钮出错 "+ keyCode +" "+e.toString());
            }
        }

    }
}
