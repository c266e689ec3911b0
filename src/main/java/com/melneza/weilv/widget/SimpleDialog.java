/*
 * Shows a titled list of Tag names in a Dialog that closes when touched outside, with a male or
 * female icon beside the matching names, and forwards the tapped row's position to a listener.
 * setValues must be called before show or showHeight, since the list adapter reads values
 * directly. Both show methods inflate a fresh content view on each call; showHeight also centres
 * the window and fixes its height. Tapping a row does not close the dialog; the caller closes it
 * with dismiss.
 */
package com.melneza.weilv.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.Tag;

import java.util.List;

public class SimpleDialog {
	private Dialog dialog;
	private Context mContext;
	private List<Tag> values;
	private String title;
	private int selectId = -1;

	public SimpleDialog(Context con) {
		mContext = con;
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setCanceledOnTouchOutside(true);
	}

	/** 设置data */
	public void setValues(List<Tag> values) {
		this.values = values;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelect(int index) {
		selectId = index;
	}

	public void show() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_simple, null);
		ListView mList = (ListView) view.findViewById(R.id.dialogsimple_list);
		TextView titl = (TextView) view.findViewById(R.id.dialogsimple_title);
		titl.setText(title);
		SpinnerAdapter adapter = new SpinnerAdapter();
		mList.setAdapter(adapter);

		mList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the position is passed on; the listener must look up the Tag itself in the
				// list it gave to setValues.
				if (listner != null) {
					listner.onItem(position);
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Checks isShowing, so calling dismiss on a dialog that is not on screen does nothing.
	 */
	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Adapter over the outer values list; item ids are simply the positions.
	 */
	public class SpinnerAdapter extends BaseAdapter {
		private LayoutInflater li = LayoutInflater.from(mContext);

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Tag bean = values.get(position);
			ViewHolder vh;
			// Inflates the row and looks up its views only when no recycled row is given; a
			// recycled row brings its ViewHolder back through the view tag.
			if (convertView == null) {
				convertView = li.inflate(R.layout.item_spinner, null);
				vh = new ViewHolder();
				vh.tv = (TextView) convertView.findViewById(R.id.spinnerItem_long);
				vh.li = (LinearLayout) convertView.findViewById(R.id.spinnerItem_long_li);
				vh.li.setVisibility(View.VISIBLE);
				vh.radio = (ImageView) convertView.findViewById(R.id.spinnerItem_long_radio);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv.setText(bean.getTagName());
			if (bean.getTagName().equals("女")) {
				vh.radio.setBackgroundResource(R.drawable.lbs_female);
			} else if (bean.getTagName().equals("男")) {
				vh.radio.setBackgroundResource(R.drawable.lbs_male);
			} else {
				// A transparent drawable clears the icon, so a recycled row that showed a gender
				// icon does not keep it for other names.
				vh.radio.setBackgroundDrawable(new ColorDrawable(0));
			}
			return convertView;
		}

		class ViewHolder {
			private TextView tv;
			private ImageView radio;
			private LinearLayout li;
		}

	}

	public void showHeight() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_simple, null);
		ListView mList = (ListView) view.findViewById(R.id.dialogsimple_list);
		TextView titl = (TextView) view.findViewById(R.id.dialogsimple_title);
		titl.setText(title);
		SpinnerAdapter adapter = new SpinnerAdapter();
		mList.setAdapter(adapter);

		mList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listner != null) {
					listner.onItem(position);
				}
			}
		});
		dialog.setContentView(view);
		Window mWindow = dialog.getWindow();
		mWindow.setGravity(Gravity.CENTER);
		WindowManager windowManager = mWindow.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Height is 70% of the display height, truncated to int: on a display 1920 pixels high
		// this gives 1344.
		lp.height = (int) (display.getHeight() * 0.7);
		mWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Set through setOnItemLister; it may stay null, in which case row taps are ignored.
	 */
	private OntemClickListener listner;

	public interface OntemClickListener {
		public void onItem(int position);

	}

	public void setOnItemLister(OntemClickListener listner) {
		this.listner = listner;
	}
}
