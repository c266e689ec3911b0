/*
 * Builds the recommended-cruise-line block. init inflates the layout and binds its views.
 * setCruiseLineValue then fills the name, thumbnail, product count, styled minimum price and
 * profile from a CruiseLineBean, and keeps the bean. The listener methods start navigation: the
 * "more" row and the image open CruiseListActivity for the stored line, and a product row opens
 * CruiseDetailsActivity. Call init first, then setCruiseLineValue before any click, because the
 * click handlers read the stored cruiseline when they run.
 */
package com.melneza.weilv.activity.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.activity.CruiseListActivity;
import com.melneza.weilv.adapter.CruiseListLVAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.CruiseLineBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.NoScrollListView;
import com.melneza.weilv.widget.RoundImageView2;

public class CruiseTuijianView {
	private Context context;
	private View view;
	private TextView tv_cruise_line_name,tv_cruise_line_nums,tv_cruise_line_minprice,tv_cruise_line_profile;
	private NoScrollListView lv_cruise_line_pros;
	private LinearLayout ll_tuijian_more;
	private RoundImageView2 riv2_cruiseline;//游轮线路展示图片
	private CruiseLineBean cruiseline;
	private Activity activity;

	
	public CruiseTuijianView(Activity activity) {
		this.activity = activity;
		// The application context is used for inflating and resources, and the Activity for
		// startActivity, so no FLAG_ACTIVITY_NEW_TASK is needed.
		this.context = activity.getApplicationContext();
	}
	/**
	 * 初始化游轮主页推荐模块的View
	 * @param param 图片的高宽
	 */
	public View init(LinearLayout.LayoutParams param) {
		view = LayoutInflater.from(context).inflate(R.layout.layout_cruise_tuijian, null , false);
		tv_cruise_line_name = (TextView) view.findViewById(R.id.tv_cruise_line_name);
		ll_tuijian_more = (LinearLayout) view.findViewById(R.id.ll_tuijian_more);
		riv2_cruiseline = (RoundImageView2) view.findViewById(R.id.riv2_cruiseline);
		// The caller decides the image size through the params it passes in.
		riv2_cruiseline.setLayoutParams(param);
		tv_cruise_line_nums = (TextView) view.findViewById(R.id.tv_cruise_line_nums);
		tv_cruise_line_minprice = (TextView) view.findViewById(R.id.tv_cruise_line_minprice);
		tv_cruise_line_profile = (TextView) view.findViewById(R.id.tv_cruise_line_profile);
		tv_cruise_line_minprice = (TextView) view.findViewById(R.id.tv_cruise_line_minprice);
		lv_cruise_line_pros = (NoScrollListView) view.findViewById(R.id.lv_cruise_line_pros);
		return view;
	}

	public void setCruiseLineValue(CruiseLineBean cruiseline,final String usergroup) {
		this.cruiseline = cruiseline;
		tv_cruise_line_name.setText(GeneralUtil.strNullBack(cruiseline.getLine_name()));
		// The image loads only when a thumbnail address is present; otherwise the view keeps its
		// layout default.
		if (!Utility.isEmpty(cruiseline.getThumb())) {
			WeilvApplication.imLoader.displayImage(cruiseline.getThumb(), riv2_cruiseline ,WeilvApplication.options);
		}
		tv_cruise_line_nums.setText(context.getString(R.string.cruise_lines_num,GeneralUtil.strNullBack(cruiseline.getCount())));
		// Falls back to "0.00" when strNotNull rejects the minimum price.
		String pstr = "0.00";
		if (GeneralUtil.strNotNull(cruiseline.getMin_price())) {
			pstr = cruiseline.getMin_price();
		}
		// A min price of "1299.50" gives "￥1299.50\t起", 10 characters long, with the dot at index
		// 5.
		String price = "￥"+pstr+"\t起";
		// 小数部分缩小字号，末尾“起”字置灰
				SpannableStringBuilder style1 = new SpannableStringBuilder(price);
				// For that example the 9dp span (true means dip units) covers indices 5 to 10,
				// shrinking ".50\t起", and the gray span covers index 9 to 10, the final "起". A
				// price with no dot is shown plain, so its "起" stays ungrayed too.
				if (price.contains(".")) {
			style1.setSpan(
					new AbsoluteSizeSpan(9, true),
					price.indexOf("."),
					price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)), price.length()-1, price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_cruise_line_minprice.setText(style1);
		}else {
			tv_cruise_line_minprice.setText(price);
		}
		tv_cruise_line_profile.setText(GeneralUtil.strNullBack(cruiseline.getProfile()));
		// The product list gets the usergroup value passed in by the caller.
		CruiseListLVAdapter cruiselvadapter = new CruiseListLVAdapter(context, cruiseline.getCruiselist(),usergroup);
		lv_cruise_line_pros.setAdapter(cruiselvadapter);
	}
	
	public void setMoreListener() {
		ll_tuijian_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CruiseListActivity.class);
				intent.setType("线路");
				// Appending "" turns the id into the String extra that is passed along.
				intent.putExtra("line_id", cruiseline.getId()+"");
				intent.putExtra("line_name", cruiseline.getLine_name());
				activity.startActivity(intent);
			}
		});
		// Clicking the image does the same as clicking the "more" row.
		riv2_cruiseline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CruiseListActivity.class);
				intent.setType("线路");
				intent.putExtra("line_id", cruiseline.getId()+"");
				intent.putExtra("line_name", cruiseline.getLine_name());
				activity.startActivity(intent);
			}
		});
	}
	
	public void setListListener() {
		lv_cruise_line_pros.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The product id is read from the tv_pro_id text inside the clicked row, so the
				// adapter's row layout must fill that field.
				TextView tv_pid =  (TextView) view.findViewById(R.id.tv_pro_id);
				String pid = tv_pid.getText().toString().trim();
				Intent intent = new Intent();
				intent.setClass(context, CruiseDetailsActivity.class);
				intent.putExtra("product_id", pid);
				activity.startActivity(intent);
			}
		});
	}
}
