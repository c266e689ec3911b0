/*
 * Plain holder for a label, an enabled and a disabled bitmap, and a click listener.
 */
package com.melneza.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public View.OnClickListener listener;
}
