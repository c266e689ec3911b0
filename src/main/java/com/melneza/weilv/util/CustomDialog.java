/*
 * Holds one shared static Dialog; makeUpdateDialog returns it unchanged, and dismissDialog
 * dismisses it.
 */
package com.melneza.weilv.util;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog {
	public static Dialog dialog;

	public static Dialog makeUpdateDialog(Context context) {

		return dialog;
	}

	public void dismissDialog() {
		dialog.dismiss();
	}
}
