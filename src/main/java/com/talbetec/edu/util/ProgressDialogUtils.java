/*
 * Builds a progress dialog showing msg that the back key can't dismiss; the caller must show and
 * dismiss it.
 */
package com.talbetec.edu.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框
 */
public class ProgressDialogUtils {

    public static ProgressDialog getProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        return dialog;
    }
}
