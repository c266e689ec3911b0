package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.custom.TicketApplicantMsgView;
import com.melneza.weilv.activity.custom.VISAApplicantMsgView;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.StudyTourBean;
import com.melneza.weilv.bean.StudyTourTimeTableBean;
import com.melneza.weilv.bean.TicketGoodsBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.IdCheckUtil;
import com.melneza.weilv.widget.BaseDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity{
	private OrderProductBean orderproduct;
	BaseDialog dialog;
	private Context context;

	private List<TicketApplicantMsgView> ticket_applicant_msg_view_list;
	private List<VISAApplicantMsgView> visa_applicant_msg_view_list;

	private StudyTourBean studytour;
	private List<StudyTourTimeTableBean> timeTableList;
	private TourismBean producttour;
	private VisaBean productvisa;
	private TicketGoodsBean productticketgoods;
	private String sumprice = "0.00";
	private long outdate;
	private String timetableid;
	private int campnum;
	private int parentsnum;
	private Serializable productb;

	// 学习游RadioGroup相关
	private RadioGroup radioGroup;

	// 学习游数据相关	
	private String member_id;
	private String usergroup;
	private KeyValueBean AdultValueBean;			// 成人游学
	private KeyValueBean ChildValueBean;			// 儿童游学
	private KeyValueBean ParentValueBean;			// 随行家长
	private KeyValueBean CampValueBean;				// 独立营地
	private KeyValueBean InsureValueBean;			// 保险服务
	private KeyValueBean VisaValueBean;				// 签证服务
	private KeyValueBean TicketValueBean;			// 票务服务

	private KeyValueBean CampEarnestValueBean;		// 独立营地定金
	private KeyValueBean ParentEarnestValueBean;	// 随行家长定金

	private EditText et_order_name;


	private EditText et_order_phone;


	private EditText et_order_email;
	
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
	 * Rebuilds the caller's list in place, clearing whatever it held. Pay type 1 adds the
	 * full-price parent and camp items, 2 adds their deposit items, and 0 adds neither. Every bean
	 * added here must be non-null, since its value is read below.
	 */
	private List<KeyValueBean> filterNoNull(List<KeyValueBean> vkbl) {
		vkbl.clear();
		vkbl.add(VisaValueBean);
		vkbl.add(TicketValueBean);
		vkbl.add(AdultValueBean);
		vkbl.add(ChildValueBean);
		vkbl.add(InsureValueBean);
		if (getYoosurePayType() == 1) {
			vkbl.add(ParentValueBean);
			vkbl.add(CampValueBean);
		} else if (getYoosurePayType() == 2) {
			vkbl.add(ParentEarnestValueBean);
			vkbl.add(CampEarnestValueBean);
		}
		
		// Entries with a null value are gathered first and removed after the loop, because
		// removing while iterating the list would throw ConcurrentModificationException.
		List<KeyValueBean> rvl = new ArrayList<KeyValueBean>();
		
		for (KeyValueBean kvb : vkbl) {
			if(kvb.getValue() == null) {
				rvl.add(kvb);
			}
		}
		vkbl.removeAll(rvl);
		return vkbl;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 可以根据多个请求代码来作相应的操作
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 103:
				String[] topCont = data.getStringArrayExtra("selectedTopCont");
				// Name and phone are required, so an array shorter than 2 leaves all fields
				// untouched. The email is optional at index 2.
				if(topCont != null && topCont.length >= 2){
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
	 * Category codes are visa 2, tourism 1, ticket goods -1 and study tour -2. If productb matches
	 * none of these, only the tour time is set.
	 */
	private OrderProductBean getOrderProduct() {
		OrderProductBean orderp = new OrderProductBean();

		// Besides filling the order bean, each branch stores the cast product in its own field.
		// The study-tour builder reads studytour later, so this method must run before it.
		if (productb instanceof VisaBean) {
			productvisa = (VisaBean) productb;
			orderp.setProduct_id(productvisa.getProduct_id());
			orderp.setProduct_name(productvisa.getProduct_name());
			orderp.setProduct_category(productvisa.getCategory_id());
			orderp.setProduct_cat_id(2);
			orderp.setAdmin_id(productvisa.getAdmin_id());
			orderp.setAdmin_type(productvisa.getAdmin_type());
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
			int length = timeTableList.size();
			// Copies the tour's deposit onto every timetable row. This changes the rows held by
			// the study tour bean itself.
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
		}
		// Converts milliseconds to whole seconds as a string, e.g. 1500000000123 becomes
		// "1500000000".
		orderp.setTour_time(outdate / 1000 + "");

		return orderp;
	}

	// 获取签证申请人信息，有姓名为空时返回null
	private List<people> getVisaApplicantMsg() {
		List<people> pplist = new ArrayList<people>();
		for (VISAApplicantMsgView appmsv : visa_applicant_msg_view_list) {
			people pp = new people();
			String name = appmsv.getApplicantName();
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

	/**
	 * Checks run in a fixed order: ID number, name, phone present, phone length, email present,
	 * email format, then ID-card validity. The first failure marks one field and returns null, so
	 * only the first invalid applicant gets an error.
	 */
	private List<people> getTicketApplicantMsg() {
		List<people> pplist = new ArrayList<people>();
		if(ticket_applicant_msg_view_list != null
				&& ticket_applicant_msg_view_list.size() > 0) {} else {
					GeneralUtil.toastShow(context, "请完善出游人信息");
		}
				for (TicketApplicantMsgView tappmsv : ticket_applicant_msg_view_list) {
					people pp = new people();
					String name = tappmsv.getApplicantName();
					String phone = tappmsv.getApplicantPhone();
					String email = tappmsv.getApplicantEmail();
					String cewdentialsType = tappmsv.getOrderErType();
		if(TextUtils.isEmpty(tappmsv.getApplicantIdCard()))
		{
			tappmsv.et_applicant_idcard.setError("证件号不能为空！");
			pplist = null;
			break;
		}
		
		
		if(TextUtils.isEmpty(name))
		{
			tappmsv.et_applicant_idcard.setError("出游人姓名不能为空！");
			pplist = null;
			break;
		}
		if(!GeneralUtil.strNotNull(phone))
		{
			tappmsv.et_applicant_phone.setError("出游人手机号不能为空！");
			pplist = null;
			break;
		}
		
		
		// Only the length is checked, so any 11-character phone string passes.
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
		
		if(!isE(email))
		{
			tappmsv.et_applicant_email.setError("邮箱格式不正确！");
			pplist = null;
			break;
		}
		
		// Display labels are mapped to the codes sent in the order. Any other label is sent
		// unchanged, and only 身份证 gets a content check.
		if (cewdentialsType.equals("身份证")) {
			cewdentialsType = "ID_CARD";
			if(!IdCheckUtil.IDCardValidate(tappmsv.getApplicantIdCard().toString()
					.trim()))
			{
				tappmsv.et_applicant_idcard.setError("证件号不合法！");
				return null;
			}
		} else if (cewdentialsType.equals("护照")) {
			cewdentialsType = "HUZHAO";
		} else if (cewdentialsType.equals("港澳通行证")) {
			cewdentialsType = "GANGAO";
		} else if (cewdentialsType.equals("台湾通行证")) {
			cewdentialsType = "TAIBAO";
		}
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
		// getCheckedRadioButtonId gives -1 when nothing is checked, which falls through to pay
		// type 0.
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
		// Needs orderproduct and studytour to be set already, since both are read here.
		orderproduct.getOrder_sn();
		int cat_id = orderproduct.getProduct_cat_id();
		String product_id = orderproduct.getProduct_id();
		String contacts = et_order_name.getText().toString().trim();
		String phone = et_order_phone.getText().toString().trim();
		// Only a toast is shown here. The payload is still built and returned with empty contact
		// fields.
		if ("".equals(contacts) || (contacts).isEmpty() || "".equals(phone)
				|| phone.isEmpty()) {
			GeneralUtil.toastShow(context, "请完善预订人信息");
		}
		// Must stay in step with the -2 category that getOrderProduct gives study tours.
		String product_category = "-2"; // 写死
		String order_status = "0";
		// Seconds since the epoch, matching the unit used for tour_time.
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
			jsondatayoosure.put("camper_num", campnum);
			jsondatayoosure.put("teacher_num", parentsnum);
			jsondatayoosure.put("pass_citys", "");
			jsondatayoosure.put("pay_type", getYoosurePayType());
			jsondatayoosure.put("pay_way", studytour.getPay_way());
			jsondatayoosure.put("yoosure_id", studytour.getYoosure_id());
			JSONArray jsonpeoplev = new JSONArray();
			// A null applicant list produces an empty person_info array rather than leaving the
			// key out.
			if (pl != null) {
				for (int i = 0; i < pl.size(); i++) {
					JSONObject jpeople = new JSONObject();
					jpeople.put("name", pl.get(i).getName());
					jsonpeoplev.put(i, jpeople);
				}
			}

			// For study tours, person_info is a flat array of names. The visa payload nests people
			// inside an object instead.
			jsondatayoosure.put("person_info", jsonpeoplev);

			jsondatayoosure.put("time_table_id", timetableid);
			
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

		int nums = orderproduct.getNums();
		String mail_post = "快递";
		// This fixed text is sent as the delivery address for every visa order.
		String fulldir = "下单后会电话询问，默认邮寄到旅行社";
		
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
			// Visa person_info is an object holding fulldir plus a people array of name and type
			// pairs. The server side reads this nesting.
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

}
