/*
 * Shows the four product categories of the manager's shop and opens HouseKeeperProductActivity for
 * the tapped one. A radio group switches between two modes: "2" shows per-category counts in the
 * labels, and "1" shows plain names. The mode reaches the product screen as the intent type, and
 * the tapped ProductTypeBean goes as the "type" extra. The counts are static so the product screen
 * can decrement them after a cancel; onResume rebuilds the labels from them, and they are saved
 * and restored across activity recreation.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.adapter.adapterhousekeepershop.ProductTypeAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.ProductTypeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseKeeperProductTypeActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout ll_back;
    private RadioGroup product_group;
    private RadioButton retail_product, retailer_product;
    private ListView type_list;

    private ProductTypeAdapter adapter;
    private List<ProductTypeBean> datas = new ArrayList<ProductTypeBean>();

    /**
     * Per-category counts: t for code "5", c for "3", y for "-2", v for "2". They are static so
     * HouseKeeperProductActivity can decrement one after each successful cancel.
     */
    public static int t_num = 0, c_num = 0, y_num = 0, v_num = 0;

    /**
     * "2" while retail_product is checked (the default) and "1" for retailer_product; it is passed
     * on as the intent type.
     */
    private String product_type = "2";
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeperproduct_type);
        // On first creation the counts are parsed from string extras; Integer.parseInt throws
        // NumberFormatException if any extra is missing or not numeric, so the caller must pass
        // all four. On recreation the saved values are used instead.
        if (savedInstanceState == null) {
            t_num = Integer.parseInt(getIntent().getStringExtra("t_num"));
            c_num = Integer.parseInt(getIntent().getStringExtra("c_num"));
            y_num = Integer.parseInt(getIntent().getStringExtra("y_num"));
            v_num = Integer.parseInt(getIntent().getStringExtra("v_num"));
        } else {
            t_num = savedInstanceState.getInt("t_num", t_num);
            c_num = savedInstanceState.getInt("c_num", c_num);
            y_num = savedInstanceState.getInt("y_num", y_num);
            v_num = savedInstanceState.getInt("v_num", v_num);
        }

        initView();
        setClick();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("t_num", t_num);
        outState.putInt("c_num", c_num);
        outState.putInt("y_num", y_num);
        outState.putInt("v_num", v_num);
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        product_group = (RadioGroup) findViewById(R.id.product_group);
        retail_product = (RadioButton) findViewById(R.id.retail_product);
        retailer_product = (RadioButton) findViewById(R.id.retailer_product);
        type_list = (ListView) findViewById(R.id.type_list);

        adapter = new ProductTypeAdapter(mContext, datas);
        type_list.setAdapter(adapter);

        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog
                .findViewById(R.id.id_tv_loadingmsg);
        msg.setText("请稍等，正在努力为您加载数据...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        datas.clear();
        // Rebuilt on every resume for the current tab, to pick up counts changed by the product
        // screen. For example, t_num 3 gives the label "旅游度假\t(3)".
        if ("2".equals(product_type)) {
            datas.add(new ProductTypeBean(R.drawable.type_tou_img, "旅游度假\t("
                    + t_num + ")", "5", false));
            datas.add(new ProductTypeBean(R.drawable.type_cus_img, "邮轮\t(" + c_num
                    + ")", "3", false));
            datas.add(new ProductTypeBean(R.drawable.type_stu_img, "游学\t(" + y_num
                    + ")", "-2", false));
            datas.add(new ProductTypeBean(R.drawable.type_v_img, "签证\t(" + v_num
                    + ")", "2", false));
        } else {
            datas.add(new ProductTypeBean(R.drawable.type_tou_img, "旅游度假", "5", false));
            datas.add(new ProductTypeBean(R.drawable.type_cus_img, "邮轮", "3", false));
            datas.add(new ProductTypeBean(R.drawable.type_stu_img, "游学", "-2", false));
            datas.add(new ProductTypeBean(R.drawable.type_v_img, "签证", "2", false));
        }
        adapter.notifyDataSetChanged();
    }

    private void setClick() {
        ll_back.setOnClickListener(this);

        product_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("CommitTransaction")
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                // Builds the same four rows as onResume, so the two must be changed together. The
                // third argument is the category code that HouseKeeperProductActivity branches on.
                datas.clear();
                if (checkedId == R.id.retail_product) {
                    product_type = "2";
                    retail_product.setTextColor(getResources().getColor(R.color.white));
                    retailer_product.setTextColor(getResources().getColor(R.color.yellow_deep));
                    datas.add(new ProductTypeBean(R.drawable.type_tou_img, "旅游度假\t(" + t_num + ")", "5", false));
                    datas.add(new ProductTypeBean(R.drawable.type_cus_img, "邮轮\t(" + c_num + ")", "3", false));
                    datas.add(new ProductTypeBean(R.drawable.type_stu_img, "游学\t(" + y_num + ")", "-2", false));
                    datas.add(new ProductTypeBean(R.drawable.type_v_img, "签证\t(" + v_num + ")", "2", false));
                } else if (checkedId == R.id.retailer_product) {
                    product_type = "1";
                    retailer_product.setTextColor(getResources().getColor(R.color.white));
                    retail_product.setTextColor(getResources().getColor(R.color.yellow_deep));
                    datas.add(new ProductTypeBean(R.drawable.type_tou_img, "旅游度假", "5", false));
                    datas.add(new ProductTypeBean(R.drawable.type_cus_img, "邮轮", "3", false));
                    datas.add(new ProductTypeBean(R.drawable.type_stu_img, "游学", "-2", false));
                    datas.add(new ProductTypeBean(R.drawable.type_v_img, "签证", "2", false));
                }
                adapter.notifyDataSetChanged();
            }
        });

        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                Intent intent = new Intent(HouseKeeperProductTypeActivity.this,
                        HouseKeeperProductActivity.class);
                // HouseKeeperProductActivity reads this mode back with getType().
                intent.setType(product_type);
                intent.putExtra("type", (Serializable) datas.get(position));
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
