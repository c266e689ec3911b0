/*
 * Shows a paged, searchable list of the partners of the assistant whose uid is stored in shared
 * preferences, and lets each partner be called, edited or removed. loadData posts a request built
 * from the shared page counter and keyword, and the one shared handler appends each page to the
 * list, advances the counter and switches between the list and an empty placeholder. Search,
 * pull-to-refresh and a successful delete all reset the counter to 1, so the next response
 * replaces the rows instead of appending. When the screen is started with reqCode 103, tapping a
 * row returns that partner's name and phone to the caller instead.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HouseKeeperAddUserActivity;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity;
import com.melneza.weilv.activity.OrderDetailActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.HouseKeeperBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.BaseDialog;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.RoundImageView2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管家合作人
 */
public class HouseKeeperPartnerActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private EditText et_keyword;
	private ImageView mAddImg;
	private TextView tv_title;
	private LoadListView mListView;
	private LinearLayout noDateImg;
	private TextView partner_num;

	private Context context;
	/**
	 * Last search keyword, reused by load-more so later pages stay filtered; null means the
	 * request carries no keyword.
	 */
	private String key = null;
	private Dialog progressDialog;

	private List<HouseKeeperBean> list = new ArrayList<HouseKeeperBean>();
	private HouseKeeperAdapter mAdapter;
	/**
	 * Next page to request, sent as "offset"; the handler treats 1 as a fresh load that clears the
	 * rows, and only a non-empty page advances it.
	 */
	private int page = 1;
	/**
	 * Assistant uid from preferences, defaulting to "0" when none is saved.
	 */
	private String id = null;
	/**
	 * Adapter position of the row whose delete button was last tapped, read later by the confirm
	 * callback.
	 */
	private int pos = -1;
	/**
	 * Screen metrics; their width is applied to each row's content so the swipe actions start
	 * off-screen.
	 */
	private DisplayMetrics dm;
	/**
	 * Caller's request code; 103 turns row taps into a pick-and-return action.
	 */
	private int reqCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housekeeper_partner);
		context = this;
		id = (String) SharedPreferencesUtils.getParam(this, "uid", "0");
		dm = new DisplayMetrics();// 获取屏幕宽度
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		initView();
		initData();
	}
	
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		tv_title = (TextView) findViewById(R.id.tv_title);
		et_keyword = (EditText) findViewById(R.id.partner_search);
		mAddImg = (ImageView) findViewById(R.id.iv_right);
		mAddImg.setVisibility(View.GONE);
		mAddImg.setImageResource(R.drawable.icon_keeper_unbind);

		mListView = (LoadListView) findViewById(R.id.partner_list);
		noDateImg = (LinearLayout) findViewById(R.id.img_nodata);
		partner_num = (TextView) findViewById(R.id.partner_num);

		// Shown by every loadData call and dismissed in onFinish or onFailure; cancelable so the
		// user can back out of a slow query.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView process = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		process.setText("请稍等，正在为您查询合伙人信息...");

		ll_back.setOnClickListener(this);
		mAddImg.setOnClickListener(this);
	}

	private void initData() {
		tv_title.setText("合伙人");
		et_keyword.setHint("姓名/电话");
		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME search action is handled, and returning false leaves the editor's
				// default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					key = et_keyword.getText().toString().trim();

					// A new search restarts at page 1. The keyword is kept for load-more;
					// refresh clears it.
					page = 1;
					// An empty keyword is sent as null so no keyword parameter is added; a
					// non-empty one is sent and the field is then emptied.
					if (TextUtils.isEmpty(key)) {
						loadData(null);
					} else {
						loadData(key);
						et_keyword.setText(null);
					}
				}

				return false;
			}
		});
		
		mListView.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				// Load-more continues with the stored keyword and the already advanced page
				// counter.
				loadData(TextUtils.isEmpty(key) ? null : key);
			}
		}, new LoadListView.ReflashListener() {
			@Override
			public void onReflash() {
				page = 1;
				key = null;
				loadData(null);
			}
		});

		// The adapter wraps this same list instance; it is attached to the list view only when the
		// first non-empty page arrives.
		mAdapter = new HouseKeeperAdapter(context, list);
		loadData(null);
		
		// Read after the first request is started; it is only consulted by setReqTopContListener
		// once a page has been handled.
		reqCode = getIntent().getIntExtra("reqCode", -1);
	}

	
	/**
	 * Chooses the row-tap behaviour from reqCode and is re-run after every non-empty page.
	 */
	private void setReqTopContListener(){
		switch (reqCode) {
		case 103:
			mListView.setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(HouseKeeperPartnerActivity.this,
							OrderDetailActivity.class);
					String selectedPerson = "";
					// The list is indexed with position - 1, so list-view position 1 maps to the
					// first partner; the name falls back from real name to name to empty.
					if(!Utility.isEmpty(HouseKeeperPartnerActivity.this.list.get(position -1).getRealName())){
						selectedPerson+=HouseKeeperPartnerActivity.this.list.get(position -1).getRealName();
					} else if(!Utility.isEmpty(HouseKeeperPartnerActivity.this.list.get(position -1).getName())){
						selectedPerson+=HouseKeeperPartnerActivity.this.list.get(position -1).getName();
					}
					// The result is a two-element array of name and phone under "selectedTopCont",
					// returned with RESULT_OK before the screen closes.
					intent.putExtra("selectedTopCont", new String[]{selectedPerson,HouseKeeperPartnerActivity.this.list.get(position -1).getPhone()+""});
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
			break;
			
		default:
			// Any other request code leaves row taps with no item-click action.
			mListView.setOnItemClickListener(null);
			break;
		}
	}
	
	/**
	 * Sends the assistant id, the current page as offset and a page size of 10; for example, the
	 * second load-more after one full page sends offset 2 and limit 10.
	 */
	private synchronized void loadData(String key) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.add("assistant_id", id);
		params.add("offset", page + "");
		params.add("limit", "10");
		if(key != null){
			params.add("keyword",key);
		}
		
		HttpClient.post("https://www.tripshop.example/api/assistant/manage_partner",
				params, handler);
	}
	
	/**
	 * One handler serves every listing request, so the page counter at response time decides
	 * whether the refresh header or the load-more footer is closed.
	 */
	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			if(page == 1){
				mListView.reflashComplete();
			} else {
				mListView.loadComplete();
			}
			if(null != responseBody){
				try{
				String jsonresultdata = new String(responseBody,"UTF-8");
				JSONObject obj = new JSONObject(jsonresultdata);
					JSONObject data = obj.getJSONObject("data");
					// The count is set before the status check, so it updates with a "人" suffix
					// even when status is not "1".
					partner_num.setText(data.getString("count")+"人");
					String status = obj.optString("status");
					if ("1".equals(status)) {
					JSONArray array = data.getJSONArray("partners");
					
					// On page 1 the old rows are cleared and the list shown; rows are then
					// appended and page advanced, so 10 rows on page 1 make the next load-more ask
					// for page 2.
					if (array.length() > 0) {
						if(page == 1) { 
							list.clear();
							mListView.setVisibility(View.VISIBLE);
							noDateImg.setVisibility(View.GONE);
						}
						list.addAll(JsonUtil.getList(array));
						page++;
						mAdapter.update(list);
						if (mListView.getAdapter() == null) {
							mListView.setAdapter(mAdapter);
						}
						progressDialog.dismiss();
						
						setReqTopContListener();
					} else {
						if(page == 1){
							mListView.setVisibility(View.GONE);
							noDateImg.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(getApplicationContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
						}
					}
				}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			} else {
				Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
			}
			
	}

		@Override
		public void onFinish() {
			progressDialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			// The same page rule as onSuccess closes the refresh header or the load-more footer.
			if(page == 1){
				mListView.reflashComplete();
			} else {
				mListView.loadComplete();
			}
			try {
				if(null != responseBody){
					new String(responseBody,"UTF-8");
					// With a body the toast shows the HTTP status code; without one it asks the
					// user to retry.
					Toast.makeText(getApplicationContext(), "请求失败"+statusCode, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "请求失败,请重试", Toast.LENGTH_SHORT).show();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
	};
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_back:// 返回
			finish();
			break;

		case R.id.iv_right:// 添加合伙人
			// Opens the add screen typed as "partner" and passes the assistant id.
			Intent intent = new Intent();
			intent.setType("partner");
			intent.putExtra("id", id);
			intent.setClass(this, HouseKeeperAddUserActivity.class);
			startActivity(intent);
			break;
		}

	}
	
	/**
	 * Renders partner rows; update swaps in the given list and notifies, and because the activity
	 * passes its own list this simply redraws.
	 */
	private class HouseKeeperAdapter extends BaseAdapter {
		private Context context;
		public List<HouseKeeperBean> mList;

		public HouseKeeperAdapter(Context context,
				List<HouseKeeperBean> mList) {
			this.context = context;
			this.mList = mList;
		}

		public void update(List<HouseKeeperBean> mList) {
			this.mList = mList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holder views are looked up once per inflated row and reused from the tag on recycled
		 * rows; the tourism block is hidden and the message icon shows a phone.
		 */
		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_housekeeper_partant_list, null);
				holder.mRoundImg = (RoundImageView2) convertView
						.findViewById(R.id.riv2_country);// 头像
				holder.mName = (TextView) convertView
						.findViewById(R.id.txt_house_item_name);// 名字
				holder.mPhone = (TextView) convertView
						.findViewById(R.id.txt_house_item_phone);// 手机号
				holder.mCheckSex = (TextView) convertView
						.findViewById(R.id.chkbox_sex);// 性别
				holder.mAge = (TextView) convertView.findViewById(R.id.txt_age);// 年龄
				holder.mHoroscope = (TextView) convertView
						.findViewById(R.id.txt_horoscope);// 星座
				holder.mEditor = (ImageView) convertView
						.findViewById(R.id.img_house_item_editor);// 编辑按钮
				holder.mSendMsg = (ImageView) convertView
						.findViewById(R.id.img_house_item_msg);// 发联系手机
				holder.mSendMsg.setImageResource(R.drawable.shop_phone);
				convertView.findViewById(R.id.member_tourism).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final HouseKeeperBean bean = mList.get(position);
			// The name is set on every pass, even to empty, so a recycled row does not show the
			// previous partner's name.
			if (!Utility.isEmpty(bean.getRealName())) {
				holder.mName.setText(bean.getRealName());
			} else if(!Utility.isEmpty(bean.getName())){
				holder.mName.setText(bean.getName());
			}else{
				holder.mName.setText("");
			}
			
			holder.mPhone.setText(bean.getPhone());
			// Sex code "1" shows the girl drawable, "2" the boy drawable, "3" the text 保密 and "0"
			// the text 未知; an empty value hides the view, and any other value changes nothing.
			if(Utility.isEmpty(bean.getSex())){
				holder.mCheckSex.setVisibility(View.GONE);
			}else{
				if(bean.getSex().equals("1")){
					holder.mCheckSex.setVisibility(View.VISIBLE);
					holder.mCheckSex.setBackgroundResource(R.drawable.sex_girl);
					holder.mCheckSex.setText("");
				}else if(bean.getSex().equals("2")){
					holder.mCheckSex.setVisibility(View.VISIBLE);
					holder.mCheckSex.setBackgroundResource(R.drawable.sex_boy);
					holder.mCheckSex.setText("");
				}else if(bean.getSex().equals("3")){
					holder.mCheckSex.setVisibility(View.VISIBLE);
					holder.mCheckSex.setBackgroundResource(0);
					holder.mCheckSex.setText("保密");
				}else if(bean.getSex().equals("0")){
					holder.mCheckSex.setVisibility(View.VISIBLE);
					holder.mCheckSex.setBackgroundResource(0);
					holder.mCheckSex.setText("未知");
				}
			}
			if (!Utility.isEmpty(bean.getPic())) {
				// Absolute URLs are loaded as given; any other path gets the site root prepended;
				// an empty picture still calls the loader with null for this image view.
				if (bean.getPic().startsWith("http")) {
					WeilvApplication.imLoader.displayImage(bean.getPic(),
							holder.mRoundImg, WeilvApplication.options);
				} else {
					WeilvApplication.imLoader.displayImage(
							"https://www.tripshop.example/" + bean.getPic(),
							holder.mRoundImg, WeilvApplication.options);
				}
			} else {
				WeilvApplication.imLoader.displayImage(null,
						holder.mRoundImg, WeilvApplication.options);
			}

			holder.mEditor.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					// The edit screen receives the bean under "memberInfo".
					intent.putExtra("memberInfo", mList.get(position));
					intent.setClass(HouseKeeperPartnerActivity.this,
							HousekeeperEditMemberActivity.class);
					startActivity(intent);
				}
			});
			holder.mSendMsg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Uri uri = Uri.parse("tel:" + bean.getPhone());
					// ACTION_CALL places the call directly rather than opening the dialer, which
					// Android only allows with the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
				}
			});

			final HorizontalScrollView hSView = (HorizontalScrollView) convertView
					.findViewById(R.id.hsv);
			final View action = convertView.findViewById(R.id.ll_action);

			Button del_btn = (Button) convertView.findViewById(R.id.del_btn);
			del_btn.setTag(position);

			View content = convertView.findViewById(R.id.ll_content);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// Making the content as wide as the screen pushes the action panel past the right edge
			// until the row is swiped.
			lp.width = dm.widthPixels;

			// Recycled rows are scrolled back to 0 so they never appear swiped open.
			hSView.smoothScrollTo(0, 0);

			convertView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean flag = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						int scrollX = hSView.getScrollX();// 获得滑动出去的宽度
						int actionW = action.getWidth();// 获得ll_action的宽度
						// On finger lift the row snaps shut if less than half the panel is
						// showing, otherwise fully open: with a 200-pixel panel, scrollX 120 opens
						// to 200 and scrollX 80 closes to 0.
						if (scrollX < actionW / 2) {
							hSView.smoothScrollTo(0, 0);
						} else {
							hSView.smoothScrollTo(actionW, 0);
						}
						// Only ACTION_UP is consumed; other events return false so the scroll view
						// still handles the drag itself.
						flag = true;
						break;
					}
					return flag;
				}
			});

			del_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is stored before the dialog opens because the confirm callback
					// has no other way to know the row.
					pos = position;
					delPartant();
				}
			});
			return convertView;
		}

	}
	
	/**
	 * Holds a row's child views so getView skips repeated findViewById calls on recycled rows.
	 */
	private class ViewHolder {
		public TextView mName;
		public TextView mPhone;
		public TextView mCheckSex;
		public TextView mAge;// 年龄
		public TextView mHoroscope;// 星座
		public ImageView mEditor;
		public ImageView mSendMsg;
		public RoundImageView2 mRoundImg;// 头像
	}
	
	BaseDialog delPartner_dialog;
	
	/**
	 * Asks for confirmation before removing partner status; on confirm the uid is read again from
	 * preferences and the member id is taken from list.get(pos) at that moment, with type "4".
	 */
	private void delPartant(){
		delPartner_dialog = new BaseDialog(HouseKeeperPartnerActivity.this, new BaseDialog.OnConfirmAct() {
			
			@Override
			public void confirmAct() {
				delPartner_dialog.dismiss();
				//请求删除合作人
				delPartner(context, (String) SharedPreferencesUtils.getParam(context, "uid", "0"), "4", list.get(pos).getId());
			}
		});
		delPartner_dialog.setTitle("温馨提示");
		delPartner_dialog.setContentText("您确定要取消该会员的合伙人资格吗？");
		delPartner_dialog.show();
	}
	
	/**
	 * Posts the cancel request and toasts the server's message whatever the status; an integer
	 * status of 1 resets the counter and keyword and reloads page 1, while failures are ignored
	 * silently.
	 */
	private void delPartner(final Context context, String assistant_id, String type,
			String member_id) {
		try {
			RequestParams params = new RequestParams();
			params.put("assistant_id", assistant_id);
			params.put("type", type);
			params.put("member_id", member_id);
			HttpClient.post("https://www.tripshop.example/api/assistant/cancel_partner", params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String jsonresult = new String(responseBody,"UTF-8");
						if (null != jsonresult) {
							try {
								JSONObject obj = new JSONObject(jsonresult);
								Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
								if(obj.getInt("status") == 1){
									page=1;
									key = null;
									loadData(null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}

				@Override
				public void onFinish() {
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while building or sending the request land here; response
			// errors are handled inside the callback.
			e.printStackTrace();
		}
		
	}

}
