// Stand-in for Kongzue DialogV3 (com.kongzue.dialog): a dialog showing the caller's layout, which
// the caller binds in OnBindView.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog {
    private Dialog dialog;

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private CustomDialog(Context context, int layoutResId, OnBindView onBindView) {
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (onBindView != null) {
            // In this stub onBind runs inside build, before show is called, while in DialogV3 it
            // runs when the dialog is shown.
            onBindView.onBind(this, view);
        }
    }

    public static CustomDialog build(Context context, int layoutResId, OnBindView onBindView) {
        return new CustomDialog(context, layoutResId, onBindView);
    }

    public CustomDialog setAlign(BaseDialog.ALIGN align) {
        dialog.getWindow().setGravity(align.gravity);
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CustomDialog show() {
        dialog.show();
        return this;
    }

    public void doDismiss() {
        dialog.dismiss();
    }
}
