/*
 * Displays a caller-supplied Dialog with an inflated progress-bar layout that outside touches
 * cannot cancel, and dismisses it when non-null.
 */
package com.caltevex.merchants.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.caltevex.merchants.R;

public class DialogUtils {

    public static void showDialog(Context context, Dialog dialog){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progressbar,null);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Set after show(), so the inflated layout replaces the dialog window's content.
        dialog.getWindow().setContentView(view);
    }

    public static void cenclDialog(Dialog dialog){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
