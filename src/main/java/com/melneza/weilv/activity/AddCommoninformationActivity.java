/*
 * Collects a traveler's name, phone, document type and document number, checks them locally, and
 * posts them to the add-tourist endpoint under the stored user id. The save button and the
 * title-bar text both run the same validation path in onClick, which reaches submitData only if
 * every check passes. The document type is chosen in a bottom popup. That choice sets id_type (1
 * to 5 in list order) and the label that the ID-card check later compares against. On a status 1
 * reply the activity returns result code 101 and finishes.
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
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.adapter.TextLeftAndRightAdapter;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.IdCheckUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommoninformationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_title_right;
    private EditText et_visitor_name;//姓名
    private EditText et_visitor_phone;//手机
    private TextView tv_button;//证件类型
    private EditText et_visitor_card;//证件号码
    private Button btn_save;
    List<Object> list;
    /**
     * Read from the "uid" preference in onCreate, or an empty string when unset, and sent as "uid"
     * with every submission.
     */
    String id=null;
    /**
     * Position last tapped in the popup; used only to look up the chosen label.
     */
    private int selectIndex;
    private PopupWindow mPopView;
    /**
     * Server code for the document type. It defaults to 1, the first entry in list, changes only
     * through the popup, and is sent as id_type.
     */
    private int id_type=1;
    private Context context;//上下文对象
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_information_add);
        id=(String) SharedPreferencesUtils.getParam(getApplicationContext(),"uid","");

        initView();
        initData();
        setListener();
    }

    private void initView() {
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title_right= (TextView) findViewById(R.id.tv_right);
        et_visitor_name= (EditText) findViewById(R.id.et_visitor_name);
        et_visitor_phone= (EditText) findViewById(R.id.et_visitor_phone);
        tv_button= (TextView) findViewById(R.id.tv_button);
        et_visitor_card= (EditText) findViewById(R.id.et_visitor_card);
        btn_save= (Button) findViewById(R.id.btn_save);
    }

    private void initData() {
        context=this;
        tv_title.setText("添加常用游客");

        tv_title_right.setText("保存");
        tv_title_right.setTextColor(getResources().getColor(R.color.yellow_deep));
        tv_title_right.setTextSize(16);
        tv_title_right.setPadding(1, 0, 30, 0);

        // Order matters: the popup preselects row id_type - 1, and each label maps to its position
        // + 1.
        list=new ArrayList<>();
        list.add("身份证");
        list.add("军官证");
        list.add("护照");
        list.add("港澳通行证");
        list.add("台胞证");

    }

    private void setListener() {
        ll_back.setOnClickListener(this);
        tv_button.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_button:
                showOrderStatusPop();
                break;
            // Both triggers fall through to one validation path. Each break inside it leaves the
            // switch early, so submitData runs only when no check failed.
            case R.id.btn_save:
            case R.id.tv_right:
                String to_username = et_visitor_name.getText().toString();
                String id_number = et_visitor_card.getText().toString();
                String phone = et_visitor_phone.getText().toString();
                if (TextUtils.isEmpty(to_username)) {
                    et_visitor_name.setError("名字不能为空！");
                } else {
                    char[] chars = to_username.toCharArray();//将字符串转换为数组，对首字母进行判断
                    // The first character picks the rule. A Chinese first character requires a
                    // count of 2 to 4 from GeneralUtil.getChineseCount; otherwise the whole name
                    // must be 2 to 16 ASCII letters. chars[0] is reached only after the empty
                    // check. For example, "Li" passes, "L" fails on length and "Li3" fails the
                    // pattern.
                    if (GeneralUtil.isChinese(chars[0])) {
                        int count = GeneralUtil.getChineseCount(chars, true);
                        if (count < 2 || count > 4) {//不满足名字为2~4个中文字
                            et_visitor_name.setError("真实姓名必须是2-16个英文或2-4个中文！");
                            break;
                        }
                    } else {
                        // matches() tests the whole string, so spaces or hyphens in an English
                        // name are rejected.
                        if (!to_username.matches("^[a-zA-Z]*") || to_username.length() < 2 || to_username.length() > 16) {
                            et_visitor_name.setError("真实姓名必须是2-16个英文或2-4个中文！");
                            break;
                        }
                    }
                    // The trimmed phone must be exactly 11 characters. Only the length is checked
                    // here, and the untrimmed text is what gets sent.
                    if (phone.trim().length() == 0) {
                        et_visitor_phone.setError("手机号不可为空！");
                        break;
                    } else if (phone.trim().length() > 0 && phone.trim().length() != 11) {
                        et_visitor_phone.setError("手机号不合法！");
                        break;
                    }

                    // The ID-card check runs only when the label shows the ID-card type and a
                    // number was entered. Other types, and an empty number of any type, go to
                    // submitData unchecked.
                    if ("身份证".equals(tv_button.getText().toString())) {//判断选择的证件类型
                        if (!TextUtils.isEmpty(id_number)) {
                            if (!IdCheckUtil.IDCardValidate(id_number)) {
                                hideSoftKeyboard();
                                et_visitor_card.setError("证件号不合法！      ");
                                break;
                            }
                        }
                    }
                    submitData(to_username, id_number, phone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends sex and email as empty strings and id_type from the popup. The server's msg is shown
     * in a toast whatever the outcome. Only a status of "1" hides the keyboard, sets result 101
     * and finishes; optString also turns a numeric 1 into "1". Any other status leaves the form
     * open for another try.
     */
    public void submitData(String to_username, String id_number, String phone) {
        RequestParams params2=new RequestParams();
        params2.put("uid",id);
        params2.put("to_username",to_username);
        params2.put("sex","");
        params2.put("email","");
        params2.put("id_type", id_type);
        params2.put("id_number",id_number);
        params2.put("phone", phone);
        HttpUtil.requestPost("/api/member/add_tourist_information", params2, new HttpUtil.SucessHandler() {
            @Override
            public void handler(JSONObject data) throws JSONException {
                Toast.makeText(AddCommoninformationActivity.this, data.optString("msg"), Toast.LENGTH_LONG).show();
                if ("1".equals(data.optString("status"))) {
                    hideSoftKeyboard();
                    Intent intent = new Intent();
                    intent.setClass(context, NEWMyCommonVisitorsActivity.class);
                    setResult(101, intent);
                    finish();
                }
            }
        });
    }
    /**
     * 显示证件类型选择的PopupWindow
     */
    protected void showOrderStatusPop() {
        // The popup, adapter and item listener are built once and reused. The preselected row
        // comes from id_type at that first build, and later choices update the adapter through
        // select().
        if (mPopView == null) {
            View popview = getLayoutInflater().inflate(R.layout.popup_dialog, null);
            final ListView mPopListView = (ListView) popview.findViewById(R.id.dialogsimple_list);
            final TextLeftAndRightAdapter topadapter = new TextLeftAndRightAdapter(this);
            mPopListView.setAdapter(topadapter);
            topadapter.setData(list, true, id_type - 1);
            mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    topadapter.select(position);
                    selectIndex = position;
                    String type_name = list.get(selectIndex).toString();
                    // Maps the tapped label back to its code; for example, position 2 (the third
                    // label) gives id_type 3.
                    if ("身份证".equals(type_name)) {
                        id_type = 1;
                    } else if ("军官证".equals(type_name)) {
                        id_type = 2;
                    } else if ("护照".equals(type_name)) {
                        id_type = 3;
                    } else if ("港澳通行证".equals(type_name)) {
                        id_type = 4;
                    } else if ("台胞证".equals(type_name)) {
                        id_type = 5;
                    }
                    tv_button.setText(list.get(selectIndex).toString());
                    mPopView.dismiss();
                }
            });
            mPopView = new PopupWindow(popview, scW, LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopView.setFocusable(true);
            mPopView.setTouchable(true);
            mPopView.setOutsideTouchable(true);
            // 0x000000 has zero alpha, so the popup background is fully transparent.
            ColorDrawable cd = new ColorDrawable(0x000000);
            mPopView.setBackgroundDrawable(cd);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Alpha 0.4 dims the activity window behind the popup; the dismiss listener restores 1
            // each time it closes.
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
        // Skipped while the popup is already visible, so repeated taps neither stack it nor dim
        // again.
        if (!mPopView.isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            mPopView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideSoftKeyboard() {
        // peekDecorView returns null if the decor view has not been created yet, and then there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();//获取当前窗口的根视图
        if (view != null) {
            //获取输入法服务
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            //关闭输入法
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
