/*
 * Shows the signed-in user's profile and lets each field be edited. onCreate posts the stored uid
 * to the member-info endpoint; on success the returned fields are written to SharedPreferences,
 * and initData then fills the views from those preferences, so the preferences are the shared
 * store between the network reply and the screen. Tapping a row either opens ModifyInfoActivity
 * with a request code from 1 to 5, whose result onActivityResult writes into the matching
 * TextView, or shows an in-place picker (sex, birthday) that posts the change itself. The avatar
 * runs gallery or camera, then crop, then upload, with photoPath and bitmap carrying state between
 * those steps.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.util.BitmapUtil;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SetHeadUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.UploadUtil;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;
import com.melneza.weilv.widget.SimpleDialog;
import com.melneza.weilv.widget.wheelView.NumericWheelAdapter;
import com.melneza.weilv.widget.wheelView.OnWheelChangedListener;
import com.melneza.weilv.widget.wheelView.WheelView;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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

/***
 * 个人资料界面
 * 
 */
public class NEWMyProfileActivity extends BaseActivity implements View.OnClickListener, UploadUtil.OnUploadProcessListener{

	private LinearLayout ll_back;
	private TextView tv_title;
	private RoundImageView2 head_img;

	/**
	 * Row containers; each is registered in initView as a click target and routed to onClick by
	 * its view id.
	 */
	private RelativeLayout mPhone_Li, mName_Li, mAddress_Li, mEmail_Li, mSex_Li, mBirthday_Li;
	private LinearLayout mCred_Li;
	/**
	 * Besides showing values, these texts are read back as the "content" extras sent to
	 * ModifyInfoActivity, and mBirthday's text is parsed to seed the date picker.
	 */
	private TextView mPhone_Txt,mName_Txt,mCred_Type,mCred_Content,mAddrss_Txt,mEmail_Txt,mSex_Txt, mBirthday;

	/**
	 * Full phone number cached by initData; the phone row sends this unmasked value while
	 * mPhone_Txt shows the masked form.
	 */
	String phone;
	/**
	 * ID type code ("1" to "5") loaded from preferences; forwarded as the cred_type extra and
	 * re-read after a credential edit returns.
	 */
	private String type;
	private String content;

	/**
	 * Built on the first avatar tap and reused afterwards; takePhoto and the cancel row dismiss
	 * it.
	 */
	private AlertDialog menuDialog;
	
	/**
	 * REQUEST_CODE_GALLERY is 0x6, which is why onActivityResult handles the gallery result under
	 * the literal case 6. Codes 1 to 5 are taken by the profile rows.
	 */
	private final int REQUEST_CODE_GALLERY = 0x6;

	private final int REQUEST_CODE_TAKE_PICTURE = 0x7;

	private final int REQUEST_CODE_CROP_IMAGE = 0x8;

	/**
	 * Only an initial value; takePhoto and the result handlers overwrite it with the
	 * user_photo.jpg path before any use.
	 */
	private String photoPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separatorChar;

	/**
	 * Year wheel index 0 is START_YEAR, so a year maps to index year - START_YEAR, e.g. 1990
	 * becomes index 90.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2100;

	private Dialog dialogTime;
	
	/**
	 * Raw body of the last member-info reply, decoded as UTF-8.
	 */
	private String data = "";
	
	/**
	 * Parses both the stored birthday and the picker's choice; both have " 00:00:00" appended to
	 * fit this pattern.
	 */
	private SimpleDateFormat sdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_my_profile);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initView();
        // An empty uid is not checked; the request is sent with it.
        String uid = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
        loadData(uid);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Binds the views and sends every clickable row, the back button and the avatar to this
	 * activity's onClick.
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mPhone_Li = (RelativeLayout) findViewById(R.id.my_phone_li);
		mPhone_Txt = (TextView) findViewById(R.id.my_phone_txt);
		mEmail_Li = (RelativeLayout) findViewById(R.id.my_email_li);
		mEmail_Txt = (TextView) findViewById(R.id.my_email_txt);
		mName_Li = (RelativeLayout) findViewById(R.id.my_name_li);
		mName_Txt = (TextView) findViewById(R.id.my_name_txt);
		mCred_Li = (LinearLayout) findViewById(R.id.my_cred_li);
		mCred_Type = (TextView) findViewById(R.id.my_cred_type_txt);
		mCred_Content = (TextView) findViewById(R.id.my_cred_txt);
		mAddress_Li = (RelativeLayout) findViewById(R.id.my_address_li);
		mAddrss_Txt = (TextView) findViewById(R.id.my_address_txt);
		mSex_Li = (RelativeLayout) findViewById(R.id.my_sex_li);
		mSex_Txt = (TextView) findViewById(R.id.my_sex_txt);
		mBirthday_Li = (RelativeLayout) findViewById(R.id.my_birthday_li);
		mBirthday = (TextView) findViewById(R.id.my_birthday_txt);
		head_img = (RoundImageView2) findViewById(R.id.head_img);
		// 设置监听事件
		ll_back.setOnClickListener(this);
		head_img.setOnClickListener(this);
		mPhone_Li.setOnClickListener(this);
		mEmail_Li.setOnClickListener(this);
		mName_Li.setOnClickListener(this);
		mCred_Li.setOnClickListener(this);
		mAddress_Li.setOnClickListener(this);
		mSex_Li.setOnClickListener(this);
		mBirthday_Li.setOnClickListener(this);

	}

	/**
	 * Called from loadData's success path, after the preferences have been refreshed. Text fields
	 * are filled only while "logined" is true; the avatar is updated in either case.
	 */
	private void initData() {
		tv_title.setText("编辑个人资料");
		if ((Boolean) SharedPreferencesUtils.getParam(
				getApplicationContext(), "logined", false)) {
			// 手机
			phone = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "phone", "");

			// Masks the fourth to seventh characters, e.g. "12345678901" becomes "123****8901";
			// substring(7) needs a number of at least seven characters.
			String p = phone.substring(0, 3) + "****" + phone.substring(7);
			if (p != null) {
				mPhone_Txt.setText(p);
			}
			// 邮箱
			String email = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "email", "未绑定");
			// An empty stored email shows the same "not bound" text as the default.
			if (Utility.isEmpty(email)) {
				mEmail_Txt.setText("未绑定");
			} else {
				mEmail_Txt.setText(email);
			}
			// 姓名
			String name = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "realname", "");
			if (Utility.isEmpty(name)) {
				mName_Txt.setText("");
			} else {
				mName_Txt.setText(name);
			}
			// 证件
			type = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "idtype", "1");
			content = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "idnumber", "");
			if (!Utility.isEmpty(type)) {
				if (type.equals("1")) {
					mCred_Type.setText("身份证");
				} else if (type.equals("2")) {
					mCred_Type.setText("军官证");
				} else if (type.equals("3")) {
					mCred_Type.setText("护照");
				} else if (type.equals("4")) {
					mCred_Type.setText("港澳通行证");
				} else if (type.equals("5")) {
					mCred_Type.setText("台胞证");
				}
				mCred_Content.setText(content);
			} else {
				mCred_Type.setText("暂无证件");
				mCred_Content.setText("");
			}
			// 性别
			String sex = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "sex", "1");
			// Codes 0, 1 and 2 are the same values as the Tag ids the sex picker sends; any other
			// value leaves the text unchanged.
			if("2".equals(sex)){
				mSex_Txt.setText("女");
			}else if("1".equals(sex)){
				mSex_Txt.setText("男");
			}else if("0".equals(sex)){
				mSex_Txt.setText("保密");
			}
			// 地址
			String address = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "address", "");
			// Hides an address that is empty or that holds only "null" words and whitespace, e.g.
			// "null null" shows as empty.
			if (Utility.isEmpty(address) || isEnmpty(address)) {
				mAddrss_Txt.setText("");
			} else {
				mAddrss_Txt.setText(address);
			}
			//生日
			String birthday = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "birthday", "");
			if (Utility.isEmpty(birthday)) {
				mBirthday.setText("");
			} else {
				mBirthday.setText(birthday);
			}
		}
		
		// Runs whatever the login flag is, using the avatar stored by loadData.
		SetHeadUtil.updateHeader(NEWMyProfileActivity.this,
				head_img, (String) SharedPreferencesUtils.getParam(NEWMyProfileActivity.this, "avatar", ""));
	}

	/** 去掉所有 "null" 后为空则视为空地址 */
	private boolean isEnmpty(String address) {
		if (address != null) {
			address = address.trim();
			// Strips one "null" at a time and trims again, e.g. " null nullnull " ends as ""
			// (empty, true) while "nullabc" ends as "abc" (false); null input also counts as
			// empty.
			while (address.indexOf("null") >= 0) {
				address = address.replaceFirst("null", "");
				address = address.trim();
			}
			if (address.length() > 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Copies each returned field under the preference key initData reads; the server field
	 * "avater" is stored as "avatar". getString throws on a missing field, so the catch logs it
	 * before initData runs, and any keys written before that field stay stored.
	 */
	private void loadData(String uid){
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		HttpClient.post("https://www.travel-app.example/api/ajaxMember/get_info", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							data = new String(arg2, "UTF-8");
							JSONObject jsonObject = new JSONObject(data);
							// Status 1 means success; any other status shows the server's msg and
							// closes the screen.
							if (jsonObject.getInt("status") == 1) {
								JSONObject jsonObj = new JSONObject(data).getJSONObject("data");
								SharedPreferencesUtils.setParam(mContext, "phone", jsonObj.getString("phone"));
								SharedPreferencesUtils.setParam(mContext, "email", jsonObj.getString("email"));
								SharedPreferencesUtils.setParam(mContext, "realname", jsonObj.getString("realname"));
								SharedPreferencesUtils.setParam(mContext, "idtype", jsonObj.getString("idtype"));
								SharedPreferencesUtils.setParam(mContext, "idnumber", jsonObj.getString("idnumber"));
								SharedPreferencesUtils.setParam(mContext, "sex", jsonObj.getString("sex"));
								SharedPreferencesUtils.setParam(mContext, "address", jsonObj.getString("address"));
								SharedPreferencesUtils.setParam(mContext, "avatar", jsonObj.getString("avater"));
								SharedPreferencesUtils.setParam(mContext, "birthday", jsonObj.getString("birthday"));
								initData();
							} else {
								Toast.makeText(NEWMyProfileActivity.this, new JSONObject(data).getString("msg"), Toast.LENGTH_SHORT).show();
								NEWMyProfileActivity.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
		
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						// Network failures and error HTTP codes show the status code and close the
						// screen.
						Toast.makeText(getApplicationContext(), "请求失败" + arg0, Toast.LENGTH_SHORT).show();
						NEWMyProfileActivity.this.finish();
					}

					@Override
					public void onFinish() {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every editor row: setType carries the field name to
		// ModifyInfoActivity, and the request code selects the onActivityResult branch that shows
		// the result.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.head_img:
			// The dialog is shown before its content is replaced with the take/select layout;
			// later taps just show it again.
			if (menuDialog == null) {
				menuDialog = new AlertDialog.Builder(this).create();
				Window mWindow = menuDialog.getWindow();
				mWindow.setGravity(Gravity.BOTTOM);
				mWindow.setWindowAnimations(R.style.mystyle);
				menuDialog.setCanceledOnTouchOutside(true);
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
				WindowManager.LayoutParams p = mWindow.getAttributes();
				// Dialog width is 95% of the screen width, e.g. 1080 px gives 1026.
				p.width = (int) (WeilvApplication.getScreenWidth() * 0.95);
				mWindow.setAttributes(p);
			} else {
				menuDialog.show();
			}

			break;
		case R.id.my_phone_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("phone");
			// Sends the cached full number rather than the masked text on screen.
			intent.putExtra("phone", phone);
			startActivityForResult(intent, 1);
			break;
		case R.id.my_email_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("email");
			intent.putExtra("content", mEmail_Txt.getText());
			startActivityForResult(intent, 2);
			break;
		case R.id.my_name_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("name");
			intent.putExtra("content", mName_Txt.getText());
			startActivityForResult(intent, 3);
			break;

		case R.id.my_cred_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("cred");
			// Sends the type code, not the label shown in mCred_Type.
			intent.putExtra("cred_type", type);
			intent.putExtra("content", mCred_Content.getText());
			startActivityForResult(intent, 4);
			break;

		case R.id.my_address_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("address");
			intent.putExtra("content", mAddrss_Txt.getText());
			startActivityForResult(intent, 5);
			break;
		case R.id.my_sex_li:
			// Built fresh on each tap; list positions 0, 1 and 2 hold tags whose ids are also 0, 1
			// and 2.
			final SimpleDialog simple = new SimpleDialog(this);
			simple.setTitle("选择性别");
			final Tag tag = new Tag();
			tag.setTagName("保密");
			tag.setTagId(0);
			final Tag tag2 = new Tag();
			tag2.setTagName("男");
			tag2.setTagId(1);
			final Tag tag3 = new Tag();
			tag3.setTagName("女");
			tag3.setTagId(2);
			final List<Tag> tags = new ArrayList<Tag>();
			tags.add(tag);
			tags.add(tag2);
			tags.add(tag3);
			simple.setValues(tags);
			simple.setOnItemLister(new SimpleDialog.OntemClickListener() {

				@Override
				public void onItem(final int positon) {
					simple.dismiss();
					RequestParams params = new RequestParams();
					params.add("uid", (String) SharedPreferencesUtils.getParam(getApplicationContext(),
							"uid", ""));
					// Sends the tag id as the sex code, the same codes initData maps back to
					// labels.
					params.add("sex", String.valueOf(tags.get(positon).getTagId()));
					HttpUtil.requestPost("api/member/update_info", params, new HttpUtil.SucessHandler() {

								@Override
								public void handler(JSONObject data) {
									// Status "-1" puts the server message on the field as an
									// error; "1" updates both the text and the stored code; any
									// other status changes nothing.
									if ("-1".equals(data.opt("status"))) {
										mSex_Txt.setError(data.optString("msg"));
									} else if ("1".equals(data.opt("status"))) {
										mSex_Txt.setText(
												tags.get(positon).getTagName());
										SharedPreferencesUtils.setParam(getApplicationContext(),
												"sex", String.valueOf(tags.get(positon).getTagId()));
									}
								}

							});
				}

			});
			simple.show();
			break;
		case R.id.my_birthday_li:
			// 选择生日
			try {
				// The stored birthday is expected as yyyy-MM-dd; an empty field opens the picker
				// at 1990-01-01. A parse failure is logged and no picker appears.
				if (!TextUtils.isEmpty(mBirthday.getText())) {
					showDateTimePicker(sdf.parse(mBirthday.getText()+" 00:00:00"));
				} else {
					showDateTimePicker(sdf.parse("1990-01-01 00:00:00"));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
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
	 * 点击头像或者相机按纽时，调用方法
	 * 
	 * @param id
	 *            0：拍照，1选择照片
	 */
	private void takePhoto(int id) {
		// Closes the photo menu first, then makes sure the cache directory exists before choosing
		// the working file.
		menuDialog.dismiss();
		String state = Environment.getExternalStorageState();
		File imageCacheFile = new File(SysConstant.imageCache);
		if (!imageCacheFile.exists()) {
			imageCacheFile.mkdirs();
		}
		// Mounted external storage puts the working file in the image cache, otherwise in
		// app-private files. The result handlers and onUploadDone repeat this rule, so every step
		// uses the same file.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			photoPath = SysConstant.imageCache + "/user_photo.jpg";
		} else {
			photoPath = getFilesDir() + "/user_photo.jpg";
		}
		if (id == 1) {
			SetHeadUtil.openGallery(this, REQUEST_CODE_GALLERY);
		} else {
			SetHeadUtil.takePicture(this, photoPath, REQUEST_CODE_TAKE_PICTURE);
		}
	}

	/** 接收返回结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored entirely, including the call to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String str = data.getStringExtra("phone");
				// The phone editor returns the full number, which is masked the same way as in
				// initData.
				str = str.substring(0, 3) + "****" + str.substring(7);
				mPhone_Txt.setText(str);
				break;
			case 2:
				mEmail_Txt.setText(data.getStringExtra("email"));
				break;
			case 3:
				mName_Txt.setText(data.getStringExtra("name"));
				break;
			case 4:
				// type is re-read from preferences so the next credential tap forwards the stored
				// code, while the shown label and number come from the result extras.
				type = (String) SharedPreferencesUtils.getParam(
						getApplicationContext(), "idtype", "1");
				mCred_Type.setText(data.getStringExtra("cred_type"));
				mCred_Content.setText(data.getStringExtra("cred_content"));
				break;
			case 5:
				// Province, city and address are joined with no separator, e.g. "A" + "B" + "C"
				// shows as "ABC".
				String adres = data.getStringExtra("province");
				adres += data.getStringExtra("city");
				adres += data.getStringExtra("address");
				mAddrss_Txt.setText(adres);
				break;
			case 6:
				// 相册
				try {
					// Copies the picked image into the working file so cropping always starts from
					// a local file path.
					photoPath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
							? SysConstant.imageCache + "/user_photo.jpg" : getFilesDir() + "/user_photo.jpg";
					SetHeadUtil.copyToFile(getContentResolver().openInputStream(data.getData()), photoPath);
					SetHeadUtil.startCropImage(this, photoPath,
							REQUEST_CODE_CROP_IMAGE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_TAKE_PICTURE:
				// 拍照
				String pthoto = "";
				// The camera was asked to write to the path chosen in takePhoto; recomputing it by
				// the same rule and checking the file shows whether a photo was actually saved.
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					pthoto = SysConstant.imageCache + "/user_photo.jpg";
				} else {
					pthoto = getFilesDir() + "/user_photo.jpg";
				}
				photoPath = pthoto;
				File file = new File(photoPath);
				if (file.exists()) {
					SetHeadUtil.startCropImage(this, photoPath,
							REQUEST_CODE_CROP_IMAGE);
				} else {
					Toast.makeText(NEWMyProfileActivity.this, "获取头像失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case REQUEST_CODE_CROP_IMAGE:
				// A crop result without "image-path" returns here, so nothing is decoded or
				// uploaded and super is not called.
				String path = data.getStringExtra("image-path");
				if (path == null) {
					return;
				}
				
				// The same Uri is both decoded for display and, through getPath, used as the file
				// to upload.
				Uri uri = data.getData(); 
				ContentResolver cr = this.getContentResolver(); 
				InputStream cropStream = null;
				try { 
					// The previous image is recycled once the new one is decoded and shown in its
					// place. The new bitmap is kept for onUploadDone, which saves and displays it.
					Bitmap previous = bitmap;
					cropStream = cr.openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(cropStream); 
					if (previous != null) {
						head_img.setImageBitmap(bitmap);
						previous.recycle();
					}
					//上传  
					UploadUtil uploadUtil = UploadUtil.getInstance();;  
					uploadUtil.setOnUploadProcessListener(this); 
					Map<String, String> params_ = new HashMap<>();
					params_.put("uid", (String) SharedPreferencesUtils.getParam(this, "uid", ""));
					params_.put("usergroup", (String) SharedPreferencesUtils.getParam(this, "usergroup", ""));
					String fileKey = "image_file";
					String picPath = uri.getPath();
					uploadUtil.uploadFile(picPath,fileKey, "https://www.travel-app.example/api/member/save_my_avatar",params_); 
				} catch (IOException e) { 
					e.printStackTrace();
				} finally {
					// The crop stream is closed whether decoding succeeds or throws.
					closeQuietly(cropStream);
				}
				break;
			}
			// Reached only for RESULT_OK, after the matching case has run.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void showDateTimePicker(final Date date) {
        // Calendar's MONTH is zero-based, which matches the month wheel's index. Example:
        // 1995-02-14 gives year index 95, month index 1, 28 days (1995 is not a leap year) and day
        // index 13.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		
		
		// Months with 31 and with 30 days, as 1-based number strings; any month in neither list is
		// February.
		List<String> list_big = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
		List<String> list_little = Arrays.asList("4", "6", "9", "11");
		
		
        dialogTime = new Dialog(this, R.style.DialogControl);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.time_day_layout, null);
        final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        // The year wheel holds 201 years, 1900 through 2100, and wraps around.
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_year.setCyclic(true);
        wv_year.setLabel("年");
        wv_year.setCurrentItem(year - START_YEAR);

        final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        wv_month.setCurrentItem(month);

        final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        wv_day.setCyclic(true);
        if(list_big.contains(String.valueOf(month + 1))) {
        	wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        } else if(list_little.contains(String.valueOf(month + 1))) {
        	wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
        } else {
        	// Gregorian leap rule: 2000 gets 29 days (divisible by 400), 1900 gets 28 (divisible
        	// by 100 but not 400), 1996 gets 29.
        	if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
        		wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
    		} else {
    			wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
    		}
        }
        wv_day.setLabel("日");
        wv_day.setCurrentItem(day-1);
        
        // 添加"年"监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A year change only matters for February, but the day adapter is rebuilt for
                // whatever month the month wheel shows.
                int year_num = newValue + START_YEAR;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                	wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                	wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                } else {
                	if (((year_num % 4 == 0) && (year_num % 100 != 0)) || (year_num % 400 == 0))
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                }
            }
        };
        // 添加"月"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Uses the year wheel's current item to decide February's length, so both
                // listeners keep the day count consistent with the other wheel.
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                	wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                } else if (list_little.contains(String.valueOf(month_num))) {
                	wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                } else {
                    if ((((wv_year.getCurrentItem() + START_YEAR) % 4 == 0) && ((wv_year
                            .getCurrentItem() + START_YEAR) % 100 != 0))
                            || ((wv_year.getCurrentItem() + START_YEAR) % 400 == 0))
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                }
            }
        };

        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);
        
        int textSize = (int) getResources().getDimension(R.dimen.text_20_size);
        // TEXT_SIZE is set as a field directly on each wheel, from the same dimension resource.
        wv_year.TEXT_SIZE = textSize;
        wv_month.TEXT_SIZE = textSize;
        wv_day.TEXT_SIZE = textSize;

        Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel  = (Button) view.findViewById(R.id.btn_datetime_cancel);
        // 确定
        btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Joins the adapter items, with month and day zero-padded, e.g. "1995-02-14",
					// which is the form shown in mBirthday and sent to the server.
					String dataStr = wv_year.getAdapter().getItem(wv_year.getCurrentItem()) + "-" +
								wv_month.getAdapter().getItem(wv_month.getCurrentItem()) + "-" +
								wv_day.getAdapter().getItem(wv_day.getCurrentItem());
					Date d1 = new Date();
					Date d2 = sdf.parse(dataStr + " 00:00:00");
					// Future dates are rejected; the finally block still closes the dialog on this
					// return.
					if(d1.getTime() < d2.getTime()) {
						Toast.makeText(NEWMyProfileActivity.this, "选择日期不能晚于当前时间",Toast.LENGTH_LONG).show();
						return;
					}
					// Month and day count: someone whose seventeenth birthday falls later this year is
					// rejected.
					if(DateUtil.isYoungerThan(d2, d1, 17)) {
						Toast.makeText(NEWMyProfileActivity.this, "年龄未满17岁",Toast.LENGTH_LONG).show();
						return;
					}
					//已过几年 
					mBirthday.setText(dataStr);
					SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
					int nowMonth = Integer.valueOf(monthFormat.format(d1));
					int birthMonth = Integer.valueOf(monthFormat.format(d2));
					int old = d1.getYear() - d2.getYear();
					if(nowMonth > birthMonth) {
						++old;
					}
					//提交修改
					RequestParams params = new RequestParams();
					params.add("uid", (String) SharedPreferencesUtils.getParam(getApplicationContext(),
							"uid", ""));
					params.add("birthday", dataStr);
					HttpUtil.requestPost("api/member/update_info", params, new HttpUtil.SucessHandler() {

								@Override
								public void handler(JSONObject data) {
									// Status "-1" marks the field with the server message, but the
									// newly chosen date stays on screen.
									if ("-1".equals(data.opt("status"))) {
										mBirthday.setError(data.optString("msg"));
									} else if ("1".equals(data.opt("status"))) {
										SharedPreferencesUtils.setParam(getApplicationContext(),
												"birthday", mBirthday.getText().toString());
									}
								}
							});
				} catch (ParseException e) {
					e.printStackTrace();
				} finally {
					// Runs on every exit path, including both rejections and parse errors, so the
					// picker always closes after "sure".
					dialogTime.dismiss();
				}
		    }
        });
        // 取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        dialogTime.dismiss();
		    }
		});
        dialogTime.setContentView(view);
        WindowManager.LayoutParams p = dialogTime.getWindow().getAttributes();
        // The picker dialog spans the full screen width.
        p.width = WeilvApplication.getScreenWidth();
        dialogTime.getWindow().setAttributes(p);
        dialogTime.show();
    }

	/**
	 * Accepts null; a failure while closing is logged, never thrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Last decoded crop result; onUploadDone saves it to the working file and shows it in the
	 * avatar view.
	 */
	Bitmap bitmap;
	
	/**
	 * Upload start and progress callbacks are empty, so no progress is shown.
	 */
	@Override
	public void initUpload(int fileSize) {
		
	}

	/**
	 * A reply with status "1" stores the new avatar value; whatever the status, and even if the
	 * JSON fails to parse, the cropped bitmap is then saved and shown. runOnUiThread keeps the
	 * view update on the main thread whichever thread the uploader calls back on.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			String status = jsonObject.optString("status");
			if("1".equals(status)) {
				SharedPreferencesUtils.setParam(NEWMyProfileActivity.this, "avatar", jsonObject.optString("avatar"));
			}
		}catch (JSONException je){
			je.printStackTrace();
		}
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					photoPath = SysConstant.imageCache + "/user_photo.jpg";
				} else {
					photoPath = getFilesDir() + "/user_photo.jpg";
				}
				BitmapUtil.saveBitmap(bitmap, photoPath);
				head_img.setImageBitmap(bitmap);
			}
		});
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		
	}

}
