/*
 * Shows, and in "set" mode submits, the distribution reward for one product passed in the
 * launching Intent. onCreate reads the product bean, the category code pro_type and types, then
 * initDate fills the price, commission and reward views for that category; for category "3" it
 * instead queries the server, and the response handler passes the rows to contacthandler, which
 * inflates one row per room. The title's right button opens a confirmation dialog, and confirm
 * sets type to 1 and posts the rewards read back from the inputs. The shared type field decides
 * whether the single response handler treats a reply as a query or a save, and querying refuses a
 * save while a room query is running.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.MyDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseKeeperSetRetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title,tv_right;
    private Context context;
    private TextView p_txt,c_txt;
    private LinearLayout p_lay,c_lay;
    private HouseKeeperShopBean bean;
    private TextView retail_name,price_p,back_p;
    private TextView price_c,back_c;
    private EditText input_retail_p,input_retail_c;
    private LinearLayout criuse_list;
    /**
     * Rows parsed from the room query; index i here matches index i in rooms, which loadData
     * relies on when pairing each room_id with its reward field.
     */
    private List<HouseKeeperShopBean> datas=new ArrayList<>();
    /**
     * Read from the Intent and passed unchanged to JsonUtil when the room list is parsed.
     */
    private String types="";
    /**
     * Category code from the Intent; "5", "3", "-2" and "2" each select a different layout and
     * request shape, and any other value leaves the price views unfilled.
     */
    private String pro_type;
    private int type=0;//0 查询  1 设置
    /**
     * Message code that makes contacthandler rebuild the room rows; 601 is posted instead when no
     * network is available.
     */
    public static final int GET_HOTEL_INDEX=600;
    private MyDialog mydialog;
    private ImageView close;
    private TextView wran_txt;
    private LinearLayout bottom_lay;
    private Button confirm,cannel;
    /**
     * Cleared by either text watcher when an entered amount exceeds its commission and checked
     * before the confirm dialog opens; both watchers write this one flag, so the field edited last
     * decides it.
     */
    private boolean is_save=true;
    /**
     * True only while a query (type 0) request is running; onFinish resets it.
     */
    private boolean querying=false;
    private Dialog progressDialog;
    /**
     * One handler serves both requests, so it reads type when the reply arrives, not when the
     * request was sent.
     */
    AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
            JSONObject obj;
            if (responseBody != null) {
                try {
                    // The raw body is kept in jsonresultdata because contacthandler parses it
                    // again when it builds the rows.
                    jsonresultdata = new String(responseBody, "UTF-8");
                    obj = new JSONObject(jsonresultdata);
                    // A query reply with no "data" array throws inside the try, so only the
                    // error message is shown and no rows are built.
                    if (type==0){
                        JSONArray data = obj.getJSONArray("data");
                        // Both a status of "1" and at least one row are needed before rows are
                        // built; otherwise only the server's msg is shown.
                        if ("1".equals(obj.getString("status"))&&data.length()>0){
                            contacthandler.sendEmptyMessage(GET_HOTEL_INDEX);
                        }else {
                            Toast.makeText(mContext, obj.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(mContext, obj.optString("msg"), Toast.LENGTH_LONG).show();
                        // On a successful save, the counter for this category on
                        // HouseKeeperProductTypeActivity is increased before the screen closes;
                        // any other status keeps the screen open with just the msg shown.
                        if ("1".equals(obj.getString("status"))) {
                            if (pro_type.equals("5")) {
                                HouseKeeperProductTypeActivity.t_num++;
                            } else if (pro_type.equals("3")) {
                                HouseKeeperProductTypeActivity.c_num++;
                            } else if (pro_type.equals("-2")) {
                                HouseKeeperProductTypeActivity.y_num++;
                            } else if (pro_type.equals("2")) {
                                HouseKeeperProductTypeActivity.v_num++;
                            }
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after either outcome, so a failed query also clears querying and confirm is
        // accepted again.
        public void onFinish() {
            querying=false;
            progressDialog.dismiss();
        }
        public void onFailure(int statusCode, Header[] arg1, byte[] arg2,
                              Throwable arg3) {
            // A failure body is decoded and appended to the toast; with no body a generic retry
            // message is shown.
            progressDialog.dismiss();
            String s;
            try {
                if (arg2 != null) {
                    s = new String(arg2, "UTF-8");
                    Toast.makeText(getApplicationContext(), "请求失败" + s, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "请求失败,请重试", Toast.LENGTH_SHORT).show();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Written by onSuccess and read by contacthandler; each new reply replaces it.
     */
    private String jsonresultdata="";
    /**
     * Reward field of each room row, in the same order as datas.
     */
    private List<EditText> rooms=new ArrayList<>();
    /**
     * Holds the commission of the last row built, with empty, null or "null" replaced by "0.0".
     */
    private String gj="";
    private Handler contacthandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_HOTEL_INDEX:
                    // datas, rooms and the row views are all cleared first so a repeated query
                    // neither duplicates rows nor breaks the index match between datas and rooms.
                    datas.clear();
                    datas.addAll(JsonUtil.jsonToHouseKeeperCruiseRoomList(jsonresultdata, types));
                    rooms.clear();
                    criuse_list.removeAllViews();;
                    for (int i=0;i<datas.size();i++){
                        View view=getLayoutInflater().inflate(R.layout.retail_cruise_item,null);
                        TextView name=(TextView)view.findViewById(R.id.cruise_room_name);
                        TextView price=(TextView)view.findViewById(R.id.price_p);
                        TextView back=(TextView)view.findViewById(R.id.back_p);
                        EditText retail=(EditText)view.findViewById(R.id.cruise_retail);
                        name.setText(datas.get(i).getProduct_name());
                        price.setText("¥"+datas.get(i).getSell_price());
                        back.setText("¥"+datas.get(i).getGj_commission());
                        gj=datas.get(i).getGj_commission();
                        // equals is called on the literals, so a null commission reaches the null
                        // test without throwing.
                        if ("".equals(gj)||gj==null||"null".equals(gj)){
                            gj="0.0";
                        }
                        // Room reward fields cannot take focus, so the partner reward shown from
                        // the server is what loadData later sends.
                        retail.setFocusable(false);
                        retail.setFocusableInTouchMode(false);
                        // Shown with a "¥" prefix; rewardText strips it before sending, so "¥12.5"
                        // is sent as "12.5".
                        retail.setText("¥"+datas.get(i).getPartner_reward());
                        rooms.add(retail);
                        criuse_list.addView(view);
                    }
                    break;
                case 601:
                    Toast.makeText(mContext,"网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeper_setretail);
        context=getApplicationContext();
        // Every branch of initDate reads this bean, so the Intent must carry it.
        bean=(HouseKeeperShopBean)getIntent().getSerializableExtra("pro_bean");
        pro_type=getIntent().getStringExtra("pro_type");
        types=getIntent().getStringExtra("types");
        // initView must run first because loadData in initDate shows progressDialog; setClick runs
        // last so the text watchers are added only after initDate has put its "¥" text into the
        // inputs.
        initView();
        initDate();
        setClick();
    }

    private void initView(){
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_right=(TextView)findViewById(R.id.tv_right);
        tv_right.setText("完成");
        tv_right.setTextColor(getResources().getColor(R.color.yellow_deep));

        p_txt=(TextView)findViewById(R.id.p_txt);
        p_lay=(LinearLayout)findViewById(R.id.p_lay);
        c_txt=(TextView)findViewById(R.id.c_txt);
        c_lay=(LinearLayout)findViewById(R.id.c_lay);

        retail_name=(TextView)findViewById(R.id.retail_name);
        price_p=(TextView)findViewById(R.id.price_p);
        back_p=(TextView)findViewById(R.id.back_p);
        input_retail_p=(EditText)findViewById(R.id.input_retail_p);

        price_c=(TextView)findViewById(R.id.price_c);
        back_c=(TextView)findViewById(R.id.back_c);
        input_retail_c=(EditText)findViewById(R.id.input_retail_c);

        criuse_list=(LinearLayout)findViewById(R.id.cruise_list);
        //进度框
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("请稍等，正在努力为您加载数据...");

        //默认弹框
        mydialog= MyDialog.createDialog(this,R.layout.wran_dialog);
        close=(ImageView)mydialog.findViewById(R.id.close_img);
        wran_txt=(TextView)mydialog.findViewById(R.id.wran_txt);
        bottom_lay=(LinearLayout)mydialog.findViewById(R.id.bottom_lay);
        confirm=(Button)mydialog.findViewById(R.id.confirm);
        cannel=(Button)mydialog.findViewById(R.id.cannel);
        bottom_lay.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        wran_txt.setText("主人，您确定要分销该产品？");
        confirm.setOnClickListener(this);
        cannel.setOnClickListener(this);
    }

    private void initDate(){
        // The Intent type only changes the title and whether the right button shows; both branches
        // make the two reward inputs non-focusable.
        if ("set".equals(getIntent().getType())){
            tv_right.setVisibility(View.VISIBLE);
            input_retail_c.setFocusable(false);
            input_retail_c.setClickable(false);
            input_retail_p.setFocusable(false);
            input_retail_p.setClickable(false);

            tv_title.setText("设置分销");
        }else {
            tv_right.setVisibility(View.GONE);
            input_retail_c.setFocusable(false);
            input_retail_c.setClickable(false);
            input_retail_p.setFocusable(false);
            input_retail_p.setClickable(false);
            tv_title.setText("分销明细");
        }
        // Category 5 shows partner and camper rewards, -2 teacher and camper rewards, 2 the
        // partner reward only; category 3 fills nothing here because its rewards come per room.
        if ("5".equals(pro_type)){
            input_retail_p.setText("¥"+bean.getPartner_reward());
            input_retail_c.setText("¥"+bean.getCamper_reward());
        }else if("-2".equals(pro_type)){
            input_retail_p.setText("¥"+bean.getTeacher_reward());
            input_retail_c.setText("¥"+bean.getCamper_reward());
        }else if("2".equals(pro_type)){
            input_retail_p.setText("¥"+bean.getPartner_reward());
        }

        if ("5".equals(pro_type)){
            price_p.setText("¥"+bean.getSell_price());
            back_p.setText("¥"+bean.getGj_commission());

            price_c.setText("¥"+bean.getChild_sell_price());
            back_c.setText("¥"+bean.getChild_rebate());

        }else if ("3".equals(pro_type)){
            // Both fixed price rows are hidden and type is set to 0 so the reply is handled as a
            // room query.
            p_lay.setVisibility(View.GONE);
            c_lay.setVisibility(View.GONE);
            type=0;
            loadData("https://www.shop.example/api/assistant/get_cruise_room");
        }else if ("-2".equals(pro_type)){
            // Category -2 reuses the two rows, relabelling them for teachers and campers.
            p_txt.setText("教师");
            c_txt.setText("营员");
            price_p.setText("¥"+bean.getSell_price());
            back_p.setText("¥"+bean.getGj_commission());

            price_c.setText("¥"+bean.getCamper_price());
            back_c.setText("¥"+bean.getCamper_rebate());
        }else if("2".equals(pro_type)) {
            // Category 2 has a single price row, so the second row is hidden.
            c_lay.setVisibility(View.GONE);
            price_p.setText("¥" + bean.getSell_price());
            back_p.setText("¥" + bean.getGj_commission());
        }
        retail_name.setText(bean.getProduct_name());

    }

    /**
     * Sends the assistant id saved under "uid"; a query adds only product_id, while a save adds
     * category_id, product_id and the reward fields for the category. Without a network nothing is
     * sent and message 601 is posted.
     */
    private synchronized void loadData(String url){
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("assistant_id",(String) SharedPreferencesUtils.getParam(mContext,"uid",""));
            if (type==0){
                params.put("product_id",bean.getProduct_id());
            }else {
                params.put("category_id",pro_type);
                params.put("product_id",bean.getProduct_id());
                if ("5".equals(pro_type)){
                    params.put("adult_reward",rewardText(input_retail_p));
                    params.put("childen_reward",rewardText(input_retail_c));
                }else if ("3".equals(pro_type)){
                    //每个舱房的分销金额
                    JSONArray reward_info=new JSONArray();
                    for (int i=0;i<datas.size();i++){
                        JSONObject r=new JSONObject();
                        try {
                            // An empty room reward is sent as "0"; because rewardText maps "null"
                            // to "", a field showing "¥null" is also sent as "0".
                            if ("".equals(rewardText(rooms.get(i)))){
                                r.put("reward","0");
                            }else {
                                r.put("reward",rewardText(rooms.get(i)));
                            }
                            r.put("room_id",datas.get(i).getRoom_id());
                            // Putting at index i keeps the array in datas order so each reward
                            // stays with its room_id.
                            reward_info.put(i,r);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    params.put("reward_info",reward_info);
                }else if ("-2".equals(pro_type)){
                    params.put("teacher_reward",rewardText(input_retail_p));
                    params.put("camper_reward",rewardText(input_retail_c));

                }else if ("2".equals(pro_type)){
                    params.put("reward",rewardText(input_retail_p));
                }
            }
            // Only a query marks the screen as busy; a save never sets querying.
            querying=type==0;
            HttpClient.post(url, params, handler);
        }else {
            contacthandler.sendEmptyMessage(601);
        }
    }

    /**
     * Trims the text, drops a leading "¥" and trims again, then turns "null" into an empty string;
     * for example "¥ 8.00 " gives "8.00" and "¥null" gives "".
     */
    private String rewardText(EditText et){
        String s=et.getText().toString().trim();
        if (s.startsWith("¥")){
            s=s.substring(1).trim();
        }
        return "null".equals(s)?"":s;
    }

    private void setClick(){
        ll_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        input_retail_p.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null&&!"".equals(s.toString())){
                    // Compares the typed amount with the bean's commission; with a commission of
                    // "10", typing "12" clears is_save and shows the error, while typing "8" sets
                    // it again.
                    if (Float.parseFloat(s.toString())>Float.parseFloat(bean.getGj_commission())){
                        is_save=false;
                        input_retail_p.setError("您输入的分销金额大于返佣金额，请重新输入！");
                    }else {
                        is_save=true;
                    }
                }else {
                    is_save=true;
                }
            }
        });
        input_retail_c.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null&&!"".equals(s.toString())){
                    // The second input is compared with the bean's camper rebate.
                    if (Float.parseFloat(s.toString())>Float.parseFloat(bean.getCamper_rebate())){
                        is_save=false;
                        input_retail_c.setError("您输入的分销金额大于返佣金额，请重新输入！");
                    }else {
                        is_save=true;
                    }
                }else {
                    is_save=true;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                // The dialog only opens while is_save holds, and is not shown twice if it is
                // already open.
                if (is_save){
                    if (!mydialog.isShowing()) {
                        mydialog.show();
                    }
                }else {
                    Toast.makeText(mContext,"您输入的分销金额大于返佣金额，请重新输入！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cannel:
                mydialog.dismiss();
                break;
            case R.id.confirm:
                // Refused while a room query runs, since setting type to 1 now would make that
                // query's reply be handled as a save.
                if (querying){
                    Toast.makeText(mContext,"请稍等，正在努力为您加载数据...",Toast.LENGTH_SHORT).show();
                    break;
                }
                // type stays 1 afterwards, so every later reply on this screen is handled as a
                // save.
                type=1;
                loadData("https://www.shop.example/api/assistant/add_distribution_goods");
                // The dialog closes right after the request is queued; progressDialog covers the
                // wait.
                mydialog.dismiss();
                break;
            default:break;
        }
    }
}
