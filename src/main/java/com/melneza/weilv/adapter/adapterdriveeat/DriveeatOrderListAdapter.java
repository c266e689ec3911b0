/*
 * Backs an order list with a list of OrderBean items, and the row count follows that list. Callers
 * reach the list through the public mList field or getList, and updateDate adds to it. getView
 * inflates the order row layout once and caches its image and text views in a ViewHolder kept in
 * the view's tag. Recycled rows get their holder back from that tag.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

public class DriveeatOrderListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Public and handed out by getList, so outside code that changes it changes the row count.
	 */
	public List<OrderBean> mList;
	private LayoutInflater layoutInflater;
	String url=null;
	/**
	 * One holder field is shared by all getView calls and is overwritten on each of them.
	 */
	ViewHolder holder=null;
	public DriveeatOrderListAdapter (Context context){
		mContext=context;
		mList=new ArrayList<OrderBean>();
		layoutInflater=LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// The row count follows mList.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This returns the live list, not a copy.
	 */
	public List<OrderBean> getList() {
		return mList;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			holder = new ViewHolder();  
                // It is inflated with a null parent, so list item layout params from the row's
                // root are not applied against the ListView.
                convertView = layoutInflater.inflate(R.layout.driveeat_order_item_layout,null);
                holder.mImg_order=(RoundImageView2)convertView.findViewById(R.id.riv2_order);
                holder.mName=(TextView)convertView.findViewById(R.id.txt_order_name);
                holder.mPrice=(TextView)convertView.findViewById(R.id.txt_order_price);
                holder.mNum=(TextView)convertView.findViewById(R.id.txt_order_num);
                holder.mState=(TextView)convertView.findViewById(R.id.txt_order_state);

                holder.order_item_productType=(TextView)convertView.findViewById(R.id.order_item_productType);
                holder.order_item_outDate=(TextView)convertView.findViewById(R.id.order_item_outDate);
                holder.order_item_contactName=(TextView)convertView.findViewById(R.id.order_item_contactName);
                holder.order_item_tel=(TextView)convertView.findViewById(R.id.order_item_tel);

                convertView.setTag(holder);   
		}else {
			 holder=(ViewHolder) convertView.getTag();		
		}
			return convertView;
	}
	public class ViewHolder {
		public TextView mName, mPrice,mNum,mState;
		public TextView order_item_productType,order_item_outDate,order_item_contactName,order_item_tel;
		public RoundImageView2 mImg_order;
	}
    /**
     * New orders are appended after the existing ones. This method does not call
     * notifyDataSetChanged, so the caller must trigger the refresh.
     */
    public void updateDate(List<OrderBean> plist) {
        mList.addAll(plist);
    }
}
