/*
 * Shows the assistant profile for the stored user as tappable rows and saves each profile field in
 * shared preferences. onResume clears the row container and calls loadData, so the rows are
 * rebuilt from a new request each time the screen returns to the foreground, for example after the
 * edit screen closes. loadData posts to the info endpoint for the stored uid, writes the returned
 * fields to preferences and then builds four rows from those stored values. The company rows only
 * show a toast when tapped; the other rows open AssistantInfoEditActivity with their label and
 * text.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistantInfoActivity extends BaseActivity {
	private Context context;

	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout ll_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistentinfo);
		
		// Application context, used for inflating rows, toasts and preferences; it is set before
		// onResume triggers the first load.
		context = getApplicationContext();
		
		initView();
		initData();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Each load appends four rows, so clearing first keeps rows from piling up on every
		// resume.
		ll_content.removeAllViews();
		loadData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_title.setText("管家资料");
	}

	
	/**
	 * 设置监听事件
	 */
	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AssistantInfoActivity.this.finish();
			}
		});
	}
	
	/**
	 * 加载数据列表
	 */
	private void loadData() {
		// The stored uid, or "-1" if none is stored, is appended to the path and no body
		// parameters are sent.
		HttpUtil.requestPost("api/assistant/info/"
				+ SharedPreferencesUtils
				.getParam(context, "uid", "-1"), null,
			new HttpUtil.SucessHandler() {
		    @Override
		    public void handler(JSONObject json) throws JSONException {
		        // Any status other than 1 shows a toast and adds no rows. getString throws if a
		        // key is missing, which stops the writes at that point and skips building the
		        // rows.
		        if (json.getInt("status") == 1) {
		            JSONObject data = json.getJSONObject("data");
		            System.out.println(SharedPreferencesUtils
							.getParam(context, "uid", "-1") + "===json==>" + json);
		            GeneralUtil.log_i("requestAssistantInfo   =  " + json.toString());
		            
		            SharedPreferencesUtils.setParam(context,
		            		"assistant_mobile", data.getString("mobile"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"assistant_advantage", data.getString("advantage"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"assistant_motto", data.getString("motto"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"assistant_name", data.getString("name"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"assistant_order_count", data.getString("order_count"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"assistant_level", data.getString("level"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"assistant_avatar", data.getString("avatar"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"native_place", data.getString("native_place"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"sex", data.getString("gender"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"qq", data.getString("qq"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"email", data.getString("email"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"birthday", data.getString("birth_date"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"horoscope", data.getString("horoscope"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"education_background", data.getString("education_background"));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"occupation", data.getString("occupation"));

		            // The server's region field is stored under the key city_name.
		            SharedPreferencesUtils.setParam(context, 
		            		"city_name", data.getString("region"));
		            
		            JSONArray sellers = data.getJSONArray("sellers");
		            // With no sellers, seller stays an empty object and the company fields are
		            // stored as empty strings. Only the first seller is read.
		            JSONObject seller = new JSONObject();
		            if (sellers != null && sellers.length() > 0) {
		            	seller = sellers.getJSONObject(0);
		            }
		            
		            SharedPreferencesUtils.setParam(context,
		            		"company_name", seller.optString("name", ""));
		            
		            SharedPreferencesUtils.setParam(context,
		            		"company_address", seller.optString("address", ""));
		            
		            // Rows are read back from the preferences just written, so the writes above
		            // must come first; the four rows always appear in this fixed order.
		            initMemberConainer("精通业务", SharedPreferencesUtils.getParam(context,
		            		"assistant_advantage","").toString());
		            initMemberConainer("管家所属", SharedPreferencesUtils.getParam(context,
		            		"company_name","").toString());
		            initMemberConainer("公司地址", SharedPreferencesUtils.getParam(context,
		            		"company_address","").toString());
		            initMemberConainer("人生格言", SharedPreferencesUtils.getParam(context,
		            		"assistant_motto","").toString());
		        } else {
		        	 GeneralUtil.toastShow(context, "系统异常");
		        }
		    }
		});
	}
	
	/**
	 * 加入资料
	 * @param tagStr 标签
	 * @param contentStr 内容
	 */
	private void initMemberConainer(final String tagStr, final String contentStr) {
		// Inflated with no root and attachToRoot false; addView below attaches it to ll_content.
		View item_ll = LayoutInflater.from(context).inflate(R.layout.housekeeper_self_data, null,false);
		GeneralUtil.setText(item_ll.findViewById(R.id.tag), tagStr);
		GeneralUtil.setText(item_ll.findViewById(R.id.description), contentStr);
		
		// Hides the arrow on the two company rows, matching the click handler below, where those
		// rows cannot be edited.
		if ("管家所属".equals(tagStr) || "公司地址".equals(tagStr)) {
			item_ll.findViewById(R.id.housekeep_self_data_arrow).setVisibility(View.INVISIBLE);
		}
		
		ll_content.addView(item_ll);
		item_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rows are told apart by their label text, so changing a label in loadData also
				// requires changing these comparisons.
				if ("管家所属".equals(tagStr)) {
					Toast.makeText(context, "您暂时无权限修改管家归属!", Toast.LENGTH_SHORT).show();
				} else if ("公司地址".equals(tagStr)) {
					Toast.makeText(context, "您暂时无权限修改公司地址!", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(context, AssistantInfoEditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", tagStr);
					// The row's content is trimmed and passed through strNullBack before being
					// sent as "content", along with the label as "title".
					bundle.putString("content", GeneralUtil.strNullBack(contentStr.trim()));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
}
