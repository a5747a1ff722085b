/*
 * Paints an Activity's status bar with a color given as a string, by switching the window from a
 * translucent status bar to system bar backgrounds that the app draws.
 */
package com.renreTia.StatusBarUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     *
     * @param activity
     * @param color    如 "#7B1FA2"
     */
    public static void setStatusColor(Activity activity, String color) {
        Window window = activity.getWindow();
        // 需要这个 flag 才能由应用绘制状态栏背景
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        window.setStatusBarColor(Color.parseColor(color));
    }
}
