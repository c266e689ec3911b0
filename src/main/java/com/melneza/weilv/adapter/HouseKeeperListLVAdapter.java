/*
 * Turns assistant records held as JSONObjects into list rows. The constructor and append both copy
 * objects from a JSONArray into one growing list, so later pages extend the rows already shown.
 * getView reads fields by key with optString, so a missing key yields an empty string or the given
 * default rather than an exception. It also resolves relative avatar paths against IMAGE_HOST
 * before handing them to the shared image loader.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管家列表（api/assistant/lists 的 data 数组），每项是一个管家的JSONObject：
 * name、avatar（站内相对路径）、gender（1男 2女）、age、level（评分）、order_count（服务单数）、advantage（精通业务）
 */
public class HouseKeeperListLVAdapter extends BaseAdapter {

	/**
	 * Ends with a slash, which is why a leading slash is stripped from relative avatar paths
	 * below.
	 */
	private static final String IMAGE_HOST = "https://www.travel-app.example/";

	private Context context;
	private LayoutInflater layoutInflater;
	private List<JSONObject> list = new ArrayList<JSONObject>();

	public HouseKeeperListLVAdapter(Context context, JSONArray arr) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		append(arr);
	}

	/**
	 * 加载更多时把下一页追加到末尾
	 */
	public void append(JSONArray arr) {
		if (arr == null) {
			return;
		}
		// Entries that are not JSON objects make optJSONObject return null and are skipped. append
		// does not call notifyDataSetChanged, so after adding a later page the caller must call it
		// for the new rows to appear.
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.optJSONObject(i);
			if (obj != null) {
				list.add(obj);
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.houserkeeper_item, null);
			holder.icon_iv = (ImageView) convertView.findViewById(R.id.houseKeeperIcon);
			holder.nameDes_tv = (TextView) convertView.findViewById(R.id.keeperNameDes);
			holder.keeperSex_cb = (CheckBox) convertView.findViewById(R.id.keeperSex);
			holder.keeperAge_tv = (TextView) convertView.findViewById(R.id.keeperAge);
			holder.keeperHoroscope_tv = (TextView) convertView.findViewById(R.id.keeperHoroscope);
			holder.keeperScore_tv = (TextView) convertView.findViewById(R.id.keeperScore);
			holder.keeperNum_tv = (TextView) convertView.findViewById(R.id.keeperNum);
			holder.keeperIntro_tv = (TextView) convertView.findViewById(R.id.keeperIntro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject obj = list.get(position);
		holder.nameDes_tv.setText(GeneralUtil.strNullBack(obj.optString("name")));
		// 性别：2为女（勾选），其余按男显示
		boolean female = "2".equals(obj.optString("gender"));
		holder.keeperSex_cb.setChecked(female);
		holder.keeperSex_cb.setText(female ? "女" : "男");
		String age = obj.optString("age");
		// The age string gets the years suffix appended: "28" shows as "28岁". Otherwise the view
		// is hidden, so a recycled row does not keep another assistant's age.
		if (GeneralUtil.strNotNull(age)) {
			holder.keeperAge_tv.setVisibility(View.VISIBLE);
			holder.keeperAge_tv.setText(age + "岁");
		} else {
			holder.keeperAge_tv.setVisibility(View.GONE);
		}
		// Always hidden, because no field of the record fills it.
		holder.keeperHoroscope_tv.setVisibility(View.GONE);
		holder.keeperScore_tv.setText(context.getString(R.string.keeper_score,
				GeneralUtil.strNullBack(obj.optString("level", "0"))));
		holder.keeperNum_tv.setText(context.getString(R.string.keeper_scheme,
				GeneralUtil.strNullBack(obj.optString("order_count", "0"))));
		holder.keeperIntro_tv.setText(GeneralUtil.strNullBack(obj.optString("advantage")));

		String avatar = obj.optString("avatar");
		if (GeneralUtil.strNotNull(avatar)) {
			// Values starting with http, which includes https, are used unchanged. For example,
			// "/img/a.jpg" becomes IMAGE_HOST + "img/a.jpg", which avoids a double slash.
			if (!avatar.startsWith("http")) {
				avatar = IMAGE_HOST + (avatar.startsWith("/") ? avatar.substring(1) : avatar);
			}
			WeilvApplication.imLoader.displayImage(avatar, holder.icon_iv, WeilvApplication.options);
		} else {
			holder.icon_iv.setImageResource(R.drawable.hk_default_head);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon_iv;
		TextView nameDes_tv;
		TextView keeperAge_tv;
		TextView keeperHoroscope_tv;
		TextView keeperScore_tv;
		TextView keeperNum_tv;
		TextView keeperIntro_tv;
		CheckBox keeperSex_cb;
	}
}
