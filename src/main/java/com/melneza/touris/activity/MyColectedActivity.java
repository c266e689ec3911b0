/*
 * Shows the signed-in member's collected products as a paged list and lets the user remove one.
 * Each resume and each pull-to-refresh resets offset to 1 and loads the first page (type 0), which
 * replaces mList and the adapter. Loading more increments offset and appends the next page (type
 * 1). getProductsListFromJson and getTimeTables parse replies into beans. The adapter receives
 * handler; any message on it opens a confirmation dialog, and confirming calls
 * uploadFollowProduct, which deletes the item at the static pos on the server and then from mList.
 */
package com.melneza.touris.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.touris.adapter.MyColectedListAdapter;
import com.melneza.touris.bean.TourisListBean;
import com.melneza.touris.bean.TourisListChildBean;
import com.melneza.touris.widget.loading.LoadingDialog;
import com.melneza.weilv.R;
import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.Action.ActionObject;
import com.melneza.weilv.net.Action.Func;
import com.melneza.weilv.net.NetHelper;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.BaseDialog;
import com.melneza.weilv.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 *
 */
public class MyColectedActivity extends Activity {

  private String tag;

  private LoadListView listView;

  private String route_type;

  private String city_id;

  private String member_id;

  private MyColectedListAdapter adapter;

  private List<TourisListChildBean> mList = new ArrayList<TourisListChildBean>();

  private BaseDialog dialog;

  private LinearLayout ll_back, ll_bottmLayout, top_lay;

  private TextView tv_title;

  /**
   * Index in mList of the item to unfollow. uploadFollowProduct reads it when building the request
   * and again when removing the item on success. Because it is static, one value is shared by
   * every instance of this activity.
   */
  public static int pos = 0;

  private ImageView nodata_back_iv;

  private LoadingDialog loadingDialog;

  private String usergroup;

  private String getListUrl = "https://www.tourshop.example//api/newtravel/guanzhu";

  private String FOLLOW_URL = "https://www.tourshop.example/api/newtravel/add_attention";

  DisplayMetrics dm;

  /**
   * 1-based page number sent as "offset". It is reset to 1 for a fresh load and incremented before
   * each load-more.
   */
  private int offset = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_touris_list);
    route_type = getIntent().getStringExtra("route_type");
    city_id = getIntent().getStringExtra("city_id");
    // Member id from stored preferences, empty when none is saved. It is sent with both the list
    // request and the unfollow request.
    member_id = (String) SharedPreferencesUtils.getParam(this, "uid", "");
    usergroup = (String) SharedPreferencesUtils.getParam(this, "usergroup", "member");
    dm = new DisplayMetrics();
    // The screen width from these metrics is passed to the adapter each time one is created.
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    tag = getIntent().getStringExtra("tag");
    if (route_type == null) {
      route_type = "-11";
    }
    if (city_id == null) {
      city_id = "149";
    }
    findView();
    setOnClick();
    loadingDialog = new LoadingDialog(this);
  }

  @Override
  protected void onResume() {
    // Loading here refreshes the list every time the activity returns to the foreground, so any
    // pages loaded earlier are dropped.
    super.onResume();
    offset = 1;
    getDataFromWeb(0);
  }

  /**
   * type 0 replaces the list and the adapter, and type 1 appends to the current list. The loading
   * dialog shown here is dismissed in parseJson or in onError.
   */
  private void getDataFromWeb(final int type) {
    loadingDialog.show();
    NetHelper.post(getListUrl)
        .paramers(new Func<ArrayMap<String, String>>() {

          @Override
          public ArrayMap<String, String> call() {
            ArrayMap<String, String> list = new ArrayMap<String, String>();
            list.put("member_id", member_id);
            list.put("offset", offset + "");
            return list;
          }
        }).objectResult(new ActionObject<TourisListBean>() {

          @Override
          public TourisListBean parseJson(String json) {
            // Dismissing at parse time closes the dialog before result runs, even when parsing
            // then fails.
            loadingDialog.dismiss();
            TourisListBean bean = new TourisListBean();
            try {
              JSONObject obj = new JSONObject(json);
              bean.setStatus(obj.optString("status"));
              bean.setMsg(obj.optString("msg"));

              // Only status "1" sets a product list on the bean. Parse exceptions are caught, so
              // the bean still carries whatever status and msg were read.
              if (obj.optString("status").equals("1")) {
                JSONArray index_products = obj.getJSONObject("data")
                    .getJSONArray("attentionList");
                List<TourisListChildBean> list = getProductsListFromJson(index_products);
                bean.setpList(list);
              }
            } catch (Exception e) {
              e.printStackTrace();

            }
            return bean;
          }

          @Override
          public void result(TourisListBean t) {
            listView.setVisibility(View.VISIBLE);
            nodata_back_iv.setVisibility(View.GONE);
            switch (type) {
              case 0:
                // For a first page, the new list becomes mList with a fresh adapter. A null or
                // empty page hides the list and shows the placeholder image instead.
                mList = t.getpList();
                if (usergroup.equals("member")) {
                }
                if ((mList == null) || (mList.size() <= 0)) {
                  listView.setVisibility(View.GONE);
                  nodata_back_iv.setVisibility(View.VISIBLE);
                }
                else {
                  adapter = new MyColectedListAdapter(
                      MyColectedActivity.this, mList,
                      dm.widthPixels, handler);
                  listView.setAdapter(adapter);
                }
                // reflashComplete ends the pull-to-refresh state whether or not items arrived.
                listView.reflashComplete();
                break;
              case 1:
                // Appends only when a first page is already loaded. An empty next page shows a
                // "reached the bottom" toast, and offset stays advanced.
                if ((mList != null) && (mList.size() > 0)) {
                  if ((t.getpList() != null) && (t.getpList().size() > 0)) {
                    mList.addAll(mList.size(), t.getpList());
                  } else {
                    Toast.makeText(MyColectedActivity.this, "已经到底啦！", Toast.LENGTH_SHORT).show();
                  }
                  adapter.notifyDataSetChanged();
                  listView.loadComplete();
                }
                break;

              default:
                break;
            }
          }
        }).onError(new Action1<String>() {

          @Override
          public void call(String t) {
            // On a network error, the placeholder switches to a no-network image, and tapping it
            // retries a first-page load.
            nodata_back_iv
                .setBackgroundResource(R.drawable.new_img_no_network);
            listView.setVisibility(View.GONE);
            nodata_back_iv.setVisibility(View.VISIBLE);
            nodata_back_iv.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                getDataFromWeb(0);
              }
            });
            loadingDialog.dismiss();
          }
        });

  }

  /**
   * 解析商品数据
   * 
   * @param index_products
   */
  protected List<TourisListChildBean> getProductsListFromJson(
      JSONArray index_products) {
    List<TourisListChildBean> list = new ArrayList<TourisListChildBean>();
    try {
      // Any JSON error ends the whole loop. An item without a "timetables" array throws, for
      // example, so only the items before it are returned.
      for (int i = 0; i < index_products.length(); i++) {
        TourisListChildBean child = new TourisListChildBean();
        JSONObject childJ = index_products.getJSONObject(i);
        child.setProduct_id(childJ.optString("product_id"));
        child.setProduct_name(childJ.optString("product_name"));
        child.setSell_price(childJ.optString("sell_price"));
        // Thumbnail normalisation works in three cases. A path containing "/upload/thumb/" gets
        // the site root prepended. A bare name without "http" gets the root plus "/upload/thumb/",
        // so "a.jpg" becomes root + "/upload/thumb/a.jpg". Anything else is kept as it is.
        if (childJ.optString("thumb").contains("/upload/thumb/")) {
          String thumb = "https://www.tourshop.example/" + childJ.optString("thumb");
          child.setThumb(thumb);
        } else {
          if (!childJ.optString("thumb").contains("/upload/thumb/")
              && !childJ.optString("thumb").contains("http")) {
            String thumb = "https://www.tourshop.example/upload/thumb/"
                           + childJ.optString("thumb");
            child.setThumb(thumb);
          } else {
            child.setThumb(childJ.optString("thumb"));
          }
        }
        child.setRebate(childJ.optString("rebate"));
        child.setTravel_tag(childJ.optString("travel_tag"));
        child.setTimetables(getTimeTables(childJ.getJSONArray("timetables")));
        child.setAdult_price(childJ.optString("adult_price"));
        child.setChild_price(childJ.optString("child_price"));
        child.setGj_adult_rebate(childJ.optString("gj_adult_rebate"));
        child.setRoute_type(childJ.optString("route_type"));
        child.setPay_way(childJ.optString("pay_way"));
        child.setParent_pay_way(childJ.optString("parent_pay_way"));
        // The test searches the whole serialized object, so the text appearing anywhere counts; if
        // the key is then absent or not an array, no tags are added.
        if (childJ.toString().contains("wl_tags")) {
          JSONArray wl_tags = childJ.optJSONArray("wl_tags");
          List<String> wlTags = new ArrayList<String>();
          for (int j = 0; wl_tags != null && j < wl_tags.length(); j++) {
            wlTags.add(wl_tags.getJSONObject(j).optString("tag_name"));
          }
          child.setWl_tags(wlTags);
        }
        // Custom tags follow the same rule as wl_tags above.
        if (childJ.toString().contains("zdy_tags")) {
          JSONArray zdy_tags = childJ.optJSONArray("zdy_tags");
          List<String> zdyTags = new ArrayList<String>();
          for (int j = 0; zdy_tags != null && j < zdy_tags.length(); j++) {
            zdyTags.add(zdy_tags.getJSONObject(j).optString("tag_name"));
          }
          child.setZdy_tags(zdyTags);
        }
        list.add(child);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * Collects each entry's "date_time". A JSON error ends the loop and returns the dates gathered
   * so far: if the second entry lacks the key, only the first date comes back.
   */
  private List<String> getTimeTables(JSONArray timetables) {
    List<String> list = new ArrayList<String>();
    try {
      for (int i = 0; i < timetables.length(); i++) {
        list.add(timetables.getJSONObject(i).getString("date_time"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * 
   * @Description: 设置监听
   * 
   */
  private void setOnClick() {
    // Load-more advances offset before requesting, so the following page is fetched. Refresh
    // resets offset to 1 and reloads from the start.
    listView.setInterface(new LoadListView.LoadListener() {

      @Override
      public void onLoad() {
        offset = offset + 1;
        getDataFromWeb(1);
      }
    },

    new LoadListView.ReflashListener() {

      @Override
      public void onReflash() {
        offset = 1;
        getDataFromWeb(0);
      }
    });

    ll_back.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }

  /**
   * 
   * @Description: 初始化控件
   * 
   */
  private void findView() {
    ll_back = (LinearLayout) findViewById(R.id.ll_back);
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title.setText("我的收藏");
    listView = (LoadListView) findViewById(R.id.listView);
    ll_bottmLayout = (LinearLayout) findViewById(R.id.ll_bottom);
    ll_bottmLayout.setVisibility(View.GONE);
    nodata_back_iv = (ImageView) findViewById(R.id.nodata_back_iv);
    top_lay = (LinearLayout) findViewById(R.id.top_lay);
    top_lay.setVisibility(View.GONE);
  }

  /**
   * A new dialog is created on each call. Confirming closes it and sends the unfollow request for
   * the item at pos.
   */
  private void showDialog() {
    dialog = new BaseDialog(this, new BaseDialog.OnConfirmAct() {
      @Override
      public void confirmAct() {
        dialog.dismiss();
        uploadFollowProduct();
      }
    });
    dialog.setTitle("温馨提示");
    dialog.setContentText("您确定取消收藏该产品？");
    dialog.show();
  }

  /**
   * Any message on this handler opens the confirmation dialog, whatever the message holds; the
   * adapter is given this handler.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      showDialog();
    }
  };

  /**
   * Sends member_id, plus the product id and route type of the item at pos, with is_delete set to
   * 1.
   */
  protected void uploadFollowProduct() {
    loadingDialog.show();
    NetHelper.post(FOLLOW_URL)
        .paramers(new Func<ArrayMap<String, String>>() {

          @Override
          public ArrayMap<String, String> call() {
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            map.put("member_id", member_id);
            map.put("product_id", mList.get(pos).getProduct_id());
            map.put("product_type", mList.get(pos).getRoute_type());
            map.put("is_delete", String.valueOf(1));
            return map;
          }

        }).stringResult(new Action1<String>() {
      @Override
      public void call(String t) {
        try {
          JSONObject obj = new JSONObject(t);
          int status = obj.optInt("status");
          String msg = obj.optString("msg");
          // Status 1 removes the item locally, and if none remain, shows the placeholder. Status 0
          // shows a failure toast. Any other status only closes the loading dialog.
          switch (status) {
            case 0:
              Toast.makeText(MyColectedActivity.this, "操作失败，请稍候再试！", Toast.LENGTH_SHORT)
                  .show();
              break;
            case 1:
              mList.remove(pos);
              adapter.notifyDataSetChanged();
              if (mList.size() == 0) {
                listView.setVisibility(View.GONE);
                nodata_back_iv.setVisibility(View.VISIBLE);
              }
              Toast.makeText(MyColectedActivity.this, msg, Toast.LENGTH_SHORT).show();
              break;
            default:
              break;
          }
          loadingDialog.dismiss();
        } catch (Exception e) {
          e.printStackTrace();
          loadingDialog.dismiss();
          Toast.makeText(MyColectedActivity.this, "操作失败，请稍候再试！", Toast.LENGTH_SHORT).show();
        }
      }

    }).onError(new Action1<String>() {

      @Override
      public void call(String t) {
        // On a network failure the list is left unchanged and only a toast is shown.
        loadingDialog.dismiss();
        Toast.makeText(MyColectedActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
      }
    });

  }
}
