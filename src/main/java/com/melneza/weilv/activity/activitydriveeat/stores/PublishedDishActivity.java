/*
 * Shows a shop's goods as four GoodsFragemnt pages in a ViewPager, with a RadioGroup of tabs above
 * and an underline image, a quarter of scW wide, that slides under the chosen tab. Tabs and pages
 * drive each other: checking a tab animates the line from the old tab's left edge to the new one
 * and selects the page under it, while selecting a page checks the matching tab and animates the
 * line by index. curIndex follows the selected page, so a RESULT_OK in onActivityResult reloads
 * that page's list. onCreate binds views before setListeners, which needs vPager and radiogroup.
 */
package com.melneza.weilv.activity.activitydriveeat.stores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 已发布的商品
 */
public class PublishedDishActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private LinearLayout topBar;                            //头顶部bar
    private ImageView iv_top_ine;                        //横线条
    private RadioGroup radiogroup;                        //选项radiogroup
    private ViewPager vPager;                            //中间显示部分
    private RadioButton curRadioBtn;                    //当前rbtn

    private final String TAG = "PublishDishActivity";

    public PublishedDishActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driveet_published_layout);
        findViewByIds();
        setListeners();
        initTopBar();
    }

    private void findViewByIds() {
        topBar = (LinearLayout) findViewById(R.id.topbar);
        iv_top_ine = (ImageView) findViewById(R.id.iv_top_line);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        vPager = (ViewPager) findViewById(R.id.vPager);

        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) iv_top_ine.getLayoutParams();
        // The line covers one of four equal tab slots; integer division, so scW = 1080 gives 270
        // pixels.
        lparams.width = scW / 4;
        iv_top_ine.setLayoutParams(lparams);

    }

    /**
     * Holds the page fragments in tab order; index i here is page i and tab child i.
     */
    private ArrayList<GoodsFragemnt> fragmentList = new ArrayList<GoodsFragemnt>();

    private void setListeners() {
        // Every page gets the same shop_id, read from shared preferences with "" as the default
        // when none is stored.
        String shop_id = (String) SharedPreferencesUtils.getParam(this, "shop_id", "");
        fragmentList.add(new GoodsFragemnt(1, shop_id));
        fragmentList.add(new GoodsFragemnt(2, shop_id));
        fragmentList.add(new GoodsFragemnt(3, shop_id));
        fragmentList.add(new GoodsFragemnt(4, shop_id));

        vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vPager.setOnPageChangeListener(this);
        vPager.setCurrentItem(0);
        // Starts at tab 0 so the first moveCursor call has a start position that matches page 0.
        curRadioBtn = (RadioButton) radiogroup.getChildAt(0);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // Both positions are getLeft values of the buttons inside the group, in pixels, so
                // the line moves from the old tab's left edge to the new one.
                moveCursor(curRadioBtn.getLeft(), radioButton.getLeft());
                // Page index is derived from the button's left edge; with scW = 1080 a button at
                // left 540 gives 540 / 270 = page 2. This holds only while the tabs sit in equal
                // quarter-width slots.
                vPager.setCurrentItem(radioButton.getLeft() / (scW / 4));
                // Remembered as the start point for the next cursor move.
                curRadioBtn = radioButton;
            }
        });
    }


    private void initTopBar() {
        TextView textview_title = (TextView) topBar.findViewById(R.id.tv_title);
        textview_title.setText("发布的商品");
        topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Serves the prebuilt fragments from the list instead of creating new ones in getItem.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<GoodsFragemnt> fragmentsList;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<GoodsFragemnt> fragments) {
            super(fm);
            // Keeps the caller's list itself, so the adapter and fragmentList share one list.
            this.fragmentsList = fragments;
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // The base FragmentPagerAdapter answer is POSITION_UNCHANGED, so notifyDataSetChanged
            // keeps the existing page fragments.
            return super.getItemPosition(object);
        }
    }


    @Override
    public void onPageSelected(int arg0) {
        Animation animation = null;
        // Offsets are measured from the line's laid-out position; for scW = 1080, going from page
        // 0 to 2 moves it from 0 to 270 * 2 = 540.
        animation = new TranslateAnimation((int) (scW / 4.0) * curIndex,
                (int) (scW / 4.0) * arg0, 0, 0);

        // Checking a tab that is already checked fires no change event, so a tab click that set
        // this page does not loop back into the listener.
        radiogroup.check(radiogroup.getChildAt(arg0).getId());

        // The view itself never moves, so fill-after is what keeps the line under the new tab once
        // the animation ends.
        animation.setFillAfter(true);
        animation.setDuration(300);
        iv_top_ine.startAnimation(animation);
        // Updated last because the animation above needs the previous index as its start.
        curIndex = arg0;
    }

    protected void moveCursor(int x, int toX) {
        TranslateAnimation animation = new TranslateAnimation(x, toX, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        iv_top_ine.startAnimation(animation);
    }

    /**
     * Starts at 0 to match setCurrentItem(0); only onPageSelected changes it.
     */
    private int curIndex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reloads only the page on screen, through curIndex.
            fragmentList.get(curIndex).getProductList();
        }
    }

}
