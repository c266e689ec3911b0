/*
 * Shows the signed-in member's saved visitors (name, ID type, ID number, phone) in a swipe list,
 * and lets the user add, edit or delete them, or pick one when the screen is opened for a result.
 * The member id is read from shared preferences in onCreate and keys every list request.
 * getListData appends the parsed rows to mDataList, which the adapter shares and displays. The
 * screen switches between list mode and an edit form by toggling visibility, and onClick and
 * onBackPressed tell which mode is active by whether the right-hand save title button is shown.
 * The flag field decides whether saving updates itemBean or adds a new entry, and each successful
 * change clears the list and reloads it from the server.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CustomSpinnerAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CommonVisitorsBean;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.BaseDialog;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenu;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuCreator;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuItem;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own click events for the back, add-visitor and save controls through the single
 * onClick switch below.
 */
public class NEWMyCommonVisitorsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_back, iv_no_content, ll_add_visitor, mLi_Edit;
	private TextView tv_title_right, tv_title, tv_add_visitor, mName, mCredNum, mPhone;
	private ListAdapter comAdapter;
	private Spinner spinner;
	/**
	 * One-based ID type code taken from the spinner position (position 0 gives 1); it stays -1
	 * until the spinner reports a selection.
	 */
	private int id_type = -1;
	/**
	 * True while the form is editing an existing entry (set by a row's edit icon), false when it
	 * is adding a new one; read by the save branch of onClick.
	 */
	private boolean flag = false;
	/**
	 * Member id from shared preferences, or "" if none is stored; sent as member_id when listing
	 * and as uid when adding.
	 */
	String id = null;
	List<CommonVisitorsBean> mDataList = new ArrayList<CommonVisitorsBean>();
	/**
	 * Entry currently being edited; its member id becomes to_id in editData, so it must be set
	 * before flag is true and save is pressed.
	 */
	CommonVisitorsBean itemBean = null;
	SwipeMenuListView mListView;
	/**
	 * Taken from the launching intent, -1 when absent; only 103 makes row taps return a selection.
	 */
	private int reqCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_common_visitorrs);
		// Read before initData because the first list request there needs it.
		id = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid", "");
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title_right = (TextView) findViewById(R.id.tv_right);
		tv_title_right.setVisibility(View.GONE);
		iv_no_content = (LinearLayout) findViewById(R.id.iv_no_content);
		tv_add_visitor = (TextView) findViewById(R.id.tv_add_visitor);
		ll_add_visitor = (LinearLayout) findViewById(R.id.ll_add_visitor);
		mLi_Edit = (LinearLayout) findViewById(R.id.li_my_edit);
		mName = (TextView) findViewById(R.id.common_name_edit);
		mCredNum = (TextView) findViewById(R.id.common_cred_edit);
		mPhone = (TextView) findViewById(R.id.common_phone_edit);

		mListView = (SwipeMenuListView) findViewById(R.id.common_vistior_list);

		comAdapter = new ListAdapter();

		// The order of the five tags defines the ID type codes: SpinnerSelectedListener maps them
		// in list order to 1 through 5.
		spinner = (Spinner) findViewById(R.id.Spinner01);
		List<Tag> list = new ArrayList<Tag>();
		Tag tag = new Tag();
		tag.setTagName("身份证");
		list.add(tag);
		tag = new Tag();
		tag.setTagName("护照");
		list.add(tag);
		tag = new Tag();
		tag.setTagName("军官证");
		list.add(tag);
		tag = new Tag();
		tag.setTagName("港澳通行证");
		list.add(tag);
		tag = new Tag();
		tag.setTagName("台胞证");
		list.add(tag);
		spinner.setAdapter(new CustomSpinnerAdapter(getApplicationContext(), list));
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);

		ll_back.setOnClickListener(this);
		ll_add_visitor.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
	}

	private void initData() {
		tv_title.setText("常用游客资料");
		tv_title_right.setText("保存");
		tv_title_right.setTextColor(getResources().getColor(R.color.yellow_deep));
		tv_title_right.setTextSize(16);
		tv_title_right.setPadding(1, 0, 30, 0);
		// The request is asynchronous and its response is handled in a callback, so reqCode, read
		// on the next lines, is already set when the success path calls setReqTopContListener.
		getListData("https://www.tourhost.example/api/member/get_tourist_list_action", id);
		Intent intent = getIntent();
		reqCode = intent.getIntExtra("reqCode", -1);

		// The menu has a single item, so its index is 0, which is the only index onMenuItemClick
		// acts on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(20);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		mListView.setMenuCreator(creator);
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start

			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		// Returning false leaves the long press unconsumed, so the list's normal handling goes on.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// A visible save button means the form is open, so back returns to the list instead of
			// finishing the activity.
			if (tv_title_right.isShown()) {
				ll_add_visitor.setVisibility(View.VISIBLE);
				// The list is cleared before reloading because getListData appends; if there were
				// no rows, the empty placeholder is shown and nothing is fetched.
				if (mDataList != null && mDataList.size() > 0) {
					mDataList.clear();
					comAdapter.notifyDataSetChanged();
					getListData("https://www.tourhost.example/api/member/get_tourist_list_action", id);
				} else {
					iv_no_content.setVisibility(View.VISIBLE);
				}
				mListView.setVisibility(View.VISIBLE);
				mLi_Edit.setVisibility(View.GONE);
				tv_title_right.setVisibility(View.GONE);
			} else {
				finish();
			}
			break;
		case R.id.tv_right:
			// Fields are checked in order: name, ID number, then phone. The first one that fails
			// gets an error marker and no request is sent.
			if (TextUtils.isEmpty(mName.getText())) {
				mName.setError("姓名不能为空");
			} else if (TextUtils.isEmpty(mCredNum.getText())) {
				mCredNum.setError("证件号不能为空");
			} else {
				// Only a lowercase x triggers this: the ID number is trimmed and uppercased in the
				// field before sending, e.g. "12x" becomes "12X".
				if (mCredNum.getText().toString().contains("x")) {
					String cred = mCredNum.getText().toString().trim().toUpperCase();
					mCredNum.setText(cred);
				}
				// Spaces are stripped for this check and again when the phone is sent.
				if (!Utility.checkMobile(mPhone.getText().toString().replaceAll(" ", ""))) {
					mPhone.setError("手机号不合法！");
				} else {
					// The form is hidden right after the request starts, before its outcome is
					// known; the success handler of the request refreshes the list.
					if (flag) {// 修改
						tv_title.setText("添加常用游客");
						editData();
					} else
					// 新增
					{
						submitData();
					}
					ll_add_visitor.setVisibility(View.VISIBLE);
					iv_no_content.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mLi_Edit.setVisibility(View.GONE);
					tv_title_right.setVisibility(View.GONE);
				}
			}

			break;
		// Opens a blank form in add mode and hides the list, the placeholder and the add button
		// until saving or back.
		case R.id.ll_add_visitor:
			flag = false;
			mName.setText("");
			mCredNum.setText("");
			mPhone.setText("");
			spinner.setSelection(0);
			ll_add_visitor.setVisibility(View.GONE);
			iv_no_content.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mLi_Edit.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts member_id and turns each element of the data array into a bean appended to mDataList.
	 * It never clears the list itself, so every caller clears it first to avoid duplicates.
	 */
	private void getListData(String urlpath, String id) {
		String urlstring = urlpath;
		try {
			RequestParams params = new RequestParams();
			params.put("member_id", id);
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						try {
							String jsonresult = new String(responseBody, "UTF-8");
							JSONObject obj = new JSONObject(jsonresult);
							// A status of "1" with a non-empty array fills the list; any other
							// status, or an empty array, shows the empty placeholder.
							if ("1".equals(obj.optString("status"))) {
								JSONArray array = obj.getJSONArray("data");
								if (array.length() > 0) {
									for (int j = 0; j < array.length(); j++) {
										CommonVisitorsBean bean = new CommonVisitorsBean();
										JSONObject object = array.getJSONObject(j);
										bean.setName(object.optString("to_username", ""));
										// A missing id_type becomes 0, and missing strings fall
										// back to optString's default.
										bean.setId_type(object.optInt("id_type", 0));
										bean.setId_number(object.optString("id_number"));
										bean.setPhone(object.optString("phone"));
										bean.setMember_id(object.optString("to_id"));
										mDataList.add(bean);
									}
									iv_no_content.setVisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);
									// setList hands the adapter the same mDataList object. The
									// row-tap listener is installed only once data exists.
									comAdapter.setList(mDataList);
									mListView.setAdapter(comAdapter);
									setReqTopContListener();
								} else {
									iv_no_content.setVisibility(View.VISIBLE);
								}
							} else {
								iv_no_content.setVisibility(View.VISIBLE);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
					}
				}

				public void onFinish() {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Shows the HTTP status code of the failed request in the message.
					Toast.makeText(getApplicationContext(), "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 选择游客后把姓名和手机号返回给调用方
	 */
	private void setReqTopContListener() {
		// Only reqCode 103 installs a row-tap handler. It returns the tapped visitor's name and
		// phone as a two-element array under "selectedTopCont", and the + "" turns a null value
		// into the text "null".
		switch (reqCode) {
		case 103:
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(NEWMyCommonVisitorsActivity.this, OrderDetailActivity.class);
					intent.putExtra("selectedTopCont",
							new String[] { mDataList.get(position).getName() + "",
									mDataList.get(position).getPhone() + "" });
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			break;
		}
	}

	/**
	 * Renders the visitor rows and wires each row's edit icon and the list's swipe-delete action
	 * to the activity's form and delete request.
	 */
	class ListAdapter extends BaseAdapter
	{
		/**
		 * Starts empty so getCount is 0 before setList. After setList it points to mDataList
		 * itself, which is why each clear in the activity is followed by notifyDataSetChanged.
		 */
		private List<CommonVisitorsBean> list = new ArrayList<CommonVisitorsBean>();
		BaseDialog dialog;

		public void setList(List<CommonVisitorsBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public ListAdapter() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is given, and caches its child views in a
			// ViewHolder stored as the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_common_visitior, null);
				holder.name = (TextView) convertView.findViewById(R.id.item_common_name);
				holder.credNum = (TextView) convertView.findViewById(R.id.item_common_crednum);
				holder.editImg = (ImageView) convertView.findViewById(R.id.img_common_item_editor);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CommonVisitorsBean tag = list.get(position);
			holder.name.setText(tag.getName());
			holder.credNum.setText("证件号：" + tag.getId_number());
			holder.editImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switches to edit mode and copies the tapped entry into the form; position is
					// captured per row, and mDataList is the same list the adapter draws from.
					flag = true;
					ll_add_visitor.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mLi_Edit.setVisibility(View.VISIBLE);
					tv_title_right.setVisibility(View.VISIBLE);
					itemBean = mDataList.get(position);
					mName.setText(mDataList.get(position).getName());
					mCredNum.setText(mDataList.get(position).getId_number() + "");
					mPhone.setText(mDataList.get(position).getPhone());
					// Reverses SpinnerSelectedListener's mapping: an id_type of 3 selects position
					// 2.
					spinner.setSelection((mDataList.get(position).getId_type()) - 1);
				}
			});

			// Set on the whole list view on every getView call, each call replacing the previous
			// listener; the position comes from the swipe callback, not from this row.
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				@Override
				public void onMenuItemClick(int position, SwipeMenu menu, int index) {
					switch (index) {
					case 0:
						// Deletion goes through a confirmation dialog; the entry's member id is
						// what delData sends as to_id.
						showDialog(list.get(position).getMember_id());
						comAdapter.notifyDataSetChanged();
						break;
					}
				}
			});

			return convertView;
		}

		/**
		 * Keeps the dialog in a field so the confirm callback can dismiss it after starting the
		 * delete request.
		 */
		private void showDialog(final String id) {
			dialog = new BaseDialog(NEWMyCommonVisitorsActivity.this, new BaseDialog.OnConfirmAct() {

				@Override
				public void confirmAct() {
					delData(id);
					dialog.dismiss();
				}
			});
			dialog.setTitle("温馨提示");
			dialog.setContentText("您确认要删除此常用联系人吗？");
			dialog.show();
		}

		class ViewHolder {
			public TextView name; // 姓名
			public TextView credNum; // 证件号
			public ImageView editImg; // 编辑
			public ImageView delImg; // 删除
		}
	}

	/**
	 * Turns the zero-based spinner position into the one-based code sent to the server, e.g. the
	 * second tag, position 1, gives 2.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			id_type = position + 1;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	// 修改
	private void editData() {
		// Sends itemBean's to_id with the form values, with spaces removed from the phone. On
		// status "1" it leaves edit mode, hides the keyboard and reloads the list; otherwise it
		// shows the server's msg.
		try {
			RequestParams params = new RequestParams();
			params.put("to_id", itemBean.getMember_id());
			params.put("to_username", mName.getText().toString());
			params.put("idtype", id_type + "");
			params.put("id_number", mCredNum.getText().toString());
			params.put("phone", mPhone.getText().toString().replaceAll(" ", ""));
			params.put("sex", "");
			params.put("email", "");
			HttpClient.post("https://www.tourhost.example/api/member/update_common_userinfo", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						try {
							String jsonresult = new String(responseBody, "UTF-8");
							JSONObject obj = new JSONObject(jsonresult);
							if ("1".equals(obj.optString("status"))) {
								flag = false;
								hideSoftKeyboard();
								mDataList.clear();
								comAdapter.notifyDataSetChanged();
								getListData("https://www.tourhost.example/api/member/get_tourist_list_action", id);
							} else {
								Toast.makeText(NEWMyCommonVisitorsActivity.this, obj.optString("msg"),
										Toast.LENGTH_LONG).show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
					}
				}

				public void onFinish() {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Toast.makeText(getApplicationContext(), "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 新增
	private void submitData() {
		// Adds a visitor through HttpUtil.requestPost with a relative path, unlike the other
		// requests, which post full URLs through HttpClient. Its handler receives already parsed
		// JSON.
		RequestParams params = new RequestParams();
		params.put("uid", id);
		params.put("to_username", mName.getText().toString());
		params.put("sex", "");
		params.put("email", "");
		params.put("id_type", id_type + "");
		params.put("id_number", mCredNum.getText().toString());
		params.put("phone", mPhone.getText().toString().replaceAll(" ", ""));
		HttpUtil.requestPost("/api/member/add_tourist_information", params, new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				// The server's msg is shown on success too, after the reload request has started.
				if ("1".equals(data.optString("status"))) {
					hideSoftKeyboard();
					mDataList.clear();
					comAdapter.notifyDataSetChanged();
					getListData("https://www.tourhost.example/api/member/get_tourist_list_action", id);
					Toast.makeText(NEWMyCommonVisitorsActivity.this, data.optString("msg"), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(NEWMyCommonVisitorsActivity.this, data.optString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// 隐藏软键盘
	private void hideSoftKeyboard() {
		// peekDecorView returns null while the window has no decor view yet, and then the keyboard
		// call is skipped.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// 删除
	private void delData(String to_id) {
		// Posts to_id. On status "1" it shows the server message, then clears and reloads the
		// list; otherwise it shows only the message.
		try {
			RequestParams params = new RequestParams();
			params.put("to_id", to_id);
			HttpClient.post("https://www.tourhost.example/api/member/del_userinfo", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						try {
							String jsonresult = new String(responseBody, "UTF-8");
							JSONObject obj = new JSONObject(jsonresult);
							if ("1".equals(obj.optString("status"))) {
								Toast.makeText(NEWMyCommonVisitorsActivity.this, obj.optString("msg"),
										Toast.LENGTH_LONG).show();
								mDataList.clear();
								comAdapter.notifyDataSetChanged();
								getListData("https://www.tourhost.example/api/member/get_tourist_list_action", id);
							} else {
								Toast.makeText(NEWMyCommonVisitorsActivity.this, obj.optString("msg"),
										Toast.LENGTH_LONG).show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
					}
				}

				public void onFinish() {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Toast.makeText(getApplicationContext(), "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Same logic as the ll_back case in onClick, so the system back button also closes the
		// form before leaving the screen.
		if (tv_title_right.isShown()) {
			ll_add_visitor.setVisibility(View.VISIBLE);
			if (mDataList != null && mDataList.size() > 0) {
				mDataList.clear();
				comAdapter.notifyDataSetChanged();
				getListData("https://www.tourhost.example/api/member/get_tourist_list_action", id);
			} else {
				iv_no_content.setVisibility(View.VISIBLE);
			}
			mListView.setVisibility(View.VISIBLE);
			mLi_Edit.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Converts dp to pixels with the display density and truncates by the int cast, e.g. 90 dp at
	 * density 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
