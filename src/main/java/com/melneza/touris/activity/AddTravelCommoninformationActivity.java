/*
 * Form for adding a frequent traveller: a name, a phone number, an ID number and an ID type picked
 * from a bottom popup. The title's right-hand "save" text runs the checks in order: name, then
 * phone, then ID number. The first failure sets an error on its field and stops. On success the
 * four values go into a bundle, are returned with result code 101, and the activity finishes. The
 * popup list and the id_type field share one ordering, so list position p corresponds to id_type
 * p+1.
 */
package com.melneza.touris.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.adapter.TextLeftAndRightAdapter;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.IdCheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用游客
 */
public class AddTravelCommoninformationActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title,tv_title_right;
	private EditText et_visitor_name,et_visitor_phone,et_visitor_card;
	private TextView tv_button;
	private Context context;
	String id=null;
	private PopupWindow mPopView;
	/**
	 * Position last tapped in the ID type popup; it is read only inside the item click handler.
	 */
	private int selectIndex;
	/**
	 * The five ID type labels, in the order that maps to id_type values 1 to 5.
	 */
	List<Object> list;
	/**
	 * ID type code returned to the caller, 1 to 5, starting at 1 to match the first label in list.
	 */
	private int id_type=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelcommon_information_add);
		initView();
		initData();
		setListener();
	}
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Looked up with the zxing library's resource id, which onClick's save case also matches
		// on.
		tv_title_right = (TextView) findViewById(com.app.zxing.R.id.tv_right);
		et_visitor_name=(EditText) findViewById(R.id.et_visitor_name);
		et_visitor_phone=(EditText) findViewById(R.id.et_visitor_phone);
		tv_button=(TextView) findViewById(R.id.tv_button);
		et_visitor_card=(EditText) findViewById(R.id.et_visitor_card);
	}
	private void initData() {
		context = AddTravelCommoninformationActivity.this;
		tv_title.setText("添加常用游客");
		tv_title_right.setText("保存");
		tv_title_right.setTextColor(getResources().getColor(R.color.yellow_deep));
		tv_title_right.setTextSize(16);
		tv_title_right.setPadding(1, 0, 30, 0);
		list = new ArrayList<Object>();
		list.add("身份证");
		list.add("军官证");
		list.add("护照");
		list.add("港澳通行证");
		list.add("台胞证");
		
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		tv_button.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:		// 返回
			finish();
			break;
		case R.id.tv_button:
			showOrderStatusPop();
			break;
		case com.app.zxing.R.id.tv_right:
			String to_username=et_visitor_name.getText().toString();//姓名
			String id_number=et_visitor_card.getText().toString();//身份证
			String phone=et_visitor_phone.getText().toString();//电话号
			// Because matches() must cover the whole string, this is true only for Latin letters
			// with no spaces, so "Li Lei" fails.
			boolean matches = to_username.matches("^[a-zA-Z]*");
			if(TextUtils.isEmpty(to_username)){
				
				et_visitor_name.setError("名字不能为空！");
				return;
				
			}else{
				// chars[0] always exists here, because the empty case returned above.
				char[] chars=to_username.toCharArray();
				boolean chineseName=GeneralUtil.isChinese(chars[0]);
				if(chineseName){
					// A name whose first character is Chinese is judged only by this count, which
					// must be 2 to 4.
					int zl = GeneralUtil.getChineseCount(chars,true);//判断名字  是否是中文   中文的话，不能少于2位；多于4位
					if(zl>=2&&zl<=4){
						
					}else{
						et_visitor_name.setError("真实姓名必须是2-16个英文或2-4个中文！");
						return;
					}
				}else{
					// For example, "Li" passes with length 2, while "L" or a 17-letter name gets
					// the error.
					if(matches&&to_username.length()>=2&&to_username.length()<=16){
						
					}else{
						et_visitor_name.setError("真实姓名必须是2-16个英文或2-4个中文！");
						return;
					}
				}
				
			}
			if(TextUtils.isEmpty(phone)){
				hideSoftKeyboard();
				et_visitor_phone.setError("手机号不能为空！      ");
				return;
			}else{
				// The trimmed length must be exactly 11, but a phone of only spaces trims to
				// length 0 and so passes this check.
				if(phone.trim().length()>0&&phone.trim().length()!=11){
					et_visitor_phone.setError("手机号不合法！");
					return;
				}
			}
			// An empty ID number skips validation, and so does any type other than the ID card
			// label on tv_button.
			if(!TextUtils.isEmpty(id_number) && "身份证".equals(tv_button.getText().toString())){//如果是身份证的话，判断身份证真伪  ，反之如果是其他证件的话  不判断
				boolean idd = IdCheckUtil.IDCardValidate(id_number);
				if(!idd){
					hideSoftKeyboard();
					et_visitor_card.setError("证件号不合法！      ");
					return;
				}
			}
			Intent intent = new Intent();
			intent.setClass(context,
			TravelCommoninformationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("to_username", to_username);
			bundle.putString("id_number",  id_number);
			bundle.putString("phone", phone);
			bundle.putInt("id_type", id_type);
			intent.putExtras(bundle);
			// The caller receives the bundle through onActivityResult with code 101, and then
			// finish closes this form.
			setResult(101,intent);
			finish();
			return;
			
		default:
			break;
		}
	}
	
	
	@SuppressWarnings("deprecation")
	protected void showOrderStatusPop() {
		// The popup is built only once and reused, so the adapter's initial selection reflects
		// id_type at first open only.
		if (null == mPopView) {
			final View popview;
			
	    	popview = this.getLayoutInflater().inflate(R.layout.popup_dialog,null);
	    	final ListView mPopListView = (ListView) popview.findViewById(R.id.dialogsimple_list);
	    	final TextLeftAndRightAdapter topadapter = new TextLeftAndRightAdapter(this);
	    	mPopListView.setAdapter(topadapter);
	    	// id_type-1 converts the 1-based type code into the list position to mark as selected.
	    	topadapter.setData(list, true, id_type-1, R.drawable.touris_mark, 14, "#848c95");
	    	mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		@Override
				public void onItemClick(AdapterView<?> parent,
	    				View view, int position, long id) {
	    			topadapter.select(position);
	    			selectIndex = position;
	    			String type_name = list.get(selectIndex).toString();
	    			// The label maps back to its code, for example "护照" at position 2 gives
	    			// id_type 3.
	    			if("身份证".equals(type_name)){
	    				id_type=1;
	    			}else if("军官证".equals(type_name)){
	    				id_type=2;
	    			}else if("护照".equals(type_name)){
	    				id_type=3;
	    			}else if("港澳通行证".equals(type_name)){
	    				id_type=4;
	    			}else if("台胞证".equals(type_name)){
	    				id_type=5;
	    			}
	    			tv_button.setText(list.get(selectIndex).toString());
	    			mPopView.dismiss();
	    		}
	    	});
			mPopView = new PopupWindow(popview, scW,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopView.setFocusable(true);// 加入这个让focus总在PopWindow中
			mPopView.setTouchable(true);
			mPopView.setOutsideTouchable(true);
			// A transparent background drawable is set so that outside touches can dismiss the
			// popup on platform versions that need one.
			ColorDrawable cd = new ColorDrawable(0);
			mPopView.setBackgroundDrawable(cd);
			// The window is dimmed to 40% alpha while the popup shows, and the dismiss listener
			// restores it to full opacity.
			WindowManager.LayoutParams lp =getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
			mPopView.setAnimationStyle(R.style.MenuBottom);
			
			mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
				    getWindow().setAttributes(lp);
				}
			});
		}
		// Alpha is lowered again on every show, because each earlier dismiss reset it to 1.
		if (!mPopView.isShowing()) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
			mPopView.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		}
	}

	private void hideSoftKeyboard() {
		// peekDecorView returns null when no decor view exists yet, and in that case there is no
		// window token to hide the keyboard from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
