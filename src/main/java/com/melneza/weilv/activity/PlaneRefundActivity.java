/*
 * Files a refund for a flight order. The order comes from the intent extra "ordermsg", and its
 * passengers are listed on screen. The user picks the leg and refund type, enters a bank account
 * and a remark, and may attach a proof image; all of these are posted as one request. A round-trip
 * order carries two order numbers joined by "and", and the leg radio group chooses which one is
 * sent. The image flow runs takePhoto, then the camera or gallery, then onActivityResult, all
 * sharing photoPath, which getParams_2 later reads and uploads only if it names a file.
 */
package com.melneza.weilv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.KeyValueGaryBlackLVAdapter;
import com.melneza.weilv.application.SysConstant;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.ProposerBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SetHeadUtil;
import com.melneza.weilv.widget.NoScrollListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaneRefundActivity extends BaseActivity {

	private LinearLayout ll_back;
	private TextView tv_title;
	private RadioGroup rg_trip_type;
	private NoScrollListView nslv_passenger;
	private RadioGroup rg_refund_way;
	private EditText et_bank_username;
	private EditText et_bank_no;
	private EditText et_bank_name;
	private ImageView iv_takephoto;
	private EditText et_other;
	private RadioButton trip_go;
	private RadioButton trip_back;
	private Button btn_submit;

	private Context context;
	private OrderProductBean orderbean;
	/**
	 * True when order_sn contains "and", meaning a round trip whose leg must be chosen.
	 */
	private boolean iswangfan;
	/**
	 * Index 0 holds the outbound order number and index 1 the return one; triptype picks between
	 * them.
	 */
	private String[] ordersns;
	private int triptype;// 行程：0、去程；1、返程
	private int reftype;// 退票方式代码，选择退票方式：0、自愿退票；1、非自愿退票；

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_refund);
		// Restores the image paths after recreation; if no photoPath was saved, the field keeps
		// its default of the storage root folder.
		if (savedInstanceState != null) {
			String savedPath = savedInstanceState.getString("photoPath");
			if (savedPath != null) {
				photoPath = savedPath;
			}
			previousPhotoPath = savedInstanceState.getString("previousPhotoPath");
		}
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
		outState.putString("previousPhotoPath", previousPhotoPath);
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rg_trip_type = (RadioGroup) findViewById(R.id.rg_trip_type);
		trip_go = (RadioButton) findViewById(R.id.trip_go);
		trip_back = (RadioButton) findViewById(R.id.trip_back);
		nslv_passenger = (NoScrollListView) findViewById(R.id.nslv_passenger);

		rg_refund_way = (RadioGroup) findViewById(R.id.rg_refund_way);
		et_bank_username = (EditText) findViewById(R.id.et_bank_username);
		et_bank_no = (EditText) findViewById(R.id.et_bank_no);
		et_bank_name = (EditText) findViewById(R.id.et_bank_name);

		iv_takephoto = (ImageView) findViewById(R.id.iv_takephoto);
		et_other = (EditText) findViewById(R.id.et_other);

		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void initData() {
		context = getApplicationContext();
		tv_title.setText("退票");
		// Assumes the intent has extras and that "ordermsg" holds an OrderProductBean; otherwise
		// this line throws.
		orderbean = (OrderProductBean) getIntent().getExtras().get("ordermsg");
		iswangfan = (orderbean.getOrder_sn().contains("and"));
		// Example: "A123andB456" gives {"A123", "B456"} and shows the leg choice, while "A123"
		// gives {"A123"}, so triptype must stay 0.
		ordersns = orderbean.getOrder_sn().split("and");
		if (iswangfan) {
			rg_trip_type.setVisibility(View.VISIBLE);
		} else {
			rg_trip_type.setVisibility(View.GONE);
			// For a round trip, triptype also stays at its default 0 (outbound) until the return
			// button is checked.
			triptype = 0;
		}
		List<KeyValueBean> kvbappmsglist = new ArrayList<KeyValueBean>();
		// Passenger labels are numbered from 1, so the second passenger gets label number 2.
		int i = 0;
		for (ProposerBean pb : orderbean.getPpblist()) {
			i++;
			kvbappmsglist.add(new KeyValueBean("乘机人" + i + "：", pb.getName()));
		}
		nslv_passenger.setAdapter(new KeyValueGaryBlackLVAdapter(context,
				kvbappmsglist));
	}

	private void setListener() {
		ll_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rg_trip_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked leg button turns white and the other turns yellow_deep, and triptype
				// follows the choice.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				if (radioButtonId == R.id.trip_go) {
					trip_go.setTextColor(getResources().getColor(R.color.white));
					trip_back.setTextColor(getResources().getColor(
							R.color.yellow_deep));
					triptype = 0;
				} else if (radioButtonId == R.id.trip_back) {
					trip_go.setTextColor(getResources()
							.getColor(R.color.yellow_deep));
					trip_back.setTextColor(getResources().getColor(R.color.white));
					triptype = 1;
				}
			}
		});

		rg_refund_way.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// Any other id leaves reftype unchanged; its default 0 means a voluntary refund is
				// assumed until the user picks otherwise.
				if (radioButtonId == R.id.radioziyuan) {
					reftype = 0;
				} else if (radioButtonId == R.id.radioalipaynoziyuan) {
					reftype = 1;
				}
			}
		});

		iv_takephoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bottom dialog is built only on the first tap and reused afterwards, so later
				// taps just show it again.
				if (menuDialog == null) {
					menuDialog = new AlertDialog.Builder(
							PlaneRefundActivity.this).create();
					Window mWindow = menuDialog.getWindow();
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setWindowAnimations(R.style.mystyle);
					menuDialog.setCanceledOnTouchOutside(true);
					menuDialog.show();
					View view = LayoutInflater.from(context).inflate(
							R.layout.dialog_takephoto, null);
					TextView take = (TextView) view
							.findViewById(R.id.takephoto_take);
					TextView select = (TextView) view
							.findViewById(R.id.takephoto_select);
					TextView cancle = (TextView) view
							.findViewById(R.id.alterdialog_cancel);

					take.setVisibility(View.VISIBLE);
					select.setVisibility(View.VISIBLE);

					take.setOnClickListener(listener);
					select.setOnClickListener(listener);
					cancle.setOnClickListener(listener);
					menuDialog.setContentView(view);
					WindowManager m = mWindow.getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
					LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
					// The width is 95% of the screen, e.g. 1080 px gives 1026 px.
					p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
					mWindow.setAttributes(p); // 设置生效

				} else {
					menuDialog.show();
				}
			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams rps = getParams_2();
				if (rps != null) {
					postJsonString("https://api.travel.example/flight/flight/tuipiao", rps);
				}
			}
		});
	}

	/**
	 * Request codes are matched in onActivityResult to tell a gallery pick from a camera capture.
	 */
	private final int REQUEST_CODE_GALLERY = 1;

	private final int REQUEST_CODE_TAKE_PICTURE = 2;
	private String imagepath;
	/**
	 * Starts as the storage root folder, not a file, so getParams_2 sees isFile false until an
	 * image has been chosen.
	 */
	private String photoPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separatorChar;
	private AlertDialog menuDialog;
	private String previousPhotoPath;

	private void takePhoto(final int type) {
		menuDialog.dismiss();
		// Remembers the current path so a cancelled pick or capture can restore it.
		previousPhotoPath = photoPath;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// The same file name is reused each time, so a new image replaces the previous one at
			// this path.
			photoPath = SysConstant.imageCache + "/plane_refund.jpg";
		} else {
			photoPath = context.getFilesDir() + "/plane_refund.jpg";
		}
		if (type == 1) {
			openGallery();
		} else {
			takePicture();
		}
	}

	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// Creates the image cache folder so the camera can write into it; the internal files
			// directory used otherwise needs no creation.
			File path = new File(SysConstant.imageCache);
			if (!path.exists()) {
				path.mkdirs();
			}
		}
		File mPhotoFile = new File(photoPath);
		Uri mOutPutFileUri = Uri.fromFile(mPhotoFile);
		intent.putExtra("return-data", true);
		// The camera writes the full image to photoPath, and onActivityResult reads it from there
		// rather than from the returned data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}

	/**
	 * 打开手机的相册
	 */
	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture puts back the photoPath that was in use before takePhoto
		// moved it to plane_refund.jpg.
		if (resultCode != RESULT_OK) {
			if ((requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_TAKE_PICTURE)
					&& previousPhotoPath != null) {
				photoPath = previousPhotoPath;
			}
		} else {
			if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
				imagepath = "file:///" + photoPath;
				WeilvApplication.imLoader.displayImage(imagepath, iv_takephoto);
			} else {
				// Gallery result: the picked content URI is shown as is and resolved to a file
				// path below.
				Uri uri = data.getData();
				imagepath = uri.toString();
				WeilvApplication.imLoader.displayImage(imagepath, iv_takephoto);
			}
			// A content URI is turned into a real file path through the DATA column; a file URI
			// skips this, so the camera's photoPath stays.
			if (imagepath.contains("content://")) {
				Uri uri = Uri.parse(imagepath);
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				if (img_path != null) {
					File file = new File(img_path);
					Uri fileUri = Uri.fromFile(file);
					// photoPath now points at the gallery file itself, so that file is uploaded.
					String pathstr = fileUri.getPath();
					photoPath = pathstr;
				} else {
					// When the provider gives no path, the image is copied into the
					// plane_refund.jpg path chosen by takePhoto, so the upload still has a file.
					copyUriToFile(uri, photoPath);
				}
			}
			// The superclass is only told about successful results.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * On a null stream or an IOException, the target file is deleted, so getParams_2 sees no file
	 * instead of a partial one.
	 */
	private void copyUriToFile(Uri uri, String path) {
		File file = new File(path);
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				file.delete();
				return;
			}
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			SetHeadUtil.copyToFile(in, path);
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		}
	}

	/**
	 * Shared by the three dialog rows: take opens the camera (type 0), select opens the gallery
	 * (type 1), and cancel only closes the dialog.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.alterdialog_cancel:
				menuDialog.dismiss();
				break;
			case R.id.takephoto_take:
				takePhoto(0);
				break;
			case R.id.takephoto_select:
				takePhoto(1);
				break;
			default:
				break;
			}

		}
	};

	private RequestParams getParams_2() {
		RequestParams params = new RequestParams();
		// A one-way order has one entry, so triptype must be 0 here.
		String ordersn = ordersns[triptype];
		params.put("order_sn", ordersn);
		params.put("reftype", reftype);
		params.put("remark", et_other.getText().toString().trim());
		File file = new File(photoPath);
		// Nothing is sent unless photoPath names an existing file.
		file.length();
		boolean b = file.isFile();
		// A proof image is required unless the refund is voluntary (reftype 0); a voluntary refund
		// goes ahead with or without one. Only a file is sent: until a photo is chosen photoPath
		// is the storage folder.
		if (b || reftype == 0) {
			try {
				if (b)
					params.put("picture", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			// The bank fields are checked only after the image rule passes, so a failed image
			// check shows just the image message.
			String bank_username = et_bank_username.getText().toString().trim();
			String bank_no = et_bank_no.getText().toString().trim();
			String bank_name = et_bank_name.getText().toString().trim();
			// All three bank fields must be non-empty; if any is blank, a toast is shown and no
			// request is built.
			if (GeneralUtil.strNotNull(bank_username)
					&& GeneralUtil.strNotNull(bank_no)
					&& GeneralUtil.strNotNull(bank_name)) {
				params.put("name", bank_username);
				params.put("accountNumber", bank_no);
				params.put("accountName", bank_name);
			} else {
				Toast.makeText(context, "退票需要您请填写完整的银行账户信息",
						Toast.LENGTH_SHORT).show();
				// A null result tells the submit handler to skip the post.
				params = null;
			}
		} else {
			Toast.makeText(context, "选择非自愿退票请上传符合规定的证明图片",
					Toast.LENGTH_SHORT).show();
			params = null;
		}

		// Returns either complete params or null; the submit handler posts only non-null params.
		return params;
	}

	private void postJsonString(String urlpath, RequestParams par) {
		String urlstring = urlpath;
		try {
			HttpClient.post(urlstring, par, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// An empty body gives no message, and a body that is not JSON is only logged.
					if (responseBody != null) {
						try {
							jsonresult = new String(responseBody, "UTF-8");
							JSONObject obj = new JSONObject(jsonresult);
							// An "error" of "0" means success: a toast is shown and the screen
							// closes. Any other value shows the server's "msg" as a long toast.
							if (("0").equals(obj.optString("error"))) {
								Toast.makeText(context, "退票成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(context, obj.optString("msg"),
										Toast.LENGTH_LONG).show();
							}
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] arg1,
						byte[] arg2, Throwable error) {
					// Transport failures go through contacthandler with code 201, which shows the
					// network error toast.
					contacthandler.sendEmptyMessage(201);
				}

				@Override
				public void onFinish() {
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private String jsonresult;
	/**
	 * Created on the activity's main thread, so its toasts are shown on the UI thread.
	 */
	private Handler contacthandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			// 对网络连接失败处理
			case 201:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
