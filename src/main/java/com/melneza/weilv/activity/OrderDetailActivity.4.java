package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.custom.TicketApplicantMsgView;
import com.melneza.weilv.activity.custom.VISAApplicantMsgView;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.TicketGoodsBean;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.Amount_DESC_Dialog;
import com.melneza.weilv.widget.SweetAlertDialog;
import java.util.List;

/**
 * Order form for one product. The product category decides which applicant views, checks and order
 * payload apply: 2 is visa, -1 is ticket, -2 is study tour, 1 is travel and 3 is cruise.
 */
public class OrderDetailActivity extends BaseActivity {
	List<KeyValueBean> SumDetailList;
	private KeyValueBean TicketValueBean;
	private KeyValueBean VisaValueBean;
	private int adultnum;
	private Button btn_add_applicant;
	private Button btn_order_submit;
	private Button btn_orderdetail_topcont;
	private int campnum;
	private CheckBox cb_clause_status;
	private int childnum;
	private Context context;
	private EditText et_order_email;
	private EditText et_order_name;
	private EditText et_order_phone;
	private LinearLayout ll_applicant_msg;
	private LinearLayout ll_back;
	private String member_id;
	private OrderProductBean orderproduct;
	private int parentsnum;
	private TicketGoodsBean productticketgoods;
	private VisaBean productvisa;
	private RelativeLayout rl_amountdetails;
	private String strSumAdultPrice;
	private List<TicketApplicantMsgView> ticket_applicant_msg_view_list;
	private String timetableid;
	private TextView tv_clause_name;
	private TextView tv_totalprice;
	private String usergroup;
	private List<VISAApplicantMsgView> visa_applicant_msg_view_list;
	/**
	 * Shown as the total until the first applicant is added, so the amount dialog reads "¥0.00"
	 * before then.
	 */
	private String sumprice = "0.00";

	private void setListener() {

		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_add_applicant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only visa (2) and ticket (-1) products get applicant views here; for any other
				// category this button adds nothing.
				if (orderproduct.getProduct_cat_id() == 2) {
					final VISAApplicantMsgView appmsv = new VISAApplicantMsgView(
							context);
					visa_applicant_msg_view_list.add(appmsv);
					final View vvv = appmsv.init();
					ll_applicant_msg.addView(vvv);

					// One adult per applicant view, so adultnum stays equal to the list size as
					// long as only these handlers change it.
					adultnum += 1;
					// Total is unit price × adult count, formatted by float-to-string. For
					// example, "199.5" with 2 adults gives "399.0".
					sumprice = "" + Float.parseFloat(productvisa.getSell_price()) * adultnum;
					tv_totalprice.setText("¥" + sumprice);
					strSumAdultPrice = "¥"+productvisa.getSell_price() + " × "
							+ adultnum;
					VisaValueBean.setValue(strSumAdultPrice);
					
					
					appmsv.setOnclickDecrease(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The view and its list entry go before the refresh, so the refresh
							// counts only the applicants that remain.
							ll_applicant_msg.removeView(vvv);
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
					// Runs after the add so a lone applicant has no minus button and the last
					// applicant cannot be removed.
					refreshVISADecreaseStates();
					
				} else if (orderproduct.getProduct_cat_id() == -1) {
					final TicketApplicantMsgView tappmsv = new TicketApplicantMsgView(
							context);
					ticket_applicant_msg_view_list.add(tappmsv);
					final View vvv = tappmsv.init();
					ll_applicant_msg.addView(vvv);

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
							ll_applicant_msg.removeView(vvv);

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

		tv_clause_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PingtaiHtmlTagTextActivity.class);
				// The category id goes as the intent type string so the clause page can pick its
				// content by product kind.
				intent.setType(orderproduct.getProduct_cat_id() + "");
				Bundle bundle = new Bundle();
				bundle.putString("title", "重要条款");
				bundle.putString("content", weilv);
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

				member_id = (String) SharedPreferencesUtils.getParam(context,
						"uid", "");
				// The quantity sent with the order counts adults and children together.
				orderproduct.setNums(adultnum + childnum);
				String contacts = et_order_name.getText().toString().trim();
				String phone = et_order_phone.getText().toString().trim();
				String email = et_order_email.getText().toString().trim();

				// Contact name and phone are required. The phone check below tests only that the
				// length is 11, not what the characters are.
				if (!"".equals(contacts) && !contacts.isEmpty() && !""
						.equals(phone) && !phone.isEmpty()) {
					if(phone.length() != 11){
						GeneralUtil.toastShow(context, "请输入正确手机号");
					} else if (!cb_clause_status.isChecked()) {
						GeneralUtil.toastShow(context, "您还未接受悦途平台预订重要条款");
					} else if (!member_id.isEmpty() && cb_clause_status.isChecked()) {
						String admin_id = (String) SharedPreferencesUtils.getParam(context,"admin_id", "");
						usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "");

						orderproduct.getAdmin_id();
						String orderdatastr;
						int cid = orderproduct.getProduct_cat_id();
						// Ticket orders need an email. Study tours need at least one parent or
						// camper and a chosen timetable. All other categories go through the
						// user-group check.
						switch (cid) {
						case -1:
							if(GeneralUtil.strNotNull(email)){
								List<people> plist2 = getTicketApplicantMsg();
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
							if(parentsnum+campnum <=0){
								GeneralUtil.toastShow(context, "请添加出游人数");
							}else{
								
								if(GeneralUtil.strNotNull(timetableid)){
									orderdatastr = getOrderStudyTourData(null);
									postJsonString("https://www.travel-shop.example/api/orderApi/postOrder", orderdatastr);
								}else{
									GeneralUtil.toastShow(context, "请选择出发时间");
								}
							}

							break;

						default:
							
							// Only "member" and "assistant" users may order these categories.
							// Anyone else gets the notice dialog.
							if("member".equals(usergroup)||"assistant".equals(usergroup)){
								
								if(orderproduct.getProduct_cat_id() == 2){// 签证
									List<people> plist = getVisaApplicantMsg();
									// A null from getVisaApplicantMsg is treated as incomplete
									// applicant details, so nothing is posted.
									if(plist ==null){
										GeneralUtil.toastShow(context, "请完善申请人信息");
									}else{
										orderdatastr = getOrderVisaData(plist);
										postJsonString("https://www.travel-shop.example/api/orderApi/postOrder", orderdatastr);
									}
								} else if (orderproduct.getProduct_cat_id() == 1) {
									if(adultnum+childnum <=0){
										GeneralUtil.toastShow(context, "请添加出游人数");
									}else{
										orderdatastr = getOrderTravelData(null);
										postJsonString("https://www.travel-shop.example/api/orderApi/postOrder",orderdatastr);
									}
								} else if (orderproduct.getProduct_cat_id() == 3) {// 邮轮
									orderdatastr = getOrderCruiseData();
									postJsonString("https://www.travel-shop.example/api/orderApi/postOrder",orderdatastr);
								}
							}else{
								new SweetAlertDialog(OrderDetailActivity.this).setTitleText("温馨提示").setContentText(getResources().getString(R.string.assistant_notice_cantby)).show();
							}
							
							break;
						}

					} else {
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
				boolean logined = (Boolean) SharedPreferencesUtils.getParam(context, "logined", false);
				if(logined){
					// Defaults to "member" here, unlike the "" default used on submit. Unknown
					// groups also open the common-information screen.
					usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
					Intent intent;
					if("member".equals(usergroup)){
						intent = new Intent(OrderDetailActivity.this,CommoninformationActivity.class);
					}else if("assistant".equals(usergroup)){
						intent = new Intent(OrderDetailActivity.this,HousekeeperMembersActivity.class);
					}else {
						intent = new Intent(OrderDetailActivity.this,CommoninformationActivity.class);
					}
					// 103 is sent both as an extra and as the request code, so the target screen
					// and onActivityResult can match it.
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
				
				// The list is replaced by the filtered result before it is shown, so later opens
				// start from the filtered list.
				SumDetailList = filterNoNull(SumDetailList);
				showAlertDialog(SumDetailList);
			}
		});

	}

	/**
	 * 刷新各申请人视图减号的显示状态 -- 只剩一个时隐藏其减号
	 */
	protected void refreshTicketDecreaseStates() {
		if (ticket_applicant_msg_view_list.size() == 1) {
			ticket_applicant_msg_view_list.get(0).setDecrease(false);
		} else if (ticket_applicant_msg_view_list.size() > 1) {
			for (TicketApplicantMsgView view : ticket_applicant_msg_view_list) {
				view.setDecrease(true);
			}
		}
	}

	/**
	 * Same rule as the ticket version: one visa applicant hides its minus button, several show it
	 * on all of them, and an empty list changes nothing.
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
	 * The dialog heading shows the current total, and the list gives the per-item lines such as
	 * "¥price × count".
	 */
	private void showAlertDialog(List<KeyValueBean> ls) {

		Amount_DESC_Dialog.Builder builder = new Amount_DESC_Dialog.Builder(this);
		builder.setTitle("费用明细");
		builder.setMessage("¥" + sumprice);
		builder.setMsgList(ls);
		builder.create().show();
	}

}
