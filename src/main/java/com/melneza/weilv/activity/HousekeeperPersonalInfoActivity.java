/*
 * Shows and edits a housekeeper's profile, loaded by the uid kept in shared preferences. loadData
 * posts that uid, keeps the raw reply in the data field and, when status is 1, calls initData,
 * which fills the views and copies each field back into preferences. Tapping a field opens an
 * editor activity whose result comes back through onActivityResult by request code. Avatar changes
 * run from the bottom menu through camera or gallery, then crop, decode and UploadUtil, and finish
 * in onUploadDone. The birthday goes through a wheel-picker dialog that checks the date and posts
 * it directly.
 */
package com.melneza.weilv.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.application.SysConstant;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.BitmapUtil;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SetHeadUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.UploadUtil;
import com.melneza.weilv.util.UploadUtil.OnUploadProcessListener;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;
import com.melneza.weilv.widget.wheelView.NumericWheelAdapter;
import com.melneza.weilv.widget.wheelView.OnWheelChangedListener;
import com.melneza.weilv.widget.wheelView.WheelView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HousekeeperPersonalInfoActivity extends BaseActivity implements
		OnClickListener, OnUploadProcessListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView mRight_txt;
	private TextView mName_Txt;
	private TextView mPhone_Txt;
	private TextView mHometown_Txt;
	private TextView mSexSpinner;
	private TextView mQQ_Txt;
	private TextView mEmail_Txt;
	private TextView mBirthday_Txt;
	private RelativeLayout mRel_Barthday;
	private TextView mConstellationSpinner;
	private TextView mDegreeSpinner;
	private TextView mJob_Txt;
	private TextView mLiving_Txt;
	private RoundImageView2 head_img;
	/**
	 * Date picker dialog, rebuilt on every showDateTimePicker call; the sure and cancel buttons
	 * dismiss it through this field.
	 */
	private Dialog dialogTime;
	/**
	 * Photo source menu, created lazily on the first avatar tap and reused afterwards; takePhoto
	 * and the cancel item dismiss it.
	 */
	private AlertDialog menuDialog;
	/**
	 * Request codes 6 to 8 must stay distinct from the editor codes 1 to 5, 9, 16 and 17, because
	 * onActivityResult dispatches on the code alone.
	 */
	private final int REQUEST_CODE_GALLERY = 6;
	private final int REQUEST_CODE_TAKE_PICTURE = 7;
	private final int REQUEST_CODE_CROP_IMAGE = 8;
	/**
	 * Replaced before every camera, gallery or upload step by the image cache path or the internal
	 * files path, depending on whether external storage is mounted.
	 */
	private String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separatorChar;
	 /**
	  * Bounds of the year wheel; a year's wheel index is year minus START_YEAR, so 1990 sits at
	  * index 90.
	  */
	 private static int START_YEAR = 1900, END_YEAR = 2100;

	// 学历数据
	List<String> degreeList = new ArrayList<String>(); 
	List<String> horList = new ArrayList<String>();
	/**
	 * Raw body of the last profile reply, written by loadData before initData parses it; the
	 * Intent parameter of onActivityResult shadows this name.
	 */
	private String data = "";

	/**
	 * Parses full timestamps, so date-only strings get " 00:00:00" appended before parsing.
	 */
	private SimpleDateFormat sdf;
	
	/**
	 * Currently decoded avatar, replaced on each crop result, saved and shown in onUploadDone, and
	 * recycled in onDestroy.
	 */
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housekeeper_personalinfo);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initView();
		// initView runs first because the reply handler writes into the views it looks up.
		loadData((String) SharedPreferencesUtils.getParam(mContext,"uid", ""));

	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mRight_txt = (TextView) findViewById(R.id.tv_right);
		mName_Txt = (TextView) findViewById(R.id.txt_name);
		mPhone_Txt = (TextView) findViewById(R.id.txt_phone);
		mHometown_Txt = (TextView) findViewById(R.id.txt_hometown_content);
		mSexSpinner = (TextView) findViewById(R.id.spinner_sex);
		mQQ_Txt = (TextView) findViewById(R.id.txt_qq_content);
		mEmail_Txt = (TextView) findViewById(R.id.txt_email_content);
		mBirthday_Txt = (TextView) findViewById(R.id.txt_birthday);
		mRel_Barthday = (RelativeLayout) findViewById(R.id.rel_birthday);
		mConstellationSpinner = (TextView) findViewById(R.id.spinner_constellation);
		mDegreeSpinner = (TextView) findViewById(R.id.spinner_degree);
		mJob_Txt = (TextView) findViewById(R.id.txt_job_content);
		mLiving_Txt = (TextView) findViewById(R.id.txt_living_content);
		head_img = (RoundImageView2) findViewById(R.id.head_img);

		ll_back.setOnClickListener(this);
		mRight_txt.setOnClickListener(this);
		mRel_Barthday.setOnClickListener(this);
		head_img.setOnClickListener(this);
		mHometown_Txt.setOnClickListener(this);
		mQQ_Txt.setOnClickListener(this);
		mEmail_Txt.setOnClickListener(this);
		mJob_Txt.setOnClickListener(this);
		mLiving_Txt.setOnClickListener(this);
		mSexSpinner.setOnClickListener(this);
		mConstellationSpinner.setOnClickListener(this);
		mDegreeSpinner.setOnClickListener(this);
	}

	/**
	 * Reads the "data" object from the stored reply and, field by field, saves the value to
	 * preferences and then shows it; a JSONException from any getString stops the remaining
	 * fields, so their views keep their layout text.
	 */
	private void initData() {
		tv_title.setText("编辑个人资料");
		mRight_txt.setText("保存");
		mRight_txt.setPadding(1, 0, 30, 0);
		mRight_txt.setVisibility(View.GONE);
		
		degreeList = Arrays.asList(getResources().getStringArray(R.array.degree_list)); 
		horList = Arrays.asList(getResources().getStringArray(R.array.constellation_list));

		try {
			JSONObject response = new JSONObject(data);
			JSONObject obj = response.getJSONObject("data");

			// 姓名
			String name = obj.getString("name");
			// Each value goes to preferences before it is displayed, so later screens can read the
			// profile without a new request.
			SharedPreferencesUtils.setParam(mContext, "assistant_name", name);
			if(Utility.isEmpty(name)){
				mName_Txt.setText("");
			}else{
				mName_Txt.setText(name);
			}
			
			

			String phone = obj.getString("mobile");
			SharedPreferencesUtils.setParam(mContext, "assistant_mobile", phone);
			// Masks the middle of the number: for an 11-digit mobile, characters 0 to 2 and 7 to
			// 10 remain, with four asterisks between them.
			String str = phone.substring(0, 3) + "****" + phone.substring(7);
			if (str != null) {
				mPhone_Txt.setText(str);
			}

			String address = obj.getString("native_place");
			SharedPreferencesUtils.setParam(mContext, "native_place", address);
			if(Utility.isEmpty(address)){
				mHometown_Txt.setText("");
			}else{
				mHometown_Txt.setText(address);
			}
			
			
			String sex = obj.getString("gender");
			SharedPreferencesUtils.setParam(mContext, "sex", sex);
			// Gender arrives as a code: "1", "2" and "0" map to the three labels, and any other
			// value leaves the view unchanged.
			if ("1".equals(sex)) {
				mSexSpinner.setText("男");
			} else if ("2".equals(sex)) {
				mSexSpinner.setText("女");
			} else if("0".equals(sex)){
				mSexSpinner.setText("保密");
			}

			String qq = obj.getString("qq");
			SharedPreferencesUtils.setParam(mContext, "qq", qq);
			if(Utility.isEmpty(qq)){
				mQQ_Txt.setText("");
			}else{
				mQQ_Txt.setText(qq);
			}
			

			String email = obj.getString("email");
			SharedPreferencesUtils.setParam(mContext, "email", email);
			if( Utility.isEmpty(email)){
				mEmail_Txt.setText("未绑定");
			}else{
				mEmail_Txt.setText(email);
			}
			

			String birthday = obj.getString("birth_date");
			SharedPreferencesUtils.setParam(mContext, "birthday", birthday);
			if(Utility.isEmpty(birthday)){
				mBirthday_Txt.setText("0000-00-00");
			}else{
				mBirthday_Txt.setText(birthday);
			}
			

			String horoscope = obj.getString("horoscope");
			SharedPreferencesUtils.setParam(mContext, "horoscope", horoscope);
			if (!Utility.isEmpty(horoscope)) {
				// The horoscope code is 1-based, so "1" selects entry 0 of the constellation
				// array; an out-of-range index leaves the view unchanged.
				int index = Integer.parseInt(horoscope)-1;
				if(index >= 0 && index < horList.size()){
					mConstellationSpinner.setText(horList.get(index));
				}
			}

			String degree = obj.getString("education_background");
			SharedPreferencesUtils.setParam(mContext, "education_background", degree);
			if (!Utility.isEmpty(degree)) {
				mDegreeSpinner.setText(degree);
			}
			

			String occupation = obj.getString("occupation");
			SharedPreferencesUtils.setParam(mContext, "occupation", occupation);
			if (!Utility.isEmpty(occupation)) {
				mJob_Txt.setText(occupation);
			}
			

			String region = obj.getString("region");
			SharedPreferencesUtils.setParam(mContext, "city_name", region);
			if(!Utility.isEmpty(region)){
				// Only the last two characters of the region are shown, e.g. "ABCDE" becomes "DE",
				// while the full string is stored as city_name.
				mLiving_Txt.setText(region.substring(region.length()-2, region.length()));
			}
			
			
			String avatar = obj.getString("avatar");
			SharedPreferencesUtils.setParam(mContext, "avatar", avatar);
			// The avatar is read back from preferences right after being saved, so the header is
			// drawn from the value just stored.
			SetHeadUtil.updateHeader(this, head_img,(String)SharedPreferencesUtils.getParam(this, "avatar", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posts with no parameters, the uid being part of the URL; a reply with status other than 1
	 * shows the server's msg, and any parse error is only logged.
	 */
	private void loadData(String uid) {
		HttpClient.post("https://www.travelapp.example/api/assistant/info/" + uid,
				null, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							// The body is kept in the field, because initData takes no arguments
							// and re-parses it from there.
							data = new String(responseBody, "UTF-8");
							
							JSONObject response = new JSONObject(data);
							int status = response.getInt("status");
							if (status == 1) {
								
								initData();
							} else {
								Toast.makeText(
										mContext,
										new JSONObject(data)
												.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// An HTTP-level failure shows the status code, e.g. a 500 reply shows the
						// prefix followed by 500.
						Toast.makeText(getApplicationContext(),
								"请求失败" + statusCode, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFinish() {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the editor cases use this intent; each sets its type to the preference key the
		// editor returns its value under.
		Intent intent = new Intent();
		

		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.head_img:
			if (menuDialog == null) {
				menuDialog = new AlertDialog.Builder(this).create();
				Window mWindow = menuDialog.getWindow();
				mWindow.setGravity(Gravity.BOTTOM);
				mWindow.setWindowAnimations(R.style.mystyle); // 添加动画

				menuDialog.setCanceledOnTouchOutside(true);
				// show() comes before setContentView because AlertDialog installs its own layout
				// when first shown, which would otherwise replace the custom view.
				menuDialog.show();
				View view = LayoutInflater.from(this).inflate(
						R.layout.dialog_takephoto, null);
				TextView take = (TextView) view
						.findViewById(R.id.takephoto_take);
				TextView select = (TextView) view
						.findViewById(R.id.takephoto_select);
				TextView cancle = (TextView) view
						.findViewById(R.id.alterdialog_cancel);

				take.setVisibility(View.VISIBLE);
				select.setVisibility(View.VISIBLE);
				take.setOnClickListener(this);
				select.setOnClickListener(this);
				cancle.setOnClickListener(this);
				menuDialog.setContentView(view);

				WindowManager m = mWindow.getWindowManager();
				Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
				android.view.WindowManager.LayoutParams p = mWindow
						.getAttributes(); // 获取对话框当前的参数值
				// The menu takes 95% of the display width, e.g. 1026 px on a 1080 px wide screen.
				p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
				mWindow.setAttributes(p);
			} else {
				menuDialog.show();
			}
			break;
		case R.id.txt_hometown_content:
			intent.setClass(HousekeeperPersonalInfoActivity.this,
					ChangeHouseKeeperPersonalInfoActivity.class);
			// The type doubles as the key read back in onActivityResult, here under request code
			// 1.
			intent.setType("native_place");
			intent.putExtra("content", mHometown_Txt.getText());
			startActivityForResult(intent, 1);
			break;
		// Gender, horoscope and education go to the other editor activity, with request codes 9,
		// 16 and 17.
		case R.id.spinner_sex:
			intent.setClass(HousekeeperPersonalInfoActivity.this,
					ChangeHouseKeeperOtherActivity.class);
			intent.setType("gender");
			intent.putExtra("content", mSexSpinner.getText());
			startActivityForResult(intent, 9);
			break;
		case R.id.txt_qq_content:
			intent.setClass(HousekeeperPersonalInfoActivity.this,
					ChangeHouseKeeperPersonalInfoActivity.class);
			intent.setType("qq");
			intent.putExtra("content", mQQ_Txt.getText());
			startActivityForResult(intent, 2);
			break;
		case R.id.txt_email_content:
			intent.setClass(HousekeeperPersonalInfoActivity.this,
					ChangeHouseKeeperPersonalInfoActivity.class);
			intent.setType("email");
			intent.putExtra("content", mEmail_Txt.getText());
			startActivityForResult(intent, 3);
			break;
		case R.id.rel_birthday:
			
			try {
				// An empty birthday, or the 0000-00-00 placeholder that initData puts there after
				// loading, opens the picker at 1990-01-01.
				if(!TextUtils.isEmpty(mBirthday_Txt.getText())
						&& !"0000-00-00".equals(mBirthday_Txt.getText().toString())){
					showDateTimePicker(sdf.parse((mBirthday_Txt.getText())+" 00:00:00"));
				}else{
					showDateTimePicker(sdf.parse("1990-01-01 00:00:00"));
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.spinner_constellation:
			intent.setClass(HousekeeperPersonalInfoActivity.this,
					ChangeHouseKeeperOtherActivity.class);
			intent.setType("horoscope");
			intent.putExtra("content", mConstellationSpinner.getText());
			startActivityForResult(intent, 16);
			break;
		case R.id.spinner_degree:
			intent.setClass(HousekeeperPersonalInfoActivity.this,
					ChangeHouseKeeperOtherActivity.class);
			intent.setType("education_background");
			intent.putExtra("content", mDegreeSpinner.getText());
			startActivityForResult(intent, 17);
			break;
		case R.id.txt_job_content:
			intent.setClass(HousekeeperPersonalInfoActivity.this,
					ChangeHouseKeeperPersonalInfoActivity.class);
			intent.setType("occupation");
			intent.putExtra("content", mJob_Txt.getText());
			startActivityForResult(intent, 4);
			break;
		case R.id.txt_living_content:
			intent.setClass(HousekeeperPersonalInfoActivity.this,
					ChangeHouseKeeperPersonalInfoActivity.class);
			intent.setType("city_name");
			intent.putExtra("content", mLiving_Txt.getText());
			startActivityForResult(intent, 5);
			break;
		case R.id.alterdialog_cancel:
			menuDialog.dismiss();
			break;
		case R.id.takephoto_take:
			takePhoto(0);
			break;
		case R.id.takephoto_select:
			takePhoto(1);
			break;
		}
	}



	/**
	 * type 1 opens the gallery and any other value the camera; both use the same file name, so a
	 * new photo overwrites the previous one.
	 */
	private void takePhoto(int type) {
		menuDialog.dismiss();
		String state = Environment.getExternalStorageState();
		// The cache directory is created even when storage is not mounted, though the path then
		// falls back to internal files.
		File sdcardDir = new File(SysConstant.imageCache);
		if (!sdcardDir.exists()) {
			sdcardDir.mkdirs();
		}
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			photoPath = SysConstant.imageCache + "/user_photo.jpg";
		} else {
			photoPath = getFilesDir() + "/user_photo.jpg";
		}
		if (type == 1) {
			SetHeadUtil.openGallery(this, REQUEST_CODE_GALLERY);
		} else {
			SetHeadUtil.takePicture(this, photoPath, REQUEST_CODE_TAKE_PICTURE);
		}
	}

	/**
	 * Any result other than RESULT_OK, including a cancelled editor or camera, leaves everything
	 * untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// Codes 1 to 5, 9, 16 and 17 copy the editor's string into the matching view under the
		// same key set as the intent type; only the on-screen text changes here.
		switch (requestCode) {
		case 1:
			String str = data.getStringExtra("native_place");
			mHometown_Txt.setText(str);
			break;
		case 2:
			mQQ_Txt.setText(data.getStringExtra("qq"));
			break;
		case 3:
			mEmail_Txt.setText(data.getStringExtra("email"));
			break;
		case 4:
			mJob_Txt.setText(data.getStringExtra("occupation"));
			break;
		case 5:
			mLiving_Txt.setText(data.getStringExtra("city_name"));
			break;
		case 16:
			mConstellationSpinner.setText(data.getStringExtra("horoscope"));
			break;
		case 17:
			mDegreeSpinner.setText(data.getStringExtra("education_background"));
			break;
		case 9:
			mSexSpinner.setText(data.getStringExtra("gender"));
			break;
		case REQUEST_CODE_GALLERY:
			// The path is recomputed from the storage state, so it is correct even if the activity
			// was recreated while the gallery was open and the field was reset to its initial
			// value.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				photoPath = SysConstant.imageCache + "/user_photo.jpg";
			} else {
				photoPath = getFilesDir() + "/user_photo.jpg";
			}
			try {
				// The picked content is copied to the local file first, so the crop step always
				// works on a plain file path.
				SetHeadUtil.copyToFile(getContentResolver().openInputStream(data.getData()), photoPath);
				SetHeadUtil.startCropImage(this, photoPath,
						REQUEST_CODE_CROP_IMAGE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE:
			// Same recomputation as in takePhoto, so the file the camera was told to write is
			// looked up at that path.
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				photoPath = SysConstant.imageCache + "/user_photo.jpg";
			} else {
				photoPath = getFilesDir() + "/user_photo.jpg";
			}
			File file = new File(photoPath);
			// A missing file means the camera saved nothing, so the crop is skipped and a toast is
			// shown.
			if (file.exists()) {
				SetHeadUtil.startCropImage(this, photoPath,
						REQUEST_CODE_CROP_IMAGE);
			} else {
				Toast.makeText(this, "获取头像失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// A crop result without image-path is ignored; the decoded image itself is read from
			// the result URI.
			String path = data.getStringExtra("image-path");

			if (path == null) {
				return;
			}
			Uri uri = data.getData();

			ContentResolver cr = this.getContentResolver();
			try {
				// The previous avatar bitmap is recycled once the new one is decoded and shown in
				// its place, so only one decoded bitmap is held afterwards.
				Bitmap previous = bitmap;
				InputStream cropStream = cr.openInputStream(uri);
				try {
					bitmap = BitmapFactory.decodeStream(cropStream);
				} finally {
					cropStream.close();
				}
				if (previous != null){
					head_img.setImageBitmap(bitmap);
					previous.recycle();
				}
				UploadUtil uploadUtil = UploadUtil.getInstance();
				uploadUtil.setOnUploadProcessListener(this);
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid",
						(String) SharedPreferencesUtils.getParam(this, "uid", ""));
				params.put("usergroup",
						(String) SharedPreferencesUtils.getParam(this, "usergroup", ""));
				String fileKey = "image_file";
				// The upload sends the file at the URI's path, not the decoded bitmap, along with
				// uid and usergroup from preferences.
				String picPath = uri.getPath();
				uploadUtil.uploadFile(picPath, fileKey,
						"https://www.travelapp.example/api/member/save_my_avatar",
						params);

			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens year, month and day wheels set to the given date, keeps the day wheel's length in step
	 * with the month and year, and on confirm validates the date and posts it as birth_date.
	 */
	private void showDateTimePicker(Date date){
		Calendar calendar = Calendar.getInstance();  
	    calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR); 
		int month = calendar.get(Calendar.MONTH); 
		int day = calendar.get(Calendar.DAY_OF_MONTH); 

		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" }; 
		String[] months_little = { "4", "6", "9", "11" }; 

		final List<String> list_big = Arrays.asList(months_big); 
		final List<String> list_little = Arrays.asList(months_little);

		// 弹出日期时间选择框
		dialogTime = new Dialog(this, R.style.DialogControl);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_day_layout, null);

		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		// Month indices are 0-based like Calendar.MONTH, and the day index is day minus one, so
		// 1990-01-01 sets indices 90, 0 and 0.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// Months in list_big get 31 days, those in list_little get 30, and February gets 29 or 28
		// by the Gregorian leap rule, e.g. 2000 gives 29 but 1900 gives 28.
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			// A year change matters only for February, but the day adapter is replaced for every
			// month using the newly selected year.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
				} else if (list_little.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
				} else {
					if (((year_num % 4 == 0) && (year_num % 100 != 0))
							|| (year_num % 400 == 0))
						wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			// Uses the year wheel's current index plus START_YEAR for the leap check, e.g. index
			// 100 is 2000 and gives 29 days.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			}
		};
		// Listeners are added after the initial positions are set, so the setup above does not
		// trigger them.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		int textSize = (int) getResources().getDimension(R.dimen.text_20_size);
		wv_year.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		// 确定
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Builds the date from the adapters' item texts, with month and day padded to
					// two digits, e.g. 1990-03-07.
					String dataStr = wv_year.getAdapter().getItem(wv_year.getCurrentItem())+"-"+wv_month.getAdapter().getItem(wv_month.getCurrentItem())+
							"-"+ wv_day.getAdapter().getItem(wv_day.getCurrentItem());
					Date d1 = new Date();
					Date d2 = sdf.parse(dataStr+" 00:00:00");
					// A chosen date later than the current instant is rejected; the finally block
					// still dismisses the dialog.
					if (d1.getTime() < d2.getTime()) {
						Toast.makeText(HousekeeperPersonalInfoActivity.this, "选择日期不能晚于当前时间", Toast.LENGTH_LONG).show();
						return;
					}
					// Month and day count: someone whose seventeenth birthday falls later this year is
					// rejected.
					if(DateUtil.isYoungerThan(d2, d1, 17)){
						Toast.makeText(HousekeeperPersonalInfoActivity.this, "年龄未满17岁", Toast.LENGTH_LONG).show();
						return;
					}
					mBirthday_Txt.setText(dataStr);
					
					
					SimpleDateFormat formatter = new SimpleDateFormat("MM");
					int time1 = Integer.valueOf(formatter.format(d1));
					int time2 = Integer.valueOf(formatter.format(d2));
					int old = (d1.getYear() - d2.getYear());
					if (time1 > time2) {
						old += 1;

					}
					// 设置上传服务器
					JSONObject obj = new JSONObject();
					
					try {
						obj.put("birth_date", mBirthday_Txt.getText().toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				
					// Only birth_date is sent, wrapped as a JSON string in data, with the uid from
					// preferences as assistant_id.
					RequestParams params = new RequestParams();
					params.add("assistant_id", (String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid",""));
					params.add("data",obj.toString());
						
					HttpClient.post("https://www.travelapp.example/api/assistant/profile", params,new AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									if (responseBody != null) {
										try {
											
									        String jsonresult = new String(responseBody, "UTF-8");
									        JSONObject obj = new JSONObject(jsonresult);
									        String status = obj.optString("status");
									        // optString turns a numeric status of 1 into "1" as
									        // well, so either form of the reply counts as success
									        // and updates the stored birthday.
									        if ("1".equals(status)) {
									        	SharedPreferencesUtils.setParam(mContext, "birthday", mBirthday_Txt.getText().toString());
									            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
											} else {
												// On rejection the server message appears as an
												// error on the birthday text, which keeps the new
												// date on screen.
												mBirthday_Txt.setError(obj.optString("msg"));
											}
											
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(getApplicationContext(),
												"处理异常", Toast.LENGTH_SHORT)
												.show();
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									Toast.makeText(getApplicationContext(),
											"请求失败" + statusCode,
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFinish() {

								}
							});


					
				} catch (ParseException e1) {
					e1.printStackTrace();
					return;
				} finally {
					// Runs on every exit from the try, including both early returns and a parse
					// failure, so the picker always closes.
					dialogTime.dismiss();
				}
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogTime.dismiss();
			}
		});
		dialogTime.setContentView(view);
		WindowManager m = dialogTime.getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialogTime.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		dialogTime.getWindow().setAttributes(p);
		dialogTime.show();
	}
	@Override
	public void initUpload(int fileSize) {

	}

	/**
	 * Stores the returned avatar URL only when status is "1"; the local bitmap is saved and shown
	 * whatever the status.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
        JSONObject obj;
		try {
			obj = new JSONObject(message);
			String status = obj.optString("status");
	        if ("1".equals(status)) {
	            SharedPreferencesUtils.setParam(this, "avatar", obj.optString("avatar"));
	        }
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        


		// Disk writes and view updates are posted to the UI thread so the header is changed there,
		// whichever thread delivers the callback.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					photoPath = SysConstant.imageCache + "/user_photo.jpg";
				} else {
					photoPath = getFilesDir() + "/user_photo.jpg";
				}
				// Writes the decoded crop to the same file name that takePhoto used, overwriting
				// the captured or copied source.
				BitmapUtil.saveBitmap(bitmap, photoPath);
				head_img.setImageBitmap(bitmap);

			}
		});

	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the last decoded avatar; clearing the field keeps a late callback from reusing a
		// recycled bitmap.
		if (bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
	}
}
