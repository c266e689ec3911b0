/*
 * Shows the shop's profile (name, avatar, balance, and the address for non-member user groups) and
 * lets the user edit the name, open the QR code screen, or replace the avatar. Most displayed
 * values come from SharedPreferences; the balance comes from the launching intent. Replacing the
 * avatar takes several steps that share the `photoPath` field. The chooser dialog leads to
 * `takePhoto`, then to the camera or gallery, then to a crop screen, and finally
 * `onActivityResult` uploads the cropped file through `uploadeImg`. A successful upload stores the
 * server's file path back into preferences.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.AssistantInfoEditActivity;
import com.melneza.weilv.activity.AssistantQrCodeActivity;
import com.melneza.weilv.application.SysConstant;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.BitmapUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SetHeadUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.RoundImageView2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

public class HouseKeeperShopDetialActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private Context mContext;
	private RelativeLayout detial_shop_name_lay;
	private TextView detial_shop_name;
	private RelativeLayout detial_shop_head_lay;
	private RoundImageView2 detial_shop_head;
	private TextView detial_shop_money;
	private RelativeLayout address_lay;
	private TextView detial_shop_address;
	private RelativeLayout detial_shop_two_lay;
	/**
	 * Request codes for the avatar steps; they differ from the request code 1 used for the name
	 * editor, which lets `onActivityResult` tell all four results apart.
	 */
	private final int REQUEST_CODE_GALLERY = 0x6;
	private final int REQUEST_CODE_TAKE_PICTURE = 0x7;
	private final int REQUEST_CODE_CROP_IMAGE = 0x8;
	/**
	 * File that the camera, gallery copy and crop steps read and write; it starts at the external
	 * storage root and `takePhoto` replaces it with a concrete file before any picture step
	 * starts.
	 */
	private String photoPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separatorChar;
	private AlertDialog menuDialog;
	private String store_id="";
	private String blance = "0";
	 /**
	  * Holds the most recent cropped avatar, decoded in `onActivityResult`.
	  */
	 Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housekeeper_shop_detial);
		mContext = this;
		// The activity can be recreated while the camera or gallery is in front, so the path
		// chosen in `takePhoto` is restored here; otherwise the result handler would look at the
		// storage root instead of the photo file.
		if (savedInstanceState != null) {
			String savedPath = savedInstanceState.getString("photoPath");
			if (savedPath != null) {
				photoPath = savedPath;
			}
		}
		store_id = (String) SharedPreferencesUtils.getParam(mContext, "store_id", "");
		// Balance text shown after the currency sign in `initDate`; it replaces the "0" default
		// with whatever the caller passed as "money".
		blance = getIntent().getStringExtra("money");
		initView();
		initDate();
		setClick();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		detial_shop_name_lay = (RelativeLayout) findViewById(R.id.detial_shop_name_lay);
		detial_shop_name = (TextView) findViewById(R.id.detial_shop_name);
		detial_shop_head_lay = (RelativeLayout) findViewById(R.id.detial_shop_head_lay);
		detial_shop_head = (RoundImageView2) findViewById(R.id.detial_shop_head);
		detial_shop_two_lay = (RelativeLayout) findViewById(R.id.detial_shop_two_lay);
		detial_shop_address = (TextView) findViewById(R.id.detial_shop_address);
		detial_shop_money = (TextView) findViewById(R.id.detial_shop_money);
		address_lay = (RelativeLayout) findViewById(R.id.address_lay);
	}

	private void initDate() {
		tv_title.setText("部落资料");
		// The address row appears only when the stored user group is not "member"; because the
		// default is "member", a missing key keeps the row hidden.
		if(!("member").equals((String)SharedPreferencesUtils.getParam(mContext, "usergroup", "member"))){
			address_lay.setVisibility(View.VISIBLE);
			String address =(String) SharedPreferencesUtils.getParam(mContext, "company_address", "");
			// Skips both an empty address and the literal text "null", leaving the layout's own
			// text in place.
			if(!("null").equals(address)&&!("").equals(address)){
				detial_shop_address.setText(address);
			}
		}
		String head_url = (String) SharedPreferencesUtils.getParam(mContext, "shop_head", "");
		// A stored path without "http" is treated as relative and prefixed with the server base,
		// so "img/a.jpg" becomes the base followed by "img/a.jpg", while a full URL is used
		// unchanged.
		if(!head_url.contains("http")){
			head_url = "https://www.tribe-app.example/"+head_url;
		}
		detial_shop_money.setText("¥"+blance);
		WeilvApplication.imLoader.displayImage(head_url, detial_shop_head,
				WeilvApplication.options);

	}

	private void setClick() {
		ll_back.setOnClickListener(this);
		detial_shop_name_lay.setOnClickListener(this);
		detial_shop_head_lay.setOnClickListener(this);
		detial_shop_two_lay.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the name on every resume, so the label reflects whatever value preferences hold
		// when returning from other screens.
		detial_shop_name.setText((String)SharedPreferencesUtils.getParam(mContext, "shop_name", ""));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.detial_shop_name_lay:
			Intent intent_n = new Intent();
			intent_n.setClass(mContext, AssistantInfoEditActivity.class);
			// The editor receives the type "shop_detial" plus a title and the current name; its
			// result comes back under request code 1 and is shown from the "name" extra.
			intent_n.setType("shop_detial");
			Bundle bundle = new Bundle();
			bundle.putString("title", "部落名称");
			bundle.putString("content", (String)SharedPreferencesUtils.getParam(mContext, "shop_name", ""));
			intent_n.putExtras(bundle);
			startActivityForResult(intent_n, 1);
			break;
		case R.id.detial_shop_head_lay:
			// The chooser dialog is built only on the first click and reused afterwards; its three
			// buttons route back to this `onClick` through the ids handled at the end of the
			// switch.
			if (menuDialog == null) {
				menuDialog = new android.app.AlertDialog.Builder(this).create();
				Window mWindow = menuDialog.getWindow();
				mWindow.setGravity(Gravity.BOTTOM);
			
				mWindow.setWindowAnimations(R.style.mystyle);
				menuDialog.setCanceledOnTouchOutside(true);
				// `show` runs before the content view is set and before the window is resized, so
				// the view and width are applied to a window that already exists.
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

				// 自定义宽高
				android.view.WindowManager m = mWindow.getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
				android.view.WindowManager.LayoutParams p = mWindow
						.getAttributes(); // 获取对话框当前的参数值
				// Makes the dialog 95% of the display width, for example 1026 pixels on a
				// 1080-pixel screen.
				p.width = (int) (d.getWidth() * 0.95); // 宽度为屏幕宽度的0.95
				mWindow.setAttributes(p);
			} else {
				menuDialog.show();
			}

			break;
		case R.id.detial_shop_two_lay:
			Intent intent = new Intent(mContext, AssistantQrCodeActivity.class);
			intent.setType("shop");
			startActivity(intent);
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
	 * `type` 1 opens the gallery and any other value opens the camera; both use the same target
	 * file.
	 */
	private void takePhoto(int type) {
		menuDialog.dismiss();
		// 存储卡
		String state = android.os.Environment.getExternalStorageState();
		// Prefers the external image cache when storage is mounted and otherwise falls back to the
		// app's private files directory, so a target path exists even without external storage.
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			photoPath = SysConstant.imageCache + "/shop_photo.jpg";
		} else {
			photoPath = getFilesDir() + "/shop_photo.jpg";
		}
		if (type == 1) {
			SetHeadUtil.openGallery(mContext, REQUEST_CODE_GALLERY);
		} else {
			SetHeadUtil.takePicture(mContext, photoPath,
					REQUEST_CODE_TAKE_PICTURE);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; cancelled results skip everything, including the
		// `super` call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				detial_shop_name.setText(data.getStringExtra("name"));
				break;
			case REQUEST_CODE_GALLERY:
				try {
					// Copies the picked image's content into `photoPath` first, so the crop step
					// always works on the same local file whether the picture came from the
					// gallery or the camera.
					SetHeadUtil.copyToFile(getContentResolver().openInputStream(data.getData()), photoPath);
					SetHeadUtil.startCropImage(mContext, photoPath,
							REQUEST_CODE_CROP_IMAGE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_TAKE_PICTURE:
				// The camera has already written to `photoPath`, so cropping can start at once.
				SetHeadUtil.startCropImage(mContext, photoPath,
						REQUEST_CODE_CROP_IMAGE);
				break;
			case REQUEST_CODE_CROP_IMAGE:
				String path = data.getStringExtra("image-path");
				// A crop result without an "image-path" extra returns early and leaves both the
				// avatar and the server unchanged.
				if (path == null) {

					return;
				}

				Uri uri = data.getData();
				String picPath = "";
				ContentResolver cr = this.getContentResolver();
				try {
					// Decodes the cropped image from the returned content URI and closes the
					// stream in a `finally` block so it is released even if decoding throws.
					InputStream avatarStream = cr.openInputStream(uri);
					try {
						bitmap = BitmapFactory.decodeStream(avatarStream);
					} finally {
						if (avatarStream != null) {
							avatarStream.close();
						}
					}
					// The decoded bitmap is saved to `photoPath` and shown right away, before the
					// upload result is known.
					BitmapUtil.saveBtpToFile(mContext, bitmap, photoPath);
					detial_shop_head.setImageBitmap(bitmap);
					picPath = uri.getPath();
					RequestParams params = new RequestParams();
					params.put("store_id", store_id);
					// The file uploaded is the one at the URI's path, sent together with
					// `store_id` as a multipart request.
					params.put("store_avatar", new File(picPath));
					uploadeImg(params);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	/**
	 * Posts the avatar form and reports the result with toasts; nothing on screen is rolled back
	 * when the upload fails.
	 */
	private void uploadeImg(RequestParams params){
		HttpClient.post("https://www.tribe-app.example/api/assistant/save_store_avatar", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String jsonresultdata;
							try {
								jsonresultdata = new String(responseBody,
										"UTF-8");
								JSONObject obj = new JSONObject(jsonresultdata);
								// Status "1" means success; the returned `filepath` is then stored
								// as `shop_head`, which `initDate` reads the next time this screen
								// is created.
								if (("1").equals(obj.getString("status"))) {
									SharedPreferencesUtils.setParam(mContext, "shop_head", obj.optString("filepath"));
								}else{
								Toast.makeText(getApplicationContext(),
										obj.getString("msg"), Toast.LENGTH_SHORT)
										.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getApplicationContext(), "数据返回异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] errorResponse, Throwable arg3) {
						try {
							if (errorResponse != null) {
								String s = new String(errorResponse, "UTF-8");
								Toast.makeText(getApplicationContext(),
										"请求失败" + s, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"请求失败,请重试", Toast.LENGTH_SHORT).show();
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				});
	}
}
