/*
 * Shows short toasts through the application context, throttled per instance to one every five
 * seconds.
 */
package com.melneza.weilv.util;

import android.widget.Toast;

import com.melneza.weilv.application.WeilvApplication;

public class ToastTools {
    private long last = 0;

    public void showToast(String msg) {
        // Because last starts at 0, the first call always passes; dropped calls leave the window
        // unchanged.
        if (System.currentTimeMillis() - last >= 5000) {
            last = System.currentTimeMillis();
        } else {
            return;
        }
        Toast.makeText(WeilvApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
