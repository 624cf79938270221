/*
 * Keeps at most one blocking progress dialog. Showing a new one first dismisses the previous one.
 * Because the dialog cannot be cancelled, only dismissProgressDialog removes it.
 */
package com.quatatec.earnsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 全局加载中弹窗：同一时间只有一个。
 */
public class DialogMaker {

    private static Dialog sProgressDialog;

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        // A finishing activity can't take a new window, so nothing is shown and the field stays
        // null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        sProgressDialog = dialog;
    }

    public static void dismissProgressDialog() {
        Dialog dialog = sProgressDialog;
        // The field is cleared before dismissing, so a repeated call finds nothing to dismiss.
        sProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The host activity is already gone, and its window with it.
            }
        }
    }
}
