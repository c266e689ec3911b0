/*
 * Lists the manager's products in one category as a paged, pull-to-refresh list, and lets the user
 * open each product or stop distributing it. The category bean and the list mode come from the
 * launching intent. loadData posts either a page request or a cancel request, and the shared
 * response handler checks Request_type when the reply arrives to tell them apart. A successful
 * page reply is stored in jsonresultdata and passed to contacthandler, which parses it, appends
 * rows and advances page. contacthandler is also given to the adapter; for its message 603 it uses
 * the static pos to pick the row to edit or cancel.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.activity.StudyTourDetailsActivity;
import com.melneza.weilv.activity.VisaDetailsActivity;
import com.melneza.weilv.adapter.adapterhousekeepershop.HouseKeeperShopHomeListAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ProductTypeBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.MyDialog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseKeeperProductActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code queued only after a page reply with status "1" and at least one goods entry;
     * contacthandler then parses jsonresultdata.
     */
    public static final int GET_HOTEL_INDEX = 600;

    private LinearLayout ll_back;
    private TextView tv_title;
    private LoadListView product_list;

    private LinearLayout img_nodata;

    private ProductTypeBean type_bean;
    private HouseKeeperShopHomeListAdapter adapter;
    private List<HouseKeeperShopBean> datas = new ArrayList<HouseKeeperShopBean>();
    /**
     * 1-based page number, sent as "offset". It advances only when a page with goods is appended,
     * so an empty or failed reply repeats the same page on the next load-more. For example, after
     * pages 1 and 2 load, page is 3 and the next request sends offset "3".
     */
    private int page = 1;// 分页加载的参数
    private Dialog progressDialog;

    /**
     * List mode read from the intent's type field, "2" or "1" as set by
     * HouseKeeperProductTypeActivity. In mode "2", row taps open the retail detail screen and
     * message 603 asks to confirm a cancel.
     */
    private String types = "";
    /**
     * 0 means a page request to manage_goods and 1 means a cancel request to update_goods.
     * onSuccess reads it when the reply arrives, not when the request is sent.
     */
    private int Request_type = 0;

    /**
     * Index into datas of the row that the cancel request and message 603 act on; it must point at
     * an existing row before either runs.
     */
    public static int pos = 0;

    private MyDialog mydialog;
    private ImageView close;
    private TextView wran_txt;
    private LinearLayout bottom_lay;
    private Button confirm, cannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeper_product);
        type_bean = (ProductTypeBean) getIntent().getSerializableExtra("type");
        // The caller stores the list mode in the intent's type field, not in an extra.
        types = getIntent().getType();

        initView();
        initDate();
        setClick();

    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        product_list = (LoadListView) findViewById(R.id.product_list);
        img_nodata = (LinearLayout) findViewById(R.id.img_nodata);

        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("请稍等，正在努力为您加载数据...");

        // The adapter gets contacthandler so rows can post messages to this activity; only 601,
        // GET_HOTEL_INDEX and 603 are handled.
        adapter = new HouseKeeperShopHomeListAdapter(mContext, datas, types,
                type_bean.getType(), contacthandler);
        product_list.setAdapter(adapter);

        mydialog = MyDialog.createDialog(this, R.layout.wran_dialog);
        close = (ImageView) mydialog.findViewById(R.id.close_img);
        wran_txt = (TextView) mydialog.findViewById(R.id.wran_txt);
        bottom_lay = (LinearLayout) mydialog.findViewById(R.id.bottom_lay);
        confirm = (Button) mydialog.findViewById(R.id.confirm);
        cannel = (Button) mydialog.findViewById(R.id.cannel);

        // The shared warning layout is switched to confirm and cancel buttons with no close icon;
        // confirm starts the cancel request in onClick.
        bottom_lay.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        wran_txt.setText("主人，您真的要取消分销该产品吗？");

        confirm.setOnClickListener(this);
        cannel.setOnClickListener(this);
    }

    private void initDate() {
        tv_title.setText(type_bean.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and on every return, for example from
        // HouseKeeperSetRetailActivity, so the list is always rebuilt from page 1 and picks up
        // changes made elsewhere.
        page = 1;
        datas.clear();
        adapter.notifyDataSetChanged();
        Request_type = 0;
        loadData("https://www.travelshop.example/api/assistant/manage_goods");
    }

    private void setClick() {
        ll_back.setOnClickListener(this);

        product_list.setInterface(new LoadListView.LoadListener() {
            public void onLoad() {
                // Load-more keeps page as it is, because the last successful append already
                // advanced it.
                Request_type = 0;
                loadData("https://www.travelshop.example/api/assistant/manage_goods");
            }
        }, new LoadListView.ReflashListener() {
            public void onReflash() {
                // Refresh resets page but keeps datas until the reply arrives; GET_HOTEL_INDEX
                // clears datas on page 1, so old rows stay visible during the request.
                page = 1;
                Request_type = 0;
                loadData("https://www.travelshop.example/api/assistant/manage_goods");
            }
        });

        product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent intent = new Intent();
                if (types.equals("2")) {
                    intent = new Intent(HouseKeeperProductActivity.this,
                            HouseKeeperSetRetailActivity.class);
                    intent.setType("detail");
                    intent.putExtra("types", types);
                    intent.putExtra("pro_type", type_bean.getType());
                    // List positions run one ahead of datas: position 1 maps to datas[0].
                    intent.putExtra("pro_bean", (Serializable) datas.get(position - 1));
                } else {
                    // Category codes "5", "3", "-2" and "2" choose the detail screen and the extra
                    // key it reads; every branch also gets store_id from preferences.
                    if (type_bean.getType().equals("5")) {
                        intent.putExtra("pid",
                                datas.get(position - 1).getProduct_id());
                        intent.setClass(mContext, TouristDetailActivity.class);
                    } else if (type_bean.getType().equals("3")) {
                        intent.putExtra("product_id", datas.get(position - 1)
                                .getProduct_id());
                        intent.setClass(mContext, CruiseDetailsActivity.class);
                    } else if (type_bean.getType().equals("-2")) {
                        intent.putExtra("id", datas.get(position - 1).getProduct_id());
                        intent.setClass(mContext, StudyTourDetailsActivity.class);
                        intent.putExtra("profit", datas.get(position - 1).getCamper_rebate());
                    } else if (type_bean.getType().equals("2")) {
                        intent.putExtra("id", datas.get(position - 1).getProduct_id());
                        intent.setClass(mContext, VisaDetailsActivity.class);
                    }
                    intent.putExtra("store_id", (String) SharedPreferencesUtils.getParam(mContext, "store_id", ""));
                }
                startActivity(intent);
            }
        });
    }

    private synchronized void loadData(String url) {
        // assistant_id comes from the saved "uid" preference. With no network nothing is sent, and
        // message 601 ends the refresh or load animation.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("assistant_id", (String) SharedPreferencesUtils.getParam(
                    mContext, "uid", ""));
            params.put("category_id", type_bean.getType());
            if (Request_type == 0) {
                params.put("offset", page + "");
                params.put("limit", "10");
                params.put("type", types);
            } else {
                // A cancel request sends the product id of datas[pos] with the assistant and
                // category ids, and no paging fields.
                params.put("product_id", datas.get(pos).getProduct_id());

            }
            HttpClient.post(url, params, handler);
        } else {
            contacthandler.sendEmptyMessage(601);
        }

    }

    /**
     * Raw body of the last reply. onSuccess fills it before queuing GET_HOTEL_INDEX, and the
     * handler parses it later, so the assignment must come before the message.
     */
    private String jsonresultdata = "";

    AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (responseBody != null) {
                try {
                    jsonresultdata = new String(responseBody, "UTF-8");
                    JSONObject obj = new JSONObject(jsonresultdata);
                    if (Request_type == 0) {
                        JSONObject data = obj.optJSONObject("data");
                        // Missing data or goods is treated as an empty array, so the length checks
                        // below cannot throw.
                        JSONArray goods = data != null ? data.optJSONArray("goods") : null;
                        if (goods == null) {
                            goods = new JSONArray();
                        }
                        if (("1").equals(obj.getString("status")) && goods.length() > 0) {
                            contacthandler.sendEmptyMessage(GET_HOTEL_INDEX);
                        } else {
                            // With no usable goods on page 1, the empty view is shown; the server
                            // msg is toasted only when goods came back but status was not "1".
                            // Later pages only toast "no more data" and keep the existing rows.
                            if (page == 1) {
                                // 判断数据是否为空
                                if (goods.length() != 0) {
                                    Toast.makeText(mContext, obj.optString("msg"), Toast.LENGTH_LONG).show();
                                }
                                product_list.setVisibility(View.GONE);
                                img_nodata.setVisibility(View.VISIBLE);
                            } else {
                                synchronized (goods) {
                                    Toast.makeText(getApplicationContext(),
                                            "无更多数据！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, obj.optString("msg"), Toast.LENGTH_LONG).show();
                        if (("1").equals(obj.getString("status"))) {
                            // A successful cancel removes the row locally instead of reloading. It
                            // also decrements the matching static count in
                            // HouseKeeperProductTypeActivity, so its label shows the new total on
                            // return; for example, t_num goes from 3 to 2 after a tourism product
                            // is cancelled.
                            datas.remove(pos);
                            if (datas.size() == 0) {
                                product_list.setVisibility(View.GONE);
                                img_nodata.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            if (type_bean.getType().equals("5")) {
                                HouseKeeperProductTypeActivity.t_num--;
                            } else if (type_bean.getType().equals("3")) {
                                HouseKeeperProductTypeActivity.c_num--;
                            } else if (type_bean.getType().equals("-2")) {
                                HouseKeeperProductTypeActivity.y_num--;
                            } else if (type_bean.getType().equals("2")) {
                                HouseKeeperProductTypeActivity.v_num--;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
            }
            // GET_HOTEL_INDEX is only queued, so page still holds the value the request used. Page
            // 1 therefore ends pull-to-refresh, and later pages end load-more.
            if (page == 1) {
                product_list.reflashComplete();
            } else {
                product_list.loadComplete();
            }
        }

        @Override
        public void onFinish() {
            progressDialog.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
            progressDialog.dismiss();
            if (page == 1) {
                product_list.reflashComplete();
            } else {
                product_list.loadComplete();
            }
            try {
                // When a failure reply has a body, the HTTP status is shown; with no body, a
                // generic retry message is shown.
                if (arg2 != null) {
                    new String(arg2, "UTF-8");
                    Toast.makeText(getApplicationContext(), "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "请求失败,请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };

    private Handler contacthandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 601:
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                    if (page == 1) {
                        product_list.reflashComplete();
                    } else {
                        product_list.loadComplete();
                    }
                    break;
                case GET_HOTEL_INDEX:
                    if (page == 1) {
                        // Page 1 replaces the list and later pages append to it. Each category has
                        // its own JsonUtil parser that takes types; an unmatched category appends
                        // nothing but still advances page.
                        datas.clear();
                    }
                    if (type_bean.getType().equals("5")) {
                        datas.addAll(JsonUtil.jsonToHouseKeeperTourismList(jsonresultdata, types));
                    } else if (type_bean.getType().equals("3")) {
                        datas.addAll(JsonUtil.jsonToHouseKeeperCruiseList(jsonresultdata, types));
                    } else if (type_bean.getType().equals("-2")) {
                        datas.addAll(JsonUtil.jsonToHouseKeeperStudyList(jsonresultdata, types));
                    } else if (type_bean.getType().equals("2")) {
                        datas.addAll(JsonUtil.jsonToHouseKeeperVisaList(jsonresultdata, types));
                    }
                    page++;
                    // A non-empty page shows the list again if an earlier empty reply hid it.
                    if (product_list.getVisibility() == View.GONE) {
                        product_list.setVisibility(View.VISIBLE);
                        img_nodata.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 603:
                    // In mode "2", ask for confirmation before stopping distribution. Otherwise
                    // open HouseKeeperSetRetailActivity in "set" mode with datas[pos].
                    if (types.equals("2")) {
                        mydialog.show();
                    } else {
                        Intent intent = new Intent(HouseKeeperProductActivity.this, HouseKeeperSetRetailActivity.class);
                        intent.setType("set");
                        intent.putExtra("types", types);
                        intent.putExtra("pro_type", type_bean.getType());
                        intent.putExtra("pro_bean", (Serializable) datas.get(pos));
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Set before loadData so that both the request parameters and the reply branch use
                // cancel mode. It stays 1 until the next load, refresh or onResume sets it back to
                // 0.
                Request_type = 1;
                loadData("https://www.travelshop.example/api/assistant/update_goods");
                mydialog.dismiss();
                break;
            case R.id.cannel:
                mydialog.dismiss();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
