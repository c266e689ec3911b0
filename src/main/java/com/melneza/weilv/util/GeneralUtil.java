/*
 * Static helpers used across the app: string emptiness checks, number formatting, toasts, a single
 * loading dialog, code-to-label lookups, input checks, version lookup, contact reading with a
 * photo cache, and background requests that store assistant and partner data with
 * SharedPreferencesUtils. The network helpers send through HttpClient and read the body with
 * parse. They write preferences only when the JSON status is "1", and on failure they only log.
 * progressDialog, cookie and photoCache are process-wide static state. Dialog work belongs on the
 * main thread, and each new loading dialog replaces the previous one.
 */
package com.melneza.weilv.util;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.onekeyshare.OnekeyShare;
import com.melneza.touris.bean.ContactBean;
import com.melneza.weilv.BuildConfig;
import com.melneza.weilv.R;
import com.melneza.weilv.widget.ClearEditText;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具：字符串判空、价格格式、提示、对话框、版本号、联系人、管家信息请求等
 */
public class GeneralUtil {

	/**
	 * Default log tag, used by log_i and by logITagCls when cls is null.
	 */
	private static final String TAG = "weilv";

	/** 管家相关接口 */
	private static final String ASSISTANT_PHONE_URL = "https://www.travelapp.example/api/assistant/get_assistant_phone";
	/**
	 * requestAssistantInfo appends the assistant id directly after the trailing slash.
	 */
	private static final String ASSISTANT_INFO_URL = "https://www.travelapp.example/api/assistant/info/";
	private static final String PARTNER_URL = "https://www.travelapp.example/api/assistant/get_store_id";

	/** showProgressDialog 打开的加载框，dismissDialog 关闭它 */
	private static Dialog progressDialog;

	/** 登录时取得的 PHPSESSID，网页页面带着它 */
	private static Cookie cookie;

	/** 联系人头像缓存，按联系人 id */
	private static final Map<Long, SoftReference<Bitmap>> photoCache = new HashMap<Long, SoftReference<Bitmap>>();

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 大陆手机号：1 开头的 11 位，第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 密码只许字母、数字和下划线 */
	private static final Pattern PASS = Pattern.compile("^[A-Za-z0-9_]+$");

	/**
	 * 字符串有内容：null、"" 和服务器给的 "null" 都算空
	 */
	public static boolean strNotNull(String str) {
		// Only the exact lowercase "null" counts as empty. "NULL" or a single space count as
		// content.
		return str != null && !"".equals(str) && !"null".equals(str);
	}

	/**
	 * 空值（见 strNotNull）给 ""，其余原样返回
	 */
	public static String strNullBack(String str) {
		return strNotNull(str) ? str : "";
	}

	public static void toastShow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastShow(Context context, @StringRes int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * dp 转像素，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 3dp at
		// density 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 按 pattern（DecimalFormat 格式，如 "0.00"）格式化价格；空值或不是数字时按 0 格式化，
	 * 如 strPrice("12.5","0.00") 为 "12.50"，strPrice(null,"0.00") 为 "0.00"
	 */
	public static String strPrice(String price, String pattern) {
		DecimalFormat format = new DecimalFormat(pattern);
		// HALF_UP means 0.125 with "0.00" gives "0.13", not the "0.12" that DecimalFormat's
		// default HALF_EVEN would give.
		format.setRoundingMode(RoundingMode.HALF_UP);
		double value = 0;
		if (strNotNull(price)) {
			try {
				// trim tolerates surrounding spaces. Unparsable text falls back to 0 instead of
				// throwing.
				value = Double.parseDouble(price.trim());
			} catch (NumberFormatException e) {
				value = 0;
			}
		}
		return format.format(value);
	}

	/**
	 * 整数价格：去掉小数部分后按 pattern 格式化，如 strIntPrice("1999.90","0") 为 "1999"
	 */
	public static String strIntPrice(String price, String pattern) {
		DecimalFormat format = new DecimalFormat(pattern);
		format.setRoundingMode(RoundingMode.DOWN);
		double value = 0;
		if (strNotNull(price)) {
			try {
				value = Double.parseDouble(price.trim());
			} catch (NumberFormatException e) {
				value = 0;
			}
		}
		// The cast to long drops the fraction toward zero before formatting, so "-2.7" gives "-2".
		return format.format((long) value);
	}

	/**
	 * 保留两位小数，如 "3" 为 "3.00"
	 */
	public static String getDotTwoNumStr(String num) {
		return strPrice(num, "0.00");
	}

	/**
	 * 最多一位小数，末尾的 0 不显示：5.4 为 "5.4"，15.0 为 "15"
	 */
	public static String saveOneNumber(double num) {
		DecimalFormat format = new DecimalFormat("0.#");
		// With HALF_UP, 2.25 gives "2.3" and 2.0 gives "2", because "#" hides a zero digit.
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(num);
	}

	/**
	 * 人数等整数；空值或不是数字时为 0
	 */
	public static int getNum(String num) {
		if (!strNotNull(num)) {
			return 0;
		}
		try {
			// Parsing as a double accepts "3.0", and the cast then truncates, so "2.9" gives 2.
			// Values outside the int range clamp to Integer.MAX_VALUE or MIN_VALUE under Java's
			// narrowing rules.
			return (int) Double.parseDouble(num.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * RequestParams.add 会让同名参数出现多次，这里先去掉旧值再放新值，重复使用的参数表每个键只有一个值
	 */
	public static RequestParams RequestParamsBugAdd(RequestParams params, String key, String value) {
		// A null params gets a fresh table, so callers must keep the returned object rather than
		// their own null reference.
		if (params == null) {
			params = new RequestParams();
		}
		params.remove(key);
		params.put(key, value);
		return params;
	}

	/**
	 * view 是 TextView（含 Button、EditText）时设置文字，否则不做事
	 */
	public static void setText(View view, String text) {
		// A null view fails instanceof and is ignored.
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}

	public static void LogMsg(String tag, String msg) {
		// Logging happens only in debug builds.
		if (BuildConfig.DEBUG) {
			// String.valueOf lets a null msg print as the text "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void log_i(String msg) {
		LogMsg(TAG, msg);
	}

	/**
	 * 以类名为 tag 打日志；cls 可以是 Class，也可以是任意对象（取其类名）
	 */
	public static void logITagCls(Object cls, String msg) {
		String tag;
		if (cls instanceof Class) {
			// A Class argument uses its own simple name, so GeneralUtil.class logs under the tag
			// "GeneralUtil".
			tag = ((Class<?>) cls).getSimpleName();
		} else if (cls != null) {
			tag = cls.getClass().getSimpleName();
		} else {
			tag = TAG;
		}
		LogMsg(tag, msg);
	}

	/**
	 * 分享产品：标题、文字、二维码图片与注册链接
	 */
	public static void showShare(Context context, String title, String text, String qrurl, String registerurl) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// The title link, share link and site link all use registerurl. The QR code address is
		// shared as the image.
		oks.setTitle(title);
		oks.setTitleUrl(registerurl);
		// 没有文字时以标题作为分享文本
		oks.setText(strNotNull(text) ? text : title);
		oks.setImageUrl(qrurl);
		oks.setUrl(registerurl);
		oks.setComment("分享");
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(registerurl);
		oks.show(context);
	}

	/**
	 * 是否为汉字（CJK 统一汉字及扩展 A）
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// The CJK compatibility block is accepted too. A char holds one UTF-16 unit, so characters
		// outside the Basic Multilingual Plane are not recognised here.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
	}

	/**
	 * 汉字个数。strict 为 true 时，只要有一个不是汉字的字符就返回 -1（姓名校验用：中文名必须全是汉字）
	 */
	public static int getChineseCount(char[] chars, boolean strict) {
		// Example: "张三" gives 2 in both modes. "张a" gives 1 when not strict and -1 when strict. An
		// empty array gives 0 in both modes.
		int count = 0;
		for (char c : chars) {
			if (isChinese(c)) {
				count++;
			} else if (strict) {
				return -1;
			}
		}
		return count;
	}

	/**
	 * 显示一个加载框，msg 为空时用布局里的默认文字；再次调用先关掉前一个
	 */
	public static void showProgressDialog(Context context, String msg) {
		// Closing the earlier dialog first keeps at most one in progressDialog, so dismissDialog
		// always closes the newest.
		dismissDialog();
		progressDialog = createDialog(context, msg);
		progressDialog.show();
	}

	public static void dismissDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The field is cleared even when the dialog is already hidden, for example after the
			// back key cancelled it, so later calls don't act on a stale dialog.
			progressDialog = null;
		}
	}

	/**
	 * 建一个加载框（不显示），返回键可取消
	 */
	public static Dialog createDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		// Back key cancelling closes the dialog, but progressDialog keeps referencing it until
		// dismissDialog runs.
		dialog.setCancelable(true);
		// A transparent window background means only the layout's own drawing shows.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Only null keeps the layout's default text. An empty string still replaces it.
		if (msg != null) {
			TextView tv = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
			tv.setText(msg);
		}
		return dialog;
	}

	/**
	 * 性别代码："1" 男，"2" 女，其它为 ""
	 */
	public static String getSexName(String sex) {
		if ("1".equals(sex)) {
			return "男";
		} else if ("2".equals(sex)) {
			return "女";
		}
		return "";
	}

	/**
	 * 证件类型代码（idtype）："1" 身份证 "2" 军官证 "3" 护照 "4" 港澳通行证 "5" 台胞证，其它为 ""
	 */
	public static String getcertificate(String type) {
		if ("1".equals(type)) {
			return "身份证";
		} else if ("2".equals(type)) {
			return "军官证";
		} else if ("3".equals(type)) {
			return "护照";
		} else if ("4".equals(type)) {
			return "港澳通行证";
		} else if ("5".equals(type)) {
			return "台胞证";
		}
		return "";
	}

	/**
	 * 给每个输入框右边放上清除图标，宽高为像素
	 */
	public static void setCancelDrawable(List<? extends ClearEditText> editTexts, int resId, int width, int height) {
		for (ClearEditText et : editTexts) {
			Drawable drawable = et.getResources().getDrawable(resId);
			// Bounds are set here because setCompoundDrawables draws with the bounds it is given.
			drawable.setBounds(0, 0, width, height);
			// ClearEditText 把右侧图标作为它的清除图标
			Drawable[] ds = et.getCompoundDrawables();
			// Indices 0, 1 and 3 are left, top and bottom, which are kept as they were. Only the
			// right slot is replaced.
			et.setCompoundDrawables(ds[0], ds[1], drawable, ds[3]);
		}
	}

	/**
	 * 请求当前用户的管家电话，成功时存为 assistant_phone
	 */
	public static void requestAssistantPhone(final Context context, String uid) {
		// Without a uid no request is sent and nothing is stored.
		if (!strNotNull(uid)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// The value is saved later in the callback, so assistant_phone is not yet updated when
		// this method returns.
		HttpClient.post(ASSISTANT_PHONE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JSONObject obj = parse(responseBody);
				if (obj != null && "1".equals(obj.optString("status"))) {
					JSONObject data = obj.optJSONObject("data");
					// The mobile is read from data, or from the top level when data is absent. An
					// empty or "null" phone leaves any stored value unchanged.
					String phone = data != null ? data.optString("mobile") : obj.optString("mobile");
					if (strNotNull(phone)) {
						SharedPreferencesUtils.setParam(context, "assistant_phone", phone);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				logITagCls(GeneralUtil.class, "requestAssistantPhone " + statusCode);
			}
		});
	}

	/**
	 * 按保存的 assistant_id 取管家资料，存下管家电话、姓名和头像
	 */
	public static void requestAssistantInfo(final Context context) {
		String assistantId = (String) SharedPreferencesUtils.getParam(context, "assistant_id", "");
		// An empty id or "0" means there is no assistant, so nothing is requested.
		if (!strNotNull(assistantId) || "0".equals(assistantId)) {
			return;
		}
		HttpClient.post(ASSISTANT_INFO_URL + assistantId, new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JSONObject obj = parse(responseBody);
				if (obj != null && "1".equals(obj.optString("status"))) {
					JSONObject data = obj.optJSONObject("data");
					if (data != null) {
						// Unlike in requestAssistantPhone, these three keys are written even when
						// empty. optString gives "" for a missing key, and that "" overwrites
						// earlier values.
						SharedPreferencesUtils.setParam(context, "assistant_phone", data.optString("mobile"));
						SharedPreferencesUtils.setParam(context, "assistant_name", data.optString("name"));
						SharedPreferencesUtils.setParam(context, "assistant_avatar", data.optString("avatar"));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				logITagCls(GeneralUtil.class, "requestAssistantInfo " + statusCode);
			}
		});
	}

	/**
	 * 管家登录后取其所属商家 id（seller_id），存为 admin_id
	 */
	public static void requestAssistantAdminId(final Context context, String url) {
		// url is a complete address chosen by the caller, passed straight to HttpClient.get.
		HttpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JSONObject obj = parse(responseBody);
				if (obj != null && "1".equals(obj.optString("status"))) {
					JSONObject data = obj.optJSONObject("data");
					// As with the phone, seller_id may sit inside data or at the top level. An
					// empty result leaves admin_id untouched.
					String sellerId = data != null ? data.optString("seller_id") : obj.optString("seller_id");
					if (strNotNull(sellerId)) {
						SharedPreferencesUtils.setParam(context, "admin_id", sellerId);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				logITagCls(GeneralUtil.class, "requestAssistantAdminId " + statusCode);
			}
		});
	}

	/**
	 * 会员申请合作店后查其是否已成为合伙人（type："1" 管家部落页，"2" 首页）：
	 * 有了店铺 id 就存下 store_id，标记 is_partner 并清掉申请标记 applay
	 */
	public static void isPartner(final Context context, String uid, String type) {
		if (!strNotNull(uid)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// 2 为会员 id
		params.put("id_type", "2");
		params.put("type", type);
		HttpClient.post(PARTNER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JSONObject obj = parse(responseBody);
				if (obj != null && "1".equals(obj.optString("status"))) {
					JSONObject data = obj.optJSONObject("data");
					// Without a data object the store id is "", which is treated the same as
					// having no store.
					String storeId = data != null ? data.optString("store_id") : "";
					// A store id of "0" also means not yet a partner. The four writes below happen
					// only together, so an applicant keeps applay until a real store id arrives.
					if (strNotNull(storeId) && !"0".equals(storeId)) {
						SharedPreferencesUtils.setParam(context, "store_id", storeId);
						SharedPreferencesUtils.setParam(context, "is_partner", "is_partner");
						SharedPreferencesUtils.setParam(context, "applay", "");
						SharedPreferencesUtils.setParam(context, "add_p", false);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				logITagCls(GeneralUtil.class, "isPartner " + statusCode);
			}
		});
	}

	/**
	 * Returns null for a missing or non-JSON body. Callers treat that like a failed status.
	 */
	private static JSONObject parse(byte[] body) {
		if (body == null) {
			return null;
		}
		try {
			return new JSONObject(new String(body, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 版本号 versionCode，取不到为 0
	 */
	public static int getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Reads this app's own package. If the lookup fails, getPackageInfo returns null and this
		// gives 0.
		return info != null ? info.versionCode : 0;
	}

	/**
	 * 版本名 versionName，取不到为 ""
	 */
	public static String getVersionNameNow(Context context) {
		PackageInfo info = getPackageInfo(context);
		// versionName may be null in the package info, so that case also gives "".
		return info != null && info.versionName != null ? info.versionName : "";
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isMobileNO(String mobile) {
		// The mobile number is trimmed before matching. Email and password are matched exactly as
		// given.
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 密码不含特殊字符：只有字母、数字和下划线
	 */
	public static boolean checkPass(String pass) {
		// An empty password fails, because the pattern needs at least one character.
		return pass != null && PASS.matcher(pass).matches();
	}

	/**
	 * 标签：先自定义标签，再系统标签，去掉空的和重复的，最多 max 个
	 */
	public static List<String> getTips(List<String> zdyTags, List<String> wlTags, int max) {
		// Example with max 3: custom [a, "", a] and system [b, c, d] give [a, b, c].
		List<String> tags = new ArrayList<String>();
		addTips(tags, zdyTags, max);
		addTips(tags, wlTags, max);
		return tags;
	}

	private static void addTips(List<String> tags, List<String> from, int max) {
		if (from == null) {
			return;
		}
		for (String tag : from) {
			// The limit is checked before each item, so the list never exceeds max. A max of 0 or
			// less gives an empty list.
			if (tags.size() >= max) {
				return;
			}
			if (strNotNull(tag) && !tags.contains(tag)) {
				tags.add(tag);
			}
		}
	}

	public static String getFormatResstr(Context context, @StringRes int resId, Object... args) {
		return context.getResources().getString(resId, args);
	}

	public static String getResStr(Context context, @StringRes int resId) {
		return context.getResources().getString(resId);
	}

	public static int getColor(Context context, int colorResId) {
		return context.getResources().getColor(colorResId);
	}

	/**
	 * 嵌在 ScrollView 里的 ListView 按所有行的高度撑开，extraHeight 为另加的像素；还没有适配器时不做事
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extraHeight) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row view is built fresh with a null convertView and measured with spec 0, which is
		// UNSPECIFIED. Rows therefore report their natural heights, and the cost grows with the
		// row count.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			// With no layout params yet, a MATCH_PARENT width is assumed so the computed height
			// can still be applied.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Dividers sit only between rows. Three rows of 100px with a 2px divider and extraHeight
		// 10 give 300 + 4 + 10 = 314. An empty adapter gives just extraHeight.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0) + extraHeight;
		listView.setLayoutParams(params);
	}

	public static void setCookie(Cookie c) {
		// One cookie is shared by the whole process. Each call replaces the previous one.
		cookie = c;
	}

	public static Cookie getCookie() {
		return cookie;
	}

	/**
	 * 手机通讯录：每个号码一条，号码去掉空格和横线
	 */
	public static List<ContactBean> getLocalPhones(Context context) {
		List<ContactBean> list = new ArrayList<ContactBean>();
		ContentResolver cr = context.getContentResolver();
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
		Cursor cursor = null;
		try {
			// Rows are sorted by display name. A contact with several numbers yields one bean per
			// number.
			cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		} catch (SecurityException e) {
			// 没有读联系人权限
			e.printStackTrace();
		}
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection order: 0 is the name, 1 the number, 2 the
				// contact id.
				String phone = cursor.getString(1);
				if (!strNotNull(phone)) {
					continue;
				}
				ContactBean bean = new ContactBean();
				bean.name = strNullBack(cursor.getString(0));
				// Only spaces and hyphens are removed. Characters such as + or parentheses stay.
				bean.phone = phone.replace(" ", "").replace("-", "");
				// 头像按 id 用 getBitmap 取；不存 photo：Uri 不可序列化，选中的 ContactBean 要经 Intent 带回
				bean.id = cursor.getLong(2);
				list.add(bean);
			}
		} finally {
			// finally closes the cursor even if building a bean throws.
			cursor.close();
		}
		return list;
	}

	/**
	 * 联系人头像；没有头像时引用里是 null
	 */
	public static SoftReference<Bitmap> getBitmap(Context context, Long contactId) {
		if (contactId == null) {
			// A null id gives an empty reference rather than null, so callers can always call
			// get().
			return new SoftReference<Bitmap>(null);
		}
		SoftReference<Bitmap> ref = photoCache.get(contactId);
		// The soft reference may have been cleared by the garbage collector. In that case the
		// photo is read again.
		if (ref != null && ref.get() != null) {
			return ref;
		}
		Bitmap bitmap = null;
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		try {
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
			if (in != null) {
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ref = new SoftReference<Bitmap>(bitmap);
		// Only photos that were found are cached, so contacts without a photo are queried on every
		// call.
		if (bitmap != null) {
			photoCache.put(contactId, ref);
		}
		return ref;
	}
}
