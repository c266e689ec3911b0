/*
 * Shows a visa's overview and lets the user open two long HTML texts. The constructor stores a
 * context and a VisaBean. initView inflates the layout and looks up the views. initData fills the
 * text views from the bean, and setListener wires two rows to open HtmlTagTextActivity. Both
 * initData and setListener dereference views found in initView, so initView must run first. The
 * booking-notice and FAQ texts are fixed static HTML strings, not data from the bean.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.HtmlTagTextActivity;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.VisaBean;

/**
 * 签证页面的--概况
 * 
 */
public class FragmentVisaOverview extends BaseFragment{

	/**
	 * These view fields stay null until initView assigns them, so any method that touches them
	 * before initView throws a NullPointerException.
	 */
	private TextView tv_visa_active_time;   //有效期
	private TextView tv_visa_enter_times;	//入境次数
	private TextView tv_visa_retention_time;	//停留时限
	private TextView tv_visa_handle_time;	//办理时限
	private TextView tv_visa_accept_conditions;  //接受条件
	private RelativeLayout rl_book_notice; //预订须知
	private RelativeLayout rl_book_common_problems;//常见问题
	
	/**
	 * Used only as the package context when building the Intents in the click handlers.
	 */
	private Context context;
	/**
	 * Must be non-null by the time initData runs, because initData calls its getters with no null
	 * check.
	 */
	private VisaBean visa;//当前签证对象
	/**
	 * Eight numbered booking notices, each wrapped in a <p> element. The string is sent unrendered
	 * as the "content" extra, so how the markup looks is up to HtmlTagTextActivity.
	 */
	private static String book_notice = "<p>1)	签证属于特殊商品，公司会按照使领馆的要求为客人准备最合适的送签材料，确保您的材料有最高出签可能，但是您所申请的签证是否成功，是取决于使领馆对您资料的审核，若发生拒签，请申请人自然接受结果，同时放弃追究本公司任何责任的权利\n</p>" +
			"<p>2)	我司在收取申请人资料后，经二次审核发现不符合签证申请资格的，保留作出不予受理申请人签证申请决定的权利\n</p>"+
			"<p>3)	申请人需要保证提供的材料的真实性，完整性，有效性，如因隐瞒曾有不良记录，或从事非法活动，被相关部门查处或有滞留倾向拒签，我司不承担责任。请申请人特别注意诚实信用的原则\n</p>"+
			"<p>4)	办签证前请客人自留护照信息，以备签证期间订机票等之用\n</p>"+
			"<p>5)	如果您的护照在办理过程中丢失，公司每本赔付1000元\n</p>"+
			"<p>6)订单生效后如欲中途取消签证申请，则在已经将您的签证申请送交使领馆的情况下，您已经支付的订单款项将不予退还\n</p>"+
			"<p>7)	加入贴签是为了加快使馆分拣护照，如给您带来不便请您谅解。我们选取了最容易撕启的标签，您可以轻易撕启\n</p>"+
			"<p>8)	重要提醒 ：在办理签证期间，护照持有人未在中华人民共和国境内(即不在中国大陆）或办理人所要办理的国家（地区）签证在有效期内、签证逾期未进行签证注销、没有出入境章（和出入境记录）的情形下，我公司一律不予办理，如遇此情况我们将提交有关部门处理，敬请见谅。<p>";
	/**
	 * FAQ text as HTML with inline span styles: "Q" labels use red and "A" labels use another
	 * colour. Like book_notice, it is passed as raw markup and shown only by the activity that
	 * receives it.
	 */
	private static String problem_notice = 
			"<p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:red;>Q</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:red;>：</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;>" +
			"什么是签证？</span></b><span style=font-size:12.0pt;font-family:微软雅黑;>" +
			"</span></p><p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:#385623;>A</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:#385623;>：</span></b><span style=font-size:11.5pt;font-family:微软雅黑;>" +
			"签证是一个国家的主权机关在本国或外国公民所持的护照或其他旅行证件上的签注、盖印，" +
			"以表示允许其出入本国国境或者经过国境的手续，也可以说是颁发给他们的一项签注式的证明。" +
			"签证是一个主权国家为维护本国主权、尊严、安全和利益而采取的一项措施，是一个主权国家" +
			"实施出入本国国境管理的一项重要手段。一个国家的公民如果希望到其他国家旅行、定居、商贸、" +
			"留学等，除必须拥有本人的有效护照或旅行证件外，另一个必备的条件，就是必须获得前往国家的签证。" +
			"<span></span></span></p><p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:red;>Q</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:red;>：</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;>" +
			"什么是领区范围？</span></b><span style=font-size:12.0pt;font-family:微软雅黑;>" +
			"</span></p><p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:#385623;>A</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:#385623;>：</span></b><span style=font-size:11.0pt;font-family:微软雅黑;>" +
			"同我国有正式外交关系的国家，基本都在北京设有大使馆。但中国幅员广阔，人口众多，在北京的" +
			"大使馆很难顾及到全国各个地方。这样为管理方便，就在各地区性的中心城市开设领事馆。领事馆" +
			"主要在所辖地区行使大使馆的签证领事功能。申请签证，一般应在其居住地所属的大使馆或领事馆" +
			"申请，跨领区通常不允许。这里需要说明的是：居住地和我们所说的户口所在地是有区别的。外国人" +
			"一般没有户口的概念，只有长住地的概念。一个持有上海户口的人，长期住在北京，如果申请美国签证，" +
			"应该是在北京申请。但申请人需出示在京居住的证据，比如暂住证、工作单位的证明等。" +
			"<span></span></span></p><p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:red;>Q</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:red;>：</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;>" +
			"签证的有效期及停留期</span></b><span style=font-size:12.0pt;font-family:微软雅黑;>" +
			"</span></p><p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:#385623;>A</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:#385623;>：</span></b><span style=font-size:11.0pt;font-family:微软雅黑;>" +
			"1</span><span style=font-size:11.0pt;font-family:微软雅黑;>）签证有效期，是指" +
			"签证的使用期限，即签证在特定的时间段内有超过了这段时间，签证也就无效了。" +
			"所以，对于申请某国<span>(</span>地区<span>)</span>签证的申请人来讲，必须" +
			"在获得签证后，牢记住该签证的有效期，并在该有效期内抵达目的地。一般国家的" +
			"签证基本上是在<span>3</span>个月内的任何一天抵达都有效。所以，申请人取得" +
			"签证后，一定要向签发签证的官员询问清楚。<span></span></span></p><p class=MsoNormal>" +
			"<span style=font-size:11.0pt;font-family:微软雅黑;>2</span><span style=font-size:11.0pt;" +
			"font-family:微软雅黑;>） 有效期的表达方式：世界上各个国家表达签证有效期的方式各有不同：" +
			"<span></span></span></p><p class=MsoNormal>" +
			"<span style=font-size:11.0pt;font-family:微软雅黑;>A</span><span style=font-size:11.0pt;font-family:微软雅黑;>、 用“有效期至”；<span></span></span></p>" +
			"<p class=MsoNormal><span style=font-size:11.0pt;" +
			"font-family:微软雅黑;>B</span><span style=font-size:11.0pt;font-family:微软雅黑;>、 用“从……到……”，或“自……起，到……止”" +
			"（英文用“<span>FROM</span>……<span>TO</span>……”），“……”内填写年、月、日；" +
			"<span></span></span></p><p class=MsoNormal>" +
			"<span style=font-size:11.0pt;font-family:微软雅黑;>C</span><span style=font-size:11.0pt;" +
			"font-family:微软雅黑;>、 用“在<span>X</span>个月内有效”英文用“<span>WITHIN</span>……" +
			"<span>MONTH(S)</span>”，“……”内填写阿拉伯数字。<span></span></span></p><p class=MsoNormal>" +
			"<span style=font-size:11.0pt;font-family:微软雅黑;>3</span><span style=font-size:11.0pt;" +
			"font-family:微软雅黑;>） 签证的停留期，是指准许签证获得者在前往国家（地区）停留的" +
			"期限。其在签证页上的表达方式有：<span></span></span></p><p class=MsoNormal>" +
			"<span style=font-size:11.0pt;font-family:微软雅黑;>A</span><span style=font-size:11.0pt;" +
			"font-family:微软雅黑;>、 每次停留<span>XX</span>天英文为“<span>DURATION OF EACH STAY" +
			"</span>……<span>DAYS</span>”或 “<span>DURATION OF STAY</span>……<span>DAYS</span>”；" +
			"<span></span></span></p><p class=MsoNormal><span style=font-size:11.0pt;font-family:微软雅黑;>" +
			"B</span><span style=font-size:11.0pt;font-family:微软雅黑;>、 准许停留" +
			"<span>XX</span>天英文为“<span>WITH A STAY OF </span>……<span> DAYS</span>”。" +
			"“……”处填写阿拉伯数字；<span></span></span></p><p class=MsoNormal>" +
			"<span style=font-size:11.0pt;font-family:微软雅黑;>C</span><span style=font-size:11.0pt;" +
			"font-family:微软雅黑;>、 停留期与有效期是一致的：即“从<span>X</span>年<span>X</span>" +
			"月<span>X</span>日到<span>X</span>年<span>X</span>月<span>X</span>日”英文为“" +
			"<span>FROM</span>……<span>TO</span>……”；<span></span></span></p><p class=MsoNormal>" +
			"<b><span style=font-size:12.0pt;font-family:微软雅黑;color:red;>Q</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;color:red;>：</span></b>" +
			"<b><span style=font-size:12.0pt;font-family:微软雅黑;>面试时间可以自选不？</span></b><span style=font-size:12.0pt;font-family:微软雅黑;>" +
			"</span></p><p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;color:#385623;>A</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;color:#385623;>：</span></b><span style=font-size:11.0pt;font-family:微软雅黑;>亲，面试时间是由领馆决定的哦。当然我们会在领馆允许的时间下尽量帮您协调，同时也建议您尽早安排好行程，以免因预约到的时间过晚影响出行时间哦。<span></span></span></p><p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;color:red;>Q</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;color:red;>：</span></b><span style=font-size:12.0pt;font-family:微软雅黑;>儿童需要办理签证吗？<span></span></span></p><p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;color:#385623;>A</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;color:#385623;>：</span></b><span style=font-size:11.0pt;font-family:微软雅黑;>只要不属于该国免签国家的公民都需要办理签证，不分成人及儿童哦。<span></span></span></p><p class=MsoNormal>" +
			"<b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:red;>Q</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:red;>：</span></b><span style=font-size:12.0pt;font-family:微软雅黑;>" +
			"申办签证，对护照有何要求？<span></span></span></p>" +
			"<p class=MsoNormal><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:#385623;>A</span></b><b><span style=font-size:12.0pt;font-family:微软雅黑;" +
			"color:#385623;>：</span></b><span style=font-size:11.0pt;font-family:微软雅黑;>" +
			"一般国家都要求护照的有效期至少距离回国后还有<span>3-6</span>个月哦，否则不受理签证申请，" +
			"具体按各国家的要求执行。 因私护照成年人的有效期为<span>10</span>年，未成年人的有效期为<span>5</span>年。请您留意您的护照首页上的有效期。</span><span style=font-size:12.0pt;font-family:微软雅黑;></span></p></p></p>";
	

	/**
	 * Both arguments are stored as given, with no null check; any problem with them shows up later
	 * in initData or the click handlers.
	 */
	public FragmentVisaOverview(Context context,VisaBean visa) {
		this.context=context;
		this.visa = visa;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// The layout is inflated with no parent, and the result goes into the inherited rootView
		// field, which is also the return value.
		rootView = inflater.inflate(R.layout.new_fragment_visa_overview, null);
		// Each cast assumes the id names a TextView in new_fragment_visa_overview. A view of
		// another type throws ClassCastException, and a missing id leaves the field null until
		// initData uses it.
		tv_visa_active_time = (TextView) rootView.findViewById(R.id.tv_visa_active_time);
		tv_visa_enter_times = (TextView) rootView.findViewById(R.id.tv_visa_enter_times);
		tv_visa_retention_time = (TextView)rootView.findViewById(R.id.tv_visa_retention_time);
		tv_visa_handle_time = (TextView)rootView.findViewById(R.id.tv_visa_handle_time);
		tv_visa_accept_conditions = (TextView) rootView.findViewById(R.id.tv_visa_accept_conditions);
		// These two RelativeLayout rows are only click targets; setListener attaches the handlers
		// that open the notice and FAQ pages.
		rl_book_notice = (RelativeLayout)rootView.findViewById(R.id.rl_book_notice);
		rl_book_common_problems = (RelativeLayout)rootView.findViewById(R.id.rl_book_common_problems);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Copies the bean's validity, entry count, stay and processing time into their views as
		// they are, with no formatting.
		tv_visa_active_time.setText(visa.getActive_times());
		tv_visa_enter_times.setText(visa.getEnter_times());
		tv_visa_retention_time.setText(visa.getStay());
		tv_visa_handle_time.setText(visa.getDeal_time());
		String country_name_zh = visa.getArea_name();
		// area_province holds HTML. Html.fromHtml parses it and toString drops the styling, so
		// only plain text reaches the view. For example, area name "Japan" with province
		// "<b>Tokyo</b>" shows as "Japan:Tokyo".
		String content = Html.fromHtml(visa.getArea_province()).toString();
		// The country name and the plain-text condition are joined with an ASCII colon into one
		// string.
		tv_visa_accept_conditions.setText(country_name_zh+":"+content);
		visa.getBook_notice();
		

	}

	@Override
	protected void setListener() {
		
		// The title and content go into a Bundle under the keys "title" and "content". Those keys
		// must match what HtmlTagTextActivity reads, or the page opens empty.
		rl_book_notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					//跳转到 HtmlTag 页面
				Intent intent = new Intent();
				// The target class is resolved with the context passed to the constructor, not the
				// one the fragment is attached to.
				intent.setClass(context, HtmlTagTextActivity.class);
				Bundle b = new Bundle();
				b.putString("title", "预订须知");
				b.putString("content", book_notice);
				intent.putExtras(b);
				// Launched through the fragment's own startActivity with no extra flags, so each
				// tap pushes a new instance of the activity.
				startActivity(intent);
			}
		});
		
		// Same as the booking-notice handler; only the title and the HTML string differ.
		rl_book_common_problems.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, HtmlTagTextActivity.class);
				Bundle b = new Bundle();
				b.putString("title", "常见问题");
				// The FAQ string is long, and it travels inside the Intent extras on every tap.
				b.putString("content", problem_notice);
				intent.putExtras(b);
				startActivity(intent);
				
			}
		});
		
	}


}
