/*
 * Shows the text messages exchanged between the saved user (uid in SharedPreferences) and the
 * member named in the fragment arguments. They are loaded from api/assistant/get_sms when data is
 * first set up and again on pull-to-refresh. Each status-1 reply is turned into a fresh list of
 * date and summary beans and a new adapter, and an empty result swaps the list view for a no-data
 * image.
 */
package com.melneza.weilv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.SmsRecordsAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.HouseKeeperBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the constructor that takes a Context. That context is used only to
 * read the uid in initView, and initData then replaces it with the application context.
 */
@SuppressLint("ValidFragment")
public class SmsRecordFragment extends BaseFragment {// 短信往来记录
	private LoadListView llv_visa_sms_record;
	private RequestParams params;
	private SmsRecordsAdapter smsRecordsAdapter;
	private List<HouseKeeperBean> list;
	private ImageView mImg_NoData;
	private String id = null;
	private String member_id = null;
	private Context context;

	public SmsRecordFragment() {
	}

	public SmsRecordFragment(Context context) {
		this.context = context;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.folder, null);
		llv_visa_sms_record = (LoadListView) rootView
				.findViewById(R.id.llv_visa_sms_record);
		llv_visa_sms_record.setInterface(new LoadListView.LoadListener() {

			@Override
			public void onLoad() {

				// Loading more ends at once, because the request carries no page parameter and so
				// there is no next page to fetch.
				llv_visa_sms_record.loadComplete();
			}
		}, new LoadListView.ReflashListener() {

			@Override
			public void onReflash() {// 下拉刷新回调
				netDate(1);
			}
		});
		mImg_NoData = (ImageView) rootView.findViewById(R.id.img_nodata1);
		id = (String) SharedPreferencesUtils.getParam(context != null ? context : getActivity(), "uid", "");
		member_id = getArguments().getString("member_id");
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		netDate(0);
	}

	@Override
	protected void setListener() {
	}

	/**
	 * type 0 is the first load and type 1 a pull-to-refresh. Only type 1 ends the refresh
	 * indicator, on both success and failure, so the pull does not stay pending.
	 */
	private void netDate(final int type) {
		params = new RequestParams();
		params.add("assistant_id", id);
		params.add("member_id", member_id);

		HttpUtil.requestPost("api/assistant/get_sms", params,
				new HttpUtil.SucessHandler() {
					@Override
					public void handler(JSONObject data) throws JSONException {
						String status = String.valueOf(data.opt("status"));
						if ("1".equals(status)) {
							list = new ArrayList<HouseKeeperBean>();
							JSONArray arr = data.getJSONArray("data");
							if (arr.length() >= 1) {
								for (int i = 0; i < arr.length(); i++) {
									HouseKeeperBean bean = new HouseKeeperBean();
									JSONObject obj = arr.getJSONObject(i);
									// create_time is read as seconds and scaled to milliseconds,
									// so "1500000000" becomes 1500000000000. An empty or
									// non-numeric value makes parseLong throw.
									bean.setDate(DateUtil
											.MillisecondToDate(Long
													.parseLong(obj
															.optString("create_time")) * 1000));
									bean.setMessage(obj.optString("summary"));
									list.add(bean);
								}
								smsRecordsAdapter = new SmsRecordsAdapter(
										context, list);
								llv_visa_sms_record
										.setAdapter(smsRecordsAdapter);
							} else {
								llv_visa_sms_record.setVisibility(View.GONE);
								mImg_NoData.setVisibility(View.VISIBLE);
							}
							if (type == 1) {
								llv_visa_sms_record.reflashComplete();
							}
						} else {
							if (type == 1) {
								llv_visa_sms_record.reflashComplete();
							}
							return;
						}
					}
				});
	}

}
