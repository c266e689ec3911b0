/*
 * Shows the products, purchase time and good/bad rating of one order, and posts the rating to the
 * server. onCreate binds the views, sets up the title bar, fills the screen from the intent
 * extras, and only then attaches the rating listener. The `type` field is shared by the radio
 * listener, any earlier appraisal and the JSON payload. When an earlier appraisal is passed in,
 * the screen only displays it and the submit button is hidden. Submitting sends a JSON payload
 * with an MD5 signature built from a fixed prefix plus the member id, and a response state of "1"
 * closes the screen.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.result.Appraise;
import com.melneza.weilv.activity.activitydriveeat.result.OrderProductResult;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.NoDoubleClickListener;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.weixin.MD5Util;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class OrderAppraiseAct extends BaseActivity
{
	private LinearLayout imgLinearLayout;
	private LinearLayout infosLinearLayout;
	private RadioGroup radioGroup;
	private TextView txtGood,txtBad;

	/**
	 * Hex strings given to Color.parseColor: the selected label uses the first, the other label
	 * uses the second.
	 */
	public String SELECTED_COLOR = "#ffa45a";
	public String DEFAULT_COLOR = "#75797d";
	private TextView txtBuyTime;
	private TextView submitTv;
	private LinearLayout topBar;
	/**
	 * Rating sent to the server: "1" for good (the default), "2" for bad; set by the radio
	 * listener or copied from an earlier appraisal.
	 */
	private String type = "1";

	
	private String order_id,create_time,partner_id,partner_member_id;
	public String member_id;
	public Dialog progressDialog;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_appraise);
		findViewByIds();
		initTopBar();
		initData();
		// The listener is attached after initData, so the radioGroup.check done in fillAppriseInfo
		// does not fire it; that method sets the label colors itself.
		setListeners();
	}

	private void setListeners()
	{
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				String goodTxtColor = "",badTxtColor = "";
				switch (checkedId)
				{
				case R.id.goodrbtn:
					type = "1";
					goodTxtColor = SELECTED_COLOR;
					badTxtColor = DEFAULT_COLOR;
					break;
				case R.id.badrbtn:
					goodTxtColor = DEFAULT_COLOR;
					badTxtColor = SELECTED_COLOR;
					type = "2";
					break;
				}
				txtGood.setTextColor(Color.parseColor(goodTxtColor));
				txtBad.setTextColor(Color.parseColor(badTxtColor));
			}
		});
	}

	private void initData()
	{
		// Member id stored under "uid" in shared preferences, or "" if it is absent; it goes into
		// both the payload and the signature.
		member_id= (String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(), "uid", "");

		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			order_id = bundle.getString("order_id");
			partner_id = bundle.getString("partner_id");
			partner_member_id = bundle.getString("partner_member_id");
			create_time = bundle.getString("create_time");
			// create_time arrives as a numeric string; it is trimmed, parsed as a long and
			// formatted by DateUtil.
			txtBuyTime.setText(DateUtil.getyyyMMddHHmm(Long.parseLong(create_time.trim())));
			fillProductInfo((List<OrderProductResult>)bundle.getSerializable("products"));
			fillAppriseInfo((Appraise)bundle.getSerializable("apprise"));
		}
	}
	/**
	 * A non-null appraisal means the order is already rated. Its type is restored: "2" checks
	 * child 1, and any other non-null value checks child 0. The labels are recolored and submit is
	 * hidden. A null type leaves good highlighted, with no button checked and `type` null.
	 */
	private void fillAppriseInfo(Appraise apprise) {
		if (apprise != null) {
			type=apprise.type;
			String goodTxtColor=SELECTED_COLOR,badTxtColor=DEFAULT_COLOR;
			if (type!=null) {
				if (type.equals("2")) {
					goodTxtColor = DEFAULT_COLOR;
					badTxtColor = SELECTED_COLOR;
					radioGroup.check(radioGroup.getChildAt(1).getId());
				} else {
					goodTxtColor = SELECTED_COLOR;
					badTxtColor = DEFAULT_COLOR;
					radioGroup.check(radioGroup.getChildAt(0).getId());
				}
			}
			txtGood.setTextColor(Color.parseColor(goodTxtColor));
			txtBad.setTextColor(Color.parseColor(badTxtColor));
			radioGroup.setEnabled(false);
			submitTv.setVisibility(View.GONE);
		}
	}

	/**
	 * For each product, adds a row with describe, nums and "￥" plus the price parsed as a double
	 * (for example "12" shows "￥12.0"), and adds one image placeholder. Tapping a row opens the
	 * food detail using OrderDetailActivity.result, so that static must be loaded and list the
	 * products in the same order.
	 */
	private void fillProductInfo(List<OrderProductResult> products)
	{
		if(products != null && products.size() > 0)
		{
			for (int i=0;i<products.size();i++){
				// Copied into a final local so the anonymous listener can read this row's index.
				final int location=i;
				View view = LayoutInflater.from(this).inflate(R.layout.item_left_center_right_layout, null);
				TextView txtLeft = (TextView) view.findViewById(R.id.text_left);
				txtLeft.setText(products.get(i).describe);
				TextView txtCenter = (TextView) view.findViewById(R.id.text_center);
				txtCenter.setText(products.get(i).nums);
				TextView txtRight = (TextView) view.findViewById(R.id.text_right);
				txtRight.setText("￥" + Double.parseDouble(products.get(i).price));
				infosLinearLayout.addView(view);
				View view2 = LayoutInflater.from(this).inflate(R.layout.item_order_product_img, null);
				// With weight 1 and MATCH_PARENT, the placeholders share the container equally;
				// each gets a 5-pixel bottom margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
				params.bottomMargin = 5;
				imgLinearLayout.addView(view2, params);

				view.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						super.onNoDoubleClick(v);
						ActivitySwitcher.requestAndGoFoodDetailAct(OrderAppraiseAct.this,progressDialog,
								OrderDetailActivity.result.data.driving_features_eat_partner_id,
								OrderDetailActivity.result.data.products.get(location).driving_shop_product_id);
					}
				});
			}
		}

	}

	private void initTopBar()
	{
		TextView txtTitle = (TextView) topBar.findViewById(R.id.tv_title);
		txtTitle.setText("评价");
		
		submitTv = (TextView) topBar.findViewById(R.id.tv_right);
		submitTv.setText("提交");
		submitTv.setTextColor(getResources().getColor(R.color.orange));
		// The right-hand title-bar text acts as the submit button; fillAppriseInfo hides it for
		// orders that are already rated.
		submitTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				appraiseOrder();
			}
		});
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	private void findViewByIds()
	{
		topBar = (LinearLayout) findViewById(R.id.topbar);
		
		imgLinearLayout = (LinearLayout) findViewById(R.id.linear_imgs);
		infosLinearLayout = (LinearLayout) findViewById(R.id.linear_infos);
		txtBuyTime = (TextView) findViewById(R.id.txt_time);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		txtGood = (TextView) findViewById(R.id.goodtxt);
		txtBad = (TextView) findViewById(R.id.badtxt);
		// One dialog is reused by the submit request and the food-detail request started from the
		// product rows.
		progressDialog = new Dialog(this,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	//---------------- 提交评论 --------------------------------------
	private void appraiseOrder()
	{
		((TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("拼命加载中...");
		// The dialog shows on start and is dismissed on finish, whatever the outcome. Only a JSON
		// "state" of "1" counts as success and closes the screen. Any other state or a JSON parse
		// error shows the failure toast. An encoding error is only logged.
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				super.onStart();
				progressDialog.show();
			}
			
			@Override
			public void onFinish()
			{
				super.onFinish();
				progressDialog.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error)
			{
				Toast.makeText(OrderAppraiseAct.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				if(responseBody != null)
				{
					try
					{
						String jsonresult = new String(responseBody, "UTF-8");
						if(jsonresult != null)
						{
							JSONObject obj = JSONObject.parseObject(jsonresult);
							if(obj != null && obj.getString("state") != null && obj.getString("state").equals("1"))
							{
								Toast.makeText(OrderAppraiseAct.this, "评论成功！", Toast.LENGTH_SHORT).show();
								finish();
							}
							else
								Toast.makeText(OrderAppraiseAct.this, "评论失败！", Toast.LENGTH_SHORT).show();
						}
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						Toast.makeText(OrderAppraiseAct.this, "评论失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		String orderdata = getAppraiseData();
		// Signature: MD5 of the constant prefix plus member_id, upper-cased; the raw member id and
		// payload are sent alongside it.
		HttpClient.save_memeber_shop_appraise(MD5Util.MD5Encode("YOUR_SIGN_SALT"+member_id, "UTF8").toUpperCase(Locale.CHINESE), member_id, orderdata, responseHandler);
	}
	
	/**
	 * Builds the payload from the member id, the current `type`, the partner ids and the order id,
	 * which is sent under the key driving_order_id.
	 */
	private String getAppraiseData()
	{
		JSONObject object = new JSONObject();
		object.put("member_id", member_id);
		object.put("type", type);
		object.put("partner_id", partner_id);
		object.put("partner_member_id", partner_member_id);
		object.put("driving_order_id", order_id);
		return object.toJSONString();
	}
}
