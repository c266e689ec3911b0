/*
 * Shows the remarks of the member whose id is in HousekeeperEditMemberActivity2.personalId, in a
 * swipe list with a single delete action per row. loadData fetches the remarks as JSON objects and
 * either creates the RemarkAdapter or refills it in place. A swipe delete posts the row's id and
 * reloads the whole list on success. The add icon opens EditRemarkAct, and onResume reloads the
 * list on return. The static member id is shared by every request here, and the one progress
 * dialog serves only deletes.
 */
package com.melneza.weilv.activity.house.mem.remark;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenu;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuCreator;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuItem;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuListView2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeeperRemarksAct extends BaseActivity {
	private LinearLayout topBar;
	private SwipeMenuListView2 swipeListView;
	private RemarkAdapter adapter;
	private Dialog dialog;

	/**
	 * onResume follows onCreate, so the list is fetched here and again on every resume.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keeper_remark);
		// findViewByIds also builds the dialog, so it must run before any delete can call
		// dialog.show().
		findViewByIds();
		initTopBar();
		loadData();
		setListListeners();
	}

	private void setListListeners() {

		// Each row gets exactly one menu item, which is why the click switch only handles index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// The item is a red background 90dp wide, with a white title at size 20.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(GeneralUtil.dip2px(KeeperRemarksAct.this, 90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(20);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		swipeListView.setMenuCreator(creator);

		swipeListView.setOnSwipeListener(new SwipeMenuListView2.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
		swipeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long click unconsumed, so other handling still runs.
				return false;
			}
		});

		swipeListView.setOnMenuItemClickListener(new SwipeMenuListView2.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					try {
						// If the row has no "id" key, getString throws, the stack trace is printed
						// and no delete request is sent.
						deleteOneRemark(adapter.getItem(position).getString("id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});

	}

	/**
	 * Posts the member id, the remark id and a nested data object. On status "1" the full list is
	 * fetched again, rather than the row being removed locally; on any other status only the
	 * dialog closes and the list is unchanged.
	 */
	protected void deleteOneRemark(String id) {
		
		RequestParams param=new RequestParams();
		param.put("member_id", HousekeeperEditMemberActivity2.personalId);
		param.put("tag_id", id);
		
		JSONObject obj=new JSONObject();
		
		try {
			// The token is placed inside a JSON object and sent under the "data" key, not as its
			// own parameter.
			obj.put("token", "YOUR_API_TOKEN");
			param.put("data", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		dialog.show();
		HttpUtil.requestPost("api/assistant/delete_member_tag", param, new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				dialog.dismiss();
				if("1".equals(data.getString("status"))){
					loadData();
				}
			}
		});
		
		
	}

	private void findViewByIds() {
		topBar = (LinearLayout) findViewById(R.id.topbar);
		swipeListView = (SwipeMenuListView2) findViewById(R.id.swipelist);
		initDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	private void initTopBar() {
		((TextView) topBar.findViewById(R.id.tv_title)).setText("备注信息");
		ImageView addImg = (ImageView) topBar.findViewById(R.id.iv_right);
		addImg.setImageResource(R.drawable.img_add);
		addImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySwitcher.goEditRemarkAct(KeeperRemarksAct.this);
			}
		});
		topBar.findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initDialog() {
		dialog = new Dialog(this, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在删除备注...");
	}

	/**
	 * Uses a GET with the member id as the last path segment; for example, personalId 42 gives
	 * api/assistant/member_tag/42.
	 */
	public void loadData() {

		String url = "api/assistant/member_tag/" + HousekeeperEditMemberActivity2.personalId;
		HttpUtil.requestGet(url, new HttpUtil.SucessHandler() {

			@Override
			public void handler(JSONObject data) throws JSONException {
				// When the status is not "1", or the data array is missing, the list keeps
				// whatever it showed before.
				if("1".equals(data.getString("status"))){
					
					JSONArray jsonArray = data.optJSONArray("data");
					if(jsonArray != null ){
						
						ArrayList<JSONObject> remarks=new ArrayList<JSONObject>();
						
						for (int i = 0; i < jsonArray.length(); i++) {
							// optJSONObject yields null for an element that is not an object; such
							// a row is still added and shows blank text, because getView's catch
							// swallows the error.
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							remarks.add(jsonObject);
						}
						
						// The adapter is created once on the first successful load; later loads
						// refill it through setData, so the list keeps the same adapter.
						if(adapter == null){
							
							adapter=new RemarkAdapter(mContext, remarks);
							
							swipeListView.setAdapter(adapter);
							
						}else{
							
							adapter.setData(remarks); 
						}
						
					}
					
				}
			}
		});

	}

	/**
	 * Each row is one raw JSONObject; only its "tag" and "create_time" fields are shown.
	 */
	class RemarkAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<JSONObject> datalist = new ArrayList<>();

		public RemarkAdapter(Context context, ArrayList<JSONObject> datalist) {
			super();
			this.context = context;
			// A null list becomes an empty one; a non-null list is stored by reference, so setData
			// later changes the caller's list.
			this.datalist = datalist == null ? (new ArrayList<JSONObject>())
					: datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public JSONObject getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id; remark ids are read from the JSON instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {

				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.housekpeditmem_remarks_item2, null);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both fields are cleared first, so a recycled row never keeps old text when parsing
			// below fails.
			holder.tv1.setText("");
			holder.tv2.setText("");
			try {
				JSONObject itemObj = datalist.get(position);

				holder.tv1.setText(itemObj.getString("tag"));
				// create_time arrives as a string of seconds; it is trimmed, parsed as a long and
				// passed to DateUtil.SecondToDate. If parsing fails, the tag text stays and the
				// date stays blank.
				holder.tv2.setText(DateUtil.SecondToDate(Long.parseLong(itemObj.getString("create_time").trim())));

			} catch (Exception e) {
			}
			return convertView;
		}

		public void setData(ArrayList<JSONObject> list) {
			// The contents are replaced in place, then notifyDataSetChanged makes the list redraw
			// from the new rows.
			datalist.clear();
			datalist.addAll(list);
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView tv1, tv2;
		}

	}

}
