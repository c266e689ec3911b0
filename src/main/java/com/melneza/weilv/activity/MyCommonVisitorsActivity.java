/*
 * Shows the signed-in member's saved traveller records. One screen switches between a list mode
 * and a form for adding or changing a record. getListData posts the member id to the list
 * endpoint, rebuilds mDataList from the reply and hands it to ListAdapter. The add, update and
 * delete requests all call it again after they succeed. A visible save button in the title bar
 * marks form mode; flag picks update or add on save, and reqCode from the launching intent decides
 * whether tapping a row returns a contact.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.melneza.weilv.util.IdCheckUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.BaseDialog;
import com.melneza.weilv.widget.LoadListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One set of form fields serves both adding and editing; the record being edited is kept in
 * itemBean.
 */
public class MyCommonVisitorsActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_title_right;
	private LinearLayout iv_no_content;
	private TextView mAddTxt;
	private LinearLayout mLi_Edit;
	/**
	 * True only while the form edits an existing record: the row edit icon sets it, and the add
	 * button or a successful update clears it.
	 */
	private boolean flag = false;
	private TextView mName;
	private TextView mCredNum;
	private TextView mPhone;
	/**
	 * One-based document type code sent to the server, kept in step with the spinner by
	 * SpinnerSelectedListener; it stays -1 until the first selection callback runs.
	 */
	private int id_type = -1;
	/**
	 * Member id read under the key uid in onCreate; sent with every list request and with each new
	 * record.
	 */
	String id = null;
	private Spinner spinner;

	private ListAdapter comAdapter;
	LoadListView mListView;
	/**
	 * The adapter keeps this same list through setList, and the click handlers index into it by
	 * row position, so clearing it empties what the adapter shows.
	 */
	List<CommonVisitorsBean> mDataList = new ArrayList<CommonVisitorsBean>();
	CommonVisitorsBean itemBean = null;
	/**
	 * Read from the launching intent in initData; 103 makes rows pickable as a returned contact,
	 * and any other value leaves rows without a pick action.
	 */
	private int reqCode = -1;//入口标记 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_visitorrs);
		// Read before initData because the first list request sends this id.
		this.id = (String) SharedPreferencesUtils.getParam(
				getApplicationContext(), "uid", "");
		initView();
		initData();
	}

	private void initView() {
		this.ll_back = ((LinearLayout) findViewById(R.id.ll_back));
		this.tv_title = ((TextView) findViewById(R.id.tv_title));
		this.tv_title_right = ((TextView) findViewById(R.id.tv_right));
		this.tv_title_right.setVisibility(View.GONE);
		this.iv_no_content = ((LinearLayout) findViewById(R.id.iv_no_content));
		this.mAddTxt = ((TextView) findViewById(R.id.my_add_txt));
		this.mLi_Edit = ((LinearLayout) findViewById(R.id.li_my_edit));
		this.mName = ((TextView) findViewById(R.id.common_name_edit));
		this.mCredNum = ((TextView) findViewById(R.id.common_cred_edit));
		this.mPhone = ((TextView) findViewById(R.id.common_phone_edit));
		this.mListView = ((LoadListView) findViewById(R.id.common_vistior_list));
		comAdapter = new ListAdapter();

		spinner = ((Spinner) findViewById(R.id.Spinner01));
		// The order of these entries fixes the type codes: index plus one becomes id_type, so the
		// first entry is sent as 1 and the fifth as 5.
		List<Tag> l0 = new ArrayList<Tag>();

		Tag tag0 = new Tag();
		tag0.setTagName("身份证");
		l0.add(tag0);

		Tag tag1 = new Tag();
		tag1.setTagName("军官证");
		l0.add(tag1);

		Tag tag2 = new Tag();
		tag2.setTagName("护照");
		l0.add(tag2);

		Tag tag3 = new Tag();
		tag3.setTagName("港澳通行证");
		l0.add(tag3);

		Tag tag4 = new Tag();
		tag4.setTagName("台胞证");
		l0.add(tag4);
		spinner.setAdapter(new CustomSpinnerAdapter(getApplicationContext(), l0));
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);
		this.ll_back.setOnClickListener(this);
		this.mAddTxt.setOnClickListener(this);
		this.tv_title_right.setOnClickListener(this);
	}

	private void initData() {
		this.tv_title.setText("常用游客资料");
		this.tv_title_right.setText("保存");
		this.tv_title_right.setPadding(1, 0, 30, 0);

		// Initial load; list and empty views are only set once the response arrives.
		getListData("https://www.travelsite.example/api/member/get_tourist_list_action", id);
		
		// Both callbacks just end their indicators at once, because the whole list comes in one
		// request and is never paged.
		mListView.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				mListView.loadComplete();//加载完毕
			}
		}, new LoadListView.ReflashListener() {//下拉刷新，不用了，屏蔽
			@Override
			public void onReflash() {
				mListView.reflashComplete();//刷新完毕  
			}
		});
		// Read while onCreate still holds the main thread, before the list response can be handled
		// there, so setReqTopContListener sees this value.
		reqCode = getIntent().getIntExtra("reqCode", -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// A visible save button means the form is open, so back returns to the list instead of
			// closing the screen.
			if (this.tv_title_right.isShown()) {
				this.mAddTxt.setVisibility(View.VISIBLE);
				// With rows already loaded, the list is cleared and fetched again; with none, only
				// the empty view is shown.
				if ((this.mDataList != null)
						&& (this.mDataList.size() > 0)) {
					this.mDataList.clear();
					comAdapter.notifyDataSetChanged();
					getListData("https://www.travelsite.example/api/member/get_tourist_list_action", id);
				} else {
					this.iv_no_content.setVisibility(View.VISIBLE);
				}
				this.mListView.setVisibility(View.VISIBLE);
				this.mLi_Edit.setVisibility(View.GONE);
				this.tv_title_right.setVisibility(View.GONE);

			} else {
				finish();
			}
			break;
		// Opens a blank form for a new record; clearing flag makes save call submitData, and
		// selecting index 0 sets id_type back to 1 through the spinner listener.
		case R.id.my_add_txt:
			this.flag = false;
			this.mName.setText("");
			this.mCredNum.setText("");
			this.mPhone.setText("");
			this.spinner.setSelection(0);
			this.mAddTxt.setVisibility(View.GONE);
			this.iv_no_content.setVisibility(View.GONE);
			this.mListView.setVisibility(View.GONE);
			this.mLi_Edit.setVisibility(View.VISIBLE);
			this.tv_title_right.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_right:
			// Checks run in order: name, document number, number format, phone presence, phone
			// format. Only the first failing field gets an error, and nothing is sent.
			if (TextUtils.isEmpty(mName.getText())) {
				mName.setError("姓名不能为空");
			} else if (TextUtils.isEmpty(mCredNum.getText())) {
				mCredNum.setError("证件号不能为空");
			} else {
				// Only a lowercase x triggers the rewrite, so a trailing x check digit is
				// validated and sent as X.
				if (mCredNum.getText().toString().contains("x")) {
					String cred = mCredNum.getText().toString().trim().toUpperCase();
					mCredNum.setText(cred);
				}
				
				// IdCheckUtil.IDCardValidate runs for whichever document type the spinner shows.
				if (!IdCheckUtil.IDCardValidate(mCredNum.getText().toString().trim())) {
					mCredNum.setError("证件号不合法！");

				} else if (TextUtils.isEmpty(mPhone.getText())) {
					mPhone.setError("手机号不能为空");
				} else if (!Utility.checkMobile(mPhone.getText().toString()
						.replaceAll(" ", ""))) {
					mPhone.setError("手机号不合法！");
				} else {
					// flag is true only after the edit icon was used; it is reset when an
					// update succeeds or the add button opens a new form.
					if (this.flag == true) {
						editData();
					} else {
						submitData();
					}
					// The form closes as soon as the request is sent, before any reply; the list
					// is refreshed only when the server reports success.
					this.mAddTxt.setVisibility(View.VISIBLE);
					this.iv_no_content.setVisibility(View.GONE);
					this.mListView.setVisibility(View.VISIBLE);
					this.mLi_Edit.setVisibility(View.GONE);
					this.tv_title_right.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Posts member_id; when status is "1" and data is a non-empty array, mDataList is rebuilt from
	 * it, and an empty array or another status shows the empty view. A missing body or network
	 * failure only shows a toast and leaves views as they were.
	 */
	private void getListData(String urlpath, final String id) {
		String urlstring = urlpath;
		try {
			RequestParams params = new RequestParams();
			params.put("member_id", id);
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFinish() {
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (responseBody != null) {
						try {
							String jsonresult = new String(responseBody, "UTF-8");
							JSONObject obj = new JSONObject(jsonresult);
							// Cleared before the status check, so every reply that parses as JSON
							// drops the old rows.
							mDataList.clear();
							if ("1".equals(obj.optString("status"))) {
								JSONArray array = obj.getJSONArray("data");
								if (array.length() > 0) {
									for (int j = 0; j < array.length(); j++) {
										CommonVisitorsBean bean = new CommonVisitorsBean();
										JSONObject object = array
												.getJSONObject(j);
										bean.setName(object.optString(
												"to_username", ""));
										// Defaults to 0 when absent; stored values are the same
										// one-based codes the spinner produces.
										bean.setId_type(object.optInt(
												"id_type", 0));
										bean.setId_number(object
												.optString("id_number"));
										bean.setPhone(object.optString("phone"));
										// to_id is the record's own id, stored in the bean's
										// member_id field and sent back as to_id on update.
										bean.setMember_id(object.optString("to_id"));
										mDataList.add(bean);
									}
									iv_no_content.setVisibility(View.GONE);
									mListView.setVisibility(View.VISIBLE);
									// setList keeps a reference to mDataList itself, so later
									// clear() calls on mDataList also empty the adapter.
									comAdapter.setList(mDataList);
									mListView.setAdapter(comAdapter);
									comAdapter.notifyDataSetChanged();
									
									// Row click behaviour is bound only after a non-empty load,
									// since the pick handler reads mDataList.
									setReqTopContListener();
								} else {
									mListView.setVisibility(View.GONE);
									iv_no_content.setVisibility(View.VISIBLE);
								}
							} else {
								mListView.setVisibility(View.GONE);
								iv_no_content.setVisibility(View.VISIBLE);
							}
						} catch (UnsupportedEncodingException e) {
							// Decoding or JSON errors are only printed; list and empty views keep
							// their previous state.
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(), "数据返回异常",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] arg1,
						byte[] arg2, Throwable arg3) {
					Toast.makeText(getApplicationContext(),
							"请求失败" + statusCode, Toast.LENGTH_SHORT).show();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置入口不同，对应点击监听事件不同
	 */
	private void setReqTopContListener() {
		// reqCode 103 returns the tapped row with RESULT_OK and closes; every other value removes
		// the plain item click listener.
		switch (reqCode) {
	case 103:
		mListView.setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// 列表带头部，position 需减一
				Intent intent = new Intent(MyCommonVisitorsActivity.this, OrderDetailActivity.class);
				// The extra is a two-item String array of name then phone; appending an empty
				// string turns a null value into the text null instead of failing.
				intent.putExtra("selectedTopCont", 
						new String[] {
							mDataList.get(position -1).getName() +"",
							mDataList.get(position -1).getPhone() +""
						});
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	break;
		default:
			mListView.setOnItemClickListener(null);
			break;
		}
	}

	/**
	 * Renders each record as name and phone, and its edit icon loads that record into the shared
	 * form.
	 */
	class ListAdapter extends BaseAdapter {
		private List<CommonVisitorsBean> list = new ArrayList<CommonVisitorsBean>();
		BaseDialog dialog;
		//更新列表
		public void setList(List<CommonVisitorsBean> list){
			// Stores the caller's list itself, not a copy, so it shares mDataList with the
			// activity.
			this.list = list;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Each recycled row is inflated once, and its views are found again through the
			// ViewHolder stored as the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_common_visitior, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.item_common_name);
				holder.credNum = (TextView) convertView
						.findViewById(R.id.item_common_crednum);
				holder.editImg = (ImageView) convertView
						.findViewById(R.id.img_common_item_editor);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CommonVisitorsBean tag = list.get(position);

			holder.name.setText(tag.getName());
			// The view held as credNum shows the phone number here.
			holder.credNum.setText("手机号：" + tag.getPhone());
			holder.editImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switches to form mode in edit state and copies the tapped record into the
					// fields, keeping it in itemBean for editData.
					flag = true;
					mAddTxt.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mLi_Edit.setVisibility(View.VISIBLE);
					tv_title_right.setVisibility(View.VISIBLE);
					itemBean = mDataList.get(position);
					mName.setText(mDataList.get(position).getName());
					mCredNum.setText(mDataList.get(position).getId_number()
							+ "");
					mPhone.setText(mDataList.get(position).getPhone());
					// Reverses the one-based code: a stored id_type of 3 selects index 2, and the
					// spinner listener then sets id_type back to 3.
					spinner.setSelection(mDataList.get(position).getId_type() - 1);
				}

			});
			return convertView;
		}

		/**
		 * Asks for confirmation; only on confirm does it delete the record with the given id and
		 * close the dialog.
		 */
		private void showDialog(final String id){
			dialog = new BaseDialog(MyCommonVisitorsActivity.this, new BaseDialog.OnConfirmAct() {
				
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
			public TextView name;
			public TextView credNum;
			public ImageView editImg;
			public ImageView delImg;
		}

	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			// Example: choosing the third entry, index 2, sets id_type to 3.
			id_type = position + 1;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Sends the form as an update of itemBean's record, with sex and email as empty strings and
	 * spaces removed from the phone. On status "1" it reloads the list; otherwise it shows the
	 * server's msg.
	 */
	private void editData() {
		try {
			RequestParams params = new RequestParams();
			params.put("to_id", itemBean.getMember_id());
			params.put("to_username", mName.getText().toString());
			params.put("idtype", id_type + "");
			params.put("id_number", mCredNum.getText().toString());
			params.put("phone", mPhone.getText().toString().replaceAll(" ", ""));
			params.put("sex", "");
			params.put("email", "");
			HttpClient.post("https://www.travelsite.example/api/member/update_common_userinfo", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (responseBody != null) {
								try {
									String jsonresult = new String(
											responseBody, "UTF-8");
									JSONObject obj = new JSONObject(jsonresult);
									if ("1".equals(obj.optString("status"))) {
										// flag is cleared only on success, so after a failed
										// update the next save is another update.
										flag = false;
										hideSoftKeyboard();
										getListData("https://www.travelsite.example/api/member/get_tourist_list_action", id);
									} else {
										Toast.makeText(
												MyCommonVisitorsActivity.this,
												obj.optString("msg"),
												Toast.LENGTH_LONG).show();
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"数据返回异常", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int statusCode, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							Toast.makeText(getApplicationContext(),
									"请求失败" + statusCode, Toast.LENGTH_SHORT)
									.show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the record id for deletion; on status "1" it shows the server message, clears the rows
	 * and reloads the list.
	 */
	private void delData(String to_id) {
		try {
			RequestParams params = new RequestParams();
			params.put("to_id", to_id);
			HttpClient.post("https://www.travelsite.example/api/member/del_userinfo", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (responseBody != null) {
								try {
									String jsonresult = new String(
											responseBody, "UTF-8");
									JSONObject obj = new JSONObject(jsonresult);
									if ("1".equals(obj.optString("status"))) {
										Toast.makeText(
												MyCommonVisitorsActivity.this,
												obj.optString("msg"),
												Toast.LENGTH_LONG).show();
										mDataList.clear();
										comAdapter.notifyDataSetChanged();
										getListData("https://www.travelsite.example/api/member/get_tourist_list_action", id);
									} else {
										Toast.makeText(
												MyCommonVisitorsActivity.this,
												obj.optString("msg"),
												Toast.LENGTH_LONG).show();
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"数据返回异常", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int statusCode, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							Toast.makeText(getApplicationContext(),
									"请求失败" + statusCode, Toast.LENGTH_SHORT)
									.show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a new record for this member through HttpUtil.requestPost with a relative path; its
	 * handler receives the reply as parsed JSON.
	 */
	private void submitData() {
		RequestParams params = new RequestParams();
		params.put("uid", id);
		params.put("to_username", mName.getText().toString());
		params.put("sex", "");
		params.put("email", "");
		params.put("id_type", id_type + "");// 几证件类型
		params.put("id_number", mCredNum.getText().toString());// 身份证号或者其它证件号
		params.put("phone", mPhone.getText().toString().replaceAll(" ", ""));
		HttpUtil.requestPost("/api/member/add_tourist_information",
				params, new HttpUtil.SucessHandler() {

					@Override
					public void handler(JSONObject data) throws JSONException {
						if ("1".equals(data.optString("status"))) {
							hideSoftKeyboard();
							// Rows are cleared at once, so the old list disappears while the
							// reload is in flight.
							mDataList.clear();
							comAdapter.notifyDataSetChanged();
							getListData("https://www.travelsite.example/api/member/get_tourist_list_action", id);
							Toast.makeText(MyCommonVisitorsActivity.this,
									data.optString("msg"), Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(MyCommonVisitorsActivity.this,
									data.optString("msg"), Toast.LENGTH_LONG)
									.show();
						}
					}
				});
	}

	private void hideSoftKeyboard() {
		// peekDecorView gives null before the window's decor exists; then there is no window
		// token, and nothing is done.
		if (getWindow().peekDecorView() != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(getWindow().peekDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Uses the same mode check as the back arrow in onClick: it closes the form back to the list,
	 * or leaves the screen when already in list mode.
	 */
	@Override
	public void onBackPressed() {
		if (this.tv_title_right.isShown()) {
			this.mAddTxt.setVisibility(View.VISIBLE);
			if ((this.mDataList != null)
					&& (this.mDataList.size() > 0)) {
				this.mDataList.clear();
				comAdapter.notifyDataSetChanged();
				getListData("https://www.travelsite.example/api/member/get_tourist_list_action", id);
			} else {
				this.iv_no_content.setVisibility(View.VISIBLE);
			}
			this.mListView.setVisibility(View.VISIBLE);
			this.mLi_Edit.setVisibility(View.GONE);
			this.tv_title_right.setVisibility(View.GONE);

		} else {
			super.onBackPressed();
		}
	}
}
