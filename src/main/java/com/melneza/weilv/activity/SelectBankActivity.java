/*
 * Lets the user pick a bank from a list fetched over HTTP and returns the chosen name to the
 * calling activity. onCreate binds views and listeners, then loadbank sends the request. On a
 * success state, the response handler calls initState, which builds the groups with getGroupList
 * and sortGroup (hot banks first, then by first letter), fills the adapter, sizes the side letter
 * index, and creates the overlay, handler and hide task. Touching a letter shows it in the overlay
 * and jumps to its group. Tapping a bank finishes with RESULT_OK. firstStrs must list the shown
 * group keys in adapter order, because selectText maps a letter to a group index through it.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.result.GetBankResult;
import com.melneza.weilv.activity.activitydriveeat.result.OneBank;
import com.melneza.weilv.adapter.adapterdriveeat.ImageTextExpandableAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.widget.LetterListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class SelectBankActivity extends BaseActivity {

	private final String TAG = SelectBankActivity.class.getSimpleName();

	private Dialog progressDialog;

	private ImageTextExpandableAdapter adapter;
	private LetterListView letterListVIew;
	private LinearLayout topLinearLayout;
	private ExpandableListView expanableListView;

	// 首字母 与 银行列表的对应关系
	private HashMap<String, List<OneBank>> groupMap = new HashMap<String, List<OneBank>>();
	/**
	 * Replaced in getGroupList by an array sized to the group count; slot i names adapter group i.
	 */
	private String[] firstStrs = new String[20];
	/**
	 * Fixed display order, hot first and then A to Z; a group whose key is not in this array is
	 * never shown.
	 */
	private String[] ss = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_bank_layout);
		findViewByIds();
		setListeners();
		loadbank();
	}

	@Override
	protected void onDestroy() {
		// The handler and overlay are only created after a successful load, so either can still be
		// null here.
		if (handler != null) {
			handler.removeCallbacks(overlayThread);
		}
		if (overlay != null) {
			WindowManager windowManager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			// The overlay was added straight to the window manager, so it has to be removed before
			// the activity's window goes away.
			windowManager.removeView(overlay);
			overlay = null;
		}
		super.onDestroy();
	}

	/**
	 * Runs from the network success callback once the response state is 1.
	 */
	private void initState(List<OneBank> hot, List<OneBank> other) {
		initOverlay();
		adapter = new ImageTextExpandableAdapter(this);
		expanableListView.setAdapter(adapter);
		List<HashMap<String, List<OneBank>>> result = getGroupList(hot, other);
		adapter.setData(result);
		letterListVIew.resetFirstList(firstStrs);

		// Runs after resetFirstList so the index height matches the new letter count.
		resetLetterListVIew();

		// Every group starts expanded so all banks are visible at once.
		for (int i = 0; i < result.size(); i++) {
			expanableListView.expandGroup(i);
		}

		handler = new Handler();
		overlayThread = new OverlayThread();
	}

	private void resetLetterListVIew() {
		// 每个字母占屏幕高度的 1/27
		int height = WeilvApplication.getScreenHeight() / 27 * firstStrs.length + 20;
		ViewGroup.LayoutParams lp = letterListVIew.getLayoutParams();
		lp.height = height;
		letterListVIew.setLayoutParams(lp);
		letterListVIew.invalidate();
	}

	private void findViewByIds() {
		// topbar
		topLinearLayout = (LinearLayout) findViewById(R.id.topbar);
		((TextView) topLinearLayout.findViewById(R.id.tv_title)).setText("选择银行");
		expanableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		letterListVIew = (LetterListView) findViewById(R.id.letterListView);
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("努力加载中");
	}

	private void setListeners() {
		expanableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so groups can be expanded but never collapsed
				// by the user.
				expanableListView.expandGroup(groupPosition);
				return true;
			}
		});

		expanableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView listview, View view,
					int group, int child, long id) {
				Bundle bundle = new Bundle();
				// The caller reads the chosen bank's name from the "bankname" extra.
				bundle.putString("bankname", adapter.getChild(group, child).name);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				SelectBankActivity.this.setResult(RESULT_OK, intent);
				SelectBankActivity.this.finish();
				return true;
			}
		});

		letterListVIew
				.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(final String s) {
						overlay.setText(s);
						overlay.setVisibility(View.VISIBLE);
						// Cancelling the pending hide before reposting restarts the 1.5 s timer,
						// so the letter stays shown while the finger keeps moving.
						handler.removeCallbacks(overlayThread);
						handler.postDelayed(overlayThread, 1500);
						// 点击时，选择对应的Group
						selectText(s);
					}
				});
		topLinearLayout.findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 点击时 确定对应的group 进行选择并显示
	 */
	protected void selectText(String s) {
		for (int i = 0; i < firstStrs.length; i++) {
			// Trailing slots of firstStrs can be null when fewer groups are shown than groupMap
			// holds.
			if (firstStrs[i] != null && firstStrs[i].equals(s)) {
				expanableListView.setSelectedGroup(i);
				break;
			}
		}
	}

	private TextView overlay;
	private OverlayThread overlayThread;
	private Handler handler;

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay_country_pinyin, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the floating letter never takes input away from the
		// list underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * 隐藏字母提示
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Posted with a delay by the letter listener, so it runs on the main thread.
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 从网络获取信息
	 */
	private void loadbank() {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressDialog.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(SelectBankActivity.this, "网络连接失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					try {
						// The body is decoded as UTF-8; an encoding failure is only logged and
						// leaves the list empty.
						String jsonresult = new String(responseBody, "UTF-8");
						System.out.println(jsonresult);
						GetBankResult result = JSON.parseObject(jsonresult,
								GetBankResult.class);
						// State 1 means success; any other state shows the server's msg text
						// instead.
						if (result.state == 1) {
							initState(result.data.hot, result.data.other);
						} else {
							Toast.makeText(SelectBankActivity.this, result.msg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		};
		HttpClient.get_bank(responseHandler);
	}

	// 热门和 按首字母分组 封装成group容器
	public List<HashMap<String, List<OneBank>>> getGroupList(List<OneBank> hot,
			List<OneBank> other) {
		// Clearing first keeps a repeated call from merging new banks into the old groups.
		groupMap.clear();
		List<HashMap<String, List<OneBank>>> result = new ArrayList<HashMap<String, List<OneBank>>>();
		sortGroup(other);
		// Put after sortGroup, so the hot list replaces any group built under the same key; the
		// key matches ss[0], so it is shown first.
		groupMap.put("热门", new ArrayList<OneBank>(hot));
		// Sized to every key, including keys absent from ss and an empty hot list. For example,
		// with hot, A and B all non-empty it becomes {"热门","A","B"}; with hot empty it becomes
		// {"A","B",null}.
		firstStrs = new String[groupMap.size()];

		List<OneBank> bankss = new ArrayList<OneBank>();

		int i = 0;
		for (String s : ss) {
			bankss = groupMap.get(s);
			HashMap<String, List<OneBank>> itemgroup = new HashMap<String, List<OneBank>>();
			// i only advances for groups actually added, which keeps firstStrs aligned with the
			// result list.
			if (bankss != null && bankss.size() > 0) {
				itemgroup.put(s, bankss);
				result.add(itemgroup);
				firstStrs[i++] = s;
			}
		}
		return result;
	}

	private void sortGroup(List<OneBank> items) {
		List<OneBank> item = new ArrayList<OneBank>();
		for (OneBank bak : items) {
			String firstChar = bak.first;
			// Banks are keyed by their first field exactly as given, so only values that equal an
			// ss entry end up shown.
			if ((item = groupMap.get(firstChar)) == null) {
				item = new ArrayList<OneBank>();
				groupMap.put(firstChar, item);
			}
			item.add(bak);
			groupMap.put(firstChar, item);
		}
	}
}
