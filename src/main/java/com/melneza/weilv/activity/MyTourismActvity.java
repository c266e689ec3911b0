/*
 * Shows a travel-history screen either for the signed-in user or for another member, chosen by the
 * boolean "member" extra, with a banner image fetched from the server. onCreate binds the views,
 * then initData decides whose history is shown and starts the banner request, then initListener
 * wires the buttons. initData stores the chosen member_id and member flag in fields, and onClick
 * forwards them to the place lists, so initData has to run before any click.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.apache.http.Header;
import org.json.JSONArray;

public class MyTourismActvity extends BaseActivity implements View.OnClickListener {

	private LinearLayout iv_back,memberLayout;
	private TextView tv_title;
	private TextView funChina,funWorld;
	private TextView goPlace,wantPlace;
	private Intent intent;
	private ImageView tourismPic;
	/**
	 * Holds false when another member's history is shown; initData overwrites it from the intent,
	 * where a missing extra counts as true.
	 */
	private boolean member = false;
	/**
	 * Identifies whose places the list screens show: the stored "uid" for the own history, or the
	 * intent's "member_id" otherwise.
	 */
	private String member_id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_tourism);
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		tourismPic = (ImageView) findViewById(R.id.tourism_pic);
		iv_back = (LinearLayout) findViewById(R.id.ll_back);
		memberLayout = (LinearLayout) findViewById(R.id.member_layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		funChina = (TextView) findViewById(R.id.fun_china);
		funWorld = (TextView) findViewById(R.id.fun_world);
		goPlace = (TextView) findViewById(R.id.going_place);
		wantPlace = (TextView) findViewById(R.id.want_place);
	}
	
	private void initData() {
		member = getIntent().getBooleanExtra("member", true);
		getPic();
		if(member){
			tv_title.setText("我的旅历");
			member_id = (String)SharedPreferencesUtils.getParam(MyTourismActvity.this,"uid", "");
		}else{
			tv_title.setText("Ta的旅历");
			// A caller that sets member to false must also pass member_id, or this field stays
			// null and null is forwarded on click.
			member_id = getIntent().getStringExtra("member_id");
			memberLayout.setVisibility(View.GONE);
			goPlace.setText("Ta去过的地方");
			wantPlace.setText("Ta想去的地方");
		}
	}
	/**
	 * Posts the fixed ad place id and the stored city_id, which defaults to "0". On success it
	 * loads the first array element's src, appended to the site root, into tourismPic. An empty
	 * array, a parse error or a failed request leaves the image as the layout set it.
	 */
	private void getPic() {
		RequestParams param = new RequestParams();
		String cityid = SharedPreferencesUtils.getParam(MyTourismActvity.this, "city_id","0").toString();
		param.put("ad_place_id", 128);
		param.put("city_id",cityid);
		HttpClient.post("http://www.tourapp.example/api/ad/ad_img_show", param,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String jsonresult = new String(arg2, "UTF-8");
							if (jsonresult != null) {
								JSONArray arr = new JSONArray(jsonresult);
								if(arr.length() != 0){
									String sic = arr.getJSONObject(0).optString("src") ;	
									ImageLoader.getInstance().displayImage("http://www.tourapp.example/" + sic, tourismPic);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
					}
		});
	}

	private void initListener() {
		funChina.setOnClickListener(this);
		funWorld.setOnClickListener(this);
		goPlace.setOnClickListener(this);
		wantPlace.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.fun_china:
			// Both fun buttons open the same screen and differ only in the type extra, 1 for
			// fun_china and 2 for fun_world.
			intent = new Intent(this,TourismInvestigationActvity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.fun_world:
			intent = new Intent(this,TourismInvestigationActvity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.going_place:
			// Both place buttons pass the same member_id and member flag and differ only in
			// sel_type, 1 for going_place and 2 for want_place.
			intent = new Intent(this,MyGonePlaceActivity.class);
			intent.putExtra("member_id", member_id);
			intent.putExtra("member", member);
			intent.putExtra("sel_type", 1);
			startActivity(intent);
			break;
		case R.id.want_place:
			intent = new Intent(this,MyGonePlaceActivity.class);
			intent.putExtra("member_id", member_id);
			intent.putExtra("member", member);
			intent.putExtra("sel_type", 2);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
