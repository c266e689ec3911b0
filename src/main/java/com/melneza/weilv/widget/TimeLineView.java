/*
 * One node of a horizontal timeline, made of a centre icon, connecting lines on each side and a
 * caption below. Each node inflates time_line_view_lay and adds it as its only child. setVisibe
 * then styles the node and setText fills in the caption.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;

public class TimeLineView extends LinearLayout {
    private LayoutInflater mInflater;
    private View Right_line;
    private View left_line;
    private ImageView center_img;
    private TextView bottom_txt;
    private Context context;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TimeLineView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false returns the layout's own root view, which addView then
        // appends.
        View mView = mInflater.inflate(R.layout.time_line_view_lay, this, false);
        left_line = mView.findViewById(R.id.left_line);
        Right_line = mView.findViewById(R.id.right_line);
        center_img = (ImageView) mView.findViewById(R.id.center_img);
        bottom_txt = (TextView) mView.findViewById(R.id.bottom_txt);
        addView(mView);
    }

    /**
     * 是否显示线
     */
    public void setVisibe(boolean left, boolean right, int txt_colors, int png) {
        // Passing true leaves a line as it is; neither line is made visible again here.
        if (!left)
            left_line.setVisibility(View.INVISIBLE);
        if (!right)
            Right_line.setVisibility(View.INVISIBLE);
        center_img.setImageResource(png);
        // txt_colors must be a colour resource id, not a colour value, because it is resolved
        // through the resources.
        bottom_txt.setTextColor(context.getResources().getColor(txt_colors));
    }

    public void setText(String txt) {
        bottom_txt.setText(txt);
    }
}
