/*
 * Shows a list of rows, each with an optional title and up to two destination cards (left and
 * right) holding a picture, city and country text and two radio buttons for "been" and "want to
 * go". Each row's data comes from its bean's string map, read with suffixed keys such as jid_l or
 * pic_r. The user's choices live in one adapter-wide map keyed by journey id. onClick edits that
 * map and calls notifyDataSetChanged, so getView redraws every button's checked state from it.
 * getArray turns the map into a JSON array, and setData leaves the map untouched, so choices
 * outlive a data swap.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.TourismInvestigationBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourismAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private List<TourismInvestigationBean> list;
	/**
	 * Each selection maps a key such as "12@1" to a value such as "12_1"; getArray reads only the
	 * value form, splitting it on the underscore.
	 */
	private Map<String, String> map;
	/**
	 * Kept as a field rather than a local, so after each call it refers to the holder of whichever
	 * row getView bound last.
	 */
	private ViewHolder holder;
	
	public TourismAdapter(Context context) {
		this.mContext = context;
		this.map = new HashMap<String, String>();
		list = new ArrayList<TourismInvestigationBean>();
	}
	
	/**
	 * Stores the given list reference as is, without copying it; it must not be null because
	 * getCount calls size on it directly.
	 */
	public void setData(List<TourismInvestigationBean> data) {
		this.list = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated only when there is none to recycle; otherwise the holder
		// saved in its tag gives the child views without searching again.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tourism_adapter, null);
			holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
			holder.layout_r = (RelativeLayout) convertView.findViewById(R.id.layout_r);
			holder.layout_l = (RelativeLayout) convertView.findViewById(R.id.layout_l);
			holder.tourism_title = (TextView) convertView.findViewById(R.id.tourism_title);
			holder.city_name_l = (TextView) convertView.findViewById(R.id.city_name_l);
			holder.city_name_r = (TextView) convertView.findViewById(R.id.city_name_r);
			holder.country_name_r = (TextView) convertView.findViewById(R.id.country_name_r);
			holder.country_name_l = (TextView) convertView.findViewById(R.id.country_name_l);
			holder.tourism_pic_l = (ImageView) convertView.findViewById(R.id.tourism_pic_l);
			holder.tourism_pic_r = (ImageView) convertView.findViewById(R.id.tourism_pic_r);
			holder.been_l = (RadioButton) convertView.findViewById(R.id.been_l);
			holder.been_r = (RadioButton) convertView.findViewById(R.id.been_r);
			holder.want_go_l = (RadioButton) convertView.findViewById(R.id.want_go_l);
			holder.want_go_r = (RadioButton) convertView.findViewById(R.id.want_go_r);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TourismInvestigationBean bean = list.get(position);
		String title = bean.getTourismTitle();
		// Rows with no title collapse the header with GONE, so a section title appears only on the
		// row that carries one.
		if (GeneralUtil.strNotNull(title)) {
			holder.tourism_title.setText(title);
			holder.title_layout.setVisibility(View.VISIBLE);
		} else {
			holder.title_layout.setVisibility(View.GONE);
		}
		
		Map<String, String> mapb = bean.getMap();
		String jid_l = mapb.get("jid_l");
		String jid_r = mapb.get("jid_r");
		
		// An empty left slot is hidden with INVISIBLE rather than GONE, so it keeps its space and
		// the right card stays in place.
		if (!GeneralUtil.strNotNull(jid_l)) {
			holder.layout_l.setVisibility(View.INVISIBLE);
		} else {
			holder.layout_l.setVisibility(View.VISIBLE);
			holder.city_name_l.setText(mapb.get("city_name_l"));
			holder.country_name_l.setText(mapb.get("country_name_l"));
			// Both buttons carry the journey id as their tag, which onClick reads back to build
			// the selection key.
			holder.been_l.setTag(mapb.get("jid_l"));
			holder.want_go_l.setTag(mapb.get("jid_l"));
			
			// Both checked states are set on every bind because recycled buttons keep the last
			// row's state; for example, if the map holds "12@1", journey 12 shows "been" checked
			// and "want to go" unchecked.
			if (map.containsKey(jid_l + "@1")) {
				holder.been_l.setChecked(true);
			} else {
				holder.been_l.setChecked(false);
			}
			
			if (map.containsKey(jid_l + "@2")) {
				holder.want_go_l.setChecked(true);
			} else {
				holder.want_go_l.setChecked(false);
			}
			
			holder.been_l.setOnClickListener(this);
			holder.want_go_l.setOnClickListener(this);
			ImageLoader.getInstance().displayImage(mapb.get("pic_l"), holder.tourism_pic_l);
		}
		
		// The right card follows the same steps as the left, reading the keys that end in _r.
		if (!GeneralUtil.strNotNull(jid_r)) {
			holder.layout_r.setVisibility(View.INVISIBLE);
		} else {
			holder.layout_r.setVisibility(View.VISIBLE);
			holder.city_name_r.setText(mapb.get("city_name_r"));
			holder.country_name_r.setText(mapb.get("country_name_r"));
			holder.been_r.setTag(mapb.get("jid_r"));
			holder.want_go_r.setTag(mapb.get("jid_r"));
			
			holder.been_r.setOnClickListener(this);
			holder.want_go_r.setOnClickListener(this);
			
			if (map.containsKey(jid_r + "@1")) {
				holder.been_r.setChecked(true);
			} else {
				holder.been_r.setChecked(false);
			}
			
			if (map.containsKey(jid_r + "@2")) {
				holder.want_go_r.setChecked(true);
			} else {
				holder.want_go_r.setChecked(false);
			}
			
			ImageLoader.getInstance().displayImage(mapb.get("pic_r"), holder.tourism_pic_r);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		private LinearLayout title_layout;
		private RelativeLayout layout_l;
		private RelativeLayout layout_r;
		private TextView tourism_title;
		private TextView city_name_l;
		private TextView city_name_r;
		private TextView country_name_l;
		private TextView country_name_r;
		private ImageView tourism_pic_l;
		private ImageView tourism_pic_r;
		private RadioButton been_l;
		private RadioButton want_go_l;
		private RadioButton been_r;
		private RadioButton want_go_r;
		
	}

	// Selection keys are "<jid>@1" (been) and "<jid>@2" (want to go); the two are mutually exclusive.
	@Override
	public void onClick(View v) {
		
		String jid = v.getTag().toString();
		
		// The left and right buttons share one case because the journey id comes from the tag, not
		// from the side.
		switch (v.getId()) {
		case R.id.been_l:
		case R.id.been_r:
			// Tapping a "been" that is already set clears it; otherwise it is set and any "want to
			// go" for that journey is dropped. For example, {"12@2"} becomes {"12@1"="12_1"}.
			if (map.containsKey(jid + "@1")) {
				map.remove(jid + "@1");
			} else {
				map.put(jid + "@1", jid + "_1");
				map.remove(jid + "@2");
			}
			break;
		case R.id.want_go_l:
		case R.id.want_go_r:
			if (map.containsKey(jid + "@2")) {
				map.remove(jid + "@2");
			} else {
				map.remove(jid + "@1");
				map.put(jid + "@2", jid + "_2");
			}
			break;
		default:
			break;
		}
		
		// The redraw is needed because a RadioButton does not uncheck itself when tapped again, so
		// the map, not the widget, decides what is shown.
		notifyDataSetChanged();
	}
	
	/**
	 * Builds one object per selection, ordered by HashMap iteration rather than by list position.
	 * For example, "12_2" splits into journey_id "12" and sel_type "2", both stored as strings.
	 */
	public JSONArray getArray() throws JSONException {
		JSONArray jsArray = new JSONArray();
		
		Iterator<?> ite = map.entrySet().iterator();
		while (ite.hasNext()) {
			JSONObject object = new JSONObject();
			
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> entry = (Map.Entry<String, String>) ite.next();
			String str = entry.getValue().toString();
			String[] valueString = str.split("_");
			object.put("journey_id", valueString[0]);
			object.put("sel_type", valueString[1]);
			jsArray.put(object);
		}
		
		return jsArray;
	}

}
