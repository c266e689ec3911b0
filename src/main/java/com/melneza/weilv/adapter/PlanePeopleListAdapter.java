/*
 * Builds passenger rows for a list, each a horizontal scroll view whose content is stretched to
 * the screen width so a delete action sits just off-screen to the right. Swipe releases, delete
 * taps and (in "phone" mode) row taps write a position into static fields of
 * PlaneAddPeopleActivity and then send message 1001 or 1000 to the supplied handler, which does
 * the follow-up work. In "add" mode each row's checkbox mirrors the bean's is_select text, and
 * toggling it inserts or deletes the passenger in the local people table, capped at nine. The edit
 * icon opens PlaneInputPeopleActivity prefilled with the row's fields.
 */
package com.melneza.weilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.db.DBUtils;
import com.melneza.db.DatabaseHelper;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.PlaneAddPeopleActivity;
import com.melneza.weilv.activity.PlaneInputPeopleActivity;
import com.melneza.weilv.bean.PlanePeopleBean;
import com.melneza.weilv.util.DateUtil;

import java.util.List;

public class PlanePeopleListAdapter extends BaseAdapter {
	List<PlanePeopleBean> datas;
	Context context;
	private String type;
	/**
	 * Width in pixels given to each row's content area; matching it to the screen keeps the action
	 * area hidden until the row is swiped.
	 */
	private int mScreentWidth;
	/**
	 * Receives message 1000 after a delete tap and 1001 after a row snaps closed in "phone" mode;
	 * the listeners set the static index or pos field before sending.
	 */
	private Handler handler;

	public PlanePeopleListAdapter(List<PlanePeopleBean> datas, Context context,
			String type, int mScreentWidth, Handler handler) {
		this.datas = datas;
		this.context = context;
		this.type = type;
		this.mScreentWidth = mScreentWidth;
		this.handler = handler;
	}

	/**
	 * Replaces the backing list reference and redraws every row.
	 */
	public void notify(List<PlanePeopleBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row's
		// listeners close over the current position.
		final View view = LayoutInflater.from(context).inflate(
				R.layout.item_plane_people_list, null);
		TextView name = (TextView) view.findViewById(R.id.item_name);
		TextView cred_type = (TextView) view.findViewById(R.id.item_cred_type);
		TextView cred = (TextView) view.findViewById(R.id.item_cred);
		final CheckBox check = (CheckBox) view
				.findViewById(R.id.item_checkbox);
		ImageView bianji = (ImageView) view.findViewById(R.id.bianji);
		final HorizontalScrollView hSView = (HorizontalScrollView) view
				.findViewById(R.id.hsv);
		final View action = view.findViewById(R.id.ll_action);
		final Button del_btn = (Button) view.findViewById(R.id.del_btn);
		// The position is kept on the button's tag and read back in both the touch and click
		// listeners.
		del_btn.setTag(position);
		View content = view.findViewById(R.id.ll_content);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		lp.width = mScreentWidth;
		// On release, snap the row open or closed depending on how far it was swiped
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					int scrollX = hSView.getScrollX();
					int actionW = action.getWidth();
					// Example: with an action width of 200, a release at scrollX 80 is under 100
					// and snaps closed; a release at 120 snaps open to 200.
					if (scrollX < actionW / 2) {
						hSView.smoothScrollTo(0, 0);
						// In "phone" mode a release that ends closed doubles as a tap on the row.
						if ("phone".equals(type)) {
							PlaneAddPeopleActivity.pos = Integer.parseInt(del_btn.getTag().toString());
							handler.sendEmptyMessage(1001);
						}
					} else {
						hSView.smoothScrollTo(actionW, 0);
					}
					// Returning true consumes the release, so the row does not also get a normal
					// click.
					return true;
				}
				return false;
			}
		});
		del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlaneAddPeopleActivity.index = Integer.parseInt(del_btn.getTag().toString());
				handler.sendEmptyMessage(1000);
			}
		});
		name.setText(datas.get(position).getName());
		// credType is a numeric string; a non-numeric value makes parseInt throw.
		cred_type.setText(DateUtil.getCredName(Integer.parseInt(datas.get(position)
				.getCredType())) + ":");
		cred.setText(datas.get(position).getCred());
		bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PlaneInputPeopleActivity.class);
                // The edit screen receives "change" as the intent type plus every field it needs
                // to prefill.
                intent.setType("change");
                intent.putExtra("id", datas.get(position).getPeopleID());
                intent.putExtra("member_id", datas.get(position).getMemberID());
                intent.putExtra("name", datas.get(position).getName());
                intent.putExtra("phone", datas.get(position).getPeople_phone());
                intent.putExtra("cred_type", datas.get(position).getCredType());
                intent.putExtra("cred", datas.get(position).getCred());
                context.startActivity(intent);
            }
        });
		if (type.equals("add")) {
			check.setVisibility(View.VISIBLE);
			// is_select is stored as the text "true" or "false" rather than as a boolean.
			if (datas.get(position).isIs_select().equals("true")) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
			check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					insert(position,check);
				}
			});
		}

		return view;
	}

	/**
	 * Runs after the click has already toggled the checkbox, so isChecked reflects the new state.
	 */
	private void insert(int pos, CheckBox c) {
		if (c.isChecked()) {
			// The cap counts rows already in the people table: with nine stored, a tenth check is
			// undone and a toast is shown instead of inserting.
			if(DBUtils.selectAllPeoples(DatabaseHelper.PEOPLE_TABLE, context)!=null&&DBUtils.selectAllPeoples(DatabaseHelper.PEOPLE_TABLE, context).size()>=9){
				c.setChecked(false);
				Toast.makeText(context, "对不起，最多只能选择9个乘机人", Toast.LENGTH_SHORT).show();
			}else{
				DBUtils.insertPeople(context,
						Integer.parseInt(datas.get(pos).getPeopleID()),
						datas.get(pos).getMemberID(), datas.get(pos).getName(),
						datas.get(pos).getPeople_phone(),
						datas.get(pos).getCredType(), datas.get(pos).getCred(),
						"true");
				// Written only when the insert happened, so a rejected check leaves the bean
				// unselected.
				datas.get(pos).setIs_select(c.isChecked() + "");
			}
			
		} else {
			// Unchecking removes the passenger from the table by its numeric people ID.
			DBUtils.deleteById(context,
					Integer.parseInt(datas.get(pos).getPeopleID()));
			datas.get(pos).setIs_select(c.isChecked() + "");
		}
	}

}
