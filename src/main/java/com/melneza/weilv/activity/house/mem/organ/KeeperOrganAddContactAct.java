/*
 * Adds a frequent visitor to the housekeeper member identified by
 * HousekeeperEditMemberActivity2.personalId, or edits one when the optional "data" extra holds a
 * JSON object with a "visitor_id". initData fills the three fields and sets contactId, which then
 * picks the title and, in addOneContact, the add or edit endpoint. Saving runs checkDataState
 * first. It then posts the member id, the visitor id when editing, and a JSON payload of name,
 * phone and QQ through HttpUtil.requestPost, closing the screen on status "1".
 */
package com.melneza.weilv.activity.house.mem.organ;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.NoDoubleClickListener;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class KeeperOrganAddContactAct extends BaseActivity  {
	
    /**
     * Empty means add mode; it is set only when the passed record has a "visitor_id".
     */
    private String contactId = "";

	private LinearLayout topbar;
	private ClearEditText edt1,edt2,edt3;
	
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keeper_organ_add_contant);
		findViewByIds();
		initData();
		initTopBar();
		initDialog();
	}

	private void initData() {
	      Bundle bundle = getIntent().getExtras();
	        if(bundle!=null){
	            String dataStr = bundle.getString("data");
	            if(GeneralUtil.strNotNull(dataStr)){
	                try {
	                    JSONObject obj = new JSONObject(dataStr);
	                    // getString throws on a missing key, so a record without "visitor_id"
	                    // leaves contactId empty and the fields unfilled, which falls back to add
	                    // mode.
	                    contactId = obj.getString("visitor_id");
	                    edt1.setText(GeneralUtil.strNullBack(obj.getString("visitor")));
	                    edt2.setText(GeneralUtil.strNullBack(obj.getString("phone")));
	                    edt3.setText(GeneralUtil.strNullBack(obj.getString("qq")));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	}
	
	private void initTopBar() {
		TextView tv = (TextView) topbar.findViewById(R.id.tv_title);
		if(GeneralUtil.strNotNull(contactId)){
		    tv.setText("编辑常用游客");
		}else{
		    tv.setText("添加常用游客");
		}
		TextView saveTxt = (TextView) topbar.findViewById(R.id.tv_right);
		saveTxt.setText("保存");
		saveTxt.setTextColor(getResources().getColor(R.color.orange));
		saveTxt.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				addOneContact();
			}
		});
		topbar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/*保存管家会员常用联系人信息（新增或编辑）*/
	protected void addOneContact(){
	    if(checkDataState()){
	        RequestParams param = new RequestParams();
	        param.put("member_id",HousekeeperEditMemberActivity2.personalId);
	        String url = "api/assistant/add_visitor";
	        // Edit mode switches the endpoint and adds visitor_id; member_id is sent in both
	        // modes.
	        if(GeneralUtil.strNotNull(contactId)){
	            url = "api/assistant/edit_visitor";
	            param.put("visitor_id", contactId);
	        }
	        JSONObject obj = new JSONObject();
	        try {
                // "select" names the payload fields being saved and matches the keys put below.
                obj.put("select", "visitor,phone,qq");
                obj.put("token", "YOUR_API_TOKEN");
                obj.put("visitor", edt1.getText().toString());
                obj.put("phone", edt2.getText().toString());
                obj.put("qq", edt3.getText().toString());
                param.put("data", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
	        // The dialog is dismissed only inside the success handler below.
	        dialog.show();
	        HttpUtil.requestPost(url, param, new HttpUtil.SucessHandler() {
	            @Override
	            public void handler(JSONObject data) throws JSONException {
	                dialog.dismiss();
	                // Only status "1" counts as saved; the screen stays open on any other status
	                // so the user can retry.
	                if("1".equals(data.getString("status"))){
	                    GeneralUtil.toastShow(mContext, "保存管家会员信息成功！");
	                    finish();
	                }else{
	                    GeneralUtil.toastShow(mContext, "保存管家会员信息失败！");
	                }
	            }
	        });
	        
	    }
	}
	
    /**
     * Checks stop at the first failure, so only one error shows at a time. The name must pass
     * strNotNull, a non-empty trimmed QQ needs at least 5 characters, and a non-empty phone needs
     * at least 11. For example, name "A", QQ "123" and phone "12" flag only the QQ field.
     */
    private boolean checkDataState() {
        boolean result = false;
        String name = edt1.getText().toString();
        String tel = edt2.getText().toString();
        String qq = edt3.getText().toString().trim();
        if(!GeneralUtil.strNotNull(name)){
            edt1.setError("姓名不可为空");
        }else if(qq.length()>0&&qq.length()<5){
            edt3.setError("请输入正确的qq号");
        }else if(tel.length()>0&&tel.length()<11){
            edt2.setError("请输入正确的手机号");
        }else{
            result = true;
        }
        return result;
    }

    private void initDialog() {
        dialog = new Dialog(this, R.style.progress_dialog);
        dialog.setContentView(R.layout.progressbar_wait);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView loadingtxt = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        // The loading text is set once here and reused for both add and edit saves.
        loadingtxt.setText("正在保存游客信息...");
    }
    
	private void findViewByIds() {
		topbar = (LinearLayout) findViewById(R.id.topbar);
		edt1 = (ClearEditText) findViewById(R.id.edt1);
		edt2 = (ClearEditText) findViewById(R.id.edt2);
		edt3 = (ClearEditText) findViewById(R.id.edt3);
	}
	
}
