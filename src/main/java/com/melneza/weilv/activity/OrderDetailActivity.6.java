package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.RoomBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.weixin.MD5Util;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    private Context context;

    //privilege
	private String member_id;
    private String usergroup;

	//control
    private EditText et_order_name;
    private EditText et_order_phone;
    private EditText et_order_email;

    //-service
    private String jsonresult;   
    private Dialog progressDialog;
    
    /* 其它 */
    private OrderProductBean orderproduct;
  	private TourismBean producttour;
  	private CruiseBean productcruise;
  	// 成人与儿童人数
  	private int adultnum;
  	private int childnum;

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
		int product_cat_id = orderproduct.getProduct_cat_id();
		String product_id = orderproduct.getProduct_id();
        String contacts = et_order_name.getText().toString().trim();
        String phone = et_order_phone.getText().toString().trim();        
		String product_category = orderproduct.getProduct_category();
		String order_status = "0";
		String create_time = new StringBuilder().append(System.currentTimeMillis()/1000L ).toString();		
		String admin_type = "-1";
		String is_comment = "0";
		String order_source = "android";
		String is_ticket = "0";		
		String email = et_order_email.getText().toString().trim();
		String product_name = orderproduct.getProduct_name();
		int num = orderproduct.getNums();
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
	        dataTicket.put("goods_id", product_id);
	        dataTicket.put("num", num);
	        dataTicket.put("date", date);
	       
	        		//组合person_info
	        JSONObject person_info=new JSONObject();
	        
	        		//组合person
	        JSONArray people = new JSONArray();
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
	
	private String getOrderTravelData(List<people> pl){
		int product_cat_id = orderproduct.getProduct_cat_id();
		String product_id = orderproduct.getProduct_id();
        String contacts = et_order_name.getText().toString().trim();
        String phone = et_order_phone.getText().toString().trim();
        
        //判断用户是否填写信息
		if("".equals(contacts) || contacts.isEmpty() || "".equals(phone) || phone.isEmpty()){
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
	        dataTravel.put("is_oldman", "0");
	        dataTravel.put("is_adult", "0");//成人
	        dataTravel.put("is_foreign", "0");
	        dataTravel.put("insurance", "");
	        dataTravel.put("adule", adultnum);
	        dataTravel.put("child", childnum);
	        dataTravel.put("adule_price", producttour.getAdult_price());
	        dataTravel.put("child_price", producttour.getChild_price());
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
		String product_cat_id = new StringBuilder().append(orderproduct.getProduct_cat_id()).toString();
		String product_id = orderproduct.getProduct_id();
        String contacts = et_order_name.getText().toString().trim();
        String phone = et_order_phone.getText().toString().trim();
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
	        dataMain.put("order_price", orderproduct.getOrder_price());
	        dataMain.put("order_source", order_source);
	        dataMain.put("order_status", order_status);
	        dataMain.put("phone", phone);
	        dataMain.put("product_category", product_category);
	        dataMain.put("product_id", product_id);
			dataMain.put("product_name", product_name);

	        //组合 jsonroomls
			JSONArray jsonroomls = new JSONArray();
			if(productcruise.getRoomList()!=null){
				for(int i = 0; i< productcruise.getRoomList().size(); i++){
					JSONObject jsonroom = new JSONObject();
			        jsonroom.put("adult_number", ((RoomBean) productcruise.getRoomList().get(i)).adultCount);
			        jsonroom.put("cabin_id", ((RoomBean) productcruise.getRoomList().get(i)).getCabin_id());
			        jsonroom.put("cabin_num", ((RoomBean) productcruise.getRoomList().get(i)).getNum());
			        jsonroom.put("children", ((RoomBean) productcruise.getRoomList().get(i)).childCount);
			        jsonroom.put("company_id", productcruise.getCompany_id());
			        jsonroom.put("depart_date", orderproduct.getTour_time());
			        jsonroom.put("first_price", ((RoomBean) productcruise.getRoomList().get(i)).getFirst_price());
			        jsonroom.put("line_id", productcruise.getLine_id());
			        jsonroom.put("room_id", ((RoomBean) productcruise.getRoomList().get(i)).getRoom_id());
			        jsonroom.put("second_price", ((RoomBean) productcruise.getRoomList().get(i)).getSecond_price());
			        jsonroom.put("third_price", ((RoomBean) productcruise.getRoomList().get(i)).getThird_price());
			        jsonroom.put("tour_id", "");
			        jsonroomls.put(i, jsonroom);
				}

			} 
	        
	        //3.组合dataMain和dataCruise
	        orderdata.put("dataMain", dataMain);
	        orderdata.put("dataCruise", jsonroomls);	        
	        orderdata.put("product_id", product_id);
	        orderdata.put("cat_id", product_cat_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return orderdata.toString();	
	}
	
	/*-------提交订单数据到服务器-------*/
	private void postJsonString(String urlpath, String orderdata){
		String urlstring = urlpath;
		if(NetworkUtil.isNetworkAvailable(context)){
			/* 进度条 */
			progressDialog = new Dialog(OrderDetailActivity.this, R.style.progress_dialog);
	        progressDialog.setContentView(R.layout.progressbar_wait);
	        progressDialog.setCancelable(true);
	        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
	        msg.setText("正在提交...");
	        progressDialog.show();
			/* 请求 */
			try{
				RequestParams params = new RequestParams();
				params.put("orderdata", orderdata);
				params.put("member_id", member_id);
				String s = MD5Util.MD5Encode("YOUR_TOKEN_SALT" + member_id, "UTF8").toUpperCase();
				params.put("wltoken", s);	
				String store_id = this.getIntent().getStringExtra("store_id");
				if(!"".equals(store_id) && store_id!=null)
					params.put("store_id", store_id);
				HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// 解析返回内容
						if(arg2 != null){
							try {
								jsonresult = new String(arg2,"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
			    			contacthandler.sendEmptyMessage(200);
						}
					}					
					@Override
			         public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {					        
			             try {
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
		 return matcher.find();
	}
	
}
