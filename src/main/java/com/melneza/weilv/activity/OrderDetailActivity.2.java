package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.custom.TicketApplicantMsgView;
import com.melneza.weilv.activity.custom.TourismMsgView;
import com.melneza.weilv.activity.custom.VISAApplicantMsgView;
import com.melneza.weilv.adapter.StudyTourOrderListLVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.StudyTourBean;
import com.melneza.weilv.bean.StudyTourTimeTableBean;
import com.melneza.weilv.bean.TicketGoodsBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Order-filling screen. initData shows a different form for each product_cat_id: 2 uses visa
 * applicants, 1 uses adult/child counters, -1 uses ticket travellers, -2 uses a study-tour
 * timetable and a payment choice.
 */
public class OrderDetailActivity extends BaseActivity {

	private LinearLayout ll_applicant_msg;
	private TextView tv_title, tv_product_name, tv_out_date, tv_totalprice,
			order_email;
	private long outdate;
	private Context context;
	private List<VISAApplicantMsgView> visa_applicant_msg_view_list;
	private Button btn_add_applicant;
	private LinearLayout ll_applicant;
	private LinearLayout ll_tourism_msg;
	private LinearLayout ll_applicant2;
	private LinearLayout ll_applicant3;
	private LinearLayout ll_applicant4;
	private List<TicketApplicantMsgView> ticket_applicant_msg_view_list;
	/**
	 * Total to pay, kept as display text. It stays "0.00" until a branch computes it.
	 */
	private String sumprice = "0.00";
	private String sumearnestprice = "0.00";
	private String sumfullprice = "0.00";
	private OrderProductBean orderproduct;
	private Serializable productb;
	private VisaBean productvisa;
	private TicketGoodsBean productticketgoods;
	/**
	 * In the visa and ticket branches, adultnum counts applicant views, not adults.
	 */
	private int adultnum, childnum;
	private TourismBean producttour;
	/**
	 * Each subtotal is kept so the other counter can add it to its own when it rebuilds the total.
	 */
	private float sumAdultPrice, sumChildPrice;
	private String strSumAdultPrice;
	private String strSumChildPrice;
	private String member_id;
	List<KeyValueBean> SumDetailList;
	private KeyValueBean VisaValueBean;
	private KeyValueBean TicketValueBean;
	private KeyValueBean AdultValueBean;
	private KeyValueBean ChildValueBean;
	private KeyValueBean InsureValueBean;
	private KeyValueBean StudyTourValueBean;
	private KeyValueBean ParentValueBean;
	private KeyValueBean CampValueBean;
	private KeyValueBean ParentEarnestValueBean;
	private KeyValueBean CampEarnestValueBean;
	private NoScrollListView ll_studytour_data;
    private List<StudyTourTimeTableBean> timeTableList;
	private StudyTourOrderListLVAdapter studytourorderadapter;
    /**
     * -1 means no timetable row has been selected yet.
     */
    private int oldStudyTourPostion = -1;
    private List<StudyTourTimeTableBean> stblist = null;
    private StudyTourBean studytour;
    private RadioGroup radioGroup;
    private RadioButton radioaenarst;
    private RadioButton radiofull;
    /**
     * Set to 1 for full payment and 2 for deposit.
     */
    private int yoosure_pay_type = 1;
    private String timetableid;
    private int members;
    private int quota;
    private LinearLayout order_email_lay;
    
	/**
	 * Needs the views bound before it runs, and needs the "outdate", "data" and "members" extras.
	 * Each branch dereferences its own product bean, so that bean must be non-null for the
	 * category shown.
	 */
	private void initData() {
		context = getApplicationContext();
		tv_title.setText("填写订单");
		member_id = (String) SharedPreferencesUtils.getParam(context, "uid", "");
		Bundle mBundle = getIntent().getExtras();
		outdate = mBundle.getLong("outdate");
		productb = mBundle.getSerializable("data");
		orderproduct = getOrderProduct();
		members=mBundle.getInt("members");
		tv_product_name.setText(orderproduct.getProduct_name());
		if(orderproduct.getProduct_cat_id() == 1){
			// tour_time is in seconds, so it is multiplied by 1000 for milliseconds, e.g.
			// 1500000000 becomes 1500000000000. A non-numeric or empty value throws
			// NumberFormatException. Category 1 also appends the members count.
			tv_out_date.setText(DateUtil.MillisecondToDate(Long.parseLong(orderproduct.getTour_time()) * 1000)+context.getString(R.string.ullage_members, members));
		}else{
			tv_out_date.setText(DateUtil.MillisecondToDate(Long.parseLong(orderproduct.getTour_time())*1000));
		}
		// The email fields appear only for category -1.
		if(orderproduct.getProduct_cat_id() == -1){
			order_email.setVisibility(View.VISIBLE);
			order_email_lay.setVisibility(View.VISIBLE);
		}

		// This is a first value; most branches below overwrite it.
		tv_totalprice.setText("￥"+orderproduct.getOrder_price());

		// Summary rows get their labels here, and each branch fills in only the values it uses.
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
		
		if (orderproduct.getProduct_cat_id() == 2) {
			ll_applicant.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.GONE);
			visa_applicant_msg_view_list = new ArrayList<VISAApplicantMsgView>();
			// The form starts with one applicant, so adultnum becomes 1 and the total equals one
			// sell price.
			final VISAApplicantMsgView appmsv = new VISAApplicantMsgView(context);
			visa_applicant_msg_view_list.add(appmsv);
			final View vvv = appmsv.init(false);
			ll_applicant_msg.addView(vvv);
			adultnum++;
			appmsv.setOnclickDecrease(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_applicant_msg.removeView(vvv);
					visa_applicant_msg_view_list.remove(appmsv);
					adultnum--;
					// The total here is joined from a float, so 2 × 150 shows as "300.0", not in
					// the "##0.00" form used at setup.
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
			// BigDecimal(String) throws NumberFormatException on an empty or non-numeric price.
			// "##0.00" shows 199.5 × 1 as "199.50".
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
			ll_applicant.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
			ll_applicant2.setVisibility(View.VISIBLE);
			// A non-null, non-empty child price gives separate adult and child counters. Otherwise
			// one counter is priced at the adult rate.
			if((producttour.getChild_price() != null) && (!"".equals(producttour.getChild_price())) && (!producttour.getChild_price().isEmpty())){
				//儿童有价格
				final TourismMsgView adultmsv = new TourismMsgView(context,producttour.getAdult_price());
				ll_tourism_msg.addView(adultmsv.init("成 人"));
				adultmsv.initData(producttour.getAdult_price());
				adultmsv.setOnclickPlus(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Adults and children together may never exceed members. At the cap only a
						// short toast appears and nothing changes.
						if((adultnum + childnum) >= members){
							Toast.makeText(mContext, "超过可预订总人数！", 0).show();
							return;
						}
						adultnum++;
						adultmsv.setTourismPeopleCount(adultnum);
                        BigDecimal b1 = new BigDecimal(producttour.getAdult_price());
                        BigDecimal b2 = new BigDecimal(adultnum);
                        // new BigDecimal(float) keeps the float's binary value, and the
                        // two-decimal format rounds it off. Example: adults 100 × 2 = 200 plus a
                        // stored child subtotal of 50 shows "250.00".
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
						// Counts never go below zero, so a click at zero does nothing.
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
				final TourismMsgView childmsv = new TourismMsgView(context,producttour.getChild_price());
				ll_tourism_msg.addView(childmsv.init("儿 童"));
				childmsv.initData(producttour.getChild_price());
				childmsv.setOnclickPlus(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if((adultnum + childnum) >= members){
							Toast.makeText(mContext, "超过可预订总人数！", 0).show();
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
				ll_tourism_msg.addView(appmsv.init("成 员"));
				appmsv.initData(producttour.getAdult_price());
				appmsv.setOnclickPlus(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if((adultnum + childnum) >= members){
							Toast.makeText(mContext, "超过可预订总人数！", 0).show();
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
			
			// Constant-first equals returns false on null, so a null value reaches the final null
			// check without an exception.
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
			
			// The counters start at zero here, so these rows begin as float text such as "¥0.0".
			AdultValueBean.setValue("¥"+sumAdultPrice);
			ChildValueBean.setValue("¥"+sumChildPrice);
		} else if (orderproduct.getProduct_cat_id() == -1) {
			ll_applicant.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.GONE);
			btn_add_applicant.setText("添加出游人");
			// Like the visa branch, the form starts with one traveller. adultnum is raised after
			// the listener is attached, which gives the same count of 1.
			ticket_applicant_msg_view_list = new ArrayList<TicketApplicantMsgView>();
			final TicketApplicantMsgView ticketappmsv = new TicketApplicantMsgView(context);
			ticket_applicant_msg_view_list.add(ticketappmsv);
			final View vvv = ticketappmsv.init(false);
			ll_applicant_msg.addView(vvv);
			ticketappmsv.setOnclickDecrease(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_applicant_msg.removeView(vvv);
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
			ll_applicant.setVisibility(View.GONE);
			ll_applicant2.setVisibility(View.GONE);
			tv_out_date.setVisibility(View.GONE);
			//游学课程表
            studytourorderadapter = new StudyTourOrderListLVAdapter(context, timeTableList);
            ll_studytour_data.setAdapter(studytourorderadapter);
            ll_studytour_data.setItemChecked(0, true);
            timetableid = timeTableList.get(0).getTimetable_id();
            stblist = studytourorderadapter.getList();
            quota = Integer.valueOf(timeTableList.get(0).getQuota());
            getpeopleNumber(timeTableList.get(0),quota);
            stblist.get(0).setSelected(true);
            oldStudyTourPostion = 0;
            ll_studytour_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	int quota = Integer.valueOf(timeTableList.get(position).getQuota());
                	getpeopleNumber(timeTableList.get(position),quota);
                    // Picking another row keeps the selection to one row. Picking the same row
                    // again toggles it, so zero rows can end up selected.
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
                    
                    // If no row is selected, timetableid keeps the value it had before.
                    for(StudyTourTimeTableBean stttb:stblist){
                    	if(stttb.getSelected()){
                    		timetableid = stttb.getTimetable_id();
                    	}
                    }
                }
            });
            
            ll_applicant3.setVisibility(View.VISIBLE);
            ll_applicant4.setVisibility(View.VISIBLE);
            // Type "1" offers only full payment, so the deposit button is hidden and
            // yoosure_pay_type stays 1.
            if("1".equals(studytour.getPay_type())){
            	radiofull.setChecked(true);
            	radioaenarst.setVisibility(View.GONE);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                	@Override
                	public void onCheckedChanged(RadioGroup group, int checkedId) {
                		int radioButtonId = group.getCheckedRadioButtonId();
                		RadioButton rb = (RadioButton) findViewById(radioButtonId);
                		String sway = rb.getText().toString().trim();
                		// The buttons are matched by their visible text, so the labels must equal
                		// these strings after trim.
                		if(sway.equals("全款支付")){
                			yoosure_pay_type = 1;
                		}
                	}
                	
                });
            }else if("2".equals(studytour.getPay_type())){
            	// The button is checked before the listener is attached, so the listener does not
            	// fire for this check and yoosure_pay_type keeps its current value.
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
            	// Type "3" offers both choices with deposit as the default. The pay type and total
            	// are set directly because the listener is not attached yet.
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
                			// Switching buttons swaps the total between the values these two
                			// fields hold at that moment.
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

	}
	
}
