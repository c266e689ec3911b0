/*
 * Shows the about screen: the installed version name, a server version check that labels whether a
 * newer build exists, and rows for the guide, feedback and update. onCreate inflates the layout,
 * binds views, starts the version request and wires clicks, in that order. The request callback
 * stores flag, server version and download URL in fields that the update row later reads. Feedback
 * opens only for a logged-in user; otherwise a dialog offers the login screen.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.UpdateManager;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.BaseDialog;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于页面
 */
public class AboutHomeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private RelativeLayout rl_version;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_update;
    private TextView tv_version;
    private Context context;
    /**
     * flag, serverversion and apkurl keep these defaults until a version response with status 1
     * arrives.
     */
    private int flag = 0;
    private int serverversion = 0;
    private String apkurl = "";
    private TextView tv_label_newversion;
    /**
     * Kept as a field so the confirm callback can dismiss the same dialog it belongs to.
     */
    BaseDialog dialog;
    private LinearLayout ll_right;
    private ImageView iv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_home);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_version = (TextView) findViewById(R.id.tv_version);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        tv_label_newversion = (TextView) findViewById(R.id.tv_label_newversion);
    }

    private void initData() {
        tv_title.setText("关于悠游");
        context = getApplicationContext();
        tv_version.setText("悠游 " + GeneralUtil.getVersionNameNow(context));
        // The label changes only on a status of 1; a null response or any other status leaves it
        // as it was. For example, installed version 5 against server version 6 gives the
        // new-version label, while 6 against 6 gives the up-to-date one.
        HttpUtil.requestAbsGet("https://www.tourapp.example/api/version/get_version", new HttpUtil.SucessHandler() {
            @Override
            public void handler(JSONObject data) throws JSONException {
                if (data == null) {
                    return;
                }
                if (1 == data.getInt("status")) {
                    JSONObject obj = data.getJSONObject("data");
                    flag = obj.getInt("flag");
                    serverversion = obj.getInt("version");
                    apkurl = obj.getString("url");
                    int nowversion = GeneralUtil.getVersion(context);
                    if (nowversion < serverversion) {
                        tv_label_newversion.setText("发现新版本");
                    } else {
                        tv_label_newversion.setText("已是最新版本");
                    }
                }
            }
        });

    }

    private void setListener() {
        ll_back.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built up front so the feedback branch can set its class on it; the guide branch replaces
        // it with a new Intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_version:
                intent = new Intent(AboutHomeActivity.this, GuideActivity.class);
                intent.setType("about");
                startActivity(intent);
                break;

            case R.id.rl_feedback:

                //判断用户是否已经登录
                boolean isLogin = (Boolean) SharedPreferencesUtils.getParam(context, "logined", false);
                // Login state comes from the "logined" preference and defaults to false when
                // unset, so a user with no stored state sees the login prompt.
                if (isLogin) {
                    intent.setClass(context, AboutFeedbackActivity.class);
                    startActivity(intent);
                } else {
                    showDialog();
                }

                break;
            case R.id.rl_update:

                // Acts only when the server reported a higher version. Before the response arrives
                // serverversion is still 0, so an installed version of 0 or more makes the tap do
                // nothing.
                if (GeneralUtil.getVersion(context) < serverversion) {
                    // The ContinueEnter callback is empty, so nothing further runs here when
                    // UpdateManager calls it.
                    UpdateManager manager = new UpdateManager(AboutHomeActivity.this, new UpdateManager.ContinueEnter() {
                        @Override
                        public void enter() {
                        }
                    });
                    manager.checkUpdateInfo(apkurl, flag);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 弹出提示框
     */
    private void showDialog() {
        // Confirming opens the login screen and then closes this dialog.
        dialog = new BaseDialog(AboutHomeActivity.this, new BaseDialog.OnConfirmAct() {
            @Override
            public void confirmAct() {
                Intent intent = new Intent();
                intent.setClass(context, NewLoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setTitle("温馨提示");
        dialog.setContentText("请先登录在进行此操作！");
        dialog.show();

    }
}
