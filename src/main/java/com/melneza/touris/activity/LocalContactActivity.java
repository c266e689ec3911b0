/*
 * Lists the device's phone contacts grouped under the uppercased first pinyin letter of each name,
 * with a letter index beside the groups and a search mode, and returns the picked contact to the
 * caller. When the "isCommon" extra is true, it first posts the stored member id to the server to
 * get saved visitors, whose phone numbers fill the phones map; otherwise it reads the local
 * contacts straight away. refreshData rebuilds allContacts, groupListMap and the sorted abcArr,
 * and both the group list and the letter index use the same positions in abcArr. Rows whose phone
 * is in phones are labelled as already added and ignore clicks. Any other click puts the contact
 * into the result under "selectBean" and finishes.
 */
package com.melneza.touris.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.touris.bean.ContactBean;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CommonVisitorsBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.PinyinUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.CircleImageView;
import com.melneza.weilv.widget.ClearEditText;
import com.melneza.weilv.widget.NoScrollListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class LocalContactActivity extends BaseActivity {

	private LinearLayout topLinear, searchLinear;
	private ClearEditText searchEdit;
	private TextView cancelbtn;
	private ListView contactListView;
	private int drawId = R.drawable.ic_searchorder;
	/**
	 * Keyed by phone number from the server's visitor list. Only loadData fills it, so when
	 * isCommon is false it stays empty and no row is marked as added.
	 */
	private HashMap<String, Object> phones = new HashMap<String, Object>();
	/**
	 * Maps each first letter to its contacts, in the order GeneralUtil.getLocalPhones returned
	 * them.
	 */
	private HashMap<String, List<ContactBean>> groupListMap = new HashMap<String, List<ContactBean>>();
	private List<ContactBean> allContacts = new ArrayList<ContactBean>();
	/**
	 * Sorted keys of groupListMap. Row i of the letter index and row i of the group list both
	 * stand for abcArr[i]. It stays null until refreshData builds it, and the adapters that read
	 * it are attached only after that.
	 */
	private Object[] abcArr;
	/**
	 * Letter bubble added directly to the WindowManager rather than the layout, so onDestroy must
	 * remove it.
	 */
	private TextView overlay;
	private OverlayThread overlayThread;
	private Dialog dialog;
	private ListView abcListView, searchListView;
	/**
	 * Created in findViewByIds. It runs the delayed contact read, the delayed click on the search
	 * field and the hiding of the overlay.
	 */
	private Handler handler;
	private ContactAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: findViewByIds creates the handler, overlay and dialog that
		// setListeners and initData then use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_common_local_contacts);
		findViewByIds();
		setListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending overlay hide before the overlay is removed from the window. Without
		// removeView the window-added view would outlive the activity.
		handler.removeCallbacks(overlayThread);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlay);
		super.onDestroy();
	}
	
	private void initData(){
		boolean isCommon = getIntent().getBooleanExtra("isCommon", false);
		if(isCommon){
			loadData();
		}else{
			// refreshData reads contacts on the main thread, so posting it 50 ms later lets the
			// progress dialog show before that work starts.
			dialog.show();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					refreshData();
					dialog.dismiss();
				}
			}, 50);			
		}
	}
	
	private void initDialog() {
		// The back key can cancel the dialog, but touches outside it cannot.
		dialog = new Dialog(this, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView mLoadingTv = (TextView) dialog
				.findViewById(R.id.id_tv_loadingmsg);
		mLoadingTv.setText("正在初始化...");
	}
	
	/**
	 * Adapter for one flat list of contacts, used both for each letter group's embedded list and
	 * for the search results.
	 */
	class ContactAdapter extends BaseAdapter{

		private List<ContactBean> list;
		private Context context;

		public ContactAdapter(Context context,List<ContactBean> list) {
			this.context = context;
			this.list = list;
		}

		/**
		 * Swaps in a new list reference rather than copying. searchContact passes a fresh list on
		 * every edit.
		 */
		public void setData(List<ContactBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ContactBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This new Holder is only used when a row is inflated. A recycled row gets its holder
			// back from the tag.
			Holder holder = new Holder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_common_local_contacts, null);
				holder.imgview = (CircleImageView) convertView
						.findViewById(R.id.circleimg);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.state_tv = (TextView) convertView
						.findViewById(R.id.state_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ContactBean bean = list.get(position);
			holder.tv.setText(bean.name);
			// The label comes only from whether phones contains the number. A phone that
			// GeneralUtil.strNotNull rejects never shows as added.
			if (GeneralUtil.strNotNull(bean.phone) && phones.containsKey(bean.phone)) {
				holder.state_tv.setText("已添加");
			} else {
				holder.state_tv.setText("");
			}

			// The photo is looked up by contact id. The soft reference may be empty or cleared, in
			// which case the default image is shown.
			SoftReference<Bitmap> photo = GeneralUtil.getBitmap(mContext,
					bean.id);
			if (photo.get() != null) {
				holder.imgview.setImageBitmap(photo.get());
			} else {
				holder.imgview.setImageResource(R.drawable.img_contact_default);
			}
			return convertView;
		}

		class Holder {
			CircleImageView imgview;
			TextView tv;
			TextView state_tv;
		}
	}

	/**
	 * Adapter with one row per letter in abcArr. Each row holds a non-scrolling list of that
	 * letter's contacts.
	 */
	class GroupContactAdapter extends BaseAdapter {

		private Context context;

		public GroupContactAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return abcArr.length;
		}

		@Override
		public List<ContactBean> getItem(int position) {
			return groupListMap.get(abcArr[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder = new Holder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_common_local_group_contacts, null);
				holder.noscrollview = (NoScrollListView) convertView
						.findViewById(R.id.noscrolllist);
				holder.titletv = (TextView) convertView
						.findViewById(R.id.titletv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// A recycled row may now show a different letter, so a new inner adapter and click
			// listener are set on every bind.
			List<ContactBean> beanlist = getItem(position);
			holder.titletv.setText(abcArr[position].toString());
			final ContactAdapter adapter = new ContactAdapter(context, beanlist);
			holder.noscrollview.setAdapter(adapter);
			holder.noscrollview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int itemPosition, long id) {
					// Decides by the clicked row's label rather than by phones. This works because
					// the inner rows are built by ContactAdapter, whose tag is a
					// ContactAdapter.Holder.
					ContactAdapter.Holder holder = (ContactAdapter.Holder) view.getTag();

					if (!holder.state_tv.getText().equals("已添加")) {
						ContactBean bean = adapter.getItem(itemPosition);
						setActivityResult(bean);
					}
				}
			});
			return convertView;
		}

		class Holder {
			NoScrollListView noscrollview;
			TextView titletv;
		}
	}

	private void initTopBar() {
		((TextView) topLinear.findViewById(R.id.tv_title)).setText("通讯录");
		topLinear.findViewById(R.id.ll_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	public void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay_country_pinyin, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the bubble never takes input from the activity under
		// it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Filters again after every edit, using the whole current text.
			searchContact(s.toString());
		}
	};
	
	private void setListeners() {
		initTopBar();

		// set search linear view
		searchLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to search mode: hides the search bar, top bar, group list and letter
				// index, and shows the edit field, search list and cancel button.
				searchLinear.setVisibility(View.GONE);
				Drawable img = getResources().getDrawable(drawId);
				// setCompoundDrawables uses the drawable's bounds, so they are set first. Here
				// that is a 13 dp square.
				img.setBounds(0, 0, GeneralUtil.dip2px(LocalContactActivity.this, 13), GeneralUtil.dip2px(LocalContactActivity.this, 13));
				searchEdit.setCompoundDrawables(img, null, null, null);

				searchEdit.setBackgroundResource(R.drawable.rounded_white_bg2);
				searchEdit.setHint(" 搜索");
				searchEdit.requestFocus();
				searchEdit.setVisibility(View.VISIBLE);
				topLinear.setVisibility(View.GONE);
				
				// Clicks the field 20 ms after it has been made visible and focused.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						searchEdit.performClick();
					}
				}, 20);

				searchListView.setVisibility(View.VISIBLE);
				abcListView.setVisibility(View.GONE);
				contactListView.setVisibility(View.GONE);
				cancelbtn.setVisibility(View.VISIBLE);
			}
		});
		
		searchEdit.addTextChangedListener(mTextWatcher);
		
		// Starts empty. searchContact fills it through setData.
		searchAdapter = new ContactAdapter(mContext,
				new ArrayList<ContactBean>());
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				ContactAdapter.Holder holder = (ContactAdapter.Holder) view.getTag();

				if (!holder.state_tv.getText().equals("已添加")) {
					ContactBean bean = searchAdapter.getItem(position);
					setActivityResult(bean);
				}
			}
		});

		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchLinear.setVisibility(View.VISIBLE);
				// Clearing the text fires the watcher, which runs searchContact(""). Every contact
				// matches an empty key, so the hidden search list is refilled with all contacts.
				searchEdit.setText("");
				searchEdit.setVisibility(View.GONE);
				topLinear.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);

				abcListView.setVisibility(View.VISIBLE);
				contactListView.setVisibility(View.VISIBLE);
				cancelbtn.setVisibility(View.GONE);
			}
		});
	}

	private void findViewByIds() {
		topLinear = (LinearLayout) findViewById(R.id.topbar);
		searchLinear = (LinearLayout) findViewById(R.id.search_linear);
		searchEdit = (ClearEditText) findViewById(R.id.searchEdit);
		contactListView = (ListView) findViewById(R.id.listview);
		abcListView = (ListView) findViewById(R.id.listview2);
		searchListView = (ListView) findViewById(R.id.search_listview);
		cancelbtn = (TextView) findViewById(R.id.cancelbtn);
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
		initDialog();
	}

	private void loadData() {
		dialog.show();
		RequestParams params = new RequestParams();
		// Member id saved under "uid", or an empty string if none is stored.
		String id = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid", "");
		params.put("member_id", id);
		HttpClient.post("https://travel.example/api/member/get_tourist_list_action", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// JsonUtil.jsonToGetCommonList runs before phones.clear(), so if parsing throws,
				// the previous phones entries are kept.
				try {
					String jsonresult = new String(responseBody, "UTF-8");
					List<CommonVisitorsBean> travelcvb_list = JsonUtil.jsonToGetCommonList(jsonresult);
					phones.clear();
					for (CommonVisitorsBean bean : travelcvb_list) {
						phones.put(bean.getPhone(), bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// The finally block always closes the dialog and shows local contacts, even
					// when decoding or parsing fails.
					dialog.dismiss();
					refreshData();
				}
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On a failed request the contacts are still listed, with no row marked as added.
				dialog.dismiss();
				refreshData();
			}
		});
	}

	/**
	 * Case-sensitive substring match on name or phone. For example, key "138" matches phone
	 * "13800001111", and an empty key matches every contact.
	 */
	protected void searchContact(String key) {
		List<ContactBean> list = new ArrayList<ContactBean>();
		for (ContactBean bean : allContacts) {
			if (bean.name.indexOf(key) > -1 || bean.phone.indexOf(key) > -1) {
				list.add(bean);
			}
		}
		searchAdapter.setData(list);
	}
	
	protected void refreshData() {

		// Rebuilt from scratch on every call, so contacts from an earlier read don't linger in the
		// groups.
		groupListMap.clear();
		abcArr = null;
		allContacts = GeneralUtil.getLocalPhones(mContext);
		for (ContactBean bean : allContacts) {
			// The grouping key is the first pinyin letter, uppercased. For example, a returned "z"
			// becomes the group "Z".
			String firstChar = PinyinUtil.getPinYinFirstLetter(bean.name)
					.toUpperCase();
			List<ContactBean> groupData;
			if (groupListMap.containsKey(firstChar)) {
				groupData = groupListMap.get(firstChar);
			} else {
				groupData = new ArrayList<ContactBean>();
			}
			groupData.add(bean);
			groupListMap.put(firstChar, groupData);
		}
		
		List<String> abcList = new ArrayList<String>(groupListMap.keySet());
		abcArr = abcList.toArray();
		// The keys are Strings, so they sort in natural String order: "A" before "B", and any
		// non-letter key falls by its character code.
		Arrays.sort(abcArr);

		// The index and group adapters are both rebuilt after abcArr, so they agree on every
		// position.
		setABCListeners();

		setGroupListeners();

	}

	private void setGroupListeners() {
		// A new adapter on every refresh, so the list reads the rebuilt abcArr and groupListMap.
		GroupContactAdapter groupAdapter = new GroupContactAdapter(mContext);
		contactListView.setAdapter(groupAdapter);
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * A Runnable posted on the main handler, not a separate thread. It only hides the letter
	 * bubble.
	 */
	public class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private void setABCListeners() {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (Object abcStr : abcArr) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("abc", abcStr.toString());
			data.add(map);
		}

		SimpleAdapter simplead = new SimpleAdapter(this, data,
				R.layout.item_common_local_contacts_abc, new String[] { "abc" },
				new int[] { R.id.tv });

		abcListView.setAdapter(simplead);

		abcListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Shows the tapped letter and restarts the 1500 ms hide timer, so quick repeated
				// taps keep the bubble visible.
				overlay.setText(abcArr[position].toString());
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
				// The letter's index position equals its row in the group list, so selecting that
				// position scrolls straight to the letter's group.
				contactListView.setSelection(position);
			}
		});
	}

	/**
	 * Hands the chosen contact back as a Serializable extra with RESULT_OK, then closes this
	 * screen.
	 */
	protected void setActivityResult(ContactBean bean) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("selectBean", bean);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}
}
