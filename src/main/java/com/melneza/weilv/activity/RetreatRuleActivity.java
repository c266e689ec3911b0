/*
 * Displays the refund and change rules for a travel product. The refund_schema and route_type
 * values come from the launching Intent's extras. Two standard tiered texts depend on route type,
 * one custom text comes from the extras, and one fixed no-refund text covers the rest. Only the
 * matching section is made visible. Each text is built as HTML and rendered with Html.fromHtml.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;

/** 
 * [退改规则]
 */
public class RetreatRuleActivity extends BaseActivity {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_standard_unsubscribe;//退订线路(标准)
	private TextView tv_custom_unsubscribe;//退定线路（自定义）
	private TextView tv_unsupport_unsubscribe;//退订线路(不支持)
	private TextView tv_title;
	private TextView tv_title_notice;//退改规则提示
	private LinearLayout ll_standard;//标准
	private LinearLayout ll_custom;//自定义
	private LinearLayout ll_unsupport;//不支持
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retreatrule);
		initView();
		initData();
		setListener();
	}
	 /** 初始化布局 */
	private void initView() {
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_standard_unsubscribe=(TextView) findViewById(R.id.tv_standard_unsubscribe);
		tv_custom_unsubscribe=(TextView) findViewById(R.id.tv_custom_unsubscribe);
		tv_unsupport_unsubscribe=(TextView) findViewById(R.id.tv_unsupport_unsubscribe);
		tv_title_notice=(TextView) findViewById(R.id.tv_title_notice);
		ll_standard=(LinearLayout) findViewById(R.id.ll_standard);
		ll_custom=(LinearLayout) findViewById(R.id.ll_custom);
		ll_unsupport=(LinearLayout) findViewById(R.id.ll_unsupport);
	}
	/** 填充布局内容 */
	private void initData() {
		context=getApplicationContext();
		// The Intent must carry extras. Bundle.getInt returns 0 when "refund_schema" is missing,
		// which sends the screen down a standard-rules path, and route_type must then be non-null.
		String title=getIntent().getExtras().getString("title");
		int refund_schema=getIntent().getExtras().getInt("refund_schema");
		String custom_schema=getIntent().getExtras().getString("custom_schema");
		String route_type=getIntent().getExtras().getString("route_type");
		//退改规则
		tv_title.setText("退改规则");
		
		// The && short-circuits, so route_type is only read when refund_schema is 0; route types 5
		// to 8 get the four-tier schedule below.
		if(refund_schema==0&&(route_type.equals("5")||route_type.equals("6")||route_type.equals("7")||route_type.equals("8"))){
			
			//标准退改规则
			//平台参照“国家旅游局示范合同”关于的规定，制定标准退改规则如下
		tv_title_notice.setTextColor(getResources().getColor(R.color.red1));
		String content="<p style=font-size:14px;line-height:normal;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:14px;color:#FF0000;line-height:normal;>平台参照“国家旅游局示范合同”关于的规定，制定标准退改规则</span>"+"<span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:14px;color:#FF0000;line-height:normal;>如下：</span></p>";
		tv_title_notice.setText(Html.fromHtml(content));
		tv_standard_unsubscribe.setTextColor(getResources().getColor(R.color.black_text));
		 // For example, on a 1000 order cancelled two days before departure, tier 3 applies: 60%,
		 // a loss fee of 600.
		 content="<p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>"
					+"1、出发7天前（不含7日）通知取消，游客承担旅行社预订实际损失费。"
					+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>"
					+"2、出发7日至4日，按订单费用总额50%，支付旅行社业务损失费。"
					+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>"
					+"3、出发3日至1日，按订单费用总额60%，支付旅行社业务损失费。"
					+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>"
					+ "4、出发当日，按订单费用总额80%，支付旅行社业务损失费。"+ "</span></p><p style=font-size:13px;line-height:22px;></p>";
		tv_standard_unsubscribe.setText(Html.fromHtml(content));
		ll_standard.setVisibility(View.VISIBLE);
		ll_custom.setVisibility(View.GONE);
		ll_unsupport.setVisibility(View.GONE);
		}else if(refund_schema==1){
			//自定义
			
			tv_custom_unsubscribe.setTextColor(getResources().getColor(R.color.black_text));
			String conent=custom_schema;
			// The custom rule text from the extras is passed as the format argument of the
			// tihuannull string resource, and the result is parsed as HTML.
			tv_custom_unsubscribe.setText(Html.fromHtml(context.getString(R.string.tihuannull,conent)));
			ll_standard.setVisibility(View.GONE);
			ll_custom.setVisibility(View.VISIBLE);
			ll_unsupport.setVisibility(View.GONE);

			
		}else if(refund_schema==0&&(route_type.equals("9")||route_type.equals("10"))){
			//标准退改规则
			tv_standard_unsubscribe.setTextColor(getResources().getColor(R.color.black_text));
			// The six-tier schedule for route types 9 and 10: the same 1000 order cancelled two
			// days out falls in tier 5, 85%, a fee of 850. The closing note caps the traveller's
			// liability at the order total.
			String content="<p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>"
			+"1、出发30天前（不含30日）通知取消，游客承担旅行社预订实际损失费"
			+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>"
			+"2、出发30日至15日，按订单费用总额5%，支付旅行社业务损失费。"
			+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>"
			+"3、出发14日至7日，按订单费用总额15%，支付旅行社业务损失费。"
			+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>4"
			+ "、出发6日至4日，按订单费用总额70%，支付旅行社业务损失费。"+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>5"
			+ "、出发3日至1日，按订单费用总额85%，支付旅行社业务损失费。"+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>6"
			+ "、出发当日，按订单费用总额90%，支付旅行社业务损失费。"+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>"
			+ "备注：1、如按上述比例支付的业务损失费不足以赔偿旅行社的实际损失，游客应当按实际损失对旅行社予以赔偿，但最高额不应当超过订单费用总额。"+ "</span></p><p style=font-size:13px;line-height:22px;><span style=font-family:'微软雅黑 Regular', '微软雅黑';font-weight:400;font-size:13px;color:#333333;line-height:22px;>"
					+ "&nbsp;"+ "</span></p>";
			tv_standard_unsubscribe.setText(Html.fromHtml(content));
			ll_standard.setVisibility(View.VISIBLE);
			ll_custom.setVisibility(View.GONE);
			ll_unsupport.setVisibility(View.GONE);
	}else if(refund_schema==2){//退改规则为不支持
		tv_unsupport_unsubscribe.setTextColor(getResources().getColor(R.color.black_text));
		String content="本商品为特价商品，在订单确认后（或完成预约后），不得做任何修改，也不予退款，请您认真阅读商品详情后下单。";
		// The fixed no-refund notice goes through the same tihuannull format as the custom rule.
		tv_unsupport_unsubscribe.setText(Html.fromHtml(context.getString(R.string.tihuannull,content)));
		ll_standard.setVisibility(View.GONE);
		ll_custom.setVisibility(View.GONE);
		ll_unsupport.setVisibility(View.VISIBLE);
		
		
	}
}
	 /** 设置监听 */
	private void setListener() {
		// The back control closes the screen and returns to the launching activity.
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
