/*
 * Registers a new member: the user enters a phone number, requests an SMS verification code, then
 * submits the phone, code and password. A successful registration immediately logs in with the
 * same phone and password. The lifecycle sets things up in a fixed order: onCreateView inflates
 * the layout, and onViewCreated binds the widgets, captures the Activity context and builds the
 * progress dialog before it attaches the click listeners that depend on all of them. register()
 * stores phone and pass in fields so that the later login() call can reuse them. A
 * CountDownButtonHelper limits repeated code requests, and its onFinish callback restores the
 * button.
 */
package com.melneza.weilv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.NewLoginActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.BaseDialog;
import com.melneza.weilv.widget.CountDownButtonHelper;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements CountDownButtonHelper.OnFinishListener {

    /**
     * Created in initView for the verification-code button with a count of 60; start() and stop()
     * are driven by the code request and its response.
     */
    private CountDownButtonHelper helper;
    private EditText verifCode_et, pwd_et, RegistPhoneNum_et;
    private Button verifCode_bt;
    private Button submit_bt;
    /**
     * Written by register() from the trimmed phone text and the untrimmed password, then read by
     * login() as its username and password.
     */
    private String phone, pass;
    /**
     * A new BaseDialog is built on each show() call; the confirm callback dismisses it through
     * this field.
     */
    private BaseDialog dialog;

    /**
     * Taken from getActivity() in initData; used for toasts, resources and preferences inside the
     * asynchronous HTTP callbacks.
     */
    private Context context;

    /**
     * The listeners call checkEdit, showDialog and msg, so widgets, context and dialog must all
     * exist before initListener runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initDialog();
        initListener();
    }

    private void initData() {
        context=getActivity();
    }

    private void initDialog() {
        // The dialog is cancelable, so the back key can close it while a request is still running;
        // the transparent window background leaves only the layout visible.
        progressDialog=new Dialog(getActivity(),R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // This label is shared by the submit handler and login(), which each set their own text
        // before showing the same dialog.
        msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
    }
    private Dialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_register_fragment, container, false);

    }

    private void initView(View view) {
        verifCode_et = (EditText) view.findViewById(R.id.et_verfCode);
        pwd_et = (EditText) view.findViewById(R.id.et_registerPwd);
        RegistPhoneNum_et = (EditText) view.findViewById(R.id.et_regist_phonenumber);
        verifCode_bt = (Button) view.findViewById(R.id.btn_verfCode);
        submit_bt = (Button) view.findViewById(R.id.btn_registerSubmit);
        //倒计时
        helper=new CountDownButtonHelper(verifCode_bt,60);
        // When the countdown ends, this fragment's onFinish() resets the button's text and
        // colours.
        helper.setOnFinishListener(this);

    }

    private void initListener() {
        verifCode_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Showing and then hiding the soft input leaves the keyboard closed for this
                // window before the code request starts.
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getVerifCode();
            }
        });
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The dialog appears and the request is sent only when every field check passes;
                // otherwise checkEdit has already shown a toast.
                if(checkEdit()){
                    msg.setText("正在注册...");
                    showDialog();
                    register();
                }
            }
        });
    }

    private void showDialog(){
        // The isShowing guards make repeated show and dismiss calls harmless, because several
        // callbacks call them in turn.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    private void dismissDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Validation uses the trimmed length alone: an empty field or a ten-character entry shows a
     * toast and sends nothing, while any eleven-character entry is sent.
     */
    private void getVerifCode() {
        RequestParams params = new RequestParams();
        String phone = RegistPhoneNum_et.getText().toString().trim();
        String urlpath = "https://www.travel-app.example/api/sms/send_msg";
        if ("".equals(phone)) {
            Toast.makeText(context, "手机号不能为空!", Toast.LENGTH_SHORT)
                    .show();
        } else if (phone.length() != 11) {
            Toast.makeText(context, "请输入正确手机号!", Toast.LENGTH_SHORT)
                    .show();
        } else {
            verifCode_bt.setTextColor(context.getResources().getColor(R.color.login_color));
            verifCode_bt.setBackgroundResource(R.drawable.countdown);
            // The countdown starts when the request is sent, before any reply arrives, so a
            // network failure below leaves it running.
            helper.start();
            params.add("phone_number", phone);
            try {
                HttpClient.post(urlpath, params,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  byte[] responseBody) {
                                try {
                                    String jsonresult = new String(responseBody, "UTF-8");
                                    JSONObject obj = new JSONObject(jsonresult);
                                    // getString throws if errno is absent; the catch only logs the
                                    // error, so the countdown keeps running.
                                    String errno = obj.getString("errno");
                                    // errno "4" stops the countdown and opens the dialog offering
                                    // to switch to login. Any other value except "0" also stops
                                    // the countdown. Every value except "4", including "0", toasts
                                    // the server's msg.
                                    if("4".equals(errno)){
                                        helper.stop();
                                        show();
                                    }else{
                                        if(!"0".equals(errno)){
                                            helper.stop();
                                        }
                                        String msg = obj.optString("msg");
                                        System.out.println(msg);
                                        GeneralUtil.toastShow(context, msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] arg1,
                                                  byte[] arg2, Throwable arg3) {
                                Toast.makeText(context, "获取验证码失败,请重新获取!", Toast.LENGTH_SHORT).show();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void show() {
        // The confirm action casts the host to NewLoginActivity, so a host of any other type
        // throws ClassCastException when it is tapped.
        dialog=new BaseDialog(getActivity(), new BaseDialog.OnConfirmAct() {
            @Override
            public void confirmAct() {
                dialog.dismiss();
                NewLoginActivity.visiableRight(View.VISIBLE);
                ((NewLoginActivity)getActivity()).currentItem();
            }
        },"去登陆");
        dialog.setTitle("温馨提示");
        dialog.setContentText("该手机号已经注册微旅会员，是否直接登录？");
        dialog.show();
    }
    /**
     * Checks run in a fixed order: password empty, shorter than 6, longer than 16, rejected by
     * GeneralUtil.checkPass, then phone empty, then code empty. The first failure toasts and
     * returns false. For example, "abc12" stops at the length check. The password is not trimmed,
     * so spaces count toward its length.
     */
    private boolean  checkEdit(){
        String mRegisterPhoneNum = RegistPhoneNum_et.getText().toString().trim();
        String mPwd_et = pwd_et.getText().toString();
        String mVerifcode = verifCode_et.getText().toString().trim();
        if (mPwd_et != null && !mPwd_et.equals("")) {
            if (mPwd_et.length() < 6) {
                GeneralUtil.toastShow(context, "密码长度不能少于6位！");
            } else if (mPwd_et.length() > 16) {
                GeneralUtil.toastShow(context, "密码长度不能多于16位！");
            } else if (!GeneralUtil.checkPass(mPwd_et)) {
                GeneralUtil.toastShow(context, "密码包含特殊字符,请重新设置!");
            } else if (mRegisterPhoneNum != null
                    && !mRegisterPhoneNum.equals("")) {
                if (mVerifcode != null && !mVerifcode.equals("")) {
                    return true;
                } else {
                    GeneralUtil.toastShow(context, "验证码不能为空！");
                }
            } else {
                GeneralUtil.toastShow(context, "手机号不能为空！");
            }
        } else {
            GeneralUtil.toastShow(context, "密码不能为空！");
        }
        return false;
    }
    private void register() {
        String urlpath = "https://www.travel-app.example/api/member/fast_register_action";
        RequestParams params = new RequestParams();
        // These fields carry the credentials into login(), which has no direct access to the form.
        phone = RegistPhoneNum_et.getText().toString().trim();
        pass = pwd_et.getText().toString();
        params.add("phone", phone);
        params.add("password", pass);
        params.add("code", verifCode_et.getText().toString().trim());
        // The member type is sent as the fixed value "2" for every registration.
        params.add("mtype","2");
        try {
            HttpClient.post(urlpath, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    // The dialog is dismissed before parsing, so it closes whatever the outcome;
                    // login() reopens it on success.
                    dismissDialog();
                    try {
                        String jsonresult = new String(responseBody, "UTF-8");
                        JSONObject obj = new JSONObject(jsonresult);
                        String msg = obj.optString("msg");
                        String status = obj.optString("status");
                        // Only status "0" counts as success; any other value, or a missing one
                        // read as "", toasts the server msg.
                        if ("0".equals(status)) {
                            login();
                        } else {
                            GeneralUtil.toastShow(context, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "注册失败，请重新注册!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] arg1,
                                      byte[] arg2, Throwable arg3) {
                    dismissDialog();
                    // The HTTP status code is appended to the failure text, for example "…!500".
                    Toast.makeText(context, "注册失败，请重新注册!" + statusCode, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView msg;
    private void login() {
        // The same progress dialog is reused with new text while the login request runs.
        msg.setText("注册成功正在登陆...");
            showDialog();

        RequestParams params = new RequestParams();
        params = new RequestParams();
        params.add("username",phone);
        params.add("password",pass);
        HttpClient.post("https://www.travel-app.example/api/member/login_action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissDialog();
                try {
                    String jsonresult = new String(responseBody, "UTF-8");
                    JSONObject data = new JSONObject(jsonresult);
                    // String.valueOf(opt) matches both a numeric 1 and the string "1"; a missing
                    // status becomes "null" and falls through to the error branch.
                    if("1".equals(String.valueOf(data.opt("status")))){
                        SharedPreferencesUtils.setParam(context, "new_login", "new_login");
                        JSONObject obj = data.getJSONObject("data");
                        String uidmsg = obj.optString("uid");
                        // store_id and assistant_mobile are read from the top-level response, not
                        // from the nested data object that supplies uid.
                        String store_id = data.optString("store_id");
                        String assistant_phone = "";
                        // assistant_phone stays empty unless the raw response text contains the
                        // key somewhere.
                        if (jsonresult.contains("assistant_mobile")){
                            assistant_phone = data.optString("assistant_mobile");
                        }
                        SharedPreferencesUtils.setParam(context, "store_id", store_id);
                        SharedPreferencesUtils.setParam(context, "applay", "");
                        SharedPreferencesUtils.setParam(context, "assistant_phone", assistant_phone);

                        // The member object and the plain password are passed to JsonUtil for
                        // storage before push registration runs.
                        JsonUtil.saveLoginInfo(context,obj,"member",pass,"");
                        // 激活推送服务
                        registerJPush(uidmsg);

                        // Partner flags are set only when store_id passes GeneralUtil.strNotNull
                        // and is not "0"; otherwise only the earlier values are stored.
                        if (GeneralUtil.strNotNull(store_id)){
                            if (!"0".equals(store_id)){
                                SharedPreferencesUtils.setParam(context, "is_partner", "is_partner");
                                SharedPreferencesUtils.setParam(context, "applay", "");
                                SharedPreferencesUtils.setParam(context, "add_p", false);
                            }
                        }
                        // The fragment may be detached by the time the response arrives; in that
                        // case the preferences are still saved but no result is set and nothing
                        // finishes.
                        if (getActivity() != null) {
                            getActivity().setResult(4);
                            getActivity().finish();
                        }
                    }else{
                        // getString throws if msg is missing, which lands in the catch and shows
                        // the generic login-failed toast instead.
                        Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * 注册JPush
             */
            private void registerJPush(String uid) {
                String code = uid;
                // An empty uid skips alias registration; tags are passed as null.
                if (!TextUtils.isEmpty(code)) {
                    JPushInterface.setAliasAndTags(context, code, null, null);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
                dismissDialog();
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFinish() {
        // This reverses the colour and background changes made when the countdown started, and
        // relabels the button for a new request.
        verifCode_bt.setText("重新发送");
        verifCode_bt.setTextColor(context.getResources().getColor(R.color.yellow_gray1));
        verifCode_bt.setBackgroundResource(R.drawable.send_verify);
    }
}
