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

public class OrderDetailActivity extends BaseActivity{
	private TextView tv_out_date,tv_title,order_email,tv_clause_name,tv_totalprice,tv_product_name;
	private LinearLayout order_email_lay;
	private String member_id,jsonresult,usergroup;
	private RadioButton radioaenarst,radiofull;
	private long outdate;
	private int members,adultnum,childnum,parentsnum,quota,campnum;
	private Context context;
    BaseDialog dialog;
	private RadioGroup  radioGroup;
	/**
	 * The totals are held as two-decimal strings and start at "0.00" until a price is calculated.
	 */
	private String sumprice="0.00";//总金额
	private String sumearnestprice="0.00";
	private String sumfullprice="0.00";//全额金额
	private RelativeLayout rl_studytour,rl_amountdetails;
	private LinearLayout ll_studytour_msg,ll_studytour_fukuan_msg;
	private StudyTourOrderListLVAdapter studytourorderadapter;
	private int personnum=0;//学习团学生和陪同人数
	private NoScrollListView ll_studytour_data;
	private float sumAdultPrice;//成人价格
	private float sumChildPrice;//儿童价格
	private float sumParentPrice;//父母价格
	private float sumCampPrice;//营地价格

	private float sumCampearnestPrice;
	private float sumParentearnestPrice;

	private KeyValueBean AdultValueBean,ChildValueBean,ParentValueBean,CampValueBean,CampEarnestValueBean,ParentEarnestValueBean,InsureValueBean,StudyTourValueBean,TicketValueBean,VisaValueBean;

	
	List<KeyValueBean> SumDetailList;
	private TicketGoodsBean productticketgoods;//机票BEAN
	private TourismBean producttour;//旅游BEAN
	private CruiseBean productcruise;//游轮BEAN
	
	private VisaBean productvisa;//VISA
	private List<VISAApplicantMsgView> visa_applicant_msg_view_list;//VISA申请人信息
	private LinearLayout ll_applicant_msg;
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
	private int oldStudyTourPostion=-1;
	private Button btn_add_applicant,btn_order_submit,btn_orderdetail_topcont;
	private Dialog progressDialog;
    private String timetableid;
	private StudyTourBean studytour;
	private List<StudyTourTimeTableBean> stblist=null;
	private int yoosure_pay_type=1;
    private OrderProductBean orderproduct;
    
    //网络连接Handler
    private Handler contacthandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages are dispatched by `what`: 200 carries a server reply, 201 a failed
			// connection, and any other code is ignored.
			switch (msg.what) {
			case 200:
				// This reads the `jsonresult` field, so the reply must be stored there before
				// message 200 is sent. The local `orderproduct` hides the field of the same name,
				// so the field is left unchanged here.
				OrderProductBean orderproduct = JsonUtil.jsonToOrderMsg(jsonresult);
				// Integer.parseInt throws NumberFormatException when the state is null or not
				// numeric, and nothing here catches it.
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
				// Every state not listed above, whether positive or below -3, counts as success
				// and opens the payment screen with the parsed order.
				default:
					GeneralUtil.toastShow(context, "订单提交成功");
					Intent intent = new Intent();
					intent.setClass(context, OrderPaymentActivity.class);
					// The parsed bean is passed as the "ordermsg" extra, so OrderPaymentActivity
					// receives it through the Intent rather than a shared field.
					intent.putExtra("ordermsg", orderproduct);
					startActivity(intent);
					break;
				}
				break;
			// A failed connection only shows a toast. No retry is made and no other state is
			// changed.
			case 201:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
    };
   
}
