/*
 * Edits one frequent-traveller record passed in the intent extras (name, phone, ID number and a
 * numeric ID type) and hands the edited values back to the caller via setResult with code 401.
 * initData fills the fields and maps id_type to one of five document-type labels; tapping the
 * label opens a bottom popup list that writes id_type back from the chosen label. The save button
 * and the title-bar text run the same validation, and the first failing field gets an error and
 * stops the save. The five labels in list and the codes 1-5 must stay in the same order, since the
 * popup preselects index id_type - 1.
 */
package com.melneza.weilv.activity;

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
import android.widget.Button;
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

public class ModifyCommoninformationActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_title;
	private EditText et_visitor_name;
	private EditText et_visitor_phone;
	private EditText et_visitor_card;
	private TextView tv_title_right;
	private TextView tv_button;
	private Button btn_save;
	private PopupWindow mPopView;
	private int selectIndex;
	private Context context;
	List<Object> list;
	/**
	 * Document type code: 1 身份证, 2 军官证, 3 护照, 4 港澳通行证, 5 台胞证; overwritten when the user picks from
	 * the popup.
	 */
	private int id_type ;
	String id =null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_information_add);
		initView();
		initData();
		setListener();
	}
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title_right = (TextView) findViewById(R.id.tv_right);
		et_visitor_name = (EditText) findViewById(R.id.et_visitor_name);
		et_visitor_phone = (EditText) findViewById(R.id.et_visitor_phone);
		tv_button = (TextView) findViewById(R.id.tv_button);
		et_visitor_card = (EditText) findViewById(R.id.et_visitor_card);
		btn_save = (Button)findViewById(R.id.btn_save);
	}
	
	private void initData() {
		context = this;
		tv_title.setText("修改常用游客资料");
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
		// The starting intent must carry extras, since getExtras() is dereferenced directly.
		Bundle bundle = this.getIntent().getExtras();
		et_visitor_name.setText(bundle.getString("to_username"));//姓名
		et_visitor_phone.setText(bundle.getString("phone"));//手机号
		et_visitor_card.setText(bundle.getString("id_number"));//身份证
		// Bundle.getInt returns 0 when "id_type" is absent; then no branch below matches and
		// tv_button keeps its layout text.
		id_type = bundle.getInt("id_type");
		
		if(id_type == 1){//证件类型
			tv_button.setText("身份证");
		}else if(id_type == 2){
			tv_button.setText("军官证");
		}else if(id_type == 3){
			tv_button.setText("护照");
		}else if(id_type == 4){
			tv_button.setText("港澳通行证");
		}else if(id_type == 5){
			tv_button.setText("台胞证");
		}
		
	}
	private void setListener() {
		ll_back.setOnClickListener(this);
		tv_button.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_button:
			showOrderStatusPop();// 证件类型pop
			break;
		case R.id.btn_save://保存
		case R.id.tv_right:
			String to_username = et_visitor_name.getText().toString();
			String id_number = et_visitor_card.getText().toString();
			String phone = et_visitor_phone.getText().toString();
			
			if(TextUtils.isEmpty(to_username))
			{
				et_visitor_name.setError("名字不能为空！");
				return;
			}
			else
			{
				// chars[0] exists here because the empty case returned above.
				char[] chars=to_username.toCharArray();// 把拿到的字符串对象转换成字符数组
				// For example, "张三" starts with a Chinese character and counts 2, so it passes;
				// "张" counts 1 and fails.
				if(GeneralUtil.isChinese(chars[0]))//判断第一个字符是否是中文，如果第一个字符是中文，那么就计算中文字符的个数是否在2到4个，否则提示填写正确的名字
				{
					int count=GeneralUtil.getChineseCount(chars, true);
					if(count<2 || count>4)
					{
						et_visitor_name.setError("真实姓名必须是2-16个英文或2-4个中文！");
						return;
					}
				}
				else
				{
					// matches() must cover the whole string, so only ASCII letters pass: "Tom"
					// passes, "Tom Lee" fails on the space and "T" fails on length.
					if(!to_username.matches("^[a-zA-Z]*") || to_username.length()<2 || to_username.length()>16)
					{
						et_visitor_name.setError("真实姓名必须是2-16个英文或2-4个中文！");
						return;
					}
				}
			}
			// Both phone checks use the trimmed length, but the untrimmed text is what gets
			// returned to the caller.
			if(phone.trim().length() == 0){
				et_visitor_phone.setError("手机号不可为空！");
				return;
			}
			
			if(phone.trim().length()>0 && phone.trim().length() != 11){
				et_visitor_phone.setError("手机号不合法！");
				return;
			}
			
			// The check keys on the label text, not on id_type; an empty number or any other
			// document type skips validation.
			if("身份证".equals(tv_button.getText().toString())){
				if(!TextUtils.isEmpty(id_number)){
					if(!IdCheckUtil.IDCardValidate(id_number)){
						// Closes the keyboard before the error is shown on the card field.
						hideSoftKeyboard();
						et_visitor_card.setError("证件号不合法！      ");
						return;
					}
				}
			}
			
			Intent intent = new Intent();
			intent.setClass(context, NEWMyCommonVisitorsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("to_username", to_username);
			bundle.putString("id_number", id_number);
			bundle.putString("phone", phone);
			bundle.putInt("id_type", id_type);
			intent.putExtras(bundle);
			// The caller reads the edited fields from these extras under result code 401; id_type
			// is the value last chosen in the popup, or the one passed in.
			setResult(401, intent);
			finish();
			
			break;
		}

	}
	protected void showOrderStatusPop() {
		// The popup is built once and reused, so the adapter's preselected row is fixed at id_type
		// - 1 from the first opening; an id_type of 0 passes -1.
		if(mPopView == null){
			View popview = getLayoutInflater().inflate(R.layout.popup_dialog,null);
			ListView mPopListView = (ListView) popview.findViewById(R.id.dialogsimple_list);
			final TextLeftAndRightAdapter topadapter = new TextLeftAndRightAdapter(this);
			mPopListView.setAdapter(topadapter);
			topadapter.setData(list, true, id_type - 1);
			mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					topadapter.select(position);
					selectIndex = position;
					
					// Maps the chosen label back to its code, the inverse of initData; given the
					// list order, this equals position + 1.
					String type_name = list.get(selectIndex).toString();
					if("身份证".equals(type_name)){
						id_type = 1;
					}else if("军官证".equals(type_name)){
						id_type = 2;
					}else if("护照".equals(type_name)){
						id_type = 3;
					}else if("港澳通行证".equals(type_name)){
						id_type = 4;
					}else if("台胞证".equals(type_name)){
						id_type = 5;
					}
					tv_button.setText(list.get(selectIndex).toString());
					mPopView.dismiss();
				}
			});
			mPopView = new PopupWindow(popview, scW, WindowManager.LayoutParams.WRAP_CONTENT);
			mPopView.setFocusable(true);
			mPopView.setTouchable(true);
			mPopView.setOutsideTouchable(true); // 设置点击屏幕其它地方弹出框消失
			// A background drawable is set so that setOutsideTouchable lets a tap outside the
			// popup dismiss it.
			ColorDrawable cd = new ColorDrawable(0x0000000);
			mPopView.setBackgroundDrawable(cd);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.40f;
			getWindow().setAttributes(lp);
			mPopView.setAnimationStyle(R.style.MenuBottom);
			// Restores full window opacity on every dismissal, pairing with the 0.40 dimming
			// applied before each show.
			mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow()
							.getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
		}
		// Dims the activity window and shows the popup at the bottom of the decor view, only when
		// it is not already open.
		if(!mPopView.isShowing()){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.40f;
		getWindow().setAttributes(lp);
		mPopView.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		}
	}
	private void hideSoftKeyboard() {
		// peekDecorView returns null if the window's decor has not been created yet, so the guard
		// skips hiding in that case.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
