/*
 * Lists common visitors, each row showing a name, a phone number and a check image that toggles
 * the visitor's selected flag. Selection lives on the beans themselves, not in the adapter. Each
 * tap asks getselectList how many are selected, then lets the user select only while that count is
 * below tourism_num. Deselecting is allowed at or below the cap. getType separately maps a 1-based
 * document type code to its display name.
 */
package com.melneza.touris.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.CommonVisitorsBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用游客列表适配器
 * 
 */
public class GetTravelCommonListAdapter extends BaseAdapter
{
	// 所选类型名字
	String[] typeNames = { "身份证", "军官证", "护照", "港澳通行证", "台胞证" };
	/**
	 * Overwritten on every getView call with the bound row's value, so it holds the id of the last
	 * row drawn, not of any selected row.
	 */
	public String to_id;
	private Context context;
	private LayoutInflater layoutInflater;
	private List<CommonVisitorsBean> list;

	/**
	 * Upper bound on selected rows, checked on each tap against the live count from getselectList.
	 */
	private int tourism_num;// 最多可选人数

	public GetTravelCommonListAdapter(Context context,
			List<CommonVisitorsBean> list, int tourism_num)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;

		this.tourism_num = tourism_num;

	}

	public List<CommonVisitorsBean> getList()
	{
		return list;
	}

	/**
	 * Replaces the list reference and redraws. Selection flags come with the new beans.
	 */
	public void setList(List<CommonVisitorsBean> list)
	{
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new holder and layout are made on every call. convertView is never reused, and the tag
		// set below is not read back in this class.
		final ViewHolder holder = new ViewHolder();
		convertView = layoutInflater.inflate(
				R.layout.item_travelcommon_visitior, null);
		holder.name = (TextView) convertView
				.findViewById(R.id.item_common_name);
		holder.credNum = (TextView) convertView
				.findViewById(R.id.item_common_crednum);
		holder.checkbutton = (ImageView) convertView
				.findViewById(R.id.cb_item_checkbox);
		holder.ll_common = (LinearLayout) convertView
				.findViewById(R.id.ll_common);
		convertView.setTag(holder);
		final CommonVisitorsBean tag = list.get(position);
		holder.name.setText(tag.getName());
		// The credNum view shows the visitor's phone number.
		holder.credNum.setText("手机号：" + tag.getPhone());
		to_id = tag.getTo_id();
		// checkout_icon marks a selected row and checkin_icon an unselected one, matching the
		// click branches below.
		if (tag.isSelected())
		{
			holder.checkbutton.setImageResource(R.drawable.checkout_icon);
		} else
		{
			holder.checkbutton.setImageResource(R.drawable.checkin_icon);
		}
		// 条目的选择, 选择总人数内
		holder.checkbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ImageView image = (ImageView) v;
				// Counts the rows selected before this tap. Example with tourism_num 2: if one is
				// selected, tapping an unselected row selects it (1 < 2). If two are selected,
				// tapping an unselected row only shows the toast, while tapping a selected row
				// deselects it.
				int selectnum = getselectList().size();
				if (selectnum < tourism_num && !tag.isSelected())
				{
					image.setImageResource(R.drawable.checkout_icon);
					tag.setSelected(true);
				} else if (selectnum < tourism_num && tag.isSelected())
				{
					image.setImageResource(R.drawable.checkin_icon);
					tag.setSelected(false);
				} else if (selectnum == tourism_num && !tag.isSelected())
				{
					GeneralUtil.toastShow(context, "不可选择多于" + tourism_num
							+ "位游客");
				} else if (selectnum == tourism_num && tag.isSelected())
				{
					image.setImageResource(R.drawable.checkin_icon);
					tag.setSelected(false);
				} else
				{
					GeneralUtil.toastShow(context, "不可选择多于" + tourism_num
							+ "位游客");
				}

				// Redraws every row so icons match the flags, since only the tapped image was
				// updated directly.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * 得到选中的常用游客
	 * 
	 * @return
	 */
	public List<CommonVisitorsBean> getselectList()
	{
		// Builds a new list on each call by scanning all beans in order. It returns an empty list
		// when nothing is selected.
		List<CommonVisitorsBean> cvb_list = new ArrayList<CommonVisitorsBean>();
		for (CommonVisitorsBean bean : list)
		{
			if (bean.isSelected())
			{
				cvb_list.add(bean);
			}
		}
		return cvb_list;
	}

	/**
	 * 证件类型编号(1-5)转名称，超出范围返回"未知"
	 * 
	 * @return
	 */
	public String getType(int id_type)
	{
		String result = "未知";
		// Valid codes are 1 to the array length. Example: 3 gives typeNames[2] "护照", while 0, a
		// negative number or 6 gives "未知".
		if (id_type <= typeNames.length && id_type > 0)
		{
			result = typeNames[id_type - 1];
		}
		return result;
	}

	class ViewHolder
	{
		TextView name;
		TextView credNum;
		ImageView checkbutton;
		LinearLayout ll_common;
	}
}
