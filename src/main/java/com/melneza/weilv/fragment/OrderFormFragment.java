/*
 * Shows the signed-in member's orders in a paged, pull-to-refresh list, or a login prompt when the
 * stored "logined" flag is false. Each onResume calls loadData, which builds a new adapter and
 * fetches the first page of ten orders. The list's load callback appends the next page and its
 * refresh callback replaces the contents. All three requests share the offset, order_status and
 * pay_status fields. The filter popup rewrites those status fields and reloads from offset zero;
 * returning from login clears the status filter before the next resume reloads.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.LoginActivity;
import com.melneza.weilv.activity.MyOrderDetailsActivity;
import com.melneza.weilv.adapter.OrderFilterAdapter;
import com.melneza.weilv.adapter.OrderListAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.weixin.MD5Util;
import com.melneza.weilv.widget.LoadListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormFragment extends BaseFragment {

	private RelativeLayout mOrderRelativeLayout;
	private ImageView mOrderLogin;
	private TextView mLogin;
	private Context mContext;
	private LinearLayout noDateImg;
	private LoadListView mOrederListView;
	private OrderListAdapter mAdapter;
	private LinearLayout ll_back,li_order;
	/**
	 * Declared but never assigned here; the rows actually live in the adapter's own list.
	 */
	List<OrderBean> orderList;// 订单数据
	/**
	 * Count of rows already fetched from the server, sent as the "offset" of the next page
	 * request.
	 */
	private int offset = 0;
	/**
	 * Empty string sends an empty filter; null (set after login) makes every request omit both
	 * status parameters.
	 */
	private String order_status = "";
	private String pay_status = "";
	private ListView mPopListView;
	PopupWindow popupWindow;
	private RelativeLayout mRel_Type, mRel_State;
	private TextView mState_Txt;
	private TextView tv_title;

	@Override
	protected View initView(LayoutInflater inflater) {
		// Inflated with a null parent, so the layout's root layout parameters are not applied
		// against a container.
		rootView = inflater.inflate(R.layout.my_order_list, null);
		mOrderRelativeLayout = (RelativeLayout) rootView
				.findViewById(R.id.rel_order_fragment);
		mOrderLogin = (ImageView) rootView.findViewById(R.id.img_order_login);
		mLogin = (TextView) rootView.findViewById(R.id.txt_order_login);
		mContext = getActivity();
		li_order = (LinearLayout) rootView.findViewById(R.id.li_order_fragment);
		ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
		ll_back.setVisibility(View.INVISIBLE);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_title.setText("我的订单");
		mRel_Type = (RelativeLayout) rootView
				.findViewById(R.id.rel_order_type);
		mRel_State = (RelativeLayout) rootView
				.findViewById(R.id.rel_order_state);
		mState_Txt = (TextView) rootView.findViewById(R.id.state_txt);

		noDateImg = (LinearLayout) rootView.findViewById(R.id.img_nodata);

		mOrederListView = (LoadListView) rootView.findViewById(R.id.order_list);

		
		// Both callbacks dereference mAdapter, so they rely on loadData having already run from
		// onResume.
		mOrederListView.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				RequestParams params = new RequestParams();
				params.add("member_id", (String) SharedPreferencesUtils.getParam(mContext, "uid",""));
				// The token is the MD5 of a fixed prefix joined to the stored uid, upper-cased;
				// the same recipe is repeated in the refresh callback and in loadData.
				params.put("wltoken", MD5Util.MD5Encode("WLTOKEN_SALT_PLACEHOLDER" + SharedPreferencesUtils.getParam(mContext, "uid", ""),"UTF8").toUpperCase());
				params.add("offset", offset + "");
				params.add("pagenums", "10");
				params.add("by", "create_time");
				// pay_status is only sent alongside order_status, so a null order_status drops
				// both filters.
				if (order_status != null) {
					params.add("order_status", order_status);
					params.add("pay_status", pay_status);
				}
					HttpUtil.requestPost("api/orderApi/getFrontList", params,new HttpUtil.SucessHandler() {
						@Override
						public void handler(JSONObject data)
								throws JSONException {
							// A "state" of "0" means nothing more to load; the list keeps what it
							// shows and only a toast appears.
							if (data.optString("state").equals("0")) {
								Toast.makeText(mContext, "已无更多数据", Toast.LENGTH_SHORT).show();
							} else {
								if (data != null) {
									List<OrderBean> list = new ArrayList<OrderBean>();
									JSONArray array = data.getJSONArray("data");
									// Advanced by the raw array length before rows are built, so
									// with offset 10 and a reply of 4 rows the next request asks
									// from 14.
									offset += array.length();
									for (int i = 0; i < array.length(); i++) {
										OrderBean bean = new OrderBean();
										JSONObject obj = array.getJSONObject(i);
										bean.setId(obj.optString("order_id"));
										bean.setName(obj.optString("product_name"));
										bean.setPrice(obj.optString("order_price"));
										bean.setState(obj.optString("pay_status"));
										bean.setPay_status(obj.optString("pay_status"));
										bean.setOrder_status(obj.optString("order_status"));
										bean.setContacts(obj.optString("contacts"));
										bean.setCphone(obj.optString("cphone"));
										bean.setIcon(obj.optString("img"));
										bean.setType(obj.optString("product_category"));
										list.add(bean);
									}
									// Unlike refresh and loadData, rows without a product name are
									// not skipped when paging.
									mAdapter.getList().addAll(list);
									mAdapter.notifyDataSetChanged();
								}
							}
							// Runs on both branches so the list's loading footer is always
							// released.
							mOrederListView.loadComplete();
						}
					});
			}
		}, new LoadListView.ReflashListener() {

			@Override
			public void onReflash() {
				RequestParams params = new RequestParams();
				params.add("member_id", (String) SharedPreferencesUtils.getParam(mContext, "uid",""));
				// Refresh always restarts at the first page regardless of the current offset.
				params.add("offset", 0 + "");
				params.add("pagenums", "10");
				params.add("by", "create_time");
				params.put("wltoken", MD5Util.MD5Encode("WLTOKEN_SALT_PLACEHOLDER" + SharedPreferencesUtils.getParam(mContext, "uid", ""), "UTF8").toUpperCase());
				if (order_status != null) {
					params.add("order_status", order_status);
					params.add("pay_status", pay_status);
				}
					HttpUtil.requestPost("api/orderApi/getFrontList", params,new HttpUtil.SucessHandler() {
						@Override
						public void handler(JSONObject data)throws JSONException 
						{
							// An empty result hides the list entirely and shows the no-data view
							// instead of clearing rows.
							if (data.optString("state").equals("0")) 
							{
									noDateImg.setVisibility(View.VISIBLE);
									mOrederListView.setVisibility(View.GONE);
							} else {
								JSONArray array = data.getJSONArray("data");
								// Counts every returned row, including ones dropped below for
								// having no product name, so paging stays aligned with the server.
								offset = array.length();
								List<OrderBean> list = new ArrayList<OrderBean>();
								if (array.length() > 0) 
								{
									for (int i = 0; i < array.length(); i++) 
									{
										OrderBean bean = new OrderBean();
										JSONObject obj = array.getJSONObject(i);
										// optString returns "" for a missing key, so the name
										// check below drops rows whose "product_name" is absent or
										// empty.
										bean.setId(obj.optString("order_id"));
										// 跳过没有产品名称的订单
										if (!new StringBuilder().append(obj.optString("product_name")).toString().isEmpty() && obj.optString("product_name") != null) 
											{
												bean.setName(obj.optString("product_name"));
												bean.setPrice(obj.optString("order_price"));
												bean.setState(obj.optString("pay_status"));
												bean.setPay_status(obj.optString("pay_status"));
												bean.setOrder_status(obj.optString("order_status"));
												bean.setContacts(obj.optString("contacts"));
												bean.setCphone(obj.optString("cphone"));
												bean.setIcon(obj.optString("img"));
												bean.setType(obj.optString("product_category"));
												list.add(bean);
											}
										
									}
									noDateImg.setVisibility(View.GONE);
									mOrederListView.setVisibility(View.VISIBLE);
									// The existing adapter is reused and its list cleared, so the
									// refreshed page replaces earlier pages in place.
									mAdapter.getList().clear();
									mAdapter.getList().addAll(list);
									mAdapter.notifyDataSetChanged();
								} else {
									noDateImg.setVisibility(View.VISIBLE);
									mOrederListView.setVisibility(View.GONE);
								}
							}
							// Called whatever the outcome so the pull-to-refresh header is
							// dismissed.
							mOrederListView.reflashComplete();
						}
					});
					

			}
			});
			return rootView;
	}

	@Override
	public void onResume() {
		
		  // The flag is cast to Boolean, so the stored value must be a boolean; false is the
		  // default when it was never saved.
		  boolean flag = (Boolean) SharedPreferencesUtils.getParam(getActivity(), "logined", false);
			if (flag) {
				li_order.setVisibility(View.VISIBLE);
				mOrderRelativeLayout.setVisibility(View.GONE);
				loadData();
			} else {
				li_order.setVisibility(View.GONE);
				mOrderRelativeLayout.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams para;
				para = mOrderLogin.getLayoutParams();

				// mScreenHeight comes from the base class; the login image becomes a square one
				// third of the screen height on each side.
				para.height =mScreenHeight/3;
				para.width = mScreenHeight/3;
				mOrderLogin.setLayoutParams(para);
			}
		super.onResume();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {
		mOrderRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Request code 1 is what onActivityResult checks to reset paging and filters after
				// login.
				startActivityForResult(
						new Intent().setClass(mContext, LoginActivity.class), 1);

			}
		});
		mRel_Type.setOnClickListener(this);
		mRel_State.setOnClickListener(this);
		mOrederListView.setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The intent type "my_order" tags the details screen's entry point alongside the
				// serialized order.
				Intent intent = new Intent();
				intent.setType("my_order");
				intent.setClass(mContext, MyOrderDetailsActivity.class);
				// The clicked position is reduced by one before indexing the adapter's list, so
				// position 1 opens the first order.
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", (Serializable) mAdapter.getList().get(
						position - 1));
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before the following onResume, so the reset values are what the reload after login
		// uses.
		switch (requestCode) {
		case 1:
			offset = 0;
			// null rather than "" so loadData sends no status parameters at all.
			order_status = null;
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_order_type:// 订单类型
			// Dismisses any open popup first so only one filter list is shown at a time.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Both header areas open the same order-state list; only the anchor view differs.
			showPopUp(mRel_Type, 2);
			break;
		case R.id.rel_order_state:// 订单状态
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			showPopUp(mRel_State, 4);
			break;
		default:
			break;
		}
	}

	private void loadData() {
		// A fresh adapter on every call discards previously loaded pages, and offset restarts at
		// zero.
		mAdapter = new OrderListAdapter(mContext);
		offset = 0;
		RequestParams params = new RequestParams();
		params.add("member_id",
				(String) SharedPreferencesUtils.getParam(mContext, "uid", ""));
		params.add("by", "create_time");
		params.add("offset", "0");
		params.add("pagenums", "10");
		params.put("wltoken", MD5Util.MD5Encode("WLTOKEN_SALT_PLACEHOLDER" + SharedPreferencesUtils.getParam(mContext, "uid", ""), "UTF8").toUpperCase());
		if (order_status != null) {
			// When order_status is "1", that same value is also sent as pay_status instead of the
			// stored pay_status.
			if (order_status.equals("1")) {
				params.add("order_status", order_status);
				params.add("pay_status", order_status);
			} else {
				params.add("order_status", order_status);
				params.add("pay_status", pay_status);
			}
		}
		
		// On a "state" of "0" the handler never calls setAdapter, so the fresh adapter stays
		// detached until a non-empty reply.
		HttpUtil.requestPost("api/orderApi/getFrontList", params,new HttpUtil.SucessHandler() {
							@Override
							public void handler(JSONObject data)
									throws JSONException {

								if (data.optString("state").equals("0")) {
									noDateImg.setVisibility(View.VISIBLE);
									mOrederListView.setVisibility(View.GONE);
								} else if (data != null) {
									
									JSONArray array = data
											.getJSONArray("data");
									// Counts skipped rows too, matching the refresh path, so the
									// next load continues after the whole first page.
									offset = array.length();
									if (array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											OrderBean bean = new OrderBean();
											JSONObject obj = array
													.getJSONObject(i);
											bean.setId(obj
													.optString("order_id"));
											// 跳过没有产品名称的订单
											if (!new StringBuilder().append(obj.optString("product_name")).toString().isEmpty() && obj.optString("product_name") != null) 
											{
												bean.setName(obj.optString("product_name"));
												bean.setPrice(obj.optString("order_price"));
												bean.setState(obj.optString("pay_status"));
												bean.setPay_status(obj.optString("pay_status"));
												bean.setOrder_status(obj.optString("order_status"));
												bean.setContacts(obj.optString("contacts"));
												bean.setCphone(obj.optString("cphone"));
												bean.setIcon(obj.optString("img"));
												bean.setType(obj.optString("product_category"));
												// Rows are added to the adapter's list directly,
												// before it is attached below.
												mAdapter.mList.add(bean);
											}
										}
										noDateImg.setVisibility(View.GONE);
										mOrederListView
												.setVisibility(View.VISIBLE);
										// Attaching the adapter here, only when rows exist, is
										// what links the new adapter to the list view.
										mOrederListView.setAdapter(mAdapter);
										mAdapter.notifyDataSetChanged();
									} else {
										noDateImg
												.setVisibility(View.VISIBLE);
										mOrederListView
												.setVisibility(View.GONE);
									}
								}
							}
						});
	}

	/**
	 * type is not read; the popup content is the same for every caller.
	 */
	private void showPopUp(View v, int type) {
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The popup is given the full display width so it spans the screen below the anchor.
		int mScreenWidth = metric.widthPixels;
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_dialog,
				null);
		mPopListView = (ListView) view.findViewById(R.id.dialogsimple_list);
		final OrderFilterAdapter adap = new OrderFilterAdapter(mContext);
		mPopListView.setAdapter(adap);
		
		// Popup positions map to filters in order: 0 clears both, 1 sets both to "0", 2 sets
		// pay_status "1", 3 sets order_status "11"; the array should have four entries to match.
		final List<String> strList = Arrays.asList(getResources().getStringArray(
                R.array.order_state));
		adap.update(strList);
		mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					pay_status = "";
					order_status = "";
				} else if (position == 1) {
					pay_status = "0";
					order_status = "0";
				} else if (position == 2) {
					pay_status = "1";
					order_status = "";
				} else if (position == 3) {
					pay_status = "";
					order_status = "11";
				}
				mState_Txt.setText(strList.get(position));
				// Reloads from offset zero with the new filters before the popup closes.
				loadData();
				popupWindow.dismiss();
			}
		});
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(view, mScreenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setTouchable(true);
		// Together with the background set below, lets a touch outside the popup dismiss it.
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画
		popupWindow.setAnimationStyle(R.style.MenuPop);

		// Shown 10 pixels below the tapped header area, left-aligned with it.
		popupWindow.showAsDropDown(v, 0, 10);

	}
}
