/*
 * Wraps a ScrollerNumberPicker holding the two values 男 and 女 and reports the chosen value to an
 * optional listener. The constructors inflate nothing, so initdata must run before select or any
 * use of the picker. When scrolling ends, the index is stored and a message is posted to handler,
 * which calls the listener with getSelect.
 */
package com.melneza.weilv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melneza.weilv.R;
import com.melneza.weilv.base.area.ScrollerNumberPicker;
import com.melneza.weilv.util.GeneralUtil;

import java.util.Arrays;

public class SexPicker extends LinearLayout {
	private String[] values = new String[] { "男", "女" };
	private ScrollerNumberPicker sexPicker;
	private Context context;
	/**
	 * Index into values; it stays 0 until the picker or select changes it, so getSelect returns 男
	 * by default.
	 */
	private int selectIndex = 0;

	public SexPicker(Context context) {
		super(context);
		this.context = context;
	}

	public SexPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void initdata() {
		LayoutInflater.from(getContext()).inflate(R.layout.sex_picker, this);
		sexPicker = (ScrollerNumberPicker) findViewById(R.id.numberpicker);
		sexPicker.setStrData(Arrays.asList(values));
		sexPicker.setDefault(0);
		sexPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				selectIndex = id;
				Message message = new Message();
				message.what = 1;
				// The listener is reached through handler, so it runs later on the thread whose
				// looper the handler was created on, not inside the picker callback.
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (onSelectingListener != null) {
					onSelectingListener.selected(getSelect());
				}
				break;
			default:
				break;
			}
		}
	};

	public interface OnSelectingListener {
		public void selected(String value);
	}

	private OnSelectingListener onSelectingListener;

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getSelect() {
		return values[selectIndex];
	}

	public void select(String type) {
		// Only a value equal to 女 selects index 1; any other value selects 0, and the picker is
		// then moved to match.
		if (GeneralUtil.strNotNull(type) && type.equals("女")) {
			selectIndex = 1;
		} else {
			selectIndex = 0;
		}
		sexPicker.setDefault(selectIndex);
	}

}
