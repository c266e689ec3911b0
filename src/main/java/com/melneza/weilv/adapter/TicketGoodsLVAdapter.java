/*
 * Shows ticket goods in a list whose rows can expand into a description block. Each getView binds
 * one TicketGoodsBean into a cached ViewHolder: name, price, ticket details, and an expand arrow
 * chosen from the bean's selected flag. The booking button starts TicketCalendarActivity with the
 * bean attached. A commission line is shown only when the user group saved in shared preferences
 * is "assistant"; for other groups it is hidden. Because views are recycled, every view whose
 * visibility or listener changes per row is set in both branches.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.TicketCalendarActivity;
import com.melneza.weilv.bean.TicketGoodsBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;

import java.util.List;

public class TicketGoodsLVAdapter extends BaseAdapter{
	
	private LayoutInflater layoutInflater;
	private List<TicketGoodsBean> list;
	private Context context;
	
	public TicketGoodsLVAdapter(Context context,List<TicketGoodsBean> list){
		this.context=context;
		this.layoutInflater=LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still read the list directly.
		return (list!=null)?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<TicketGoodsBean> getList(){
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.item_lv_ticketgoods, null);
			holder.tv_ticket_name=(TextView)convertView.findViewById(R.id.tv_ticket_name);
			holder.tv_ticket_price=(TextView)convertView.findViewById(R.id.tv_ticket_price);
			holder.tv_ticket_booking=(TextView)convertView.findViewById(R.id.tv_ticket_booking);
			holder.ll_ticket_goods_desc=(LinearLayout)convertView.findViewById(R.id.ll_ticket_goods_desc);
			holder.tv_ticket_type=(TextView)convertView.findViewById(R.id.tv_ticket_type);
			holder.tv_advance_time=(TextView)convertView.findViewById(R.id.tv_advance_time);
			holder.tv_enter_way=(TextView)convertView.findViewById(R.id.tv_enter_way);
			holder.tv_ticket_validity=(TextView)convertView.findViewById(R.id.tv_ticket_validity);
			holder.tv_ticket_other=(TextView)convertView.findViewById(R.id.tv_ticket_other);
			holder.tv_ticket_getplace=(TextView)convertView.findViewById(R.id.tv_ticket_getplace);
			holder.tv_ticket_back_money=(TextView)convertView.findViewById(R.id.tv_ticket_back_money);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Final so the click listener below can capture this row's bean.
		final TicketGoodsBean tgb=list.get(position);
		holder.tv_ticket_name.setText(tgb.getGoods_name());
		// An empty or missing price falls back to "0", which shows as "¥0".
		String sellprice="";
		if(GeneralUtil.strNotNull(tgb.getSell_price())){
			sellprice=tgb.getSell_price();
		}else{
			sellprice="0";
		}
		// Every ".00" is dropped, so "12.00" shows as "¥12" and "100.00" as "¥100", while "12.50"
		// stays "¥12.50".
		holder.tv_ticket_price.setText("¥"+sellprice.replace(".00", ""));
		holder.tv_ticket_type.setText(tgb.getTicket_type());
		holder.tv_advance_time.setText(tgb.getAhead_hour());
		holder.tv_enter_way.setText(tgb.getWays());
		holder.tv_ticket_validity.setText(tgb.getEffectiveDesc());
		holder.tv_ticket_other.setText(tgb.getImportentPoint());
		holder.tv_ticket_getplace.setText(tgb.getGetTicketPlace());
		
		//预定门票
		holder.tv_ticket_booking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent();
				intent.setClass(context,
						TicketCalendarActivity.class);
				// Needed because the adapter holds a plain Context, and starting an activity from
				// a context that is not an Activity requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The bean goes into the intent as an extra, so TicketGoodsBean must be
				// Serializable or Parcelable.
				intent.putExtra("ticketgoods", tgb);
				context.startActivity(intent);
			}
		});
		
		
		// The selected flag decides whether the description block is open; the arrow points up
		// when open and down when closed.
		if(tgb.getSelected()){
			holder.ll_ticket_goods_desc.setVisibility(View.VISIBLE);
			Drawable drawable=context.getResources().getDrawable(R.drawable.driveactivity_up);
			// setCompoundDrawables draws using the drawable's own bounds, so without this 15 by 10
			// pixel box the arrow would not be shown.
			drawable.setBounds(0, 0, 15, 10);
			holder.tv_ticket_name.setCompoundDrawables(null, null, drawable, null);
		}else{
			holder.ll_ticket_goods_desc.setVisibility(View.GONE);
			Drawable drawable=context.getResources().getDrawable(R.drawable.driveactivity_down);
			drawable.setBounds(0, 0, 15, 10);
			holder.tv_ticket_name.setCompoundDrawables(null, null, drawable, null);
		}

		//返佣
		String tag=(String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
		if(tag.equals("assistant")){
			String ticket_comission=list.get(position).getTicket_comission();
			holder.tv_ticket_back_money.setVisibility(View.VISIBLE);
			// An empty commission still shows the view, with a "no commission" text instead of an
			// amount.
			if(!Utility.isEmpty(ticket_comission)){
				ticket_comission=GeneralUtil.getDotTwoNumStr(ticket_comission);
				ticket_comission="返佣:¥"+ticket_comission;
				holder.tv_ticket_back_money.setText(ticket_comission);
			}else{
				ticket_comission="暂无返佣";
				holder.tv_ticket_back_money.setText(ticket_comission);
				
			}
		}else{
			// Hidden for other groups so a recycled row does not keep a commission from an
			// assistant view.
			holder.tv_ticket_back_money.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
	class ViewHolder{
		TextView tv_ticket_name;
		TextView tv_ticket_price;
		TextView tv_ticket_booking;
		LinearLayout ll_ticket_goods_desc;
		TextView tv_ticket_type;
		TextView tv_advance_time;
		TextView tv_enter_way;
		TextView tv_ticket_validity;
		TextView tv_ticket_other;
		TextView tv_ticket_getplace;
		TextView tv_ticket_back_money;
	}

	
	
}
