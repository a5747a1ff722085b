package com.renreTia.KeyInterceptor;

import android.view.KeyEvent;

/**
 * Lets a BaseActivity pass key-down events to a callback, for registered key codes only.
 */
public interface KeyInterceptorInterface {
    /**
     * 注册一个或多个要拦截的按键
     * @param key 以","分割的 数字字符串
     */
    void RegisterKeyDown(String key);

    /**
     * 按键事件被分发
     * @param keyCode 按键Id
     * @param event 事件
     * @return true 表示该按键已被拦截
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * 主动触发按键
     * 注意此方法使用的是   input keyevent ，也就是模拟实体按键事件
     * 注意，用本方法主动点击的按键会在onKeyDown这里被再次被分发一次，此时不拦截
     * @param keyCode 按键Id
     */
    void keyCommand(int keyCode);

}
