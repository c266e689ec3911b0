/*
 * Wraps a cancelable Android Dialog that shows a fixed loading message over a transparent window.
 * Callers build it with a Context, then pair show() with dismiss(), or reach the Dialog directly
 * through getProgressDialog().
 */
package com.melneza.touris.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.melneza.weilv.R;

public class LoadingDialog {

    private Dialog progressDialog;

    public LoadingDialog(Context context) {
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        // Clearing the window background leaves only the inflated progress layout visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("奋力加载中,请稍后...");
    }

    public void show() {
        progressDialog.show();
    }

    public void dismiss() {
        progressDialog.dismiss();
    }

    public Dialog getProgressDialog() {
        return progressDialog;
    }

}
