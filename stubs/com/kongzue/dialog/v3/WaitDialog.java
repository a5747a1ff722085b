// Stand-in for Kongzue DialogV3 (com.kongzue.dialog): a wait dialog (spinner and message) on
// android.app.Dialog. One wait or tip dialog is on screen at a time: showing another replaces it.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.util.DialogSettings;

public class WaitDialog {
    static Dialog current;

    protected Dialog dialog;
    protected LinearLayout panel;
    protected TextView text;

    WaitDialog(Context context, View icon, String message) {
        float dp = context.getResources().getDisplayMetrics().density;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setMinimumWidth((int) (120 * dp));
        panel.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (16 * dp));
        panel.addView(icon);
        text = new TextView(context);
        text.setText(message);
        text.setPadding(0, (int) (10 * dp), 0, 0);
        panel.addView(text);
        dialog = new Dialog(context);
        dialog.setContentView(panel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every dialog starts light here. DialogV3 instead starts from the global
        // DialogSettings.theme, which this stub does not have.
        setTheme(DialogSettings.THEME.LIGHT);
        // 替换正在显示的等待/提示框
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = dialog;
        dialog.show();
    }

    public static WaitDialog show(Context context, String message) {
        return new WaitDialog(context, new ProgressBar(context), message);
    }

    public static void dismiss() {
        if (current != null) {
            if (current.isShowing()) {
                current.dismiss();
            }
            current = null;
        }
    }

    public WaitDialog setTheme(DialogSettings.THEME theme) {
        boolean dark = theme == DialogSettings.THEME.DARK;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(12 * panel.getResources().getDisplayMetrics().density);
        bg.setColor(dark ? 0xE6333333 : Color.WHITE);
        panel.setBackground(bg);
        text.setTextColor(dark ? Color.WHITE : 0xFF333333);
        return this;
    }

    public WaitDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
