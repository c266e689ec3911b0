/*
 * Lists housekeepers for the saved city in pages of ten, with sort toggles for order count and
 * score, a gender spinner and a keyword search, under an auto-scrolling banner. Every filter
 * change, search or pull-to-refresh goes through loadData, which restarts from offset 0 and swaps
 * in a new adapter. Scrolling to the end calls loadMore, which appends the next page. Both build
 * their request from the one shared params object in getParams, and the offset field records how
 * many rows the list holds so the next page starts after them. Tapping a row opens
 * HouseKeeperItemFragment for that id when the user is logged in, or the login screen otherwise.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CustomSpinnerAdapter;
import com.melneza.weilv.adapter.HomeRollImageAdapter;
import com.melneza.weilv.adapter.HouseKeeperListLVAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.CircleFlowIndicator;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管家列表（Fragment）
 */
public class HouseKeeperListFragment extends BaseFragment {
    private ViewGroup rootView;
    private LoadListView lv;
    private HouseKeeperListLVAdapter lvAdapter;
    /**
     * Built once per fragment and reused for every request, so limit and region_id set in onCreate
     * persist while getParams overwrites or removes the filter keys on each call.
     */
    RequestParams params = new RequestParams();
    /**
     * Raised by ten on each loadMore.
     */
    private int currentCount = 0;
    private CircleFlowIndicator indic;
    private ViewFlow viewFlow;
    private Context context;
    private CheckBox orderCount_cb;
    private CheckBox orderScore_cb;
    private Spinner keeperSex_sp;
    List<Tag> tagArr;
    private String keywords;
    /**
     * This fragment itself, held so the row click handler inside an anonymous class can hide it.
     */
    private HouseKeeperListFragment listFragment;
    /**
     * Number of rows now in the list: zero before the first reply and again as soon as loadData
     * starts, then the reply length, then grown by each appended page, e.g. 10, then 10 + 7 = 17.
     */
    private int offset = 0;
    /**
     * Last page received; each reply replaces it.
     */
    private JSONArray arr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        listFragment = this;

        // Page size, sent with every request.
        params.add("limit", "10");
        // region_id is read once here, when the fragment is created, and then reused by every
        // request.
        params.add("region_id",
                (String) SharedPreferencesUtils.getParam(context, "city_id", ""));

        // 性别筛选项
        tagArr = new ArrayList<>();
        Tag allTag = new Tag();
        allTag.setState(0);
        allTag.setTagName("全部");
        tagArr.add(allTag);
        Tag menTag = new Tag();
        menTag.setState(1);
        menTag.setTagName("男");
        tagArr.add(menTag);
        Tag womanTag = new Tag();
        womanTag.setState(2);
        womanTag.setTagName("女");
        tagArr.add(womanTag);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container != null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.houserkeeper_list,
                    null, false);
            initView();
            // initView must run first, because initData and initListener use the views it finds.
            initData();
            initListener();
            return rootView;
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested here, once the views exist.
        loadData();
    }

    private void initView() {
        View titleBarView = LayoutInflater.from(context).inflate(R.layout.bar_search_title, null, false);

        // The search bar goes above the list layout at index 0; et_keyword and ll_back are found
        // in it afterwards.
        rootView.addView(titleBarView, 0);

        orderCount_cb = (CheckBox) rootView.findViewById(R.id.keeperOrderCount);
        orderScore_cb = (CheckBox) rootView.findViewById(R.id.keeperOrderScore);
        viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);

        FrameLayout.LayoutParams viewFlowlaParams = (FrameLayout.LayoutParams) viewFlow
                .getLayoutParams();
        int framehight = mScreenHeight;
        // The banner takes 28% of the inherited mScreenHeight; e.g. 1920 px gives (int) 537.6 =
        // 537 px.
        viewFlowlaParams.height = (int) (0.28 * framehight);
        viewFlow.setLayoutParams(viewFlowlaParams);

        indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
        final EditText et = (EditText) rootView.findViewById(R.id.et_keyword);
        et.setHint(R.string.keeper_search_hint);
        et.requestFocus();
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and an Enter key start a search; event can be null for
                // IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    et.requestFocus();
                    // 按关键字重新搜索
                    keywords = et.getText().toString();
                    loadData();
                    // Returning true consumes the action so it is not handled further.
                    return true;

                }
                return false;
            }
        });

        rootView.findViewById(R.id.ll_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fManager = getFragmentManager();
                        int backStackCount = fManager.getBackStackEntryCount();
                        // Pops when another fragment of this activity lies below; otherwise the
                        // list is the last screen and the activity closes.
                        if (backStackCount > 1) {
                            fManager.popBackStack();
                        } else {
                            getActivity().finish();
                        }
                    }
                });

        lv = (LoadListView) rootView.findViewById(R.id.houserKeeper_ls);
        // spinner
        keeperSex_sp = (Spinner) rootView.findViewById(R.id.keeperSex);
        keeperSex_sp
                .setAdapter(new CustomSpinnerAdapter(context, tagArr));
    }

    private void initData() {

        viewFlow.setAdapter(new HomeRollImageAdapter(context));
        viewFlow.setmSideBuffer(3);
        viewFlow.setFlowIndicator(indic);
        // 自动播放
        viewFlow.setTimeSpan(3000L);
        viewFlow.setSelection(3000);

        // The banner starts flipping by itself as soon as the view is built.
        viewFlow.startAutoFlowTimer();
    }

    private void initListener() {

        orderCount_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipped while offset is 0, i.e. before a page with rows has loaded or while
                // loadData is pending; the new toggle state is still picked up by the next
                // getParams.
                if (offset != 0) {
                    loadData();
                }
            }
        });
        orderScore_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (offset != 0) {
                    loadData();
                }
            }
        });
        keeperSex_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every spinner selection restarts from the first page with the chosen gender.
                loadData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Reaching the bottom calls loadMore and pull-to-refresh calls loadData.
        lv.setInterface(new LoaderListener(), new ReflashListener());
        lv
                .setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        FragmentManager fM = getFragmentManager();
                        FragmentTransaction ft = fM.beginTransaction();
                        // 已经登录的
                        if ((Boolean) SharedPreferencesUtils.getParam(context,
                                "logined", false)) {
                            // 跳到管家详情
                            HouseKeeperItemFragment item = new HouseKeeperItemFragment();
                            Bundle bd = new Bundle();
                            try {
                                // Reads the row at position minus one from the adapter; its id
                                // becomes the assistantId argument, and check false tells the
                                // detail screen not to show its change-housekeeper warning.
                                JSONObject object = lvAdapter.getItem(position - 1);
                                bd.putBoolean("check", false);
                                bd.putString("assistantId", object.getString("id"));
                            } catch (JSONException e) {
                            }

                            item.setArguments(bd);
                            // The list is hidden rather than replaced, so its loaded rows stay in
                            // memory while the detail screen is on top.
                            ft.hide(listFragment).add(R.id.fragmentContainer,
                                    item);
                        } else {
                            // 跳到登录页面
                            ft.replace(android.R.id.content, new LoginFragment());
                        }
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });
    }

    // 刷新数据
    private void loadData() {
        // Reset before getParams so the request asks for the first page.
        offset = 0;
        HttpUtil.requestPost("api/assistant/lists", getParams(0), new HttpUtil.SucessHandler() {
            @Override
            public void handler(JSONObject data) throws JSONException {
                arr = data.getJSONArray("data");
                // Counts only the rows just received, because this adapter replaces the old one.
                offset = arr.length();
                // 数据解析
                lvAdapter = new HouseKeeperListLVAdapter(getActivity(), arr);
                lv.setAdapter(lvAdapter);
                lvAdapter.notifyDataSetChanged();
                lv.reflashComplete();
            }

            @Override
            public void onFinish() {
                // Also ends the refresh after a failed request or an unreadable reply.
                lv.reflashComplete();
            }

        });

    }

    /**
     * 上拉加载
     */
    class LoaderListener implements LoadListView.LoadListener {
        public void onLoad() {
            loadMore();
        }
    }

    /**
     * 下拉刷新
     */
    class ReflashListener implements LoadListView.ReflashListener {
        public void onReflash() {
            loadData();
        }
    }

    // 更多项目
    private void loadMore() {
        currentCount += 10;
        HttpUtil.requestPost("api/assistant/lists", getParams(currentCount),
                new HttpUtil.SucessHandler() {
                    @Override
                    public void handler(JSONObject data) throws JSONException {
                        arr = data.getJSONArray("data");
                        // Added to, not replaced, so the next loadMore starts after all rows shown
                        // so far.
                        offset += arr.length();
                        // Appends to the existing adapter, so loadData must have created lvAdapter
                        // first.
                        lvAdapter.append(arr);
                        lvAdapter.notifyDataSetChanged();
                        lv.loadComplete();
                    }

                    @Override
                    public void onFinish() {
                        // Also ends loading after a failed request or an unreadable reply.
                        lv.loadComplete();
                    }
                });
    }

    /**
     * 返回参数
     */
    private RequestParams getParams(int currentCount) {
        // Each sort toggle always sends a direction: checked means ascending, unchecked
        // descending.
        if (orderCount_cb.isChecked()) {
            params = GeneralUtil.RequestParamsBugAdd(params, "order_count", "asc");
        } else {
            params = GeneralUtil.RequestParamsBugAdd(params, "order_count", "desc");
        }
        if (orderScore_cb.isChecked()) {
            params = GeneralUtil.RequestParamsBugAdd(params, "level", "asc");
        } else {
            params = GeneralUtil.RequestParamsBugAdd(params, "level", "desc");
        }
        if (GeneralUtil.strNotNull(keywords)) {
            params = GeneralUtil.RequestParamsBugAdd(params, "keywords", keywords);
        } else {
            // Removed explicitly because params is shared; an earlier search would otherwise stay
            // in later requests.
            params.remove("keywords");
        }
        // The spinner position indexes tagArr: position 2 ("女") gives state 2 and sends gender=2,
        // while position 0 removes gender.
        int gender = tagArr.get(keeperSex_sp.getSelectedItemPosition()).getState();
        if (gender != 0) {
            params = GeneralUtil.RequestParamsBugAdd(params, "gender",
                    String.valueOf(tagArr.get(keeperSex_sp.getSelectedItemPosition()).getState()));
        } else {
            params.remove("gender");
        }
        // Uses the offset field, which is 0 during loadData and the current row count during
        // loadMore.
        params = GeneralUtil.RequestParamsBugAdd(params, "offset", String.valueOf(offset));
        return params;
    }


    /**
     * Layout work happens in onCreateView through the private initView, initData and initListener,
     * so these BaseFragment hooks return null or do nothing.
     */
    @Override
    protected View initView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }
}
