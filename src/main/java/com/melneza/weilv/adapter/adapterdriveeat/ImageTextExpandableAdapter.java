/*
 * Backs an expandable list for picking a bank: group headers show a group name and children show a
 * bank icon and name. setData flattens a list of maps into two parallel lists, groupNames and
 * children, where index i of each describes the same group, then asks the list to redraw. Views
 * read those lists by position. Child icons load by URL through the shared image loader, and
 * relative paths are joined to a fixed host.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.result.OneBank;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择银行的分组列表：组头为首字母（或“热门”），子项为银行图标和名称。
 * 每组是只有一个键的HashMap：键为组名，值为该组的银行。
 */
public class ImageTextExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Base for icon paths that don't start with http. It ends in a slash, which is why a leading
	 * slash on the path is dropped before joining.
	 */
	private static final String IMAGE_HOST = "https://www.travelhost.example/";

	private Context mContext;
	/**
	 * groupNames and children stay the same length because setData adds to both in the same step;
	 * getChildrenCount relies on that.
	 */
	private List<String> groupNames = new ArrayList<String>();
	private List<List<OneBank>> children = new ArrayList<List<OneBank>>();

	public ImageTextExpandableAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<HashMap<String, List<OneBank>>> groups) {
		// Fresh lists replace the old data entirely. A null groups argument leaves zero groups.
		groupNames = new ArrayList<String>();
		children = new ArrayList<List<OneBank>>();
		if (groups != null) {
			for (HashMap<String, List<OneBank>> group : groups) {
				// Each map entry becomes its own group in iteration order. A map with several keys
				// would give several groups, in HashMap order.
				for (Map.Entry<String, List<OneBank>> entry : group.entrySet()) {
					groupNames.add(entry.getKey());
					// A null bank list becomes empty, so getChildrenCount returns 0 for that
					// group.
					children.add(entry.getValue() != null ? entry.getValue()
							: new ArrayList<OneBank>());
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public OneBank getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item_layout, null);
		}
		title = (TextView) convertView.findViewById(R.id.tv_group_name);
		title.setText(groupNames.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_img_text, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		OneBank bank = getChild(groupPosition, childPosition);
		holder.name.setText(bank.name);
		// 图标为站内相对路径时补上站点地址
		if (GeneralUtil.strNotNull(bank.image)) {
			// For example, "/logo/a.png" and "logo/a.png" both become the host followed by
			// logo/a.png, while a value starting with http is used as is.
			String url = bank.image.startsWith("http") ? bank.image
					: IMAGE_HOST + (bank.image.startsWith("/") ? bank.image.substring(1) : bank.image);
			WeilvApplication.imLoader.displayImage(url, holder.icon, WeilvApplication.options);
		} else {
			holder.icon.setImageResource(R.drawable.default_image_s);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ChildHolder {
		ImageView icon;
		TextView name;
	}
}
