/*
 * Edits one field group of a housekeeper member's profile, chosen by the integer "action" extra: 0
 * name, 1 ID number, 2 email, 3 emergency contact, 4 common address. initData fills the matching
 * widgets from HousekeeperEditMemberActivity2.detailData and shows only that group. The save
 * button runs submitSaveData, which asks getParamMap to check the input and build a
 * field-name-to-value map, then posts it with HttpClient.edit_member_info. On status "1" it writes
 * the result back through HousekeeperEditMemberActivity2.updateDetailData and closes. For the
 * address group, closing SelectAreaWindow replaces selectArea and the area label.
 */
package com.melneza.weilv.activity.house.mem.organ;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.area.AreaUtil;
import com.melneza.weilv.base.area.Region;
import com.melneza.weilv.base.area.SelectAreaWindow;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.IdCheckUtil;
import com.melneza.weilv.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人信息
 */
public class HouseKeeperOrganEditAct extends BaseActivity  {
	
	private LinearLayout topBar;
	private SelectAreaWindow areaWindow;
	private Dialog dialog;
	private ClearEditText edt_name,edt_email,edt_phone,edt_certfi;
	private LinearLayout linear_case_contact;
	private ClearEditText edt_contact_name,edt_contact_tel;
    private LinearLayout linear_addr;
    private TextView tv_areas;
    private ClearEditText edt_detail_address;
    
    /**
     * Screen titles indexed by action; their order must match the cases in initData and
     * getParamMap and the entries of selects.
     */
    private String[] titles = {"会员姓名","身份证号码","邮箱","紧急联系人资料","常用地址"};
    // comma-separated request field names for each action, in the order values are collected
    private String[] selects = {"remark_name","id_number","info_email","contact,contact_phone","info_province,info_city,info_country,info_address"};
    
    /**
     * Current area choice keyed "PROVINCE", "CITY" and "AREA". It is seeded in initData, replaced
     * when the area window closes and read by getParamMap.
     */
    private Map<String, Region> selectArea = new HashMap<String, Region>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_house_keeper_organ_edit);
		// Order matters: the views must exist before initData fills them, and action must be read
		// before initTopBar indexes titles, since the initial -1 would throw
		// ArrayIndexOutOfBoundsException.
		findViewByIds();
		initData();
		initTopBar();
		setOnListeners();
	}



	/**
	 * Index into titles and selects, -1 until initData reads it. Bundle.getInt yields 0 when the
	 * key is absent, which opens the name editor.
	 */
	private int action = -1;
	private void initData() {
		action = getIntent().getExtras().getInt("action");
		try {
			// Reads the shared detail record of the member screen. An absent "data" object is
			// replaced with an empty one, so the getString calls below throw and leave the fields
			// blank.
			JSONObject obj = HousekeeperEditMemberActivity2.detailData.optJSONObject("data");
		    if(obj==null){
		        obj = new JSONObject();
		    }
		    
		    switch(action){
            case 0:
                edt_name.setVisibility(View.VISIBLE);
                edt_name.setText(GeneralUtil.strNullBack(obj.getString("remark_name")));
                break;
            case 1:
                edt_certfi.setVisibility(View.VISIBLE);
                edt_certfi.setText(GeneralUtil.strNullBack(obj.getString("id_number")));
                break;
            case 2:
                edt_email.setVisibility(View.VISIBLE);
                edt_email.setText(GeneralUtil.strNullBack(obj.getString("info_email")));
                break;
            case 3:
                linear_case_contact.setVisibility(View.VISIBLE);
                edt_contact_name.setText(GeneralUtil.strNullBack(obj.getString("contact")));
                edt_contact_tel.setText(GeneralUtil.strNullBack(obj.getString("contact_phone")));
                break;
            case 4:
                linear_addr.setVisibility(View.VISIBLE);
                // Regions are looked up by their stored ids. The label and selectArea are seeded
                // only when all three resolve; otherwise saving an address needs a fresh pick from
                // the area window.
                Region province = AreaUtil.getRegionById(obj.getString("info_province"));
                Region city     = AreaUtil.getRegionById(obj.getString("info_city"));
                Region country  = AreaUtil.getRegionById(obj.getString("info_country"));
                if(province!=null&&city!=null&&country!=null){
                    // Names are joined here with no suffixes, unlike the label built in
                    // dismissListener.
                    tv_areas.setText(province.region_name+city.region_name+country.region_name);
                    selectArea.put("PROVINCE", province);
                    selectArea.put("CITY", city);
                    selectArea.put("AREA", country);
                }
                edt_detail_address.setText(GeneralUtil.strNullBack(obj.getString("info_address")));
                break;
		    }
		} catch (JSONException e) {
			// A missing key stops filling at that point; for action 3 a missing "contact" also
			// leaves the phone field empty.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when a check fails, after flagging the field or showing a toast, so the caller
	 * sends nothing. Values are added in the same order as the comma-separated names in
	 * selects[action], and the loop pairs them by index. For example, action 3 gives {contact=name
	 * text, contact_phone=tel text}.
	 */
	private HashMap<String, Object> getParamMap(){
	    HashMap<String, Object> map = new HashMap<String, Object>();
	    List<String> values = new ArrayList<String>();
	    switch(action){
        case 0:
            values.add(edt_name.getText().toString().trim());
            break;
        case 1:
            String credNum = edt_certfi.getText().toString().trim();
            // An empty ID number passes through, so the field can be cleared; only a non-empty one
            // must pass IdCheckUtil.
            if(GeneralUtil.strNotNull(credNum)&&!IdCheckUtil.IDCardValidate(credNum)){
                edt_certfi.setError("证件号不合法！");
                return null;
            }
            values.add(credNum);
            break;
        case 2:
            // Email is sent untrimmed. As with the ID number, an empty value skips the format
            // check.
            String email = edt_email.getText().toString();
            if(GeneralUtil.strNotNull(email)&&!GeneralUtil.isEmail(email)){
                edt_email.setError("邮箱格式错误！");
                return null;
            }
            values.add(email);
            break;
        case 3:
            values.add(edt_contact_name.getText().toString());
            values.add(edt_contact_tel.getText().toString());
            break;
        case 4:
            if(selectArea==null||selectArea.get("PROVINCE")==null||selectArea.get("CITY")==null||selectArea.get("AREA")==null){
                GeneralUtil.toastShow(HouseKeeperOrganEditAct.this, "请选择地区!");
                return null;
            }
            // Region ids become strings by concatenation. For action 4 the four values pair with
            // info_province, info_city, info_country and info_address.
            values.add(selectArea.get("PROVINCE").region_id+"");
            values.add(selectArea.get("CITY").region_id+"");
            values.add(selectArea.get("AREA").region_id+"");
            values.add(edt_detail_address.getText().toString());
            break;
	    }
	    String[] ss = selects[action].split(",");
	    for(int i=0;i<ss.length;i++){
	        // Each case must add exactly as many values as selects[action] has names; a shorter
	        // list makes values.get throw IndexOutOfBoundsException.
	        map.put(ss[i], values.get(i));
	    }
	    return map;
	}
	
	private void initTopBar() {
		TextView tv = (TextView) topBar.findViewById(R.id.tv_title);
		tv.setText(titles[action]);
		TextView saveTxt = (TextView) topBar.findViewById(R.id.tv_right);
		saveTxt.setText("保存");
		saveTxt.setTextColor(getResources().getColor(R.color.orange));
		saveTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSaveData();
			}
		});
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setOnListeners(){
	    // Only the address editor makes the area label clickable; for the other actions it stays
	    // hidden and inert.
	    if(action==4){
	        tv_areas.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if(areaWindow!=null){
	                    areaWindow.show(selectArea,dismissListener);
	                }
	            }
	        });
	    }
	}
	
	/**
	 * Reads the window's selection after it closes and rebuilds the label. If all three names are
	 * equal the label is just the province, e.g. "P". If only province and city match it is
	 * province + "市" + county, e.g. "P市C". Otherwise it is province + "省" + city + "市" + county.
	 * If no branch matches, the label becomes empty. A null selection leaves the label as it was,
	 * and getParamMap then refuses to save.
	 */
	private PopupWindow.OnDismissListener dismissListener =new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            selectArea  = areaWindow.getSelectData();
            if(selectArea!=null){
                String result = "";
                String provinceName = selectArea.get("PROVINCE").region_name;
                String cityName = selectArea.get("CITY").region_name;
                String counyName = selectArea.get("AREA").region_name;
                if(provinceName!=null&&cityName!=null&&counyName!=null&&cityName.equals(provinceName)&&cityName.equals(counyName)){
                    result = provinceName;
                }else if(provinceName!=null&&cityName!=null&&cityName.equals(provinceName)){
                    result = provinceName+"市"+counyName;
                }else if(provinceName!=null&&cityName!=null&&counyName!=null){
                    result = provinceName+"省"+cityName+"市"+counyName;
                }
                tv_areas.setText(result);
            }
        }
    };

	private void findViewByIds() {
		topBar = (LinearLayout) findViewById(R.id.topbar);
		edt_name = (ClearEditText) findViewById(R.id.modify_name_edit);
		edt_email = (ClearEditText) findViewById(R.id.modify_email_edit);
		edt_phone = (ClearEditText) findViewById(R.id.modify_phone_edit);
		edt_certfi = (ClearEditText) findViewById(R.id.modify_certype_edit);
        
		linear_case_contact = (LinearLayout) findViewById(R.id.modify_case_contacts);
		edt_contact_name = (ClearEditText) findViewById(R.id.edt_contact_name);
		edt_contact_tel = (ClearEditText) findViewById(R.id.edt_contact_tel);
        
		linear_addr = (LinearLayout) findViewById(R.id.modify_common_addr);
		tv_areas = (TextView) findViewById(R.id.common_area_tv);
		edt_detail_address = (ClearEditText) findViewById(R.id.edt_common_address);
		
        // Every edit field, including the phone field that no action shows, gets a 20dp clear
        // icon.
        List<ClearEditText> arr = new ArrayList<ClearEditText>();
        arr.add(edt_name);   arr.add(edt_email);  arr.add(edt_phone); 
        arr.add(edt_certfi);  arr.add(edt_contact_name); arr.add(edt_contact_tel);arr.add(edt_detail_address);
        GeneralUtil.setCancelDrawable(arr, R.drawable.cancel_img2, GeneralUtil.dip2px(mContext, 20), GeneralUtil.dip2px(mContext, 20));
		// Created up front because both the area click handler and dismissListener use it.
		areaWindow = new SelectAreaWindow(this);
		
		initDialog();
	}
	
    private void initDialog() {
        // The progress dialog ignores outside touches but can be cancelled with Back. It is shown
        // from onStart of the save request.
        dialog = new Dialog(this, R.style.progress_dialog);
        dialog.setContentView(R.layout.progressbar_wait);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView loadingtxt = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        loadingtxt.setText("正在获取会员信息...");
    }

	/**
	 * 保存上传数据
	 */
	protected void submitSaveData(){
	    // map is final because the success callback passes these same values on to
	    // updateDetailData.
	    final HashMap<String, Object> map = getParamMap();
	    if(map!=null){
	        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
	            @Override
	            public void onStart() {
	                dialog.show();
	            };
	            
	            @Override
	            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
	                try {
	                    String jsonresult = new String(responseBody, "UTF-8");
	                    if(jsonresult!=null){
	                        JSONObject updateObj = new JSONObject(jsonresult);
	                        String status = updateObj.getString("status");
	                        if(!"1".equals(status)){
	                            GeneralUtil.toastShow(HouseKeeperOrganEditAct.this, "保存失败!");
	                        }else{
	                            JSONObject updateData = updateObj.getJSONObject("data");
	                            HousekeeperEditMemberActivity2.updateDetailData(map,updateData);
	                            finish();
	                        }
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    GeneralUtil.toastShow(HouseKeeperOrganEditAct.this, "保存失败!");
	                }
	            }
	            
	            @Override
	            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
	                dialog.dismiss();
	                GeneralUtil.toastShow(HouseKeeperOrganEditAct.this, "网络链接失败!");
	            }
	            
	            @Override
	            public void onFinish() {
	                dialog.dismiss();
	            }
	        };
	        // The selects entry goes along as the comma-separated list of changed fields, together
	        // with the member id taken from the parent screen.
	        HttpClient.edit_member_info(HousekeeperEditMemberActivity2.personalId, selects[action], map, handler);
	    }
	}
	
}
