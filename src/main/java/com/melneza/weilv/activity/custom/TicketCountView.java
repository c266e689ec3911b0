/*
 * Builds a ticket-count picker row and keeps its tally in step with a summary TextView the caller
 * passes in. init must run first: it inflates the row, sets the category label and attaches one
 * listener to both the minus and plus buttons. Each click re-reads the shown number, adjusts it
 * within the optional maximum, writes it back and rewrites the summary with the child or adult
 * format chosen by flagCat. The visibility, price and limit methods all act on views that init
 * creates.
 */
package com.melneza.weilv.activity.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;

/** 
* 类说明  ：底部点击添加或者减少票数
*/
public class TicketCountView {
	private LinearLayout view;
	private TextView surplus_tv;
	private TextView sub_tv;
	private TextView plus_tv;
	private Context context;
	private TextView cat_tv;
	private TextView ticket_tv;
	private TextView count_tv;
	private TextView showSalePrice_tv;
	private boolean flagCat;
	/**
	 * -1 means no limit; any other value caps plus clicks and is applied to the current count by
	 * setMaxCount.
	 */
	private int maxCount = -1;

	public TicketCountView(Context context, boolean flagCat,
			TextView ticketView) {
		super();
		this.context = context;
		this.ticket_tv = ticketView;
		this.flagCat = flagCat;

	}

	/**
	 * @description 描述:初始化布局文件
	 * @return View
	 */
	public View init() {
		view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.ticket_count, null, false);
		sub_tv = (TextView) view.findViewById(R.id.ticketSub);
		plus_tv = (TextView) view.findViewById(R.id.ticketPlus);
		cat_tv = (TextView) view.findViewById(R.id.ticketCat);
		count_tv = (TextView) view.findViewById(R.id.ticketCount);
		showSalePrice_tv = (TextView) view.findViewById(R.id.showSalePrice);
		// The child row keeps the layout's count text and leaves the summary alone, while the
		// adult row starts at 0 and shows its summary at once.
		if (flagCat) {
			cat_tv.setText("儿童");
		} else {
			cat_tv.setText("成人");
			count_tv.setText("0");
			count = 0;

			ticket_tv.setText(String.format(context.getResources().getString(
					R.string.visa_adult_count), count));
		}
		initListener();
		return view;
	}

	int count = 0;

	private void initListener() {
		/** 点击监听器：按按钮标签首字母区分加（p）和减（s） */
		View.OnClickListener ls = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ss = (String) v.getTag();
				switch (ss.toCharArray()[0]) {
				case 'p':
					if (maxCount != -1) {
						// The cap is checked on the field, but the new value is the shown text
						// plus one; with maxCount 3 and display 2 it becomes 3, and later plus
						// clicks do nothing.
						if (count < maxCount) {
							count = Integer.valueOf(count_tv.getText()
									.toString().trim()) + 1;
							count_tv.setText(String.valueOf(count));
						}
					} else {
						count = Integer.valueOf(count_tv.getText().toString()
								.trim()) + 1;
						count_tv.setText(String.valueOf(count));
					}
					break;
				case 's':
					count = Integer.valueOf((String) count_tv.getText());
					// Below 1 the child row forces 0, while the adult row keeps the parsed value.
					if (count >= 1)
						count = count - 1;
					else if (flagCat) {
						count = 0;
					}
					count_tv.setText(String.valueOf(count));
					break;
				}

				// A child count of 0 clears the summary; the adult summary stays even at 0.
				if (flagCat) {
					if (count != 0) {
						ticket_tv.setText(String.format(context
								.getResources().getString(
										R.string.visa_child_count), count));
					} else {
						ticket_tv.setText(null);
					}
				} else {
					ticket_tv.setText(String.format(context.getResources()
							.getString(R.string.visa_adult_count), count));
				}
			}
		};
		sub_tv.setOnClickListener(ls);
		plus_tv.setOnClickListener(ls);
	}

	public void setSalePrice(String msg) {
		showSalePrice_tv.setText(msg);
	}

	public void salePriceGone() {
		showSalePrice_tv.setVisibility(View.GONE);
	}

	/**
	 * @description 描述:隐藏
	 * @return void
	 */
	public void setGone() {
		// Only the field is reset, so getCount reads 0 until the next click re-parses the shown
		// number.
		if (isShown()) {
			view.setVisibility(View.GONE);
			ticket_tv.setVisibility(View.GONE);
			count = 0;
		}
	}

	/**
	 * @description 描述:是否显现？
	 * @return boolean
	 */
	public boolean isShown() {
		// View.isShown also needs every ancestor visible and the row attached, so a detached row
		// reports false.
		return view.isShown();
	}

	/**
	 * @description 描述:显现
	 * @return void
	 */
	public void setVisible() {
		if (!isShown()) {
			view.setVisibility(View.VISIBLE);
			ticket_tv.setVisibility(View.VISIBLE);
		}
	}

	public TextView getSurplus_tv() {
		return surplus_tv;
	}

	public void setSurplus_tv(TextView surplus_tv) {
		this.surplus_tv = surplus_tv;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The stored limit equals the argument; for example, setMaxCount(3) stores 3.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		// Clamps count back to the argument and rewrites the display, using the summary text of
		// this picker's category.
		if (this.maxCount != -1 && count > this.maxCount) {
			// For example, count 5 with setMaxCount(3) becomes 3 and the display shows 3.
			count = maxCount;
			count_tv.setText(String.valueOf(count));
			if (flagCat) {
				ticket_tv.setText(count != 0 ? String.format(context.getResources()
						.getString(R.string.visa_child_count), count) : null);
			} else {
				ticket_tv.setText(String.format(context.getResources().getString(
						R.string.visa_adult_count), count));
			}
		}
	}
}
