/*
 * Shows a top-anchored, full-width search dialog with a keyword box and radio groups for sex,
 * distance and authentication, and hands the choices to CallBack.searchResult as string codes.
 * onCreateDialog sets the layout, then initView binds the views and addEvent attaches the two
 * listeners. Searching does not dismiss the dialog; only the cancel text or a touch outside closes
 * it.
 */
package com.melneza.weilv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melneza.weilv.R;

public class HousekeeperSearchDialog extends DialogFragment {
    /**
     * Must be set before the search button is pressed, since searchResult is called on it without
     * a null check.
     */
    private CallBack callBack;
    private Dialog rootView;
    private EditText et_search;
    private TextView tv_cancel;
    private RadioButton rb_sex_all;
    private RadioButton rb_sex_male;
    private RadioButton rb_distance_all;
    private RadioButton rb_distance_five;
    private RadioButton rb_distance_ten;
    private RadioButton rb_auth_all;
    private RadioButton rb_auth_have;
    private Button bt_Search;


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Layout is set before initView so the view lookups succeed, and initView precedes
        // addEvent because the listeners attach to the fields it fills.
        rootView = new Dialog(getActivity(), R.style.FullscreenWidthDialog);
        rootView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView.setContentView(R.layout.searche_housekeeper_dialog);
        rootView.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = rootView.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        rootView.getWindow().setAttributes(params);

        initView();
        addEvent();
        return rootView;
    }

    private void addEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.dismiss();
            }
        });
        bt_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //性别
                String sex;
                // Sex code is "3" when all is checked, "1" for male and "2" for any other choice;
                // authentication below uses the same 3/1/2 mapping.
                if (rb_sex_all.isChecked()) {
                    sex = "3";
                } else if (rb_sex_male.isChecked()) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                //认证状态
                String auth;
                if (rb_auth_all.isChecked()) {
                    auth = "3";
                } else if (rb_auth_have.isChecked()) {
                    auth = "1";
                } else {
                    auth = "2";
                }
                //距离
                String distance;
                String distanceAbout;
                // Distance yields two values, passed as the radius and whether arguments: all
                // sends an empty radius with "3", five and ten send "5" or "10" with "1", and any
                // other choice sends "10" with "2".
                if (rb_distance_all.isChecked()) {
                    distance = "";
                    distanceAbout = "3";
                } else if (rb_distance_five.isChecked()) {
                    distance = "5";
                    distanceAbout = "1";
                } else if (rb_distance_ten.isChecked()) {
                    distance = "10";
                    distanceAbout = "1";
                } else {
                    distance = "10";
                    distanceAbout = "2";
                }
                callBack.searchResult(et_search.getText().toString(), sex, auth, distance, distanceAbout);
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Writes into et_search, which is only assigned in initView, so this must be called after
     * onCreateDialog has run.
     */
    public void setSearchKeyword(String keyword) {
        et_search.setText(keyword);
    }

    private void initView() {
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        rb_sex_all = (RadioButton) rootView.findViewById(R.id.rb_sex_all);
        rb_sex_male = (RadioButton) rootView.findViewById(R.id.rb_sex_male);
        rb_distance_all = (RadioButton) rootView.findViewById(R.id.rb_distance_all);
        rb_distance_five = (RadioButton) rootView.findViewById(R.id.rb_distance_five);
        rb_distance_ten = (RadioButton) rootView.findViewById(R.id.rb_distance_ten);
        rb_auth_all = (RadioButton) rootView.findViewById(R.id.rb_auth_all);
        rb_auth_have = (RadioButton) rootView.findViewById(R.id.rb_auth_have);
        bt_Search = (Button) rootView.findViewById(R.id.bt_search);
    }


    /**
     * Receives the keyword text and the four codes in the order the search listener builds them.
     */
    public interface CallBack {
        public void searchResult(String keyword, String sex, String auth, String radius, String whether);
    }
}
