/*
 * Builds one form for both adding and editing a shop item. initData fills it from the "one" Food
 * argument, or picks a category from "type". The image and ingredient pages are opened through the
 * host activity, and their results come back through onResult. publish validates the fields and
 * posts a multipart request. Ingredients live in the shared static PublishIngreActivity.ingreList,
 * which is cleared when the form opens and again after a successful save. The host is told about
 * success only if it implements OnPublishedListener.
 */
package com.melneza.weilv.activity.activitydriveeat.stores;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.anim.RotateImageViewAware;
import com.melneza.db.PhotoInfo;
import com.melneza.db.ThumbnailsUtil;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.Food;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseResult;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.weixin.MD5Util;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 发布/编辑商品的表单：分类、名称、价格、库存、招牌菜、图片（最多 MAX_IMAGES 张）和主材料。
 * 参数 "one"（Food）为编辑已发布的商品，否则按 "type" 发布新商品。
 * 选图和主材料页面由所在的 Activity 打开，结果经它的 onActivityResult 转给 onResult。
 */
public class PublishDishFragment extends Fragment implements View.OnClickListener {

	/**
	 * The host activity implements this; the fragment checks with instanceof and skips the call
	 * when the host does not.
	 */
	public interface OnPublishedListener {
		/** 服务器确认保存成功 */
		void onPublished();
	}

	/**
	 * Caps oldImages and newImages together; the add button passes the remaining count to the
	 * picker as MaxSize.
	 */
	private static final int MAX_IMAGES = 5;

	/**
	 * Non-null only in edit mode. It selects the edit endpoint, adds the id to the payload and
	 * picks the "saved" message instead of "published".
	 */
	private Food food;
	/**
	 * Read from shared preferences under "shop_id", defaulting to an empty string; it is sent as a
	 * parameter and also feeds the request key.
	 */
	private String shopId;
	private RadioGroup rg_type;
	private EditText et_describe, et_price, et_original_price, et_number;
	private CheckBox cb_main_product;
	private LinearLayout ll_images;
	private TextView tv_ingredients;
	private Dialog progressDialog;
	/** 已发布商品原有的图片地址 */
	private List<String> oldImages = new ArrayList<String>();
	/** 新选的本地图片 */
	private List<PhotoInfo> newImages = new ArrayList<PhotoInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_publish_dish, container, false);
		rg_type = (RadioGroup) view.findViewById(R.id.rg_type);
		et_describe = (EditText) view.findViewById(R.id.et_describe);
		et_price = (EditText) view.findViewById(R.id.et_price);
		et_original_price = (EditText) view.findViewById(R.id.et_original_price);
		et_number = (EditText) view.findViewById(R.id.et_number);
		cb_main_product = (CheckBox) view.findViewById(R.id.cb_main_product);
		ll_images = (LinearLayout) view.findViewById(R.id.ll_images);
		tv_ingredients = (TextView) view.findViewById(R.id.tv_ingredients);
		view.findViewById(R.id.iv_add_img).setOnClickListener(this);
		view.findViewById(R.id.btn_publish).setOnClickListener(this);
		tv_ingredients.setOnClickListener(this);
		progressDialog = GeneralUtil.createDialog(getActivity(), "处理中...");
		initData();
		return view;
	}

	private void initData() {
		shopId = (String) SharedPreferencesUtils.getParam(getActivity(), "shop_id", "");
		Bundle args = getArguments();
		// The category stays 1 when there are no arguments or no "type" extra.
		int type = 1;
		// 主材料在 PublishIngreActivity 的静态列表里编辑，每次打开表单先清空
		PublishIngreActivity.ingreList.clear();
		if (args != null && args.getSerializable("one") != null) {
			food = (Food) args.getSerializable("one");
			// A non-numeric type string on the item falls back to category 1 through parseType.
			type = parseType(food.getType());
			et_describe.setText(food.getDescribe());
			et_price.setText(String.valueOf(food.getPrice()));
			et_original_price.setText(String.valueOf(food.getOriginal_price()));
			et_number.setText(String.valueOf(food.getNumber()));
			// Only the exact string "1" checks the signature-item box.
			cb_main_product.setChecked("1".equals(food.getIs_main_product()));
			if (food.getImagesList() != null) {
				oldImages.addAll(food.getImagesList());
			}
			if (food.getIngredients_imagesList() != null) {
				// Each existing ingredient is copied with its description and server src but no
				// local file, so publish later sends its src instead of uploading an image.
				for (Food.Ingredients_images ingre : food.getIngredients_imagesList()) {
					StoreIngreBean bean = new StoreIngreBean();
					bean.describe = ingre.describe;
					bean.src = ingre.src;
					PublishIngreActivity.ingreList.add(bean);
				}
			}
		} else if (args != null) {
			type = args.getInt("type", 1);
		}
		rg_type.check(getTypeButtonId(type));
		refreshImages();
		refreshIngredients();
	}

	/**
	 * Any parse failure, including a null string, yields 1. For example, "3" gives 3 but "" gives
	 * 1.
	 */
	private int parseType(String type) {
		try {
			return Integer.parseInt(type);
		} catch (Exception e) {
			return 1;
		}
	}

	/** 分类 1 菜品、2 套餐、3 抵用券、4 土特产 */
	private int getTypeButtonId(int type) {
		// Values outside 2 to 4 select the first button, so both 0 and 7 show as category 1.
		switch (type) {
		case 2:
			return R.id.rb_type2;
		case 3:
			return R.id.rb_type3;
		case 4:
			return R.id.rb_type4;
		default:
			return R.id.rb_type1;
		}
	}

	/**
	 * Reverses getTypeButtonId; with no button checked the id matches none of the cases and the
	 * result is 1.
	 */
	private int getCheckedType() {
		int id = rg_type.getCheckedRadioButtonId();
		if (id == R.id.rb_type2) {
			return 2;
		} else if (id == R.id.rb_type3) {
			return 3;
		} else if (id == R.id.rb_type4) {
			return 4;
		}
		return 1;
	}

	/**
	 * Rebuilds the whole strip each time: server images first, then local picks, each in list
	 * order.
	 */
	private void refreshImages() {
		ll_images.removeAllViews();
		// Thumbnails are 64dp converted to pixels, e.g. 128 px at density 2.0.
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		for (String url : oldImages) {
			ImageView img = newImageView(size);
			WeilvApplication.imLoader.displayImage(url, img, WeilvApplication.options);
		}
		for (PhotoInfo info : newImages) {
			ImageView img = newImageView(size);
			// Local picks load through the thumbnail cache key, and a rotating view wrapper uses
			// the absolute file path.
			WeilvApplication.disPlay(ThumbnailsUtil.MapgetHashValue(info.getImage_id(), info.getPath_file()),
					new RotateImageViewAware(img, info.getPath_absolute()), R.drawable.default_image_s);
		}
	}

	private ImageView newImageView(int size) {
		ImageView img = new ImageView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		// The gap is one eighth of the thumbnail size, e.g. 16 px for a 128 px thumbnail.
		lp.rightMargin = size / 8;
		img.setLayoutParams(lp);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setImageResource(R.drawable.default_image_s);
		ll_images.addView(img);
		return img;
	}

	/**
	 * Joins non-empty descriptions with the Chinese enumeration comma and skips blank entries. If
	 * none remain, the prompt text is shown instead.
	 */
	private void refreshIngredients() {
		StringBuilder sb = new StringBuilder();
		for (StoreIngreBean bean : PublishIngreActivity.ingreList) {
			if (!TextUtils.isEmpty(bean.describe)) {
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(bean.describe);
			}
		}
		tv_ingredients.setText(sb.length() > 0 ? sb.toString() : "添加主材料");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_img:
			// Remaining slots: for example, 2 old images plus 1 new one leave 2.
			int left = MAX_IMAGES - oldImages.size() - newImages.size();
			if (left <= 0) {
				Toast.makeText(getActivity(), "最多上传" + MAX_IMAGES + "张图片", Toast.LENGTH_SHORT).show();
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("MaxSize", left);
			ActivitySwitcher.goSelectPhotoActForResult(getActivity(), bundle);
			break;
		case R.id.tv_ingredients:
			ActivitySwitcher.goIngredientsAct(getActivity());
			break;
		case R.id.btn_publish:
			publish();
			break;
		default:
			break;
		}
	}

	/**
	 * 所在 Activity 收到选图（21）或主材料（18）页面的结果时调用
	 */
	@SuppressWarnings("unchecked")
	public void onResult(int requestCode, int resultCode, Intent data) {
		// A cancelled page leaves the form unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == ActivitySwitcher.REQUEST_CODE_SELECT_IMG && data != null && data.getExtras() != null) {
			List<PhotoInfo> list = (List<PhotoInfo>) data.getExtras().getSerializable("list");
			if (list != null) {
				// Picks are appended rather than replacing earlier ones, so repeated picking
				// accumulates up to the limit the picker was given.
				newImages.addAll(list);
				refreshImages();
			}
		} else if (requestCode == ActivitySwitcher.REQUEST_CODE_ADD_INGREDIENTS) {
			// The ingredient page edits the shared static list directly, so only the summary text
			// needs redrawing.
			refreshIngredients();
		}
	}

	/**
	 * The checks run in order and stop at the first failure: name, sale price, original price,
	 * stock, then at least one image.
	 */
	private void publish() {
		String describe = et_describe.getText().toString().trim();
		String price = et_price.getText().toString().trim();
		String originalPrice = et_original_price.getText().toString().trim();
		String number = et_number.getText().toString().trim();
		if (TextUtils.isEmpty(describe)) {
			et_describe.setError("请填写名称");
			return;
		}
		if (!isNumber(price)) {
			et_price.setError("请填写正确的售价");
			return;
		}
		if (TextUtils.isEmpty(originalPrice)) {
			// A blank original price defaults to the sale price.
			originalPrice = price;
		} else if (!isNumber(originalPrice)) {
			et_original_price.setError("请填写正确的原价");
			return;
		}
		if (!isNumber(number)) {
			et_number.setError("请填写库存数量");
			return;
		}
		if (oldImages.isEmpty() && newImages.isEmpty()) {
			Toast.makeText(getActivity(), "请至少添加一张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject obj = new JSONObject();
		if (food != null) {
			// Only edits carry the item id in the payload.
			obj.put("id", food.getId());
		}
		obj.put("type", getCheckedType());
		obj.put("describe", describe);
		obj.put("price", price);
		obj.put("original_price", originalPrice);
		obj.put("number", number);
		obj.put("is_main_product", cb_main_product.isChecked() ? "1" : "0");
		// Kept server image URLs travel as a JSON array string inside the data object.
		obj.put("images", JSON.toJSONString(oldImages));
		JSONArray ingredients = new JSONArray();
		RequestParams params = new RequestParams();
		try {
			for (int i = 0; i < newImages.size(); i++) {
				// Keys image0, image1 and so on follow newImages order. A missing file throws
				// FileNotFoundException and aborts the whole submit.
				params.put("image" + i, new File(newImages.get(i).getPath_absolute()));
			}
			for (int i = 0; i < PublishIngreActivity.ingreList.size(); i++) {
				StoreIngreBean bean = PublishIngreActivity.ingreList.get(i);
				JSONObject ingre = new JSONObject();
				ingre.put("describe", bean.describe);
				// Index i is shared between the ingredients array and the ingre_image key. For
				// example, the third ingredient with a new photo uploads as ingre_image2, and its
				// entry holds only describe.
				ingredients.add(ingre);
				if (bean.info != null) {
					params.put("ingre_image" + i, new File(bean.info.getPath_absolute()));
				} else {
					ingre.put("src", bean.src);
				}
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(getActivity(), "图片不存在，请重新选择", Toast.LENGTH_SHORT).show();
			return;
		}
		obj.put("ingredients", ingredients);
		params.put("shop_id", shopId);
		params.put("data", obj.toJSONString());
		// The key is the upper-cased MD5 of a fixed prefix joined with shopId, and it is appended
		// to the URL query.
		String key = MD5Util.MD5Encode("SIGN_SALT_PLACEHOLDER" + shopId, "UTF8").toUpperCase(Locale.CHINESE);
		// A new item posts to productAdd and an edited one to productEdit.
		String url = HttpClient.BASE_URL + (food == null ? "api/drivingApi/productAdd?key=" : "api/drivingApi/productEdit?key=") + key;
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressDialog.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// getActivity() is null once the fragment is detached, so a late response is
				// ignored.
				if (responseBody == null || getActivity() == null) {
					return;
				}
				try {
					BaseResult result = JSONObject.parseObject(new String(responseBody, "UTF-8"), BaseResult.class);
					// Only state 1 counts as success; any other state, or an unparsable result,
					// shows the server message or a default text.
					if (result != null && result.state == 1) {
						Toast.makeText(getActivity(), food == null ? "发布成功" : "保存成功", Toast.LENGTH_SHORT).show();
						// Clearing the shared list here keeps the next form from inheriting these
						// ingredients.
						PublishIngreActivity.ingreList.clear();
						if (getActivity() instanceof OnPublishedListener) {
							((OnPublishedListener) getActivity()).onPublished();
						}
					} else {
						Toast.makeText(getActivity(), result != null && !TextUtils.isEmpty(result.msg) ? result.msg : "提交失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Accepts any non-negative float text: "12.5" and "0" pass, while "", "-1" and "abc" fail.
	 * Stock therefore also accepts decimals.
	 */
	private boolean isNumber(String s) {
		try {
			return !TextUtils.isEmpty(s) && Float.parseFloat(s) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
