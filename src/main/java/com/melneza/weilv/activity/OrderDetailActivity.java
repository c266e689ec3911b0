/*
 * Builds an order form for the product passed in the launching intent, keeps a running total and a
 * cost breakdown up to date as the user adds people, and posts the order as JSON to the server.
 * onCreate finds the views, then initData turns the intent's product into an OrderProductBean and
 * builds the editor for its category: visa, tourism, ticket goods, study tour or cruise.
 * setListener then wires the buttons. Counters and price strings live in fields that the click
 * handlers change in place and that submission, the details dialog and the JSON builders read
 * later. Submission checks the input, builds one of five payload shapes and hands the server reply
 * to contacthandler.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.melneza.weilv.activity.custom.TicketApplicantMsgView;
import com.melneza.weilv.activity.custom.TourismMsgView;
import com.melneza.weilv.activity.custom.VISAApplicantMsgView;
import com.melneza.weilv.adapter.StudyTourOrderListLVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.StudyTourBean;
import com.melneza.weilv.bean.StudyTourTimeTableBean;
import com.melneza.weilv.bean.TicketGoodsBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.widget.BaseDialog;
import com.melneza.weilv.widget.NoScrollListView;

import java.io.Serializable;
import java.util.List;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import com.melneza.weilv.R;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import com.melneza.weilv.activity.custom.StudyTourMsgView;
import com.melneza.weilv.widget.Amount_DESC_Dialog;
import com.melneza.weilv.widget.SweetAlertDialog;
import android.text.TextUtils;
import com.melneza.weilv.util.IdCheckUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.bean.RoomBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.weixin.MD5Util;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.Header;

/**
 * Single screen for every product category; the category chosen in initData decides which views
 * are shown and which fields the handlers update. Anonymous listeners close over the fields, so a
 * count or total changed in one handler is what every later handler and the submit path sees.
 */
public class OrderDetailActivity extends BaseActivity{
	private TextView tv_out_date,tv_title,order_email,tv_clause_name,tv_totalprice,tv_product_name;
	private LinearLayout order_email_lay;
	private String member_id,jsonresult,usergroup;
	private RadioButton radioaenarst,radiofull;
	/**
	 * Departure time in milliseconds as sent by the caller; getOrderProduct divides it by 1000 so
	 * the order bean holds seconds.
	 */
	private long outdate;
	/**
	 * adultnum counts visa applicants, ticket travellers and tourism adults; childnum counts
	 * tourism children; members caps adultnum + childnum for tourism; quota caps parentsnum +
	 * campnum for the selected study-tour timetable entry.
	 */
	private int members,adultnum,childnum,parentsnum,quota,campnum;
	private Context context;
    BaseDialog dialog;
	private RadioGroup  radioGroup;
	/**
	 * Total text shown on screen and used as the message of the details dialog. Paths that format
	 * with "##0.00" leave two decimals ("350.00"), while paths that concatenate a float leave
	 * Java's float text ("700.0").
	 */
	private String sumprice="0.00";//总金额
	/**
	 * Study-tour totals for pay type "3". Both stay current as counts change, and the selected
	 * radio decides which one is copied into sumprice.
	 */
	private String sumearnestprice="0.00";
	private String sumfullprice="0.00";//全额金额
	private RelativeLayout rl_studytour,rl_amountdetails;
	private LinearLayout ll_studytour_msg,ll_studytour_fukuan_msg;
	private StudyTourOrderListLVAdapter studytourorderadapter;
	private int personnum=0;//学习团学生和陪同人数
	private NoScrollListView ll_studytour_data;
	/**
	 * Float subtotals per role. Each tourism handler recomputes its own role's subtotal and adds
	 * the other role's stored value to get the displayed total.
	 */
	private float sumAdultPrice;//成人价格
	private float sumChildPrice;//儿童价格
	private float sumParentPrice;//父母价格
	private float sumCampPrice;//营地价格

	/**
	 * Earnest subtotals for study-tour pay type "3"; they are reset to 0 whenever getpeopleNumber
	 * rebuilds the counters while people were already counted.
	 */
	private float sumCampearnestPrice;
	private float sumParentearnestPrice;

	/**
	 * One breakdown line per cost item. Keys are set in initData and values stay null until a
	 * handler fills them, and filterNoNull drops the lines whose value is still null before the
	 * details dialog shows them.
	 */
	private KeyValueBean AdultValueBean,ChildValueBean,ParentValueBean,CampValueBean,CampEarnestValueBean,ParentEarnestValueBean,InsureValueBean,StudyTourValueBean,TicketValueBean,VisaValueBean;

	
	/**
	 * Reused list that filterNoNull clears and refills on every tap of the amount-details row.
	 */
	List<KeyValueBean> SumDetailList;
	private TicketGoodsBean productticketgoods;//机票BEAN
	private TourismBean producttour;//旅游BEAN
	private CruiseBean productcruise;//游轮BEAN
	
	private VisaBean productvisa;//VISA
	private List<VISAApplicantMsgView> visa_applicant_msg_view_list;//VISA申请人信息
	private LinearLayout ll_applicant_msg;
	/**
	 * productb holds the Serializable read from the "data" extra; getOrderProduct checks its
	 * runtime type to pick the category and fills exactly one of the product fields above.
	 */
	private Serializable productb,studytourProductb;//接收的商品基础信息
	private EditText et_order_phone,et_order_name,et_order_email;//订单提交手机号,真实姓名,Email
	private CheckBox cb_clause_status;//条款勾选
	private LinearLayout ll_applicant,ll_applicant2,ll_applicant3,ll_applicant4;
	private String strSumAdultPrice,strSumChildPrice,strSumParentPrice,strSumCampPrice,strSumCampearnestPrice,strSumParentearnestPrice;
	private LinearLayout ll_back;
	private List<Integer> studytourdatareslist;//学习团' 学生' 陪同人适用对应本地图列表
	private List<TicketApplicantMsgView> ticket_applicant_msg_view_list;//当前机票订票申请人View列表
	private List<StudyTourTimeTableBean> timeTableList;
	private List<TourismMsgView> tourism_mag_view_list;
	/**
	 * Index of the last tapped timetable row, or -1 before the study-tour list is set up; a second
	 * tap on the same row toggles it instead of reselecting.
	 */
	private int oldStudyTourPostion=-1;
	private Button btn_add_applicant,btn_order_submit,btn_orderdetail_topcont;
	private Dialog progressDialog;
    private String timetableid;
	private StudyTourBean studytour;
	private List<StudyTourTimeTableBean> stblist=null;
	/**
	 * Study-tour payment choice, 1 for full payment and 2 for an earnest deposit. Only the
	 * pay-type "3" counter handlers read it; submission and the details dialog read the checked
	 * radio button through getYoosurePayType instead.
	 */
	private int yoosure_pay_type=1;
    /**
     * Built once in initData from the intent product; the submit handler later sets its nums to
     * adultnum + childnum before any payload is built.
     */
    private OrderProductBean orderproduct;
    
    //网络连接Handler
    private Handler contacthandler=new Handler(){
		// Receives the server reply that postJsonString stored in jsonresult, so the parse and any
		// navigation happen on the thread the Handler was created on.
		@Override
		public void handleMessage(Message msg) {
			// 200 means a response body arrived and was stored; 201 shows a network-failure toast;
			// any other code is ignored.
			switch (msg.what) {
			case 200:
				// The parsed reply is a new bean, separate from the field of the same name, and it
				// is the object handed on to the payment screen.
				OrderProductBean orderproduct = JsonUtil.jsonToOrderMsg(jsonresult);
				// The state must be numeric text; a non-numeric or missing state makes parseInt
				// throw before any toast is shown.
				int status = Integer.parseInt(orderproduct.getState());
				switch (status) {
				case -3:
					GeneralUtil.toastShow(context, "会员不存在");
					break;
				case -2:
					GeneralUtil.toastShow(context, "会员登录失败");
					break;
				case -1:
					GeneralUtil.toastShow(context, "产品不可预订");
					break;
				case 0:
					GeneralUtil.toastShow(context, "创建订单异常，当前日期无法预订");
					break;
				// Any state other than -3, -2, -1 and 0 counts as success and opens
				// OrderPaymentActivity with the parsed order under "ordermsg".
				default:
					GeneralUtil.toastShow(context, "订单提交成功");
					Intent intent = new Intent();
					intent.setClass(context, OrderPaymentActivity.class);
					intent.putExtra("ordermsg", orderproduct);
					startActivity(intent);
					break;
				}
				break;
			// Network-failure toast for message code 201.
			case 201:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
    };
   

	private LinearLayout ll_tourism_msg;

	/**
	 * The order matters: initData writes into the views that initView finds, and setListener reads
	 * orderproduct, which initData creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_order_detail);
		initView();
		initData();
		setListener();
	}

	/**
	 * Only looks up views by id; nothing here depends on the product, so it can run before the
	 * intent is read.
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_out_date = (TextView) findViewById(R.id.tv_out_date);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		ll_applicant = (LinearLayout) findViewById(R.id.ll_applicant);
		ll_applicant_msg = (LinearLayout) findViewById(R.id.ll_applicant_msg);
		btn_add_applicant = (Button) findViewById(R.id.btn_add_applicant);
		ll_applicant2 = (LinearLayout) findViewById(R.id.ll_applicant2);
		ll_tourism_msg = (LinearLayout) findViewById(R.id.ll_tourism_msg);
		ll_applicant3 = (LinearLayout) findViewById(R.id.ll_applicant3);
		ll_studytour_data = (NoScrollListView) findViewById(R.id.ll_studytour_data);
		ll_applicant4 = (LinearLayout) findViewById(R.id.ll_applicant4);
		ll_studytour_msg = (LinearLayout) findViewById(R.id.ll_studytour_msg);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radiofull = (RadioButton) findViewById(R.id.radiofull);
		radioaenarst = (RadioButton) findViewById(R.id.radioaenarst);
		et_order_name = (EditText) findViewById(R.id.et_order_name);
		et_order_phone = (EditText) findViewById(R.id.et_order_phone);
		order_email_lay = (LinearLayout) findViewById(R.id.order_email_lay);
		et_order_email = (EditText) findViewById(R.id.et_order_email);
		order_email = (TextView) findViewById(R.id.order_email);
		cb_clause_status = (CheckBox) findViewById(R.id.cb_clause_status);
		tv_clause_name = (TextView) findViewById(R.id.tv_clause_name);
		rl_amountdetails = (RelativeLayout) findViewById(R.id.rl_amountdetails);
		btn_order_submit = (Button) findViewById(R.id.btn_order_submit);
		btn_orderdetail_topcont = (Button) findViewById(R.id.btn_orderdetail_topcont);
	}
    
	/**
	 * Reads the intent, derives the order bean and builds the category-specific editor along with
	 * its initial totals. Category codes come from getOrderProduct: 2 visa, 1 tourism, -1 ticket
	 * goods, -2 study tour, 3 cruise.
	 */
	private void initData() {
		// The application context is used for toasts, preferences and custom views; dialogs are
		// built with OrderDetailActivity.this instead, since a dialog needs an activity window.
		context = getApplicationContext();
		tv_title.setText("填写订单");
		// Member id from preferences, "" when absent; the submit handler reads it again so a login
		// made after this screen opened is picked up.
		member_id = (String) SharedPreferencesUtils.getParam(context, "uid", "");
		Bundle mBundle = getIntent().getExtras();
		outdate = mBundle.getLong("outdate");
		productb = mBundle.getSerializable("data");
		// Must run before the category branches below, because it assigns productvisa,
		// producttour, productticketgoods, studytour and timeTableList, or productcruise, which
		// those branches dereference.
		orderproduct = getOrderProduct();
		members=mBundle.getInt("members");
		tv_product_name.setText(orderproduct.getProduct_name());
		// Tour time is stored in seconds, so it is multiplied back to milliseconds for display;
		// tourism also appends the bookable head count through a string resource.
		if(orderproduct.getProduct_cat_id() == 1){
			tv_out_date.setText(DateUtil.MillisecondToDate(Long.parseLong(orderproduct.getTour_time()) * 1000)+context.getString(R.string.ullage_members, members));
		}else{
			tv_out_date.setText(DateUtil.MillisecondToDate(Long.parseLong(orderproduct.getTour_time())*1000));
		}
		// Ticket goods need a contact email, so only that category shows the email row.
		if(orderproduct.getProduct_cat_id() == -1){
			order_email.setVisibility(View.VISIBLE);
			order_email_lay.setVisibility(View.VISIBLE);
		}

		// At this point the order price is the initial "0.00" sumprice for every category except
		// cruise, whose room subtotals getOrderProduct has already summed.
		tv_totalprice.setText("￥"+orderproduct.getOrder_price());

		// Every breakdown bean is created with its key and a null value, so filterNoNull hides
		// each one until a handler gives it a value.
		SumDetailList = new ArrayList<KeyValueBean>();
		VisaValueBean = new KeyValueBean();
		VisaValueBean.setKey("签证");
		TicketValueBean = new KeyValueBean();
		TicketValueBean.setKey("门票");
		AdultValueBean = new KeyValueBean();
		AdultValueBean.setKey("成人");
		ChildValueBean = new KeyValueBean();
		ChildValueBean.setKey("儿童");
		InsureValueBean = new KeyValueBean();
		InsureValueBean.setKey("保险");
		StudyTourValueBean = new KeyValueBean();
		StudyTourValueBean.setKey("游学总价");
		ParentEarnestValueBean = new KeyValueBean();
		ParentEarnestValueBean.setKey("家长/老师定金");
		CampEarnestValueBean = new KeyValueBean();
		CampEarnestValueBean.setKey("营员定金");
		ParentValueBean = new KeyValueBean();
		ParentValueBean.setKey("家长/老师");
		CampValueBean = new KeyValueBean();
		CampValueBean.setKey("营员");
		
		// Visa: starts with one applicant view, hides the payment-type radios and prices the order
		// as sell price × applicant count.
		if (orderproduct.getProduct_cat_id() == 2) {
			ll_applicant.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.GONE);
			visa_applicant_msg_view_list = new ArrayList<VISAApplicantMsgView>();
			final VISAApplicantMsgView appmsv = new VISAApplicantMsgView(context);
			visa_applicant_msg_view_list.add(appmsv);
			final View applicantView = appmsv.init(false);
			ll_applicant_msg.addView(applicantView);
			// The first applicant view counts as one applicant before the price is computed.
			adultnum++;
			// Removing an applicant takes away its view, its list entry and one from the count,
			// then reprices. refreshVISADecreaseStates hides the minus again once only one
			// applicant is left.
			appmsv.setOnclickDecrease(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_applicant_msg.removeView(applicantView);
					visa_applicant_msg_view_list.remove(appmsv);
					adultnum--;
					// Float concatenation, so a sell price of "350" with 2 applicants gives
					// "700.0", not the two-decimal form used below.
					sumprice = ""
							+ Float.parseFloat(productvisa.getSell_price())
							* adultnum;
					tv_totalprice.setText("¥" + sumprice);
					strSumAdultPrice = "¥" + productvisa.getSell_price() + "×"
							+ adultnum;
					VisaValueBean.setValue(strSumAdultPrice);
					refreshVISADecreaseStates();
				}
			});
			// Initial price with exact decimal math: "350" × 1 = 350, formatted "##0.00" as
			// "350.00".
			BigDecimal b1 = new BigDecimal(productvisa.getSell_price());
			BigDecimal b2 = new BigDecimal(adultnum);
			float p = b1.multiply(b2).floatValue();
			DecimalFormat fnum = new DecimalFormat("##0.00");
			sumprice = fnum.format(p);
			tv_totalprice.setText("¥" + sumprice);
			strSumAdultPrice = "¥" + productvisa.getSell_price() + "×"
					+ adultnum;
			VisaValueBean.setValue(strSumAdultPrice);
		} else if (orderproduct.getProduct_cat_id() == 1) {
			// Tourism: adult/child counters, or a single member counter when the product has no
			// child price. Counts start at 0 and are capped by members.
			ll_applicant.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
			ll_applicant2.setVisibility(View.VISIBLE);
			// A child price must be non-null and non-empty for separate adult and child counters
			// to be built.
			if((producttour.getChild_price() != null) && (!"".equals(producttour.getChild_price())) && (!producttour.getChild_price().isEmpty())){
				//儿童有价格
				final TourismMsgView adultmsv = new TourismMsgView(context,producttour.getAdult_price());
				// Adult counter; its plus and minus handlers recompute only the adult subtotal and
				// reuse the stored child subtotal.
				ll_tourism_msg.addView(adultmsv.init("成 人"));
				adultmsv.initData(producttour.getAdult_price());
				adultmsv.setOnclickPlus(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The check runs before the increment, so the combined count can reach
						// members but never exceed it. With members 3, two adults and one child,
						// the next plus only shows the toast.
						if((adultnum + childnum) >= members){
							Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
							return;
						}
						adultnum++;
						adultmsv.setTourismPeopleCount(adultnum);
                        // Adult subtotal = adult price × count, then total = that plus the stored
                        // child subtotal. With adult price "1999", 2 adults and no children: 3998
                        // + 0 → "3998.00".
                        BigDecimal b1 = new BigDecimal(producttour.getAdult_price());
                        BigDecimal b2 = new BigDecimal(adultnum);
                        BigDecimal b3 = new BigDecimal(sumChildPrice);
                        BigDecimal b4 = b1.multiply(b2);
                        sumAdultPrice = b4.floatValue();
                        DecimalFormat fnum = new DecimalFormat("##0.00");
                        sumprice = fnum.format(b3.add(b4).floatValue());
                        tv_totalprice.setText("¥" + sumprice);
                        strSumAdultPrice = "¥" + producttour.getAdult_price() + "×" + adultnum;
                        AdultValueBean.setValue(strSumAdultPrice);
					}
				});
				adultmsv.setOnclickSub(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Decrements only while the count is above zero, so a minus at 0 does
						// nothing.
						if((adultnum - 1) >= 0){
							adultnum--;
							adultmsv.setTourismPeopleCount(adultnum);
							BigDecimal b1 = new BigDecimal(producttour.getAdult_price());
					        BigDecimal b2 = new BigDecimal(adultnum);
					        BigDecimal b3 = new BigDecimal(sumChildPrice);
					        BigDecimal b4 = b1.multiply(b2);
					        sumAdultPrice = b4.floatValue();
	                        DecimalFormat fnum = new DecimalFormat("##0.00");
	                        sumprice = fnum.format(b3.add(b4).floatValue());
	                        tv_totalprice.setText("¥" + sumprice);
	                        strSumAdultPrice = "¥" + producttour.getAdult_price() + "×" + adultnum;
	                        AdultValueBean.setValue(strSumAdultPrice);
						}
					}
				});
				// Child counter; it mirrors the adult handlers but recomputes sumChildPrice and
				// adds the stored sumAdultPrice.
				final TourismMsgView childmsv = new TourismMsgView(context,producttour.getChild_price());
				ll_tourism_msg.addView(childmsv.init("儿 童"));
				childmsv.initData(producttour.getChild_price());
				childmsv.setOnclickPlus(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if((adultnum + childnum) >= members){
							Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
							return;
						}
						childnum++;
						childmsv.setTourismPeopleCount(childnum);
	                    BigDecimal b1 = new BigDecimal(producttour.getChild_price());
	                    BigDecimal b2 = new BigDecimal(childnum);
	                    BigDecimal b3 = new BigDecimal(sumAdultPrice);
	                    BigDecimal b4 = b1.multiply(b2);
	                    sumChildPrice = b4.floatValue();
	                    DecimalFormat fnum = new DecimalFormat("##0.00");
	                    sumprice = fnum.format(b3.add(b4).floatValue());
	                    tv_totalprice.setText("¥" + sumprice);
	                    strSumChildPrice = "¥" + producttour.getChild_price() + "×" + childnum;
	                    ChildValueBean.setValue(strSumChildPrice);
					}
				});
				childmsv.setOnclickSub(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if((childnum - 1) >= 0){
							childnum--;
							childmsv.setTourismPeopleCount(childnum);
							BigDecimal b1 = new BigDecimal(producttour.getChild_price());
			                BigDecimal b2 = new BigDecimal(childnum);
			                BigDecimal b3 = new BigDecimal(sumAdultPrice);
			                BigDecimal b4 = b1.multiply(b2);
			                sumChildPrice = b4.floatValue();
	                        DecimalFormat fnum = new DecimalFormat("##0.00");
	                        sumprice = fnum.format(b3.add(b4).floatValue());
	                        tv_totalprice.setText("¥" + sumprice);
	                        strSumChildPrice = "¥" + producttour.getChild_price() + "×" + childnum;
	                        ChildValueBean.setValue(strSumChildPrice);
						}
					}
				});
				
			}else{
				//儿童无价格
				final TourismMsgView appmsv = new TourismMsgView(context,producttour.getAdult_price());
				// With no child price every traveller is counted in adultnum at the adult price,
				// so the child subtotal stays 0.
				ll_tourism_msg.addView(appmsv.init("成 员"));
				appmsv.initData(producttour.getAdult_price());
				appmsv.setOnclickPlus(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if((adultnum + childnum) >= members){
							Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
							return;
						}
						adultnum++;
						appmsv.setTourismPeopleCount(adultnum);
                        BigDecimal b1 = new BigDecimal(producttour.getAdult_price());
                        BigDecimal b2 = new BigDecimal(adultnum);
                        BigDecimal b3 = new BigDecimal(sumChildPrice);
                        BigDecimal b4 = b1.multiply(b2);
                        sumAdultPrice = b4.floatValue();
                        DecimalFormat fnum = new DecimalFormat("##0.00");
                        sumprice = fnum.format(b3.add(b4).floatValue());
                        tv_totalprice.setText("¥" + sumprice);
                        strSumAdultPrice = "¥" + producttour.getAdult_price() + "×" + adultnum;
                        AdultValueBean.setValue(strSumAdultPrice);
					}
				});
				appmsv.setOnclickSub(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if((adultnum - 1) >= 0){
							adultnum--;
							appmsv.setTourismPeopleCount(adultnum);
							BigDecimal b1 = new BigDecimal(producttour.getAdult_price());
					        BigDecimal b2 = new BigDecimal(adultnum);
					        BigDecimal b3 = new BigDecimal(sumChildPrice);
					        BigDecimal b4 = b1.multiply(b2);
					        sumAdultPrice = b4.floatValue();
	                        DecimalFormat fnum = new DecimalFormat("##0.00");
	                        sumprice = fnum.format(b3.add(b4).floatValue());
	                        tv_totalprice.setText("¥" + sumprice);
	                        strSumAdultPrice = "¥" + producttour.getAdult_price() + "×" + adultnum;
	                        AdultValueBean.setValue(strSumAdultPrice);
						}
					}
				});
			}
			
			// A child-standard notice is added only when the text is non-null, non-empty and not
			// the literal "null". Both equals calls tolerate null, so the null check can come
			// last.
			if(!("".equals(producttour.getChild_standard())) && (!"null".equals(producttour.getChild_standard())) && (producttour.getChild_standard() != null)){
				LayoutInflater mInflater = LayoutInflater.from(context);
				View view = mInflater.inflate(R.layout.child_wran_lay, null, false);
				TextView w_t = (TextView) view.findViewById(R.id.wran_txt);
				// Before parsing, "身高<" is escaped so that "<" is not read as the start of a tag.
				// The replace that follows puts back any "身高&lt" still left in the parsed text.
				String str = Html.fromHtml(producttour.getChild_standard().replace("身高<", "身高&lt;")).toString().trim();
				w_t.setText(str.replace("身高&lt", "身高<"));
				ll_tourism_msg.addView(view);
			}
			
			// Sets both tourism breakdown lines to a value ("¥0.0" at first), so both show in the
			// details dialog even before any counter is touched.
			AdultValueBean.setValue("¥"+sumAdultPrice);
			ChildValueBean.setValue("¥"+sumChildPrice);
		} else if (orderproduct.getProduct_cat_id() == -1) {
			// Ticket goods: same applicant-list pattern as visa, with TicketApplicantMsgView and
			// the goods sell price.
			ll_applicant.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.GONE);
			btn_add_applicant.setText("添加出游人");
			ticket_applicant_msg_view_list = new ArrayList<TicketApplicantMsgView>();
			final TicketApplicantMsgView ticketappmsv = new TicketApplicantMsgView(context);
			ticket_applicant_msg_view_list.add(ticketappmsv);
			final View applicantView = ticketappmsv.init(false);
			ll_applicant_msg.addView(applicantView);
			ticketappmsv.setOnclickDecrease(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_applicant_msg.removeView(applicantView);
					ticket_applicant_msg_view_list.remove(ticketappmsv);
					adultnum--;
					sumprice = ""
							+ Float.parseFloat(productticketgoods
									.getSell_price()) * adultnum;
					tv_totalprice.setText("¥" + sumprice);
					strSumAdultPrice = "¥" + productticketgoods.getSell_price()
							+ "×" + adultnum;
					TicketValueBean.setValue(strSumAdultPrice);
					refreshTicketDecreaseStates();
				}
			});
			// The count rises after the minus listener is attached; the listener only reads
			// adultnum when clicked, so the order does not change its result.
			adultnum++;
			String price = productticketgoods.getSell_price();
			BigDecimal b1 = new BigDecimal(price);
			BigDecimal b2 = new BigDecimal(adultnum);
			float p = b1.multiply(b2).floatValue();
			DecimalFormat fnum = new DecimalFormat("##0.00");
			sumprice = fnum.format(p);
			tv_totalprice.setText("¥" + sumprice);
			strSumAdultPrice = "¥" + productticketgoods.getSell_price() + "×"
					+ adultnum;
			TicketValueBean.setValue(strSumAdultPrice);
		} else if (orderproduct.getProduct_cat_id() == -2) {
			// Study tour: hides the applicant and tourism sections and the date, shows a timetable
			// list, and builds the parent/camper counters for the selected timetable entry.
			ll_applicant.setVisibility(View.GONE);
			ll_applicant2.setVisibility(View.GONE);
			tv_out_date.setVisibility(View.GONE);
			//游学课程表
            studytourorderadapter = new StudyTourOrderListLVAdapter(context, timeTableList);
            // The timetable list must hold at least one entry, because the first entry is selected
            // by index 0 straight away.
            ll_studytour_data.setAdapter(studytourorderadapter);
            ll_studytour_data.setItemChecked(0, true);
            timetableid = timeTableList.get(0).getTimetable_id();
            stblist = studytourorderadapter.getList();
            // The quota of the chosen entry becomes the cap on parentsnum + campnum inside the
            // counter handlers.
            quota = Integer.valueOf(timeTableList.get(0).getQuota());
            // Builds the counters for the first entry before the pay-type radios are set below;
            // the pay-type "3" handlers read yoosure_pay_type only when clicked, so they see
            // whatever value it has by then.
            getpeopleNumber(timeTableList.get(0),quota);
            stblist.get(0).setSelected(true);
            oldStudyTourPostion = 0;
            // Tapping a row rebuilds the counters for that entry and updates the selection flags
            // on the adapter's list.
            ll_studytour_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	// The counters are rebuilt on every tap, even on the already selected row, and
                	// getpeopleNumber resets any counted people.
                	int quota = Integer.valueOf(timeTableList.get(position).getQuota());
                	getpeopleNumber(timeTableList.get(position),quota);
                    // A new row clears every flag and selects only itself; tapping the same row
                    // again flips its flag, so the row can end up with nothing selected.
                    if (oldStudyTourPostion != position) {
                        int length = stblist.size();
                        for (int i = 0; i < length; i++) {
                            stblist.get(i).setSelected(false);
                        }
                        stblist.get(position).setSelected(true);
                        oldStudyTourPostion = position;
                    }else {
                        stblist.get(position).setSelected(!stblist.get(position).getSelected());
                    }
                    studytourorderadapter.notifyDataSetChanged();
                    
                    // Takes the id of the last selected row. If the only selected row was just
                    // toggled off, no row matches and timetableid keeps its previous value.
                    for(StudyTourTimeTableBean stttb:stblist){
                    	if(stttb.getSelected()){
                    		timetableid = stttb.getTimetable_id();
                    	}
                    }
                }
            });
            
            ll_applicant3.setVisibility(View.VISIBLE);
            ll_applicant4.setVisibility(View.VISIBLE);
            // Pay type "1" allows full payment only: the full radio is checked and the earnest
            // radio is hidden.
            if("1".equals(studytour.getPay_type())){
            	radiofull.setChecked(true);
            	radioaenarst.setVisibility(View.GONE);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                	@Override
                	public void onCheckedChanged(RadioGroup group, int checkedId) {
                		// The choice is recognised by comparing the radio's visible text with
                		// these labels, so the layout text must match them exactly.
                		int radioButtonId = group.getCheckedRadioButtonId();
                		RadioButton rb = (RadioButton) findViewById(radioButtonId);
                		String sway = rb.getText().toString().trim();
                		if(sway.equals("全款支付")){
                			yoosure_pay_type = 1;
                		}
                	}
                	
                });
            }else if("2".equals(studytour.getPay_type())){
            	// Pay type "2" allows earnest only. The radio is checked before the listener is
            	// registered, so this setChecked does not fire it and yoosure_pay_type keeps its
            	// value.
            	radioaenarst.setChecked(true);
            	radiofull.setVisibility(View.GONE);
            	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                	@Override
                	public void onCheckedChanged(RadioGroup group, int checkedId) {
                		int radioButtonId = group.getCheckedRadioButtonId();
                		RadioButton rb = (RadioButton) findViewById(radioButtonId);
                		String sway = rb.getText().toString().trim();
                		if(sway.equals("定金支付")){
                			yoosure_pay_type = 2;
                		}
                	}
                	
                });
            }else if("3".equals(studytour.getPay_type())){
            	// Pay type "3" offers both, defaulting to earnest; the listener switches sumprice
            	// and the display between the two totals kept by the pay-type "3" counters.
            	radioaenarst.setChecked(true);
            	yoosure_pay_type = 2;
                sumprice = sumearnestprice;
                tv_totalprice.setText("¥"+sumearnestprice);
            	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                	@Override
                	public void onCheckedChanged(RadioGroup group, int checkedId) {
                		int radioButtonId = group.getCheckedRadioButtonId();
                		RadioButton rb = (RadioButton) findViewById(radioButtonId);
                		String sway = rb.getText().toString().trim();
                		if(sway.equals("全款支付")){
                			yoosure_pay_type = 1;
                			sumprice = sumfullprice;
                			tv_totalprice.setText("¥"+sumfullprice);
                		}
                		if(sway.equals("定金支付")){
                			yoosure_pay_type = 2;
                			sumprice = sumearnestprice;
                			tv_totalprice.setText("¥"+sumearnestprice);
                		}
                	}
                	
                });
            }
		}

	}//支付方式：1全额 2定金

    /**
     * 动态创建家长和营员的购买界面
     *
     * @param bean     时间表
     * @param peoplenum 可预订人数
     */
    public void getpeopleNumber(final StudyTourTimeTableBean bean, final int peoplenum) {
        // Called at first setup and on every timetable tap, so it clears the counter container and
        // the shown total before building new counters bound to this entry's prices and quota.
        ll_studytour_msg.removeAllViews();
        tv_totalprice.setText("￥0.00");
        // Counts, subtotals, both totals and the parent/camper breakdown values are reset only
        // when people were already counted, so the details dialog does not show lines left from
        // the previous entry.
        if (!(parentsnum + campnum == 0)) {
            parentsnum = 0;
            campnum = 0;
            sumParentPrice = 0;
            sumCampPrice = 0;
            sumParentearnestPrice = 0;
            sumCampearnestPrice = 0;
            sumfullprice = "0.00";
            sumearnestprice = "0.00";
            sumprice = "0";
            ParentValueBean.setValue(null);
            CampValueBean.setValue(null);
            ParentEarnestValueBean.setValue(null);
            CampEarnestValueBean.setValue(null);
        }
        // Pay type "1": totals use the full teacher and camper prices.
        if ("1".equals(studytour.getPay_type())) {
            final StudyTourMsgView parentmsv=new StudyTourMsgView(context,bean.getTeacher_price(),bean.getEarnest());
            ll_studytour_msg.addView(parentmsv.init("家长/老师"));
            parentmsv.initData(bean.getTeacher_price(),bean.getEarnest());
            parentmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shared cap across both roles: with quota 5, three parents and two campers
                    // block any further plus on either counter.
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        parentsnum = parentsnum + 1;
                        parentmsv.setStudytourPeopleCount(parentsnum);
                        // Parent subtotal = teacher price × count, and the total joins both float
                        // subtotals as text. With "5000" × 2 and no campers the total is
                        // "10000.0".
                        sumParentPrice = Float.parseFloat(bean.getTeacher_price()) * parentsnum;
                        sumprice=sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        // Both the full and the earnest breakdown lines are kept current here;
                        // filterNoNull picks which pair to show from the checked radio.
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        ParentValueBean.setValue(strSumParentPrice);
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                    }
                }
            });
            parentmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum - 1 >= 0) {
                        parentsnum = parentsnum - 1;
                        parentmsv.setStudytourPeopleCount(parentsnum);
                        sumParentPrice = Float.parseFloat(bean.getTeacher_price()) * parentsnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        ParentValueBean.setValue(strSumParentPrice);
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                    }
                }
            });
            final StudyTourMsgView campmsv=new StudyTourMsgView(context,bean.getCamper_price(),bean.getEarnest());
            ll_studytour_msg.addView(campmsv.init("营员"));
            campmsv.initData(bean.getCamper_price(),bean.getEarnest());
            campmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        campnum = campnum + 1;
                        campmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getCamper_price()) * campnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        CampValueBean.setValue(strSumCampPrice);
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        CampEarnestValueBean.setValue(strSumCampearnestPrice);
                    }
                }
            });
            campmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (campnum - 1 >= 0) {
                        campnum = campnum - 1;
                        campmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getCamper_price()) * campnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        CampValueBean.setValue(strSumCampPrice);
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        CampEarnestValueBean.setValue(strSumCampearnestPrice);
                    }
                }
            });
        } else if ("2".equals(studytour.getPay_type())) {
            // Pay type "2": the amount charged is the earnest × count, while the full-price
            // breakdown line still shows the full role price.
            final StudyTourMsgView parentearnestmsv=new StudyTourMsgView(context,bean.getTeacher_price(),bean.getEarnest());
            ll_studytour_msg.addView(parentearnestmsv.init("家长/老师"));
            parentearnestmsv.initData(bean.getTeacher_price(),bean.getEarnest());
            parentearnestmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        parentsnum = parentsnum + 1;
                        parentearnestmsv.setStudytourPeopleCount(parentsnum);
                        // With earnest "1000" and 3 parents, sumParentPrice becomes 3000.0,
                        // whatever the teacher price is.
                        sumParentPrice = Float.parseFloat(bean.getEarnest()) * parentsnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        ParentValueBean.setValue(strSumParentPrice);
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                    }
                }
            });
            parentearnestmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum - 1 >= 0) {
                        parentsnum = parentsnum - 1;
                        parentearnestmsv.setStudytourPeopleCount(parentsnum);
                        sumParentPrice = Float.parseFloat(bean.getEarnest()) * parentsnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        ParentValueBean.setValue(strSumParentPrice);
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                    }
                }
            });
            final StudyTourMsgView campearnestmsv=new StudyTourMsgView(context,bean.getCamper_price(),bean.getEarnest());
            ll_studytour_msg.addView(campearnestmsv.init("营员"));
            campearnestmsv.initData(bean.getCamper_price(),bean.getEarnest());
            campearnestmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        campnum = campnum + 1;
                        campearnestmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getEarnest()) * campnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        CampValueBean.setValue(strSumCampPrice);
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        CampEarnestValueBean.setValue(strSumCampearnestPrice);
                    }
                }
            });
            campearnestmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (campnum - 1 >= 0) {
                        campnum = campnum - 1;
                        campearnestmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getEarnest()) * campnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        CampValueBean.setValue(strSumCampPrice);
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        CampEarnestValueBean.setValue(strSumCampearnestPrice);
                    }
                }
            });
        } else if ("3".equals(studytour.getPay_type())) {
            // Pay type "3": each change recomputes the full and the earnest subtotals for this
            // role, then shows the one that matches yoosure_pay_type.
            final StudyTourMsgView parentearnestmsv=new StudyTourMsgView(context,bean.getTeacher_price(),bean.getEarnest());
            ll_studytour_msg.addView(parentearnestmsv.init("家长/老师"));
            parentearnestmsv.initData(bean.getTeacher_price(),bean.getEarnest());
            parentearnestmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        parentsnum = parentsnum + 1;
                        parentearnestmsv.setStudytourPeopleCount(parentsnum);
                        // With teacher price "5000", earnest "1000" and 1 parent: the full total
                        // is "5000.0" and the earnest total "1000.0"; under earnest payment
                        // "¥1000.0" is shown and copied to sumprice.
                        sumParentPrice = Float.parseFloat(bean.getTeacher_price()) * parentsnum;
                        sumParentearnestPrice = Float.parseFloat(bean.getEarnest()) * parentsnum;
                        sumfullprice = sumParentPrice+sumCampPrice+"";
                        sumearnestprice=sumParentearnestPrice+sumCampearnestPrice+"";
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        // If yoosure_pay_type is neither 1 nor 2, the totals are recomputed but
                        // the display, sumprice and the breakdown lines are left as they were.
                        if (yoosure_pay_type==1){
                            tv_totalprice.setText("¥" + sumfullprice);
                            sumprice=sumfullprice;
                            ParentValueBean.setValue(strSumParentPrice);
                            ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                        }else if (yoosure_pay_type==2){
                            tv_totalprice.setText("¥" + sumearnestprice);
                            sumprice=sumearnestprice;
                            ParentValueBean.setValue(strSumParentPrice);
                            ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                        }

                    }
                }
            });
            parentearnestmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum - 1 >= 0) {
                        parentsnum = parentsnum - 1;
                        parentearnestmsv.setStudytourPeopleCount(parentsnum);
                        sumParentPrice = Float.parseFloat(bean.getTeacher_price()) * parentsnum;
                        sumParentearnestPrice = Float.parseFloat(bean.getEarnest()) * parentsnum;
                        sumfullprice = sumParentPrice+sumCampPrice+"";
                        sumearnestprice=sumParentearnestPrice+sumCampearnestPrice+"";
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        if (yoosure_pay_type==1){
                            tv_totalprice.setText("¥" + sumfullprice);
                            sumprice=sumfullprice;
                            ParentValueBean.setValue(strSumParentPrice);
                            ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                        }else if (yoosure_pay_type==2){
                            tv_totalprice.setText("¥" + sumearnestprice);
                            sumprice=sumearnestprice;
                            ParentValueBean.setValue(strSumParentPrice);
                            ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                        }
                    }
                }
            });
            final StudyTourMsgView campearnestmsv=new StudyTourMsgView(context,bean.getCamper_price(),bean.getEarnest());
            ll_studytour_msg.addView(campearnestmsv.init("营员"));
            campearnestmsv.initData(bean.getCamper_price(),bean.getEarnest());
            campearnestmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        campnum = campnum + 1;
                        campearnestmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getCamper_price()) * campnum;
                        sumCampearnestPrice = Float.parseFloat(bean.getEarnest()) * campnum;
                        // Full and earnest totals each add both roles' subtotals.
                        sumfullprice = sumParentPrice+sumCampPrice+"";
                        sumearnestprice=sumParentearnestPrice+sumCampearnestPrice+"";
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        if (yoosure_pay_type==1){
                            tv_totalprice.setText("¥" + sumfullprice);
                            sumprice=sumfullprice;
                            CampValueBean.setValue(strSumCampPrice);
                            CampEarnestValueBean.setValue(strSumCampearnestPrice);
                        }else if (yoosure_pay_type==2){
                            tv_totalprice.setText("¥" + sumearnestprice);
                            sumprice=sumearnestprice;
                            CampValueBean.setValue(strSumCampPrice);
                            CampEarnestValueBean.setValue(strSumCampearnestPrice);
                        }
                    }
                }
            });
            campearnestmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (campnum - 1 >= 0) {
                        campnum = campnum - 1;
                        campearnestmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getCamper_price()) * campnum;
                        sumCampearnestPrice = Float.parseFloat(bean.getEarnest()) * campnum;
                        sumfullprice = sumParentPrice+sumCampPrice+"";
                        sumearnestprice=sumParentearnestPrice+sumCampearnestPrice+"";
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        if (yoosure_pay_type==1){
                            tv_totalprice.setText("¥" + sumfullprice);
                            sumprice=sumfullprice;
                            CampValueBean.setValue(strSumCampPrice);
                            CampEarnestValueBean.setValue(strSumCampearnestPrice);
                        }else if (yoosure_pay_type==2){
                            tv_totalprice.setText("¥" + sumearnestprice);
                            sumprice=sumearnestprice;
                            CampValueBean.setValue(strSumCampPrice);
                            CampEarnestValueBean.setValue(strSumCampearnestPrice);
                        }

                    }
                }
            });
        }

    }

	/**
	 * Wires the back, add-applicant, clause, submit, contact-picker and amount-details controls;
	 * it relies on orderproduct and the category lists that initData created.
	 */
	private void setListener() {

		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Only visa (2) and ticket goods (-1) add applicants; for other categories this button
		// does nothing.
		btn_add_applicant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderproduct.getProduct_cat_id() == 2) {
					final VISAApplicantMsgView appmsv = new VISAApplicantMsgView(
							context);
					visa_applicant_msg_view_list.add(appmsv);
					// Later applicant views use the no-argument init(), the first one init(false);
					// each new view gets its own minus handler that removes exactly that view.
					final View applicantView = appmsv.init();
					ll_applicant_msg.addView(applicantView);

					adultnum += 1;
					// Float concatenation again: "350" × 3 gives "1050.0". The breakdown text here
					// has spaces around "×", while the minus handler writes it without them.
					sumprice = "" + Float.parseFloat(productvisa.getSell_price()) * adultnum;
					tv_totalprice.setText("¥" + sumprice);
					strSumAdultPrice = "¥"+productvisa.getSell_price() + " × "
							+ adultnum;
					VisaValueBean.setValue(strSumAdultPrice);
					
					
					appmsv.setOnclickDecrease(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ll_applicant_msg.removeView(applicantView);
							visa_applicant_msg_view_list.remove(appmsv);
							
							adultnum -= 1;
							sumprice = ""
									+ Float.parseFloat(productvisa.getSell_price())
									* adultnum;
							tv_totalprice.setText("¥" + sumprice);
							strSumAdultPrice = "¥"+productvisa.getSell_price()
									+ "×" + adultnum;
							VisaValueBean.setValue(strSumAdultPrice);
							
							refreshVISADecreaseStates();
						}
					});
					// Once a second applicant exists, every view shows its minus button again.
					refreshVISADecreaseStates();
					
				} else if (orderproduct.getProduct_cat_id() == -1) {
					// Ticket-goods version of the same add flow, priced from productticketgoods.
					final TicketApplicantMsgView tappmsv = new TicketApplicantMsgView(
							context);
					ticket_applicant_msg_view_list.add(tappmsv);
					final View applicantView = tappmsv.init();
					ll_applicant_msg.addView(applicantView);

					adultnum += 1;
					sumprice = ""
							+ Float.parseFloat(productticketgoods
									.getSell_price()) * adultnum;
					tv_totalprice.setText("¥" + sumprice);
					strSumAdultPrice = "¥"+productticketgoods.getSell_price()
							+ " × " + adultnum;
					TicketValueBean.setValue(strSumAdultPrice);
					
					tappmsv.setOnclickDecrease(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ll_applicant_msg.removeView(applicantView);

							ticket_applicant_msg_view_list.remove(tappmsv);
							
							adultnum -= 1;
							sumprice = ""
									+ Float.parseFloat(productticketgoods
											.getSell_price()) * adultnum;
							tv_totalprice.setText("¥" + sumprice);
							strSumAdultPrice = "¥"+productticketgoods.getSell_price()
									+ "×" + adultnum;
							TicketValueBean.setValue(strSumAdultPrice);
							 
							refreshTicketDecreaseStates();

						}
					});
					refreshTicketDecreaseStates();
				}
			}
		});

		// Opens the clause text screen with a fixed title and the clause string resource.
		tv_clause_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, HtmlTagTextActivity.class);
				// The category id goes along as the intent type string.
				intent.setType(orderproduct.getProduct_cat_id() + "");
				Bundle bundle = new Bundle();
				bundle.putString("title", "重要条款");
				bundle.putString("content", getString(R.string.tours_order_clause));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		/**
		 * 提交订单
		 */
		btn_order_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Read again at submit time so a login done after this screen opened is seen.
				member_id = (String) SharedPreferencesUtils.getParam(context,
						"uid", "");
				// nums is the only head count visa, ticket and tourism payloads read; for study
				// tours both values are 0 and the payload uses parentsnum and campnum.
				orderproduct.setNums(adultnum + childnum);
				String contacts = et_order_name.getText().toString().trim();
				String phone = et_order_phone.getText().toString().trim();
				String email = et_order_email.getText().toString().trim();

				// Checks run in this order: contact name and phone present, phone exactly 11
				// characters, clause accepted, member id present. The first failure shows its
				// message and nothing is sent.
				if (!"".equals(contacts) && !contacts.isEmpty() && !""
						.equals(phone) && !phone.isEmpty()) {
					if(phone.length() != 11){
						GeneralUtil.toastShow(context, "请输入正确手机号");
					} else if (!cb_clause_status.isChecked()) {
						GeneralUtil.toastShow(context, "您还未接受悦途平台预订重要条款");
					} else if (!member_id.isEmpty() && cb_clause_status.isChecked()) {
						String admin_id = (String) SharedPreferencesUtils.getParam(context,"admin_id", "");
						// usergroup is stored in a field because the JSON builders read it for the
						// "group" entries.
						usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "");

						orderproduct.getAdmin_id();
						String orderdatastr;
						int cid = orderproduct.getProduct_cat_id();
						// Ticket goods (-1) and study tours (-2) are not gated by user group;
						// every other category passes the member/assistant check in the default
						// branch.
						switch (cid) {
						case -1:
							// The contact email must pass strNotNull before the travellers are
							// checked.
							if(GeneralUtil.strNotNull(email)){
								List<people> plist2 = getTicketApplicantMsg();
								// A null list means a traveller failed validation and a field
								// error or toast is already shown, so nothing is posted.
								if (plist2 != null) {
									orderdatastr = getOrderTicketData(plist2);
									postJsonString(
											"https://www.travel-shop.example/api/orderApi/postOrder",
											orderdatastr);
								}
							}else{
								GeneralUtil.toastShow(context, "请输入正确邮箱");
							}
							
							break;

						case -2:// 游学
							// A study-tour order needs at least one parent or camper counted.
							if(parentsnum+campnum <=0){
								GeneralUtil.toastShow(context, "请添加出游人数");
							}else{
								
								// timetableid must also pass strNotNull; it holds the last
								// selected timetable row.
								if(GeneralUtil.strNotNull(timetableid)){
									orderdatastr = getOrderStudyTourData(null);
									postJsonString("https://www.travel-shop.example/api/orderApi/postOrder", orderdatastr);
								}else{
									GeneralUtil.toastShow(context, "请选择出发时间");
								}
							}

							break;

						default:
							
							// Only the "member" and "assistant" groups may order visa, tourism or
							// cruise products; any other group gets an information dialog.
							if("member".equals(usergroup)||"assistant".equals(usergroup)){
								
								if(orderproduct.getProduct_cat_id() == 2){// 签证
									// A null list means some applicant name is empty.
									List<people> plist = getVisaApplicantMsg();
									if(plist ==null){
										GeneralUtil.toastShow(context, "请完善申请人信息");
									}else{
										orderdatastr = getOrderVisaData(plist);
										postJsonString("https://www.travel-shop.example/api/orderApi/postOrder", orderdatastr);
									}
								} else if (orderproduct.getProduct_cat_id() == 1) {
									// A tourism order needs at least one adult or child counted.
									if(adultnum+childnum <=0){
										GeneralUtil.toastShow(context, "请添加出游人数");
									}else{
										orderdatastr = getOrderTravelData(null);
										postJsonString("https://www.travel-shop.example/api/orderApi/postOrder",orderdatastr);
									}
								} else if (orderproduct.getProduct_cat_id() == 3) {// 邮轮
									// A cruise order takes its rooms and price from the intent
									// product, so no count check applies here.
									orderdatastr = getOrderCruiseData();
									postJsonString("https://www.travel-shop.example/api/orderApi/postOrder",orderdatastr);
								}
							}else{
								new SweetAlertDialog(OrderDetailActivity.this).setTitleText("温馨提示").setContentText(getResources().getString(R.string.assistant_notice_cantby)).show();
							}
							
							break;
						}

					} else {
						// Reached when member_id is empty; it sends the user to the login screen.
						GeneralUtil.toastShow(context, "请先登录！");
						Intent intent = new Intent();
						intent.setClass(context, NewLoginActivity.class);
						startActivity(intent);
					}
				} else {
					GeneralUtil.toastShow(context,"请完善联系人信息");
				}
			}

		});

		/**
		 * 编辑联系人信息
		 */
		btn_orderdetail_topcont.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Login state comes from the "logined" preference, false when absent.
				boolean logined = (Boolean) SharedPreferencesUtils.getParam(context, "logined", false);
				if(logined){
					// The default "member" group means a missing preference opens the
					// common-visitors screen.
					usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
					Intent intent;
					if("member".equals(usergroup)){
						intent = new Intent(OrderDetailActivity.this,NEWMyCommonVisitorsActivity.class);
					}else if("assistant".equals(usergroup)){
						intent = new Intent(OrderDetailActivity.this,HousekeeperMembersActivity.class);
					}else {
						intent = new Intent(OrderDetailActivity.this,NEWMyCommonVisitorsActivity.class);
					}
					// Request code 103 ties the picker's result back to onActivityResult.
					intent.putExtra("reqCode", 103);
					OrderDetailActivity.this.startActivityForResult(intent, 103);
					
				}else{
					showLogin();
				}

			}
		});
		
		rl_amountdetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Rebuilt on every tap, so it reflects the latest breakdown values and payment
				// radio.
				SumDetailList = filterNoNull(SumDetailList);
				showAlertDialog(SumDetailList);
			}
		});

	}

	/**
	 * 刷新各申请人视图减号的显示状态 -- 只剩一个时隐藏其减号
	 */
	protected void refreshTicketDecreaseStates() {
		// Keeps at least one traveller: with one view its minus is hidden, with several all are
		// shown, and an empty list is left alone.
		if (ticket_applicant_msg_view_list.size() == 1) {
			ticket_applicant_msg_view_list.get(0).setDecrease(false);
		} else if (ticket_applicant_msg_view_list.size() > 1) {
			for (TicketApplicantMsgView view : ticket_applicant_msg_view_list) {
				view.setDecrease(true);
			}
		}
	}

	/**
	 * Visa counterpart of refreshTicketDecreaseStates, with the same one-versus-many rule.
	 */
	private void refreshVISADecreaseStates() {
		if (visa_applicant_msg_view_list.size() == 1) {
			visa_applicant_msg_view_list.get(0).setDecrease(false);
		} else if (visa_applicant_msg_view_list.size() > 1) {
			for (VISAApplicantMsgView view : visa_applicant_msg_view_list) {
				view.setDecrease(true);
			}
		}
	}

	/**
	 * The dialog shows sumprice as its message and the filtered breakdown lines as its list.
	 */
	private void showAlertDialog(List<KeyValueBean> ls) {

		Amount_DESC_Dialog.Builder builder = new Amount_DESC_Dialog.Builder(this);
		builder.setTitle("费用明细");
		builder.setMessage("¥" + sumprice);
		builder.setMsgList(ls);
		builder.create().show();
	}
	
	/**
	 * The field dialog is assigned before the dialog is shown, so the confirm callback can dismiss
	 * it after starting the login screen.
	 */
	private void showLogin() {
		dialog = new BaseDialog(this, new BaseDialog.OnConfirmAct() {
			
			@Override
			public void confirmAct() {
				Intent intentlogin = new Intent();
				intentlogin.setClass(context, NewLoginActivity.class);
				startActivity(intentlogin);
				dialog.dismiss();
			}
		});
		dialog.setTitle("温馨提示");
		dialog.setContentText("请先登录在进行此操作！");
		dialog.show();	
	}


	/**
	 * Refills the given list, which is SumDetailList itself, in a fixed order: visa, ticket,
	 * adult, child, insurance, then either the full-price or the earnest parent/camper lines.
	 * Lines whose value is still null are then removed.
	 */
	private List<KeyValueBean> filterNoNull(List<KeyValueBean> vkbl) {
		// Clearing first stops lines from piling up across repeated opens of the dialog.
		vkbl.clear();
		vkbl.add(VisaValueBean);
		vkbl.add(TicketValueBean);
		vkbl.add(AdultValueBean);
		vkbl.add(ChildValueBean);
		vkbl.add(InsureValueBean);
		// 1 adds the full-price lines, 2 the earnest lines, and 0 neither. For other categories
		// the result depends on whatever the hidden radio group has checked.
		if (getYoosurePayType() == 1) {
			vkbl.add(ParentValueBean);
			vkbl.add(CampValueBean);
		} else if (getYoosurePayType() == 2) {
			vkbl.add(ParentEarnestValueBean);
			vkbl.add(CampEarnestValueBean);
		}
		
		// Null-valued beans are collected first and removed afterwards, which avoids changing the
		// list while iterating over it.
		List<KeyValueBean> rvl = new ArrayList<KeyValueBean>();
		
		for (KeyValueBean kvb : vkbl) {
			if(kvb.getValue() == null) {
				rvl.add(kvb);
			}
		}
		vkbl.removeAll(rvl);
		return vkbl;
	}
	
	/**
	 * Handles the contact picker started with request code 103; other request codes and non-OK
	 * results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 可以根据多个请求代码来作相应的操作
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 103:
				// The array must hold at least a name and a phone; a third entry, when present,
				// fills the email.
				String[] topCont = data.getStringArrayExtra("selectedTopCont");
				if(topCont != null && topCont.length >= 2){
					// Concatenating with "" turns a null array element into the text "null" in the
					// field.
					et_order_name.setText(topCont[0] + "");
					et_order_phone.setText(topCont[1] + "");
					if(topCont.length >= 3){
						et_order_email.setText(topCont[2] + "");
					}
				}
				break;
			}
		}
	}

	
	
	/**
	 * Category codes are visa 2, tourism 1, ticket goods -1, study tour -2 and cruise 3. If
	 * productb matches none of these, only the tour time is set.
	 */
	private OrderProductBean getOrderProduct() {
		// As a side effect it stores the typed product in its own field, which the rest of
		// initData and the payload builders rely on.
		OrderProductBean orderp = new OrderProductBean();

		if (productb instanceof VisaBean) {
			productvisa = (VisaBean) productb;
			orderp.setProduct_id(productvisa.getProduct_id());
			orderp.setProduct_name(productvisa.getProduct_name());
			orderp.setProduct_category(productvisa.getCategory_id());
			orderp.setProduct_cat_id(2);
			orderp.setAdmin_id(productvisa.getAdmin_id());
			orderp.setAdmin_type(productvisa.getAdmin_type());
			// sumprice is still "0.00" here for every category except cruise, so the order price
			// only reflects the initial value.
			orderp.setOrder_price(sumprice);
		} else if (productb instanceof TourismBean) {
			producttour = (TourismBean) productb;
			orderp.setProduct_id(producttour.getProduct_id());
			orderp.setProduct_name(producttour.getProduct_name());
			orderp.setProduct_category(producttour.getCategory_id());
			orderp.setProduct_cat_id(1);
			orderp.setAdmin_id(producttour.getAdmin_id());
			orderp.setAdmin_type(producttour.getAdmin_type());
			orderp.setOrder_price(sumprice);
		} else if (productb instanceof TicketGoodsBean) {
			productticketgoods = (TicketGoodsBean) productb;
			orderp.setProduct_id(productticketgoods.getGoods_id());
			orderp.setProduct_name(productticketgoods.getGoods_name());
			orderp.setProduct_category(productticketgoods.getProduct_cat_id()
					+ "");
			orderp.setProduct_cat_id(-1);
			// 暂不使用管理者信息
			orderp.setOrder_price(sumprice);
		} else if (productb instanceof StudyTourBean) {
			studytour = (StudyTourBean) productb;
			timeTableList = studytour.getTimetableList();
			// Copies the tour-level earnest into every timetable entry, so getpeopleNumber can
			// read each entry's earnest directly.
			int length = timeTableList.size();
			for (int i = 0; i < length; i++) {
				timeTableList.get(i).setEarnest(studytour.getEarnest());
			}
			orderp.setProduct_id(studytour.getYoosure_id());
			orderp.setProduct_name(studytour.getYoosure_name());
			orderp.setProduct_category(studytour.getCategory_id());
			orderp.setProduct_cat_id(-2);
			orderp.setAdmin_id(studytour.getAdmin_id());
			orderp.setAdmin_type(studytour.getAdmin_type());
			orderp.setOrder_price(sumprice);
		} else if (productb instanceof CruiseBean) {
			productcruise = (CruiseBean) productb;
			// 邮轮金额为费用计算页所选舱房的小计之和
			BigDecimal cruiseprice = new BigDecimal(0);
			// A null room list leaves the cruise price at 0.
			if (productcruise.getRoomList() != null) {
				for (RoomBean room : productcruise.getRoomList()) {
					// Rooms whose total does not pass strNotNull add nothing. Totals "3200.5" and
					// "1800" sum to 5000.5.
					if (GeneralUtil.strNotNull(room.getTotalPrice())) {
						cruiseprice = cruiseprice.add(new BigDecimal(room.getTotalPrice()));
					}
				}
			}
			// Formats the BigDecimal sum with two decimals, so 5000.5 becomes "5000.50"; this also
			// becomes sumprice for the cruise screen.
			sumprice = new DecimalFormat("##0.00").format(cruiseprice);
			orderp.setProduct_id(productcruise.getProduct_id());
			orderp.setProduct_name(productcruise.getProduct_name());
			orderp.setProduct_category(productcruise.getCategory_id());
			orderp.setProduct_cat_id(3);
			orderp.setAdmin_id(productcruise.getAdmin_id());
			orderp.setAdmin_type(productcruise.getAdmin_type());
			orderp.setOrder_price(sumprice);
		}
		// Stored as seconds text, e.g. 86400000 ms gives "86400"; every category gets this,
		// including none of the listed types.
		orderp.setTour_time(outdate / 1000 + "");

		return orderp;
	}

	// 获取签证申请人信息，有姓名为空时返回null
	private List<people> getVisaApplicantMsg() {
		// Builds one entry per applicant view, in view order.
		List<people> pplist = new ArrayList<people>();
		for (VISAApplicantMsgView appmsv : visa_applicant_msg_view_list) {
			people pp = new people();
			String name = appmsv.getApplicantName();
			// Both equals checks tolerate null and the null check comes before isEmpty, so a null
			// name never reaches a method call.
			if ("".equals(name) || name == null || name.isEmpty()) {
				pplist = null;
				break;
			}
			pp.setName(name);
			pp.setType(appmsv.getOrderErType());
			pplist.add(pp);
		}
		return pplist;
	}

	private List<people> getTicketApplicantMsg() {
		// Collects every traveller, validating each in turn; the first failure stops the loop and
		// returns null.
		List<people> pplist = new ArrayList<people>();
		// An empty list only gets a toast; the loop then adds nothing and an empty, non-null list
		// comes back.
		if(ticket_applicant_msg_view_list != null
				&& ticket_applicant_msg_view_list.size() > 0) {} else {
					GeneralUtil.toastShow(context, "请完善出游人信息");
		}
				// Checks run in this order for each traveller: ID number, name, phone present,
				// phone length, email present, email format, then ID-card validity. Only the first
				// failure is reported.
				for (TicketApplicantMsgView tappmsv : ticket_applicant_msg_view_list) {
					people pp = new people();
					String name = tappmsv.getApplicantName();
					String phone = tappmsv.getApplicantPhone();
					String email = tappmsv.getApplicantEmail();
					String cewdentialsType = tappmsv.getOrderErType();
		// An empty ID number puts an error on that field of the failing traveller.
		if(TextUtils.isEmpty(tappmsv.getApplicantIdCard()))
		{
			tappmsv.et_applicant_idcard.setError("证件号不能为空！");
			pplist = null;
			break;
		}
		
		
		if(TextUtils.isEmpty(name))
		{
			GeneralUtil.toastShow(context, "出游人姓名不能为空！");
			pplist = null;
			break;
		}
		if(!GeneralUtil.strNotNull(phone))
		{
			tappmsv.et_applicant_phone.setError("出游人手机号不能为空！");
			pplist = null;
			break;
		}
		
		
		// The phone must be exactly 11 characters; its content is not checked further.
		if(phone.length()!=11)
		{
			tappmsv.et_applicant_phone.setError("手机号格式不正确！");
			pplist = null;
			break;
		}

		
		if(!GeneralUtil.strNotNull(email))
		{
			tappmsv.et_applicant_email.setError("出游人邮箱不能为空！");
			pplist = null;
			break;
		}
		
		// The format is checked by the isE regular expression.
		if(!isE(email))
		{
			tappmsv.et_applicant_email.setError("邮箱格式不正确！");
			pplist = null;
			break;
		}
		
		// Maps the shown credential label (ID card, passport or one of two travel permits) to the
		// code string sent to the server; an unrecognised label is sent unchanged. Only ID cards
		// are checked with IdCheckUtil.
		if (cewdentialsType.equals("身份证")) {
			cewdentialsType = "ID_CARD";
			if(!IdCheckUtil.IDCardValidate(tappmsv.getApplicantIdCard().toString()
					.trim()))
			{
				tappmsv.et_applicant_idcard.setError("证件号不合法！");
				// Returns at once instead of breaking, with the same null result as the other
				// failures.
				return null;
			}
		} else if (cewdentialsType.equals("护照")) {
			cewdentialsType = "HUZHAO";
		} else if (cewdentialsType.equals("港澳通行证")) {
			cewdentialsType = "GANGAO";
		} else if (cewdentialsType.equals("台湾通行证")) {
			cewdentialsType = "TAIBAO";
		}
					// idtype holds the mapped code; idcard is the raw text from the view.
					pp.setName(name);
					pp.setPhone(phone);
					pp.setEmail(email);
					pp.setIdtype(cewdentialsType);
					pp.setIdcard(tappmsv.getApplicantIdCard());
					pplist.add(pp);
				}
		return pplist;
	}

	// 获取选择的定金/全款
	private int getYoosurePayType() {
		// Returns 1 when the full radio is checked, 2 for the earnest radio, and 0 when neither is
		// checked.
		int vid = radioGroup.getCheckedRadioButtonId();
		int ypt = 0;
		switch (vid) {
		case R.id.radiofull:
			ypt = 1;
			break;
		case R.id.radioaenarst:
			ypt = 2;
			break;
		}
		return ypt;
	}

	// 学习游订单数据
	private String getOrderStudyTourData(List<people> pl) {
		// Builds the study-tour payload: dataMain with contact and member fields, dataYoosure with
		// counts, payment and timetable, plus product_id, cat_id and group at the top level.
		orderproduct.getOrder_sn();
		int cat_id = orderproduct.getProduct_cat_id();
		String product_id = orderproduct.getProduct_id();
		String contacts = et_order_name.getText().toString().trim();
		String phone = et_order_phone.getText().toString().trim();
		if ("".equals(contacts) || (contacts).isEmpty() || "".equals(phone)
				|| phone.isEmpty()) {
			// Only a warning: building goes on with empty fields. Submit already rejects empty
			// contact fields before calling this.
			GeneralUtil.toastShow(context, "请完善预订人信息");
		}
		String product_category = "-2"; // 写死
		String order_status = "0";
		// Creation time in whole seconds since the epoch.
		String create_time = System.currentTimeMillis() / 1000 + "";
		String admin_type = orderproduct.getAdmin_type();
		String is_comment = "0";
		String order_source = "android";
		String is_ticket = "0";
		String email = et_order_email.getText().toString().trim();
		String product_name = orderproduct.getProduct_name();
		
		JSONObject jsonorderdata = new JSONObject();
		
		JSONObject jsondatamain = new JSONObject();
		try {
			jsondatamain.put("product_id", product_id);
			jsondatamain.put("contacts", contacts);
			jsondatamain.put("phone", phone);
			jsondatamain.put("product_category", product_category);
			jsondatamain.put("order_status", order_status);
			jsondatamain.put("create_time", create_time);
			jsondatamain.put("is_comment", is_comment);
			jsondatamain.put("order_source", order_source);
			jsondatamain.put("is_ticket", is_ticket);
			jsondatamain.put("email", email);
			jsondatamain.put("admin_type", admin_type);
			jsondatamain.put("product_name", product_name);
			jsondatamain.put("member_id", member_id);
			jsondatamain.put("group", usergroup);
			// 学习游--》》
			
			JSONObject jsondatayoosure = new JSONObject();
			// Camper and teacher counts come straight from the counters; pass_citys is always an
			// empty string.
			jsondatayoosure.put("camper_num", campnum);
			jsondatayoosure.put("teacher_num", parentsnum);
			jsondatayoosure.put("pass_citys", "");
			// The payment type comes from the checked radio, not from yoosure_pay_type.
			jsondatayoosure.put("pay_type", getYoosurePayType());
			jsondatayoosure.put("pay_way", studytour.getPay_way());
			jsondatayoosure.put("yoosure_id", studytour.getYoosure_id());
			JSONArray jsonpeoplev = new JSONArray();
			// Submit passes null, so person_info is sent as an empty array.
			if (pl != null) {
				for (int i = 0; i < pl.size(); i++) {
					JSONObject jpeople = new JSONObject();
					jpeople.put("name", pl.get(i).getName());
					jsonpeoplev.put(i, jpeople);
				}
			}

			jsondatayoosure.put("person_info", jsonpeoplev);

			jsondatayoosure.put("time_table_id", timetableid);
			
			// A JSONException from any put stops the remaining puts, and the partly filled object
			// is still returned as text.
			jsonorderdata.put("dataMain", jsondatamain);
			jsonorderdata.put("dataYoosure", jsondatayoosure);
			jsonorderdata.put("product_id", product_id);
			jsonorderdata.put("cat_id", cat_id);
			jsonorderdata.put("group", usergroup);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonorderdata.toString();
	}

	// 获得签证类订单所需数据
	private String getOrderVisaData(List<people> pl) {
		// Builds the visa payload: dataMain plus dataVisa, which carries mailing mode, applicant
		// count, tour time and the applicants' names and types.
		int cat_id = orderproduct.getProduct_cat_id();
		String product_id = orderproduct.getProduct_id();
		String contacts = et_order_name.getText().toString().trim();
		String phone = et_order_phone.getText().toString().trim();
		String product_category = orderproduct.getProduct_category();
		String order_status = "0";
		String create_time = System.currentTimeMillis() / 1000 + "";
		String admin_type = orderproduct.getAdmin_type();
		String is_comment = "0";
		String order_source = "android";
		String is_ticket = "0";
		String email = et_order_email.getText().toString().trim();
		String product_name = orderproduct.getProduct_name();

		// nums is set by the submit handler to adultnum + childnum just before this is called.
		int nums = orderproduct.getNums();
		String mail_post = "快递";
		String fulldir = "下单后会电话询问，默认邮寄到旅行社";
		
		// Tour time in seconds, as stored by getOrderProduct.
		String tour_time = orderproduct.getTour_time();
		
		
		JSONObject jsonorderdata = new JSONObject();
		
		JSONObject jsondatamain = new JSONObject();
		try {
			jsondatamain.put("admin_type", admin_type);
			jsondatamain.put("contacts", contacts);
			jsondatamain.put("create_time", create_time);
			jsondatamain.put("email", email);
			jsondatamain.put("is_comment", is_comment);
			jsondatamain.put("is_ticket", is_ticket);
			jsondatamain.put("member_id", member_id);
			jsondatamain.put("group", usergroup);
			jsondatamain.put("order_source", order_source);
			jsondatamain.put("order_status", order_status);
			jsondatamain.put("phone", phone);
			jsondatamain.put("product_category", product_category);
			jsondatamain.put("product_id", product_id);
			jsondatamain.put("product_name", product_name);
			JSONObject jsondatavisa = new JSONObject();
			jsondatavisa.put("mail_post", mail_post);
			jsondatavisa.put("nums", nums);
			jsondatavisa.put("tour_time", tour_time);
			// person_info holds a fixed address note and the applicant array.
			JSONObject jsonperson_infov = new JSONObject();
			jsonperson_infov.put("fulldir", fulldir);
			JSONArray jsonpeoplev = new JSONArray();
			if (pl != null) {
				for (int i = 0; i < pl.size(); i++) {
					JSONObject jpeople = new JSONObject();
					jpeople.put("name", pl.get(i).getName());
					jpeople.put("type", pl.get(i).getType());
					jsonpeoplev.put(i, jpeople);
				}
			}
			jsonperson_infov.put("people", jsonpeoplev);
			jsondatavisa.put("person_info", jsonperson_infov);			
			jsonorderdata.put("dataMain", jsondatamain);
			jsonorderdata.put("dataVisa", jsondatavisa);
			jsonorderdata.put("product_id", product_id);
			jsonorderdata.put("cat_id", cat_id);
			jsonorderdata.put("group", usergroup);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonorderdata.toString();
	}

	/**
	 * Value holder for one applicant. Visa orders fill name and type; ticket orders fill name,
	 * phone, email, idtype and idcard.
	 */
	class people{
		private String name;
		private String type;
		private String phone;
		private String email;
		private String idtype;
		private String idcard;

		public people() {
		}
		
		public people(String name, String phone, String email, String idtype,
				String idcard) {
			this.name = name;
			this.phone = phone;
			this.email = email;
			this.idtype = idtype;
			this.idcard = idcard;
		}

		public people(String name, String type) {
			this.name = name;
			this.type = type;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getIdtype() {
			return idtype;
		}
		public void setIdtype(String idtype) {
			this.idtype = idtype;
		}
		public String getIdcard() {
			return idcard;
		}
		public void setIdcard(String idcard) {
			this.idcard = idcard;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
		
	}
    
    //------------------------------------------GETDATA-----------------------------------------------------------------

	/*-------获取用户提交的数据（准备发送服务器）-------*/
	private String getOrderTicketData(List<people> pl){
		// Builds the ticket-goods payload: dataMain plus dataTicket with goods id, count, date and
		// the traveller array. admin_type is fixed rather than read from the product.
		int product_cat_id = orderproduct.getProduct_cat_id();
		String product_id = orderproduct.getProduct_id();
        String contacts = et_order_name.getText().toString().trim();
        String phone = et_order_phone.getText().toString().trim();        
		String product_category = orderproduct.getProduct_category();
		String order_status = "0";
		String create_time = new StringBuilder().append(System.currentTimeMillis()/1000L ).toString();		
		// Ticket goods carry no admin info from the product (getOrderProduct sets none), so a
		// fixed admin type is sent.
		String admin_type = "-1";
		String is_comment = "0";
		String order_source = "android";
		String is_ticket = "0";		
		String email = et_order_email.getText().toString().trim();
		String product_name = orderproduct.getProduct_name();
		// Ticket count set at submit time from adultnum, which equals the number of traveller
		// views.
		int num = orderproduct.getNums();
		// The stored seconds are multiplied back to milliseconds and formatted by DateUtil, so the
		// ticket date is sent as a date string, unlike the other payloads.
		String date = orderproduct.getTour_time();
        // 秒级时间戳转为日期
        date = DateUtil.MillisecondToDate(Long.parseLong(date)*1000l);
        
        //1.组合dataMain json数据	
    	JSONObject orderdata = new JSONObject();        
    	JSONObject dataMain = new JSONObject();    	    
        try {
        	dataMain.put("product_id", product_id);
	        dataMain.put("contacts", contacts);
	        dataMain.put("phone", phone);
	        dataMain.put("product_category", product_category);
	        dataMain.put("order_status", order_status);
	        dataMain.put("create_time", create_time);
	        dataMain.put("is_comment", is_comment);
	        dataMain.put("order_source", order_source);
	        dataMain.put("is_ticket", is_ticket);
	        dataMain.put("email", email);
	        dataMain.put("admin_type", admin_type);
			dataMain.put("product_name", product_name);
	        dataMain.put("member_id", member_id);
	        dataMain.put("group", usergroup);
	        		//组合dataTicket
	        JSONObject dataTicket = new JSONObject();
	        // goods_id repeats the product id, which for tickets is the goods id.
	        dataTicket.put("goods_id", product_id);
	        dataTicket.put("num", num);
	        dataTicket.put("date", date);
	       
	        		//组合person_info
	        JSONObject person_info=new JSONObject();
	        
	        		//组合person
	        JSONArray people = new JSONArray();
	        // Each traveller becomes an object with name, mobile, email, credentials and
	        // credentialsType.
	        if(pl!=null){
				for(int i=0; i<pl.size(); i++){
					JSONObject person=new JSONObject();
					person.put("name", pl.get(i).getName());
					person.put("mobile", pl.get(i).getPhone());
					person.put("email", pl.get(i).getEmail());
					person.put("credentials", pl.get(i).getIdcard());
					person.put("credentialsType", pl.get(i).getIdtype());
					people.put(i, person);
				}
			}
					
	        dataTicket.put("traveller", people);
	        
	        //3.组合dataMain和dataTicket
	        orderdata.put("dataMain", dataMain);
	        orderdata.put("dataTicket", dataTicket);   
	        orderdata.put("product_id", product_id);
	        orderdata.put("cat_id", product_cat_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return orderdata.toString();  
	}
	
	/**
	 * Builds the tourism payload: dataMain plus dataTravel with fixed flags, the adult and child
	 * counts and prices, the departure city and time, and an empty people list.
	 */
	private String getOrderTravelData(List<people> pl){
		int product_cat_id = orderproduct.getProduct_cat_id();
		String product_id = orderproduct.getProduct_id();
        String contacts = et_order_name.getText().toString().trim();
        String phone = et_order_phone.getText().toString().trim();
        
        //判断用户是否填写信息
		if("".equals(contacts) || contacts.isEmpty() || "".equals(phone) || phone.isEmpty()){
			// Only a warning; the payload is still built. Submit rejects empty contact fields
			// before this runs.
			GeneralUtil.toastShow(context, "请完善预订人信息");
		}
		String product_category = orderproduct.getProduct_category();
		String order_status = "0";
		String create_time = new StringBuilder().append(System.currentTimeMillis()/1000L).toString();		
		String admin_type = orderproduct.getAdmin_type();
		String is_comment = "0";
		String order_source = "android";
		String is_ticket = "0";		
		String email = et_order_email.getText().toString().trim();
		String product_name = orderproduct.getProduct_name();	
		
		//组合dataTravel		
		String dir_address = "下单后会电话询问，默认邮寄到旅行社";
		String f_time	= orderproduct.getTour_time();

        //1.组合dataMain				
    	JSONObject orderdata = new JSONObject();        
    	JSONObject dataMain = new JSONObject();    	    
        try {
	        dataMain.put("admin_type", admin_type);
	        dataMain.put("contacts", contacts);
	        dataMain.put("create_time", create_time);
	        dataMain.put("email", email);
	        dataMain.put("is_comment", is_comment);
	        dataMain.put("is_ticket", is_ticket);
	        dataMain.put("member_id", member_id);
	        dataMain.put("group", usergroup);
	        dataMain.put("order_source", order_source);
	        dataMain.put("order_status", order_status);
	        dataMain.put("phone", phone);
	        dataMain.put("product_category", product_category);
	        dataMain.put("product_id", product_id);
			dataMain.put("product_name", product_name);

	        //组合dataTravel
	        JSONObject dataTravel = new JSONObject();
	        // The three flag fields and the insurance field are always sent with fixed values.
	        dataTravel.put("is_oldman", "0");
	        dataTravel.put("is_adult", "0");//成人
	        dataTravel.put("is_foreign", "0");
	        dataTravel.put("insurance", "");
	        dataTravel.put("adule", adultnum);
	        dataTravel.put("child", childnum);
	        dataTravel.put("adule_price", producttour.getAdult_price());
	        dataTravel.put("child_price", producttour.getChild_price());
	        // Departure city from preferences, falling back to the default shown when none is
	        // stored.
	        dataTravel.put("f_city", SharedPreferencesUtils.getParam(context, "city_id", "149"));
	        dataTravel.put("f_time", f_time);
	        dataTravel.put("order_id", "99");
	        		//组合person_info
	        JSONObject person_info = new JSONObject();
	        person_info.put("fulldir", dir_address);
	        		
	        		//组合person（为空）
	        JSONArray jsons = new  JSONArray();
	        person_info.put("people", jsons);
	        
	        dataTravel.put("person_info", person_info);
	        
	        //3.组合dataMain和dataTravel
	        orderdata.put("dataMain", dataMain);
	        orderdata.put("dataTravel", dataTravel);
	        orderdata.put("product_id", product_id);
	        orderdata.put("cat_id", product_cat_id);
	        //cat_id 为 1 时附加 group
	        if(orderproduct.getProduct_cat_id() == 1){
	        	orderdata.put("group", usergroup);
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return orderdata.toString();  
	}
	
	private String getOrderCruiseData(){
		// Builds the cruise payload: dataMain, which also carries the summed order price, and a
		// dataCruise array with one object per room from the intent product.
		String product_cat_id = new StringBuilder().append(orderproduct.getProduct_cat_id()).toString();
		String product_id = orderproduct.getProduct_id();
        String contacts = et_order_name.getText().toString().trim();
        String phone = et_order_phone.getText().toString().trim();
		// The product category sent is the category code as text, "3" for cruises.
		String product_category = new StringBuilder().append(product_cat_id).toString();
		String create_time = new StringBuilder().append(System.currentTimeMillis()/1000L).toString();		
		String admin_type = orderproduct.getAdmin_type();
		String order_status = "0";
		String is_comment = "0";
		String order_source = "android";
		String is_ticket = "0";		
		String email = et_order_email.getText().toString().trim();
		String product_name = orderproduct.getProduct_name();

        //1.组合dataMain				
    	JSONObject orderdata = new JSONObject();        
    	JSONObject dataMain = new JSONObject();    	    
        try {           
	        dataMain.put("admin_type", admin_type);
	        dataMain.put("contacts", contacts);
	        dataMain.put("create_time", create_time);
	        dataMain.put("email", email);
	        dataMain.put("is_comment", is_comment);
	        dataMain.put("is_ticket", is_ticket);
	        dataMain.put("member_id", member_id);
	        dataMain.put("group", usergroup);
	        // order_price is the room-subtotal sum fixed in getOrderProduct.
	        dataMain.put("order_price", orderproduct.getOrder_price());
	        dataMain.put("order_source", order_source);
	        dataMain.put("order_status", order_status);
	        dataMain.put("phone", phone);
	        dataMain.put("product_category", product_category);
	        dataMain.put("product_id", product_id);
			dataMain.put("product_name", product_name);

	        //组合 jsonroomls
			JSONArray jsonroomls = new JSONArray();
			// A null room list leaves dataCruise as an empty array.
			if(productcruise.getRoomList()!=null){
				for(int i = 0; i< productcruise.getRoomList().size(); i++){
					JSONObject jsonroom = new JSONObject();
			        jsonroom.put("adult_number", productcruise.getRoomList().get(i).adultCount);
			        jsonroom.put("cabin_id", productcruise.getRoomList().get(i).getCabin_id());
			        jsonroom.put("cabin_num", productcruise.getRoomList().get(i).getNum());
			        jsonroom.put("children", productcruise.getRoomList().get(i).childCount);
			        jsonroom.put("company_id", productcruise.getCompany_id());
			        // Every room gets the same departure date, the tour time in seconds.
			        jsonroom.put("depart_date", orderproduct.getTour_time());
			        jsonroom.put("first_price", productcruise.getRoomList().get(i).getFirst_price());
			        jsonroom.put("line_id", productcruise.getLine_id());
			        jsonroom.put("room_id", productcruise.getRoomList().get(i).getRoom_id());
			        jsonroom.put("second_price", productcruise.getRoomList().get(i).getSecond_price());
			        jsonroom.put("third_price", productcruise.getRoomList().get(i).getThird_price());
			        jsonroom.put("tour_id", "");
			        jsonroomls.put(i, jsonroom);
				}

			} 
	        
	        //3.组合dataMain和dataCruise
	        orderdata.put("dataMain", dataMain);
	        orderdata.put("dataCruise", jsonroomls);	        
	        orderdata.put("product_id", product_id);
	        // cat_id is sent here as a string, while the other payloads put it as an int.
	        orderdata.put("cat_id", product_cat_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return orderdata.toString();	
	}
	
	/*-------提交订单数据到服务器-------*/
	private void postJsonString(String urlpath, String orderdata){
		// Sends the order payload as form parameters. On success the body goes to contacthandler
		// as message 200; on failure a toast shows the status code.
		String urlstring = urlpath;
		// Without a network connection the method returns with no message and no request.
		if(NetworkUtil.isNetworkAvailable(context)){
			/* 进度条 */
			progressDialog = new Dialog(OrderDetailActivity.this, R.style.progress_dialog);
	        // A cancelable progress dialog is shown before the request and dismissed in onFinish.
	        progressDialog.setContentView(R.layout.progressbar_wait);
	        progressDialog.setCancelable(true);
	        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
	        msg.setText("正在提交...");
	        progressDialog.show();
			/* 请求 */
			try{
				// The payload travels as one string parameter, "orderdata", next to member_id.
				RequestParams params = new RequestParams();
				params.put("orderdata", orderdata);
				params.put("member_id", member_id);
				// The token is the uppercase MD5 of a fixed prefix joined to member_id, sent as
				// "wltoken".
				String s = MD5Util.MD5Encode("YOUR_TOKEN_SALT" + member_id, "UTF8").toUpperCase();
				params.put("wltoken", s);	
				// store_id is sent only when the launching intent carries a non-empty value;
				// "".equals tolerates null, so the null check can come second.
				String store_id = this.getIntent().getStringExtra("store_id");
				if(!"".equals(store_id) && store_id!=null)
					params.put("store_id", store_id);
				// AsyncHttpResponseHandler calls onSuccess or onFailure, then onFinish, so the
				// progress dialog is closed on both paths.
				HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// 解析返回内容
						if(arg2 != null){
							// Decodes the body as UTF-8 into jsonresult, where the handler reads
							// it.
							try {
								jsonresult = new String(arg2,"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
			    			// With a null body no message is sent, and only onFinish runs.
			    			contacthandler.sendEmptyMessage(200);
						}
					}					
					@Override
			         public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {					        
			             try {
							// The decoded failure body is not used; only the status code reaches
							// the toast.
							if(arg2 != null){
								String s = new String(arg2,"UTF-8");
							}
							Toast.makeText(context, "请求失败"+arg0, Toast.LENGTH_SHORT).show();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
			         }	
					@Override
					public void onFinish() {
						// Runs after success or failure, closing the dialog opened by this
						// request.
						progressDialog.dismiss();
					}
		        });	
			}catch(Exception e){
				e.printStackTrace();
			}	
		} 
	}
	
	//判断邮箱格式是否正确
	private boolean isE(String email){ 
		 Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"); 
		 Matcher matcher = emailPattern.matcher(email); 
		 // The pattern is anchored at both ends, so find succeeds only when the whole string
		 // matches.
		 return matcher.find();
	}}
