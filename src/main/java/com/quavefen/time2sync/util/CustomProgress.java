/*
 * One app-wide progress dialog held in a static field: showDialog dismisses any open one before
 * showing a spinner the user cannot cancel, and dismissDialog closes it, doing nothing when none
 * is open.
 */
package com.quavefen.time2sync.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CustomProgress {

    private static Dialog dialog;

    public static void showDialog(Context context) {
        dismissDialog();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
