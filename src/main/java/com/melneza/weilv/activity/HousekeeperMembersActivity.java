/*
 * Lists the members of the signed-in housekeeper account, paging them ten at a time from the
 * api/assistant/members endpoint. loadData fetches the first page, optionally filtered by a
 * keyword. The list view's load callback appends the next page, starting at an offset equal to the
 * rows already shown, and its refresh callback fetches page one again with no keyword. After each
 * update the activity's list and the adapter's mList are the same object, so rows appended through
 * list are the rows the adapter draws. When the activity is started with reqCode 103, tapping a
 * row returns that member's name, phone and email as a result.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.HouseKeeperBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管家会员列表
 */
public class HousekeeperMembersActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG = "HousekeeperListActivity";
    
    /**
     * Set to this activity in onCreate before anything reads it; getMembers and the adapter
     * constructor both use it.
     */
    private Context context;
    private LoadListView mListView;
    
    /**
     * The active search keyword, or null for no filter. loadData and the search handlers set it
     * and refresh clears it; onLoad reuses it so later pages keep the same filter.
     */
    private String key = null;
    
    /**
     * The rows loaded so far. mAdapter.update is given this object itself, so the adapter draws it
     * directly; refresh replaces it with a new list object rather than refilling it.
     */
    private List<HouseKeeperBean> list = new ArrayList<HouseKeeperBean>();
    private HouseKeeperAdapter mAdapter;
    private LinearLayout noDateImg;
    private PopupWindow popupWindow;
    /**
     * The number of rows loaded; set after a first-page load and after a refresh, and recomputed
     * from the adapter's size before each page load.
     */
    private int offset = 0;
    
    private EditText et_keyword;
    private ImageView mSearchImg, mAddImg;
    private LinearLayout ll_back, mSearchLi;
    private TextView tv_title, tv_members;
    private LinearLayout ll_showMembers;
    private String members;
    
    /**
     * The signed-in user's uid from shared preferences, "0" when it is absent; every member
     * request sends it as assistant_id.
     */
    private String id = null;
    /**
     * Read from the starting intent and -1 when absent; only the value 103 changes what a row tap
     * does.
     */
    private int reqCode = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeper_list);
        context = this;
        
        id = (String) SharedPreferencesUtils.getParam(this, "uid", "0");
        
        initView();
        getMembers();
        
    }
    
    @Override
    protected void onResume() {
        // Because initData runs here, each return to this activity reloads the first page without
        // a filter and re-registers all listeners. The first load happens on the resume that
        // follows onCreate, after initView has found the views that initData uses.
        getMembers();
        initData();
        super.onResume();
    }
    
    private void initView() {
        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        et_keyword = (EditText) this.findViewById(R.id.et_keyword);
        mSearchLi = (LinearLayout) this.findViewById(R.id.bar_serch_li);
        mSearchLi.setVisibility(View.VISIBLE);
        mSearchImg = (ImageView) this.findViewById(R.id.bar_img_search);
        mAddImg = (ImageView) this.findViewById(R.id.bar_img_add);
        mListView = (LoadListView) this.findViewById(R.id.housekeeper_list);
        noDateImg = (LinearLayout) this.findViewById(R.id.img_nodata);
        ll_showMembers = (LinearLayout) this.findViewById(R.id.ll_showMembers);
        tv_members = (TextView) this.findViewById(R.id.tv_members);
        
        ll_back.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mAddImg.setOnClickListener(this);
    }
    
    /**
     * Wires keyboard search, paging and refresh, creates the adapter once, loads the first
     * unfiltered page and reads reqCode.
     */
    private void initData() {
        tv_title.setText("会员   ");
        et_keyword.setHint("姓名/电话");
        
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false lets the editor go on with
                // its own handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    
                    imm.hideSoftInputFromWindow(HousekeeperMembersActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    
                    // The input is trimmed, so input of only spaces counts as empty and loads the
                    // unfiltered list. A non-empty keyword starts a search and then clears the
                    // field, while key keeps the keyword for paging.
                    key = et_keyword.getText().toString().trim();
                    if (TextUtils.isEmpty(key))
                        loadData(null);
                    else {
                        loadData(key);
                        et_keyword.setText(null);
                    }
                }
                return false;
            }
            
        });
        
        mListView.setInterface(new LoadListView.LoadListener() {
            
            @Override
            public void onLoad() {
                RequestParams params = new RequestParams();
                final List<HouseKeeperBean> onLoadList = new ArrayList<HouseKeeperBean>();
                // The offset comes from the adapter's current row count. For example, with 20 rows
                // shown, offset 20 and limit 10 ask for rows 20 to 29.
                offset = mAdapter.getList().size();
                params.add("assistant_id", id);
                // The keyword is sent only while a search is active, so the pages that follow stay
                // filtered the same way.
                if (!TextUtils.isEmpty(key))
                    params.add("keywords", key);
                params.add("offset", offset + "");
                params.add("limit", "10");
                HttpUtil.requestPost("api/assistant/members", params, new HttpUtil.SucessHandler() {
                    
                    @Override
                    public void handler(JSONObject data) throws JSONException {
                        // A status of "1" means success. Any other status adds nothing, but
                        // loadComplete below still runs, so the loading state is always ended.
                        if ("1".equals(data.optString("status"))) {
                            JSONArray array = data.getJSONArray("data");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    HouseKeeperBean bean = new HouseKeeperBean();
                                    JSONObject obj = array.getJSONObject(i);
                                    bean.setId(obj.optString("uid"));
                                    bean.setName(obj.optString("username"));
                                    bean.setRealName(obj.optString("realname"));
                                    bean.setPic(obj.optString("avater"));
                                    bean.setPhone(obj.optString("phone"));
                                    bean.setSex(obj.optString("sex"));
                                    bean.setCertificateType(obj.optString("idtype"));
                                    bean.setCertificateNum(obj.optString("idnumber"));
                                    bean.setEmail(obj.optString("email"));
                                    bean.setAddress(obj.optString("address"));
                                    bean.setBirth_date(obj.optString("birthday"));
                                    bean.setProvince(GeneralUtil.strNullBack(obj.optString("province")));
                                    bean.setCity(GeneralUtil.strNullBack(obj.optString("city")));
                                    bean.setCountry(GeneralUtil.strNullBack(obj.optString("country")));
                                    onLoadList.add(bean);
                                }
                                // The rows are appended to list, which the adapter shares, and the
                                // update call redraws them.
                                list.addAll(onLoadList);
                                mAdapter.update(list);
                            } else {
                                // An empty page means there are no more rows, so only a toast is
                                // shown.
                                Toast.makeText(HousekeeperMembersActivity.this, "已无更多数据！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        mListView.loadComplete();
                    }
                    
                });
            }
        }, new LoadListView.ReflashListener() {
            
            @Override
            public void onReflash() {
                // Refresh drops the keyword, so this page and the ones loaded after it are
                // unfiltered. The text in the search field is left as it is.
                key = null;
                final List<HouseKeeperBean> onReflashList = new ArrayList<HouseKeeperBean>();
                RequestParams params = new RequestParams();
                params.add("assistant_id", id);
                params.add("offset", 0 + "");
                params.add("limit", "10");
                HttpUtil.requestPost("api/assistant/members", params, new HttpUtil.SucessHandler() {
                    
                    @Override
                    public void handler(JSONObject data) throws JSONException {
                        if ("1".equals(data.optString("status"))) {
                            JSONArray array = data.getJSONArray("data");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    HouseKeeperBean bean = new HouseKeeperBean();
                                    JSONObject obj = array.getJSONObject(i);
                                    bean.setId(obj.optString("uid"));
                                    bean.setName(obj.optString("username"));
                                    bean.setRealName(obj.optString("realname"));
                                    bean.setPic(obj.optString("avater"));
                                    bean.setPhone(obj.optString("phone"));
                                    bean.setSex(obj.optString("sex"));
                                    bean.setCertificateType(obj.optString("idtype"));
                                    bean.setCertificateNum(obj.optString("idnumber"));
                                    bean.setEmail(obj.optString("email"));
                                    bean.setAddress(obj.optString("address"));
                                    bean.setBirth_date(obj.optString("birthday"));
                                    bean.setProvince(GeneralUtil.strNullBack(obj.optString("province")));
                                    bean.setCity(GeneralUtil.strNullBack(obj.optString("city")));
                                    bean.setCountry(GeneralUtil.strNullBack(obj.optString("country")));
                                    onReflashList.add(bean);
                                }
                                // A non-empty first page replaces the rows and resets offset to
                                // its size. An empty page leaves the old rows in place.
                                list.clear();
                                offset = onReflashList.size();
                                list = onReflashList;
                                mAdapter.update(list);
                            }
                        }
                        // reflashComplete is called whatever the status was.
                        mListView.reflashComplete();
                    }
                });
            }
        });
        
        // Because initData runs on every resume, this guard keeps a single adapter instance across
        // those calls.
        if (mAdapter == null)
            mAdapter = new HouseKeeperAdapter(context);
        
        loadData(null);
        
        reqCode = getIntent().getIntExtra("reqCode", -1);
        
    }
    
    /* 选择会员作为联系人并返回 */
    private void setReqTopContListener() {
        // Case 103 installs the contact-selection tap handler. Any other value clears the list's
        // item click listener.
        switch (reqCode) {
        case 103:
            mListView.setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(HousekeeperMembersActivity.this, OrderDetailActivity.class);
                    String name = "";
                    
                    // Rows are looked up at position - 1, so tapped position 1 maps to list entry
                    // 0. The name is the real name if one is set, otherwise the username,
                    // otherwise an empty string.
                    if (!Utility.isEmpty(list.get(position - 1).getRealName())) {
                        name = name + list.get(position - 1).getRealName();
                    } else if (!Utility.isEmpty(list.get(position - 1).getName())) {
                        name = name + list.get(position - 1).getName();
                    }
                    // The result carries a three-element array in the fixed order name, phone,
                    // email, and the receiver reads it by index.
                    intent.putExtra("selectedTopCont",
                            new String[] { name, list.get(position - 1).getPhone() + "", list.get(position - 1).getEmail() });
                    // The caller receives RESULT_OK with the selection, and the activity closes.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            
            break;
        
        default:
            mListView.setOnItemClickListener(null);
            break;
        }
    }
    
    /**
     * Fetches the first page (offset 0, limit 10) and replaces the shown rows. A null key leaves
     * out the keywords parameter.
     */
    private void loadData(String key) {
        // The argument is stored in the field so that onLoad pages with the same filter.
        this.key = key;
        RequestParams params = new RequestParams();
        params.add("assistant_id", id);
        params.add("offset", "0");
        params.add("limit", "10");
        
        if (key != null)
            params.add("keywords", key);
        HttpUtil.requestPost("api/assistant/members", params, new HttpUtil.SucessHandler() {
            
            @Override
            public void handler(JSONObject data) throws JSONException {
                if ("1".equals(data.optString("status"))) {
                    JSONArray array = data.getJSONArray("data");
                    if (array.length() > 0) {
                        // The list is cleared only after a non-empty page arrives, so an empty
                        // result keeps the old entries in list even though the list view is
                        // hidden.
                        list.clear();
                        for (int i = 0; i < array.length(); i++) {
                            HouseKeeperBean bean = new HouseKeeperBean();
                            JSONObject obj = array.getJSONObject(i);
                            bean.setId(obj.optString("uid"));
                            bean.setName(obj.optString("username"));
                            bean.setRealName(obj.optString("realname"));
                            bean.setPic(obj.optString("avater"));
                            bean.setPhone(obj.optString("phone"));
                            bean.setSex(obj.optString("sex"));
                            bean.setCertificateType(obj.optString("idtype"));
                            bean.setCertificateNum(obj.optString("idnumber"));
                            bean.setEmail(obj.optString("email"));
                            bean.setAddress(obj.optString("address"));
                            
                            // Like the other fields, birthday is read with optString, so a
                            // record without it gets an empty value.
                            bean.setBirth_date(obj.optString("birthday"));
                            bean.setProvince(GeneralUtil.strNullBack(obj.optString("province")));
                            bean.setCity(GeneralUtil.strNullBack(obj.optString("city")));
                            bean.setCountry(GeneralUtil.strNullBack(obj.optString("country")));
                            
                            list.add(bean);
                        }
                        // The list view is shown, the empty placeholder is hidden and the adapter
                        // is attached again. offset becomes the row count, so 7 results give
                        // offset 7.
                        mListView.setVisibility(View.VISIBLE);
                        noDateImg.setVisibility(View.GONE);
                        mAdapter.update(list);
                        offset = list.size();
                        mListView.setAdapter(mAdapter);
                        
                        // The row-tap behaviour is installed again after every non-empty
                        // first-page load.
                        setReqTopContListener();
                    } else {
                        // An empty result hides the list and shows the no-data view. A status
                        // other than "1" changes nothing on screen.
                        mListView.setVisibility(View.GONE);
                        noDateImg.setVisibility(View.VISIBLE);
                    }
                    
                }
            }
            
        });
    }
    
    /**
     * Caches a row's child views; it is stored as the row view's tag, so recycled rows skip the
     * view lookups.
     */
    private class ViewHolder {
        public RoundImageView2 mRoundImg;
        public TextView mName, mPhone, mCheckSex, mAge, mHoroscope;
        public ImageView mEditor, mSendMsg, memberTourism;
    }
    
    /**
     * Draws whatever list update hands it, without copying it. getList returns that same list, and
     * onLoad uses its size as the paging offset.
     */
    private class HouseKeeperAdapter extends BaseAdapter {
        
        private Context context;
        public List<HouseKeeperBean> mList;
        
        public HouseKeeperAdapter(Context context) {
            this.context = context;
            mList = new ArrayList<HouseKeeperBean>();
        }
        
        public void update(List<HouseKeeperBean> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return mList.size();
        }
        
        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }
        
        public List<HouseKeeperBean> getList() {
            return this.mList;
        }
        
        @Override
        public long getItemId(int position) {
            // A row's id is simply its position.
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row is inflated and has its children looked up; a recycled row takes its
            // holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_housekeeper_list, null);
                holder.mRoundImg = (RoundImageView2) convertView.findViewById(R.id.riv2_country);
                holder.mName = (TextView) convertView.findViewById(R.id.txt_house_item_name);
                holder.mPhone = (TextView) convertView.findViewById(R.id.txt_house_item_phone);
                holder.mCheckSex = (TextView) convertView.findViewById(R.id.chkbox_sex);
                holder.mAge = (TextView) convertView.findViewById(R.id.txt_age);
                holder.mHoroscope = (TextView) convertView.findViewById(R.id.txt_horoscope);
                holder.mEditor = (ImageView) convertView.findViewById(R.id.img_house_item_editor);
                holder.mSendMsg = (ImageView) convertView.findViewById(R.id.img_house_item_msg);
                holder.memberTourism = (ImageView) convertView.findViewById(R.id.member_tourism);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final HouseKeeperBean bean = mList.get(position);
            // The name shown follows the same rule as the selection result: real name, then
            // username, then blank.
            if (!Utility.isEmpty(bean.getRealName())) {
                holder.mName.setText(bean.getRealName());
            } else if (!Utility.isEmpty(bean.getName())) {
                holder.mName.setText(bean.getName());
            } else
                holder.mName.setText("");
            holder.mPhone.setText(bean.getPhone());
            // Sex codes: "1" uses the boy icon, "2" the girl icon, "3" shows 保密, "0" shows 未知. An
            // empty value hides the view.
            if (Utility.isEmpty(bean.getSex())) {
                holder.mCheckSex.setVisibility(View.GONE);
            } else {
                if (bean.getSex().equals("1")) {
                    holder.mCheckSex.setVisibility(View.VISIBLE);
                    holder.mCheckSex.setBackgroundResource(R.drawable.sex_boy);
                    holder.mCheckSex.setText("");
                } else if (bean.getSex().equals("2")) {
                    holder.mCheckSex.setVisibility(View.VISIBLE);
                    holder.mCheckSex.setBackgroundResource(R.drawable.sex_girl);
                    holder.mCheckSex.setText("");
                } else if (bean.getSex().equals("3")) {
                    holder.mCheckSex.setVisibility(View.VISIBLE);
                    holder.mCheckSex.setBackgroundResource(0);
                    holder.mCheckSex.setText("保密");
                } else if (bean.getSex().equals("0")) {
                    holder.mCheckSex.setVisibility(View.VISIBLE);
                    holder.mCheckSex.setBackgroundResource(0);
                    holder.mCheckSex.setText("未知");
                }
            }
            // The stored pic value is a path appended to the fixed image host. An empty path loads
            // nothing and clears the view.
            if (!Utility.isEmpty(bean.getPic()))
                WeilvApplication.imLoader.displayImage("https://www.tourapp.example/" + bean.getPic(), holder.mRoundImg,
                        WeilvApplication.options);
            else
                WeilvApplication.imLoader.displayImage(null, holder.mRoundImg, WeilvApplication.options);
            
            // Listeners are set again on every bind, so a recycled row acts on the member it now
            // shows. Edit passes the whole member object, while messaging and trips pass the
            // member id.
            holder.mEditor.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("memberInfo", mList.get(position));
                    intent.setClass(HousekeeperMembersActivity.this, HousekeeperEditMemberActivity2.class);
                    startActivity(intent);
                }
            });
            
            holder.mSendMsg.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("member_id", bean.getId());
                    intent.putExtra("phone", bean.getPhone());
                    intent.setClass(HousekeeperMembersActivity.this, MessageManageActivity.class);
                    startActivity(intent);
                }
            });
            
            holder.memberTourism.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("member_id", bean.getId());
                    intent.putExtra("member", false);
                    intent.setClass(HousekeeperMembersActivity.this, MyTourismActvity.class);
                    startActivity(intent);
                }
            });
            
            return convertView;
        }
        
    }
    
    @Override
    public void onClick(View v) {
        // Handles the back, search and add buttons in the title bar.
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        case R.id.bar_img_search:
            // The search button follows the same rules as the keyboard search action: a blank
            // keyword loads everything, and a non-empty one searches and clears the field.
            key = et_keyword.getText().toString().trim();
            
            if (TextUtils.isEmpty(key))
                loadData(null);
            else {
                loadData(key);
                et_keyword.setText(null);
            }
            
            break;
        case R.id.bar_img_add:
            // 新增用户
            Intent intent = new Intent();
            // The new-user screen receives this account's uid under "id".
            intent.putExtra("id", id);
            intent.setClass(HousekeeperMembersActivity.this, HouseKeeperAddUserActivity.class);
            startActivity(intent);
            
            break;
        }
        
    }
    
    /**
     * Reads "member_count" from shared preferences and shows it with the suffix 人, so "12" is
     * shown as "12人". When the value is blank, the panel is left as it was.
     */
    private void getMembers() {
        members = (String) SharedPreferencesUtils.getParam(context, "member_count", "");
        if (GeneralUtil.strNotNull(members)) {
            ll_showMembers.setVisibility(View.VISIBLE);
            tv_members.setText(members + "人");
        }
        
    }
}
