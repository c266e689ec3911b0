/*
 * Shows the order-entry form for a study-tour product. onCreate inflates the layout, binds the
 * form's views in initView and sets the title in initData, then calls setListener, which attaches
 * nothing; getOrderProduct returns null.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.StudyTourBean;

import java.io.Serializable;
import java.util.List;

/**
 * 填写订单
 */
public class StudyTourOrderDetailActivity extends BaseActivity {
	private LinearLayout ll_back,ll_applicant_msg,ll_applicant2,ll_tourism_msg,ll_applicant;
	private Button btn_add_applicant,btn_order_submit,btn_orderdetail_topcont;
	private Context context;
	private EditText et_order_name,et_order_phone;
    private TextView tv_out_date,tv_title,tv_product_name,tv_clause_name,tv_totalprice;
	private RelativeLayout rl_amountdetails;
    private String strSumAdultPrice,strSumChildPrice,member_id;
	private String jsonresult,usergroup;
	private Dialog progressDialog;
	private long outdate;
	private CheckBox cb_clause_status;
   	private KeyValueBean ChildValueBean,AdultValueBean,InsureValueBean;
    private OrderProductBean orderproduct;
	private StudyTourBean studytourproduct;
	List<KeyValueBean> SumDetailList;
	private String sumprice="0.00";
	private float sumChildPrice,sumAdultPrice;
	private int personnum=0,childnum,adultnum,members;
    private Serializable productb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studytour_order_detail);
		// initView must run first because initData writes to tv_title, which initView looks up.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		this.tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		this.tv_out_date = (TextView) findViewById(R.id.tv_out_date);
		this.tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);

		this.ll_applicant = (LinearLayout) findViewById(R.id.ll_applicant);
		this.ll_applicant_msg = (LinearLayout) findViewById(R.id.ll_applicant_msg);
		this.btn_add_applicant = (Button) findViewById(R.id.btn_add_applicant);
		this.ll_applicant2 = (LinearLayout) findViewById(R.id.ll_applicant2);
		this.ll_tourism_msg = (LinearLayout) findViewById(R.id.ll_tourism_msg);
		this.et_order_name = (EditText) findViewById(R.id.et_order_name);
		this.et_order_phone = (EditText) findViewById(R.id.et_order_phone);
		this.cb_clause_status = (CheckBox) findViewById(R.id.cb_clause_status);
		this.tv_clause_name = (TextView) findViewById(R.id.tv_clause_name);
		this.rl_amountdetails = (RelativeLayout) findViewById(R.id.rl_amountdetails);
		this.btn_order_submit = (Button) findViewById(R.id.btn_order_submit);
		this.btn_orderdetail_topcont = (Button) findViewById(R.id.btn_orderdetail_topcont);
	}

	private void initData() {
		// Stores the application context, not the activity, so it outlives this screen.
		context=getApplicationContext();
		tv_title.setText("填写订单");
	}
	
    /***
     * 获取订单信息
     */
    private OrderProductBean getOrderProduct(){
        // Always returns null, so any caller must handle a null product.
        return null;
     }


	/**
	 * No listeners are registered here, so the buttons and checkbox bound in initView react to
	 * nothing set by this class.
	 */
	private void setListener() {
	}
}
