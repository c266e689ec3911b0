/*
 * Hosts a two-page pager for a member's short messages: page 0 sends an SMS and page 1 lists the
 * SMS records, with two checkbox tabs kept in step with the pager. onCreate finds the views, then
 * builds both fragments from the launching intent's "member_id" and "phone" extras and installs
 * the adapter, then wires listeners. initData must run after initView because it sets the adapter
 * on mViewPager. The send fragment is given the handler, and any message on it rebuilds both
 * fragments with a fresh adapter and scrolls to the records page.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melneza.weilv.R;
import com.melneza.weilv.adapter.MyFragmentAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.fragment.SendSmsFragment;
import com.melneza.weilv.fragment.SmsRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信息
 */
public class MessageManageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView tab_send_message_img;
    private ImageView tab_sms_record_img;
    private CheckBox tab_ck_send_message;
    private CheckBox tab_ck_sms_records;
    private LinearLayout ll_back;
    public ViewPager mViewPager;

    private List<Fragment> fragmentList;
    private Context mContext;
    SendSmsFragment mSendSmsFragment;
    SmsRecordFragment mSmsRecordFragment;

    /**
     * Any message, whatever its what code, calls initData again, which replaces fragmentList and
     * the adapter with new fragment instances, so the records page is reloaded from scratch; then
     * it animates to page 1. The no-argument Handler binds to the looper of the thread that
     * constructs the activity, so handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initData();
            mViewPager.setCurrentItem(1, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_info);
        mContext = this;

        initView();
        initData();
        initListener();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tab_ck_send_message = (CheckBox) findViewById(R.id.send_sms_cb);
        tab_ck_sms_records = (CheckBox) findViewById(R.id.sms_record_cb);
        tab_send_message_img = (ImageView) findViewById(R.id.iv_tab_send_sms);
        tab_sms_record_img = (ImageView) findViewById(R.id.iv_tab_sms_record);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_content);
    }

    /**
     * Both fragments read "member_id" from the same intent extra; only the send page also gets
     * "phone". The order of adds in fragmentList fixes the page numbers (0 is send, 1 is records),
     * which onPageSelected, onClick and the handler all rely on.
     */
    private void initData() {
        fragmentList = new ArrayList<Fragment>();
        mSendSmsFragment = new SendSmsFragment(handler);
        Bundle bundle = new Bundle();
        bundle.putString("member_id", getIntent().getStringExtra("member_id"));
        bundle.putString("phone", getIntent().getStringExtra("phone"));
        mSendSmsFragment.setArguments(bundle);
        fragmentList.add(mSendSmsFragment);

        mSmsRecordFragment = new SmsRecordFragment(mContext);
        Bundle bdle = new Bundle();
        bdle.putString("member_id", getIntent().getStringExtra("member_id"));
        mSmsRecordFragment.setArguments(bdle);
        fragmentList.add(mSmsRecordFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mViewPager.setAdapter(new MyFragmentAdapter(fragmentManager, fragmentList));
    }

    private void initListener() {
        ll_back.setOnClickListener(this);
        tab_ck_send_message.setOnClickListener(this);
        tab_ck_sms_records.setOnClickListener(this);
        // Only page selection matters here; the two scroll callbacks below are left empty.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Mirrors the styling in onClick so a swipe updates the tabs, backgrounds and indicator images
     * the same way a tap does; positions other than 0 and 1 change nothing.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                tab_ck_send_message.setChecked(true);
                tab_ck_send_message.setBackgroundResource(R.drawable.yellow_left);
                tab_ck_sms_records.setChecked(false);
                tab_ck_sms_records.setBackgroundResource(R.drawable.white_right);

                tab_send_message_img.setVisibility(View.VISIBLE);
                tab_sms_record_img.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tab_ck_send_message.setChecked(false);
                tab_ck_send_message.setBackgroundResource(R.drawable.white_left);
                tab_ck_sms_records.setChecked(true);
                tab_ck_sms_records.setBackgroundResource(R.drawable.yellow_right);

                tab_send_message_img.setVisibility(View.INVISIBLE);
                tab_sms_record_img.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The keyboard is dismissed for the back button's window before the activity
                // closes.
                InputMethodManager imm2 = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            case R.id.send_sms_cb:
                tab_ck_send_message.setChecked(true);
                tab_ck_send_message.setBackgroundResource(R.drawable.yellow_left);
                tab_ck_sms_records.setChecked(false);
                tab_ck_sms_records.setBackgroundResource(R.drawable.white_right);

                tab_send_message_img.setVisibility(View.VISIBLE);
                tab_sms_record_img.setVisibility(View.INVISIBLE);
                // When the page actually changes, the pager also calls onPageSelected, which
                // reapplies the same styling.
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.sms_record_cb:
                tab_ck_send_message.setChecked(false);
                tab_ck_send_message.setBackgroundResource(R.drawable.white_left);
                tab_ck_sms_records.setChecked(true);
                tab_ck_sms_records.setBackgroundResource(R.drawable.yellow_right);

                tab_send_message_img.setVisibility(View.INVISIBLE);
                tab_sms_record_img.setVisibility(View.VISIBLE);

                mViewPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

}
