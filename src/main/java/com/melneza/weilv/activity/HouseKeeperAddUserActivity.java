/*
 * Collects a name, a mobile number and a gender, then registers a member under the assistant id
 * passed in the intent. Gender is chosen from a two-entry popup list anchored below the gender
 * field. Submit validates the fields in order, then posts them asynchronously. A status of "1"
 * increments a member count kept in shared preferences and closes the screen, while status "0"
 * shows the server's message.
 */
package com.melneza.weilv.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.adapter.TextLeftAndRightAdapter;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseKeeperAddUserActivity extends BaseActivity{
	private EditText mEdit,mName;
	private TextView mBtn,title,mSexTextView;
	private String id=null,members;
	private PopupWindow sexPopupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_housekeeper_dialog);
		id=getIntent().getStringExtra("id");
		// The count is stored as a string and defaults to empty; it is updated after each
		// successful registration.
		members=(String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(),"member_count","");
		initView();
		// onCreate builds the popup, so sexPopupWindow exists before the gender field's click
		// listener can call showAsDropDown.
		initSexPopupWindow();
	}

    private void initSexPopupWindow(){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_listview, null);
        ListView listView = (ListView)contentView.findViewById(R.id.listview);
        final TextLeftAndRightAdapter adapter = new TextLeftAndRightAdapter(mContext);
        final List<Object> arrayList = new ArrayList<Object>();
        arrayList.add("男");
        arrayList.add("女");
        adapter.setData(arrayList);

        GeneralUtil.setListViewHeightBasedOnChildren(listView, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSexTextView.setText(arrayList.get(position).toString());
                sexPopupWindow.dismiss();
            }
        });
        // The popup has a fixed 290 by 90 dp size, converted to pixels for the current screen
        // density.
        sexPopupWindow = new PopupWindow(contentView, GeneralUtil.dip2px(mContext, 290), GeneralUtil.dip2px(mContext, 90));
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup, or the back key, dismiss it.
        sexPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sexPopupWindow.setOutsideTouchable(true);
        sexPopupWindow.setFocusable(true);
    }

	private void initView() {
		mName=(EditText) findViewById(R.id.add_nameText);
		mSexTextView = (TextView)findViewById(R.id.member_sex);
		mEdit=(EditText) findViewById(R.id.add_editText);
		mBtn=(TextView) findViewById(R.id.add_submit);
		title=(TextView) findViewById(R.id.title);
		// A "partner" type changes only the heading text; the submitted request is the same.
		if(getIntent().getType()!=null &&"partner".equals(getIntent().getType())){
			title.setText("请输入合伙人信息");
		}
		mSexTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexPopupWindow.showAsDropDown(mSexTextView);
            }
        });
		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if (TextUtils.isEmpty(mName.getText().toString())) {
                    Toast.makeText(HouseKeeperAddUserActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(mEdit.getText().toString())) {
					Toast.makeText(HouseKeeperAddUserActivity.this, "手机号为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					// The number passes when it is exactly 11 characters long and starts with "1";
					// the other characters are not checked here.
					if (mEdit.getText().toString().startsWith("1")
							&& mEdit.getText().toString().length() == 11) {
                        String sexStr = mSexTextView.getText().toString().trim();
                        // The check passes when the trimmed text is a non-empty substring of "男女",
                        // which covers both popup entries and rejects the field's unselected text.
                        if(sexStr.length()!=0 && "男女".indexOf(sexStr)>=0){
                            submitMember(mEdit.getText().toString());
                        }else{
                            Toast.makeText(HouseKeeperAddUserActivity.this, "请选择性别！",
                                    Toast.LENGTH_SHORT).show();
                        }
					} else {
						Toast.makeText(HouseKeeperAddUserActivity.this,
								"手机号不合法！", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
	}
	/**
	 * Maps the displayed gender to 1 or 2 and returns -1 for any other text.
	 */
	public int getSexValue() {
        int value = -1;
        String sexValue = mSexTextView.getText().toString();
        if(sexValue.equals("男")) {
            value = 1;
        }else if(sexValue.equals("女")) {
            value = 2;
        }
        return value;
    }


	/**
	 * 提交数据
	 * @param phone
	 */
	private void submitMember(String phone) {
		RequestParams params = new RequestParams();
		params.add("assistant_id", id);
		params.add("mobile",phone);
		params.add("name", mName.getText().toString());
        params.add("gender", getSexValue()+"");
        params.add("mtype","2");
		// The request is asynchronous, so the keyboard-hiding code below runs right away rather
		// than after the response.
		HttpUtil.requestPost("api/assistant/member_register", params, new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				if ("0".equals(data.optString("status"))) {
					Toast.makeText(HouseKeeperAddUserActivity.this,
							data.optString("msg"), Toast.LENGTH_LONG).show();
				} else if ("1".equals(data.optString("status"))) {
					Toast.makeText(HouseKeeperAddUserActivity.this,
							 "添加成功！", Toast.LENGTH_LONG).show();
					// A stored count is parsed and incremented, so "4" becomes "5". When
					// strNotNull rejects the stored value, the count restarts at "1".
					if(GeneralUtil.strNotNull(members)){
						int num=Integer.parseInt(members)+1;
						members=num+ "";
					}else{
						members="1";
					}
					SharedPreferencesUtils.setParam(WeilvApplication.getApplication(),"member_count",members);
					finish();
				}
			}
		});
		// peekDecorView returns null if the window has no decor view yet, in which case there is
		// no window token to hide the keyboard from.
		View view=getWindow().peekDecorView();
		if (view!=null) {//隐藏软键盘
			InputMethodManager inputmanger=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

}
