/*
 * Shows a paged, pull-to-refresh list of an assistant's goods for one of four product categories.
 * Each page is fetched by a POST that sends the category, a page number and a page size of ten. A
 * popup under the title switches the category, which resets the page to 1 and clears the rows
 * before reloading. The HTTP handler stores the raw response body in a field and posts a message
 * to contacthandler, which parses the body with the parser for the current category, appends the
 * rows and advances the page. Tapping a row opens the detail screen for the current category and
 * forwards store_id from the launching intent.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.activity.StudyTourDetailsActivity;
import com.melneza.weilv.activity.VisaDetailsActivity;
import com.melneza.weilv.adapter.adapterhousekeepershop.MoreProductAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ProductTypeBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.widget.LoadListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreProductActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout ll_back, img_nodata;
    static public int pos = 0;
    /**
     * Message code meaning that jsonresultdata holds a non-empty page of goods that is ready to be
     * parsed into datas.
     */
    public static final int GET_HOTEL_INDEX = 600;
    private TextView tv_title;
    private View popview;
    private ListView mPopListView;
    private ListPopupAdapter stadapter;
    private LoadListView product_list;
    private MoreProductAdapter adapter;
    private Dialog progressDialog;
    private List<HouseKeeperShopBean> datas = new ArrayList<>();

    private List<ProductTypeBean> typeBeans = new ArrayList<ProductTypeBean>();
    private String assistant_id = "";
    /**
     * Sent as the "type" request parameter and also passed to every JsonUtil list parser, so
     * requests and parsing stay consistent.
     */
    private String types = "2";
    private String pro_type = "5";//产品类型：5旅游；3邮轮；-2游学；2签证
    /**
     * One-based page number, sent as "offset". It only advances after a non-empty page has been
     * parsed, and a value of 1 means the next parsed page replaces the list instead of extending
     * it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeper_product);
        mContext = this;
        assistant_id = getIntent().getStringExtra("assistant_id");
        initView();
        initDate();
        setClick();
        // This must run after initView, because loadData shows progressDialog and builds the
        // request from pro_type and page, which are set up by then.
        loadData("https://shop.example/api/assistant/manage_goods");
    }


    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        product_list = (LoadListView) findViewById(R.id.product_list);
        img_nodata = (LinearLayout) findViewById(R.id.img_nodata);

        popview = getLayoutInflater().inflate(R.layout.popup_dialog, null);
        mPopListView = (ListView) popview.findViewById(R.id.dialogsimple_list);

        // The first entry starts out selected, which matches the default pro_type "5" and the
        // title text set in initDate. Each entry's type string is the value sent as category_id.
        typeBeans.add(new ProductTypeBean(R.drawable.type_tou_img, "旅游度假", "5", true));
        typeBeans.add(new ProductTypeBean(R.drawable.type_cus_img, "邮轮", "3", false));
        typeBeans.add(new ProductTypeBean(R.drawable.type_stu_img, "游学", "-2", false));
        typeBeans.add(new ProductTypeBean(R.drawable.type_v_img, "签证", "2", false));
        stadapter = new ListPopupAdapter(mContext, typeBeans);
        mPopListView.setAdapter(stadapter);

        progressDialog = new Dialog(mContext, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("请稍等，正在加载数据...");
        // The adapter is given the same datas list, so clearing or appending to datas and then
        // calling notifyDataSetChanged is enough to update the rows.
        adapter = new MoreProductAdapter(mContext, datas, "3", "5", contacthandler);
        product_list.setAdapter(adapter);
    }

    private void initDate() {
        tv_title.setText("旅游度假");//默认展示
        Drawable drawable = getResources().getDrawable(R.drawable.down);
        // setCompoundDrawables draws nothing unless the drawable has bounds. The minimum width is
        // used for both sides, so the arrow is square.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumWidth());
        tv_title.setCompoundDrawables(null, null, drawable, null);//只设置右边图片
    }

    private void setClick() {
        ll_back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        mPopListView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // After this loop, only the tapped entry is marked selected, so the popup shows
                // exactly one check mark.
                for (int i = 0; i < typeBeans.size(); i++) {
                    tv_title.setText(typeBeans.get(position).getName());
                    if (i == position) {
                        typeBeans.get(i).setSelected(true);
                    } else {
                        typeBeans.get(i).setSelected(false);
                    }
                }
                stadapter.notifyDataSetChanged();

                // Switching type restarts at page 1 and drops the old type's rows right away, so
                // no row of another type stays clickable.
                pro_type = typeBeans.get(position).getType();
                page = 1;
                datas.clear();
                adapter.notifyDataSetChanged();
                // The popup list lives in popview, which can only be shown through showPopUp, and
                // showPopUp assigns popupWindow first.
                popupWindow.dismiss();

                loadData("https://shop.example/api/assistant/manage_goods");
            }
        });
        // onLoad requests the current page, which has already been advanced past the last parsed
        // page. onReflash resets page to 1 so the parsed response replaces the list.
        product_list.setInterface(new LoadListView.LoadListener() {
            @Override
            public void onLoad() {
                loadData("https://shop.example/api/assistant/manage_goods");
            }
        }, new LoadListView.ReflashListener() {
            @Override
            public void onReflash() {
                page = 1;
                loadData("https://shop.example/api/assistant/manage_goods");
            }
        });

        product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//判断是签证，邮轮，游学，度假
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                if (pro_type.equals("5")) {
                    // List positions are one higher than datas indexes, so position 1 maps to
                    // datas index 0. Each detail screen reads the product id under its own extra
                    // key: "pid", "product_id" or "id".
                    intent.putExtra("pid", datas.get(i - 1).getProduct_id());
                    intent.setClass(mContext, TouristDetailActivity.class);
                } else if (pro_type.equals("3")) {
                    intent.putExtra("product_id", datas.get(i - 1).getProduct_id());
                    intent.setClass(mContext, CruiseDetailsActivity.class);
                } else if (pro_type.equals("-2")) {
                    intent.putExtra("id", datas.get(i - 1).getProduct_id());
                    intent.setClass(mContext, StudyTourDetailsActivity.class);
                    // Only the study-tour screen also receives the row's rebate value, under the
                    // key "profit".
                    intent.putExtra("profit", datas.get(i - 1).getCamper_rebate());
                } else if (pro_type.equals("2")) {
                    intent.putExtra("id", datas.get(i - 1).getProduct_id());
                    intent.setClass(mContext, VisaDetailsActivity.class);
                }
                // store_id is taken from the intent that started this screen and is forwarded
                // unchanged, whatever the category.
                intent.putExtra("store_id", getIntent().getStringExtra("store_id"));
                startActivity(intent);
            }
        });
    }

    public PopupWindow popupWindow;

    /**
     * The request is sent asynchronously, so results arrive later through handler. "offset"
     * carries the page number and not a row index: page 3 sends offset "3" with limit "10". When
     * there is no network, message 601 is posted so the refresh or load indicator still finishes.
     */
    private synchronized void loadData(String url) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            progressDialog.show();

            RequestParams params = new RequestParams();
            params.put("assistant_id", assistant_id);
            params.put("category_id", pro_type);
            params.put("offset", page + "");
            params.put("limit", "10");
            params.put("type", types);
            params.put("show_type", "1");

            HttpClient.post(url, params, handler);

        } else {
            contacthandler.sendEmptyMessage(601);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_title:
                showPopUp(v);
                break;
            default:
                break;
        }
    }

    private void showPopUp(View v) {
        // A new PopupWindow is built on every tap around the same popview, so the category list
        // and its listener are reused. scW sets the width, and the height wraps the four rows.
        popupWindow = new PopupWindow(popview, scW,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.MenuPop);

        // 显示在点击的位置
        popupWindow.showAsDropDown(v, 0, 10);
    }

    public class ListPopupAdapter extends BaseAdapter {
        Context context;
        List<ProductTypeBean> lists;

        public ListPopupAdapter(Context context, List<ProductTypeBean> lists) {
            this.context = context;
            this.lists = lists;
        }

        public int getCount() {
            return lists.size();
        }

        public Object getItem(int arg0) {
            return lists.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("ViewHolder")
        public View getView(int position, View arg1, ViewGroup arg2) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.hotel_list_popup_item, null);
            TextView name = (TextView) view.findViewById(R.id.popup_content);
            ImageView popup_selected = (ImageView) view
                    .findViewById(R.id.img_selected);

            popup_selected.setFocusable(false);
            name.setText(lists.get(position).getName());
            if (lists.get(position).isSelected()) {
                popup_selected.setVisibility(View.VISIBLE);
            } else {
                popup_selected.setVisibility(View.GONE);
            }
            return view;
        }
    }

    AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {

            if (responseBody != null) {
                try {
                    // The body is kept in jsonresultdata before the message is sent, because
                    // contacthandler parses that field and not the message.
                    jsonresultdata = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(jsonresultdata);
                    // Reading data.goods comes before the status check. A body without it is
                    // treated as an empty list, and the refresh/load indicator is still finished.
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONArray jsonArray = data == null || data.optJSONArray("goods") == null
                            ? new JSONArray() : data.optJSONArray("goods");
                    // There are three outcomes. Status "1" with goods queues parsing and brings
                    // the list back if the no-data view was showing. An empty or failed first page
                    // shows the no-data view, plus a toast with the server's msg when the status
                    // is not "1". An empty later page only shows a toast, so page is not advanced:
                    // for example, an empty page 3 leaves page at 3 for the next load.
                    if ("1".equals(jsonObject.getString("status")) && jsonArray.length() > 0) {
                        contacthandler.sendEmptyMessage(GET_HOTEL_INDEX);
                        if (img_nodata.getVisibility() == View.VISIBLE) {
                            img_nodata.setVisibility(View.GONE);
                            product_list.setVisibility(View.VISIBLE);
                        }
                    } else if (page == 1) {
                        //列表为空时不提示，直接显示暂无数据的View
                        if (!"1".equals(jsonObject.optString("status")))
                            Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        img_nodata.setVisibility(View.VISIBLE);
                        product_list.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(mContext, "无更多数据！", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
            }
            // The parse message is handled only after this callback returns, so page still holds
            // the page that was requested. Page 1 therefore ends the pull-to-refresh indicator,
            // and any other page ends the load-more footer.
            if (page == 1)
                product_list.reflashComplete();
            else
                product_list.loadComplete();
        }

        @Override
        public void onFinish() {
            // onFinish dismisses the progress dialog on success as well as failure.
            progressDialog.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] arg1, byte[] arg2,
                              Throwable arg3) {
            progressDialog.dismiss();
            try {
                if (arg2 != null) {
                    new String(arg2, "UTF-8");
                    // The HTTP status code is appended to the toast only when the failure carried
                    // a body.
                    Toast.makeText(getApplicationContext(), "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "请求失败,请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // This mirrors onSuccess, so a failed refresh or load-more still stops its indicator
            // and the list can be pulled or scrolled again.
            if (page == 1)
                product_list.reflashComplete();
            else
                product_list.loadComplete();
        }
    };
    /**
     * Holds the most recent response body, written by handler and read when GET_HOTEL_INDEX is
     * handled.
     */
    private String jsonresultdata = "";
    private Handler contacthandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_HOTEL_INDEX:
                    // A page-1 result comes from the first load, a pull-to-refresh or a category
                    // switch, so the old rows are dropped before the new ones are added.
                    if (page == 1) {//每次刷新都清空数据
                        datas.clear();
                    }
                    // The parser is chosen by the category that is current when the message is
                    // handled. If none of the four values matches, nothing is appended, but page
                    // still advances.
                    if (pro_type.equals("5")) {
                        datas.addAll(JsonUtil.jsonToHouseKeeperTourismList(jsonresultdata, types));
                    } else if (pro_type.equals("3")) {
                        datas.addAll(JsonUtil.jsonToHouseKeeperCruiseList(jsonresultdata, types));
                    } else if (pro_type.equals("-2")) {
                        datas.addAll(JsonUtil.jsonToHouseKeeperStudyList(jsonresultdata, types));
                    } else if (pro_type.equals("2")) {
                        datas.addAll(JsonUtil.jsonToHouseKeeperVisaList(jsonresultdata, types));
                    }
                    // page is advanced after the rows are appended: once page 1 is parsed, page
                    // becomes 2, so the next onLoad requests offset "2".
                    page++;
                    // The adapter is told the current category before redrawing, so its rows are
                    // drawn for the same type as the parsed data.
                    adapter.setPtoType(pro_type);
                    adapter.notifyDataSetChanged();

                    break;
                // Posted by loadData when offline. It only notifies the user and ends whichever
                // indicator matches the current page.
                case 601:
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                    if (page == 1)
                        product_list.reflashComplete();
                    else
                        product_list.loadComplete();
                    break;
                default:
                    break;
            }
        }
    };
}
