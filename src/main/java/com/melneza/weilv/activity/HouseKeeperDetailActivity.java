/*
 * Shows the profile of the assistant whose id arrives in the "assistantId" extra, comparing it
 * with the "assistant_id", "usergroup" and "logined" values in shared preferences to decide which
 * buttons and entries appear. onCreate builds the views and starts one POST for the profile; its
 * handler fills the text fields and stores the mobile number in phoneNum, which the call button,
 * the bind request and the shop intent all read later. The bind button posts a member-to-assistant
 * link and, on status 1, rewrites the stored assistant_id and curAssistantId so later checks see
 * the new binding. Tapping the shop row runs role checks before asking the server for a store id
 * and opening the shop screen.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.housekeepershop.HousKeeperShopHomeActivity;
import com.melneza.weilv.activity.housekeepershop.PartnerShopActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.BaseDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseKeeperDetailActivity extends BaseActivity implements View.OnClickListener{
	private Button askBtn,bindBtn;
	private RelativeLayout houseKeepershop_lay;
	private View shop_lay;
	/**
	 * curAssistantId is the id stored for the signed-in user, "0" when none is stored;
	 * displayAssiantId is the one this screen shows, and every visibility and permission check
	 * compares the two.
	 */
	private String curAssistantId,displayAssiantId;
	BaseDialog dialog;
	private String usergroup="";
	/**
	 * Stays empty until the profile response arrives, so a call or shop opened before then carries
	 * an empty number.
	 */
	private String phoneNum = "";
	private View rightV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView because initServiceBt and the right-button check already compare
		// it.
		curAssistantId = (String) SharedPreferencesUtils.getParam(mContext, "assistant_id", "0");
		displayAssiantId = getIntent().getStringExtra("assistantId");//当前显示的管家
		initView();
		initData();
		
	}
    
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//显示的不是已绑定的管家
		if(!((String) SharedPreferencesUtils.getParam(mContext, "assistant_id", "0")).equals(displayAssiantId)){
			rightV.setVisibility(View.INVISIBLE);
			bindBtn.setVisibility(View.VISIBLE);
		}
		// usergroup defaults to "member" and is only refreshed here, so onClick and the bind
		// listener use the value from the latest resume.
		usergroup = (String) SharedPreferencesUtils.getParam(mContext,"usergroup","member");
		curAssistantId = (String) SharedPreferencesUtils.getParam(mContext, "assistant_id", "0");
		
		if((Boolean)SharedPreferencesUtils.getParam(mContext, "logined", false)){
			// Example: a logged-in member bound to "12" viewing "34" matches the first clause and
			// loses the shop entry; an unbound member ("0") or an assistant viewing their own id
			// keeps it, and logged-out users always see it.
			if(("member".equals(usergroup) && !"0".equals(curAssistantId) && !curAssistantId.equals(displayAssiantId))||
					("assistant".equals(usergroup) && !curAssistantId.equals(displayAssiantId))
			){
				//已绑定其他管家的会员或其他管家 隐藏部落入口
				houseKeepershop_lay.setVisibility(View.GONE);
				shop_lay.setVisibility(View.GONE);
			}else{
				houseKeepershop_lay.setVisibility(View.VISIBLE);
				shop_lay.setVisibility(View.VISIBLE);
			}
		}else{
			houseKeepershop_lay.setVisibility(View.VISIBLE);
			shop_lay.setVisibility(View.VISIBLE);
		}
		
	}

	private void initView() {
		// The layout must be set before any findViewById below, or they return null.
		setContentView(R.layout.housekeeper_detail);
		askBtn = (Button) findViewById(R.id.houseKeeperAsk);
		bindBtn = (Button) findViewById(R.id.houseKeeperBind);
		rightV = findViewById(R.id.ll_right);

		findViewById(R.id.ll_back).setOnClickListener(this);
		// Runs after askBtn and bindBtn are found, since it sets their visibility and listeners.
		initServiceBt();
		
		houseKeepershop_lay=(RelativeLayout)findViewById(R.id.houseKeepershop_lay);//部落RelativeLayout
		shop_lay = findViewById(R.id.shop_lay);
		houseKeepershop_lay.setOnClickListener(this);
		//查看的不是自己的管家 隐藏右侧按钮
		if(!curAssistantId.equals(displayAssiantId)){
			rightV.setVisibility(View.INVISIBLE);
		}
		
		//管家/我的管家
		((ImageView)findViewById(R.id.iv_right)).setImageResource(R.drawable.icon_keeper_unbind);
		rightV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mContext, HouseKeepersActivity.class));
			}
		});
		
		

	}

	
	
	private void initData() {
		reqData();
	}

	private void reqData() {
		// displayAssiantId is concatenated into the path, so a missing extra produces the literal
		// text "null" in the URL.
		HttpUtil.requestPost("api/assistant/info/"+displayAssiantId,null,new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				// Any status other than 1 shows a generic toast and leaves every field as laid
				// out.
				if(data.getInt("status") == 1){
					JSONObject obj = data.getJSONObject("data");
					phoneNum = obj.getString("mobile");
					JSONArray sellerArr = obj.getJSONArray("sellers");
					// The empty object makes optString return "" for company and address when no
					// sellers are listed; otherwise only the first seller is used.
					JSONObject seller = new JSONObject();
					if(sellerArr != null && sellerArr.length()>0){
						seller = sellerArr.getJSONObject(0);
					}
					((TextView)findViewById(R.id.tv_title)).setText(GeneralUtil.strNullBack(obj.optString("name")));
					((TextView)findViewById(R.id.houseKeeperJingtong)).setText(GeneralUtil.strNullBack(obj.optString("advantage")));
					((TextView)findViewById(R.id.houseKeeperGongsi)).setText(GeneralUtil.strNullBack(seller.optString("name")));//管家的所属公司
					((TextView)findViewById(R.id.houseKeeperDiZhi)).setText(GeneralUtil.strNullBack(seller.optString("address")));
					((TextView)findViewById(R.id.houseKeeperYouXiang)).setText(GeneralUtil.strNullBack(obj.optString("email")));
					((TextView)findViewById(R.id.houseKeeperDes)).setText(GeneralUtil.strNullBack(obj.optString("motto")));
					
					// The avatar path is appended to a fixed host; all listener callbacks are
					// empty, so a failed load shows nothing extra.
					if(GeneralUtil.strNotNull(obj.optString("avatar"))){
						WeilvApplication.imLoader.displayImage("https://www.travel-service.example/"+obj.optString("avatar"), (ImageView)findViewById(R.id.houseKeeperIcon), WeilvApplication.options,new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
					}
					
				}else{
					GeneralUtil.toastShow(mContext, "系统异常");
				}
				
			}
		});
	}
	//处理提问和绑定按钮
	private void initServiceBt(){
		//已绑定当前显示的管家 隐藏绑定按钮
		if(!"0".equals(curAssistantId) && curAssistantId.equals(displayAssiantId)){
			bindBtn.setVisibility(View.GONE);
		}
		
		
		
		askBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The CALL action dials straight away rather than opening the dialer, using
				// whatever phoneNum holds at tap time.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" +phoneNum ));
				startActivity(intent);
				
			}
		});
		bindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Login is checked at tap time, while usergroup is the value captured at the last
				// onResume.
				if((Boolean)SharedPreferencesUtils.getParam(mContext, "logined", false)){
					//管家不能绑定管家
					if( usergroup.equals("assistant")){
						GeneralUtil.toastShow(mContext, "您是管家，不能绑定管家");
					}else{
						bindAssistant();
					}
				}else{
					//跳登录
					startActivity(new Intent(HouseKeeperDetailActivity.this,NewLoginActivity.class));
				}
				
			}
		});
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.houseKeepershop_lay:
			//判断是否登录 
			boolean logined = (Boolean) SharedPreferencesUtils.getParam(mContext, "logined", false);
			
			if(logined){
				// The two assistant cases come first, so the third check, which turns away a
				// member bound to someone else, only ever sees members; unbound members and
				// members bound to the shown id fall through to the store request.
				if(usergroup.equals("assistant") && !curAssistantId.equals(displayAssiantId)){
					//管家
					GeneralUtil.toastShow(mContext, "您是管家，不能进入其他管家部落");
					return;
				}else if(usergroup.equals("assistant") && curAssistantId.equals(displayAssiantId)){
					//进入自己的管家部落
					Intent intentHousekeeper = new Intent(this, HousKeeperShopHomeActivity.class);
					startActivity(intentHousekeeper);
					return;
				}else if(!"0".equals(curAssistantId) && !curAssistantId.equals(displayAssiantId)){
					//查看其他人管家
					GeneralUtil.toastShow(mContext, "对不起，您不能看其他管家部落");
					return;
				}
				try {
					RequestParams params = new RequestParams();
					params.put("uid", displayAssiantId);//displayAssiantId是显示的管家id
					params.put("id_type", "1");//1为管家id
					HttpClient.post("https://www.travel-service.example/api/assistant/get_store_id",params, new AsyncHttpResponseHandler() {
						
						
						@Override
						public void onFinish() {
						}
						
						@Override
						public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
							String jsonresult;
							try {
								jsonresult = new String(responseBody, "UTF-8");
								if(!jsonresult.isEmpty()&& jsonresult != null){
									try {
										JSONObject resjson = new JSONObject(jsonresult);
										
										String status = resjson.getString("status");
										// status is read as a string and compared with "1", unlike
										// the int comparison in the other handlers.
										if("1".equals(status)){
											//调取接口成功
											Intent intent = new Intent(HouseKeeperDetailActivity.this, PartnerShopActivity.class); 
											// setType puts "look_housekeeper" in the intent's type
											// field, where the receiving screen can read it with
											// getType.
											intent.setType("look_housekeeper");
											//assistant_id  store_id a_phone
											intent.putExtra("assistant_id", displayAssiantId);
											intent.putExtra("store_id", resjson.getJSONObject("data").getString("store_id"));
											intent.putExtra("a_phone", phoneNum);
											HouseKeeperDetailActivity.this.startActivity(intent);
										}else{
											// For any non-1 status the server's msg is shown; a
											// JSON parse error above is only logged.
											Toast.makeText(getApplicationContext(), resjson.getString("msg"), Toast.LENGTH_SHORT).show();
										}
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A network error or failing HTTP status ends here with a fixed retry
							// toast and no navigation.
							Toast.makeText(getApplicationContext(), "请求失败，请重试", Toast.LENGTH_SHORT).show();
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}else{
				startActivity(new Intent(this, NewLoginActivity.class));
				return;
			}
			
			break;

		default:
			break;
		}

	}
	
	
	private void bindAssistant() {
		RequestParams params = new RequestParams();
		// member_id comes from the stored "uid", "" when none is stored.
		params.put("member_id", SharedPreferencesUtils.getParam(mContext, "uid", ""));
		params.put("assistant_id", displayAssiantId);
		HttpUtil.requestPost("https://www.travel-service.example/api/assistant/attach_member",params,new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				//status 1成功 msg 提示信息
				if(data.getInt("status") == 1){
					// Persisting the id before hiding the button means later onResume and shop
					// checks treat the shown assistant as the bound one.
					SharedPreferencesUtils.setParam(mContext, "assistant_id", displayAssiantId);
					SharedPreferencesUtils.setParam(mContext, "assistant_phone", phoneNum);
					curAssistantId = displayAssiantId;
					GeneralUtil.toastShow(mContext, data.getString("msg"));
					bindBtn.setVisibility(View.GONE);
				}else{
					// On failure only the server's msg is shown; stored preferences and
					// curAssistantId are untouched.
					GeneralUtil.toastShow(mContext, data.getString("msg"));
				}
			}
		});
		
		
	}
}
