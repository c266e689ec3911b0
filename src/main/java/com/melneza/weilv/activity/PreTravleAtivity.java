/*
 * Shows a special-offers screen with two large banner images, each opening a fixed destination.
 * The first banner opens the filter screen with route_type "67", and the second opens the details
 * screen for product "5771". Unlike the home screen's filter links, no city_id is passed.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.util.BitmapUtil;

/**
 * 说明：特惠游界面
 */
public class PreTravleAtivity extends FragmentActivity {
	private ImageView estChina_iv,franch_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_travle_home);
		TextView tv=(TextView) findViewById(R.id.tv_title);
		tv.setText("特惠游");
		initView();
		initListener();
	}

	private void initView() {
		estChina_iv=(ImageView) findViewById(R.id.travelEst);
		franch_iv=(ImageView) findViewById(R.id.travelFrank);		
		// Both banners are loaded through BitmapUtil.readBigImage from drawable resources when the
		// view is built.
		estChina_iv.setImageBitmap(BitmapUtil.readBigImage(this, R.drawable.est_china));
		franch_iv.setImageBitmap(BitmapUtil.readBigImage(this, R.drawable.franch));
	}

	private void initListener() {
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		estChina_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The label 华东游 travels as the intent type, the same way the home screen passes
				// category names to the filter screen.
				intent.setType("华东游");
				intent.setClass(PreTravleAtivity.this, TourismFilterActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("route_type", "67");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		franch_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("id", "5771");
				intent.setClass(PreTravleAtivity.this, NewTourismDetailsActivity.class);
				startActivity(intent);
			}
		});
	}
}
