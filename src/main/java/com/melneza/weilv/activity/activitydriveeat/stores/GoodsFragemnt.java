/*
 * Shows a shop's goods of one type in a refreshable list and lets the user open, edit, delete or
 * switch items on or off. onCreateView binds the views, builds the shared loading dialog, wires
 * the listeners and fetches the list, and pull-to-refresh repeats that fetch. Each request is
 * signed with an upper-cased MD5 of a fixed prefix plus the shop ID. Each reports through an
 * AsyncHttpResponseHandler that shows and dismisses the same dialog. operItem opens a bottom popup
 * whose delete button calls delOne. The public editOne sends an on/off status change. Both update
 * the adapter only when the server answers state 1.
 */
package com.melneza.weilv.activity.activitydriveeat.stores;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.Food;
import com.melneza.weilv.adapter.adapterdriveeat.GoodsAdapter;
import com.melneza.weilv.base.BaseResult;
import com.melneza.weilv.base.NoDoubleClickListener;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.weixin.MD5Util;
import com.melneza.weilv.widget.LoadListView;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class GoodsFragemnt extends Fragment {

	private static final String TAG = "CaipinFragemnt";
	private Button newBtn ;
	private PopupWindow operPopupWindow; //编辑
	private LoadListView listview;
	private int offset;
	private GoodsAdapter adpter;
	private Dialog progressDialog;
	/**
	 * Goods category, sent as the only field of the list request body.
	 */
	private int type;
	private ImageView noDataImg; // 无数据图片
	/**
	 * Used both as a request argument and inside the signature for every request.
	 */
	private String shopID;

	private LinearLayout ll_popup;

	public GoodsFragemnt() {
	}

	/**
	 * Stores the values in the arguments as well as in the fields, because onCreate reads them
	 * back from the arguments. This lets the framework recreate the fragment through the empty
	 * constructor with the same values.
	 */
	public GoodsFragemnt(int type, String shopID) {
		this.type=type;
		this.shopID = shopID;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("shopID", shopID);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
		shopID = getArguments().getString("shopID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "CaipinFragemnt-----------onCreateView");
		View view = inflater.inflate(R.layout.fragment_driveeat_business_caipin,
				container, false);
		// Order matters: findViewByIds creates progressDialog and listview, which setListeners and
		// getProductList use directly.
		findViewByIds(view);
		setListeners();
		getProductList();
		return view;
	}
	/**
	 * Changes the type only for later requests; it neither refetches nor updates the arguments, so
	 * a recreated fragment goes back to the argument value.
	 */
	public void setType(int type) {
		this.type=type;
	}
	/**
	 * Builds a Food from the row's JSON, then expands two fields that arrive as JSON-array
	 * strings: images become a list of strings and ingredient images become Ingredients_images
	 * objects. Either list is left unset when its text is null, empty or the literal word null, so
	 * that text is never parsed.
	 */
	public Food getFood(JSONObject obj) {
		Food food = JSON.parseObject(obj.toJSONString(), Food.class);
		String imageStr = food.getImages();
		if(imageStr!=null && !imageStr.equals("") && !imageStr.equals("null")){
			List<String>  iamgeList = JSON.parseArray(imageStr, String.class);
			food.setImagesList(iamgeList);
		}
		String ingreStr = food.getIngredients_images();
		if(ingreStr!=null && !ingreStr.equals("") && !ingreStr.equals("null")){
			List<Food.Ingredients_images>  iamgeList = JSON.parseArray(ingreStr, Food.Ingredients_images.class);
			food.setIngredients_imagesList(iamgeList);
		}
		return food;
	}
	private void setListeners() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is the list position minus one, so tapping position 1 opens
				// adapter item 0.
				JSONObject obj = adpter.getItem(position-1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("one", getFood(obj));
				ActivitySwitcher.goFoodInfoAct(getActivity(), bundle);
			}
		});

		adpter=new GoodsAdapter(this);
		listview.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				// Load-more only ends the footer state, because the whole list comes from one
				// request.
				listview.loadComplete();
			}
		}, new LoadListView.ReflashListener() {
			@Override
			public void onReflash() {
				getProductList();
			}
		}
		);
		listview.setAdapter(adpter);
		// Opens the publish screen with the current type and action code 23, then finishes the
		// host activity.
		newBtn.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				Bundle bundle = new Bundle();
				bundle.putInt("type", type);
				bundle.putInt("action", 23);
				ActivitySwitcher.goPublishAct(getActivity(),bundle);
				getActivity().finish();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Fetches the full list and replaces the adapter data. progressDialog must already exist, so
	 * this can run only after findViewByIds.
	 */
	protected void getProductList() {
		((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("拼命加载中...");
		AsyncHttpResponseHandler listener = new AsyncHttpResponseHandler() {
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
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
				// The refresh indicator is reset on failure just as on success.
				listview.reflashComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					String jsonresult;
					try {
						jsonresult = new String(responseBody, "UTF-8");
						JSONObject obj = JSONObject.parseObject(jsonresult);
						// Only state 1 counts as success. Any other state, or a body that parses
						// to null, leaves the rows and the no-data image as they were.
						if(obj!=null && obj.getIntValue("state")==1)
						{
							JSONArray arry=obj.getJSONArray("data");
							// A non-empty data array replaces the rows and hides the placeholder.
							// An empty or missing array shows the placeholder but keeps the
							// earlier rows in the adapter.
							if(arry!=null && arry.size()>0)
							{
								adpter.setData(arry);
								noDataImg.setVisibility(View.GONE);
							}
							else
								noDataImg.setVisibility(View.VISIBLE);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
					}
				}
				listview.reflashComplete();
			}
		};
		final String data = getData();
		if(data!=null)
		{
			// The URL key is the MD5 of the fixed prefix followed by shopID, upper-cased. delOne
			// and editOne repeat the same scheme, so a change must be made in all three.
			final String url_key = MD5Util.MD5Encode("SIGN_SALT_PLACEHOLDER"+shopID, "UTF8").toUpperCase(Locale.CHINESE);
			HttpClient.productList(url_key,shopID,getData(), listener);
		}

	}

	/**
	 * The body carries only type; for example, type 2 gives {"type":2}.
	 */
	private String getData() {
		JSONObject obj=new JSONObject();
		obj.put("type", type);
		return obj.toJSONString();
	}

	private void findViewByIds(View view) {
		newBtn = (Button) view.findViewById(R.id.btn_logout);
		listview=(LoadListView)view.findViewById(R.id.loadlistview);
		noDataImg=(ImageView)view.findViewById(R.id.img_nodata);
		// One cancelable dialog with a transparent background serves all three requests, and each
		// request sets its message text before starting.
		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @param position 列表中的索引
	 * @param status  为0时显示编辑按钮
	 */
	public void operItem(final int position,final String id, final String status) {
		// The popup and ll_popup are built once and reused, so later calls skip this block.
		if (operPopupWindow == null) {
			operPopupWindow = new PopupWindow(getActivity());
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.item_popupwindows, null);
			ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			
			operPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			operPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			operPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			operPopupWindow.setFocusable(true);
			operPopupWindow.setOutsideTouchable(true);
			operPopupWindow.setContentView(view);
			operPopupWindow.setAnimationStyle(R.style.MenuBottom);
			RelativeLayout parent = (RelativeLayout) view
					.findViewById(R.id.parent);
			parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					operPopupWindow.dismiss();
					ll_popup.clearAnimation();
				}
			});
		}

		// Listeners are set again on every call so the closures capture this call's position and
		// id, not those of the first call.
		Button bt1 = (Button) ll_popup.findViewById(R.id.btn1);
		Button bt2 = (Button) ll_popup.findViewById(R.id.btn2);
		Button bt3 = (Button) ll_popup.findViewById(R.id.btn3);

		bt1.setOnClickListener(new View.OnClickListener() {
			// 编辑
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Edit reads the item at position without the one-step offset used by the list
				// click, so position here is an adapter index.
				bundle.putSerializable("one", getFood(adpter.getItem(position)));
				ActivitySwitcher.goEditPublishActForResult(getActivity(), bundle);
				operPopupWindow.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			// 删除
			@Override
			public void onClick(View v) {
				delOne(position,shopID,id);
				operPopupWindow.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			// 取消
			@Override
			public void onClick(View v) {
				operPopupWindow.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// The edit row's visibility is decided only when the popup is not already on screen.
		// Status is parsed as an integer, so non-numeric text throws NumberFormatException. Status
		// 0 shows the row that holds btn1, and any other value hides it.
		if (!operPopupWindow.isShowing()) {
			Button btn=(Button) operPopupWindow.getContentView().findViewById(R.id.btn1);
			if(Integer.parseInt(status)==0)
				((View)btn.getParent()).setVisibility(View.VISIBLE);
			else
				((View)btn.getParent()).setVisibility(View.GONE);
			operPopupWindow.showAtLocation(getActivity().getWindow()
					.getDecorView(), Gravity.BOTTOM, 0, 0); //调整好位置
		}
	}
	/**
	 * 删除商品
	 * @param position
	 * @param shopId
	 * @param id
	 */
	protected void delOne(final int position, String shopId, String id) {
		{
			((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("处理中...");
			AsyncHttpResponseHandler listener = new AsyncHttpResponseHandler() {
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
					if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (responseBody != null) {
						String jsonresult;
						try {
							jsonresult = new String(responseBody, "UTF-8");
                            BaseResult result=JSONObject.parseObject(jsonresult,BaseResult.class);
							if(result!=null && result.state==1)
							{
								// The row is removed only after the server confirms with state 1.
								// A network failure leaves the list unchanged and shows a toast
								// only while the fragment is attached.
								adpter.delOne(position);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			// The body carries only the goods id; shopId goes into the URL key and as a separate
			// argument.
			JSONObject obj=new JSONObject();
			obj.put("id", id);
			final String url_key = MD5Util.MD5Encode("SIGN_SALT_PLACEHOLDER"+shopId, "UTF8").toUpperCase(Locale.CHINESE);
			HttpClient.productDel(url_key,shopId,obj.toJSONString(), listener);
		}
	}

	/**
	 * 上下架商品
	 * @param position
	 * @param shopId
	 * @param id  商品id
	 * @param status
	 */
	public void editOne(final int position, String shopId, String id, final int status) {
		{
			((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("处理中...");
			AsyncHttpResponseHandler listener = new AsyncHttpResponseHandler() {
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
					if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (responseBody != null) {
						String jsonresult;
						try {
							jsonresult = new String(responseBody, "UTF-8");
                            BaseResult result=JSONObject.parseObject(jsonresult,BaseResult.class);
							if(result!=null && result.state==1)
							{
								// Passes the requested status to the adapter so the row shows the
								// new on/off state without a refetch.
								adpter.editOne(position,status);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			// The body holds the id and the new status; for example, id "15" with status 1 gives
			// {"id":"15","status":1}.
			JSONObject obj=new JSONObject();
			obj.put("id", id);
			obj.put("status", status);
			final String url_key = MD5Util.MD5Encode("SIGN_SALT_PLACEHOLDER"+shopId, "UTF8").toUpperCase(Locale.CHINESE);
			HttpClient.productOnOff(url_key,shopId,obj.toJSONString(), listener);
		}
	}
}
