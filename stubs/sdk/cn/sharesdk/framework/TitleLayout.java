package cn.sharesdk.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the share and sign-in SDK's title bar of its authorization page, which no registry
 * serves: a plain horizontal LinearLayout that an AuthorizeAdapter may restyle.
 */
public class TitleLayout extends LinearLayout {

	public TitleLayout(Context context) {
		super(context);
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
