/*
 * Shows partner-application notices in a list. Each row names the applicant, falling back to the
 * username when the real name is missing. The sign code sets the row layout: sign 3 shows two
 * action buttons and the add time, while any other sign shows a status label or replacement text
 * and the update time. A button tap stores the row position and an action code (1 or 2) in static
 * fields on HouseKeeperShopNewsActivity and then sends message 602 to the handler.
 */
package com.melneza.weilv.adapter.adapterhousekeepershop;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.housekeepershop.HouseKeeperShopNewsActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopNewsBean;
import com.melneza.weilv.util.DateUtil;

import java.util.List;

public class HouseKeeperShopNewsAdapter extends BaseAdapter {
	private Context context;
    private List<ShopNewsBean> list;
    private Handler handler;
    
    /**
     * Keeps the caller's list by reference and the handler that button taps report to.
     */
    public HouseKeeperShopNewsAdapter(Context context,List<ShopNewsBean> list,Handler handler) {
		
		this.context = context;
		this.list = list;
		this.handler = handler;
	}
    
    public List<ShopNewsBean> getList() {
		return list;
	}
    

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return list != null ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.housekeeper_news_item,null);
			holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
			holder.news_content = (TextView) convertView.findViewById(R.id.news_content);
			holder.news_done = (TextView) convertView.findViewById(R.id.news_done);
			holder.news_cannel = (Button) convertView.findViewById(R.id.news_cannel);
			holder.news_agree = (Button) convertView.findViewById(R.id.news_agree);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A real name counts as missing when it is null, empty, or the literal text "null". Each
		// test calls equals on a constant, so a null name never throws before the last test.
		String realName = list.get(position).getRealname();
		if("null".equals(realName)||"".equals(realName)||realName==null){
			realName = list.get(position).getUsername();
		}
		// The content text is reset on every bind because signs 4 and 5 replace it, and a recycled
		// row would otherwise keep that replaced text.
		holder.news_content.setText(realName+"申请成为合伙人。");
		if("3".equals(list.get(position).getSign())){
			holder.news_agree.setVisibility(View.VISIBLE);
			holder.news_cannel.setVisibility(View.VISIBLE);
			holder.news_done.setVisibility(View.GONE);
			// add_time holds seconds and goes through Long.parseLong, so a missing or non-numeric
			// value throws NumberFormatException.
			holder.news_time.setText(DateUtil.SecondToDate(Long.parseLong(list.get(position).getAdd_time())));
			
		    // Listeners are attached again on each bind so they capture this row's position. For
		    // other signs the buttons are GONE and take no taps.
		    holder.news_cannel.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View arg0) {
			    	HouseKeeperShopNewsActivity.pos = position;
			    	// The cancel button stores do_type 2 and the agree button stores 1, and this
			    	// field is how the 602 handler tells the two apart.
			    	HouseKeeperShopNewsActivity.do_type = 2;
			    	handler.sendEmptyMessage(602);
			    }
			});
		    
		    holder.news_agree.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View arg0) {
			    	HouseKeeperShopNewsActivity.pos = position;
			    	HouseKeeperShopNewsActivity.do_type = 1;
			    	handler.sendEmptyMessage(602);
			    }
			});
		}else{
			holder.news_agree.setVisibility(View.GONE);
			holder.news_cannel.setVisibility(View.GONE);
			holder.news_done.setVisibility(View.VISIBLE);
			// Rows that are already resolved show the update time, parsed the same way as the add
			// time.
			holder.news_time.setText(DateUtil.SecondToDate(Long.parseLong(list.get(position).getUpdate_time())));
			// Signs 1 and 2 set the status label text. Signs 4 and 5 rewrite the content line and
			// hide the label.
			if("1".equals(list.get(position).getSign())){
				holder.news_done.setText("已同意");
			}else if("2".equals(list.get(position).getSign())){
				holder.news_done.setText("已拒绝");
			}else if("4".equals(list.get(position).getSign())){
				holder.news_content.setText("您已经取消"+realName+"的合伙人资格");
				holder.news_done.setVisibility(View.GONE);
			}else if("5".equals(list.get(position).getSign())){
				holder.news_content.setText(realName+"合伙人,自己取消了合伙人资格");
				holder.news_done.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView news_time;
		TextView news_content;
		TextView news_done;
		Button news_cannel;
		Button news_agree;
	}
}
