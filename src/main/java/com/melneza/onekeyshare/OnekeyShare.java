/*
 * The setters collect share fields into one map. show then lists whichever WeChat, QQ and QZone
 * platforms the share library returns and lets the user pick one. The pick copies the current
 * fields for that platform, and doShare turns them into share parameters, applies the SSO flag and
 * sends them. Completion, error and cancel are reported as toasts on the context given to show, so
 * show must run before any result arrives.
 */
package com.melneza.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一键分享：调用方先填入分享内容（标题、文字、链接、图片……），再 show(context) 弹出平台列表，
 * 选中的平台由 ShareSDK 完成分享，结果以提示显示。
 */
public class OnekeyShare implements ThemeShareCallback {

	/** 分享内容，键名与各平台的分享参数相同 */
	private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	/**
	 * False by default; disableSSOWhenAuthorize turns SSO off for every platform shared to
	 * afterwards.
	 */
	private boolean disableSSO = false;
	/**
	 * Set by show and read by the result toasts in ToastListener.
	 */
	private Context context;

	/** title标题，微信、QQ和QQ空间等平台使用 */
	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	/** titleUrl是标题的网络链接，QQ和QQ空间使用 */
	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	/** text是分享文本，所有平台都需要这个字段 */
	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	/** 网络图片地址 */
	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	/** url在微信等平台中使用 */
	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	/** comment是对这条分享的评论 */
	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	/** site是分享此内容的网站名称，仅在QQ空间使用 */
	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	/** siteUrl是分享此内容的网站地址，仅在QQ空间使用 */
	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	/** 关闭sso授权 */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/**
	 * 弹出平台列表
	 */
	public void show(Context context) {
		this.context = context;
		// The SDK is initialized here, before any platform is looked up.
		ShareSDK.initSDK(context);
		final List<Platform> platforms = new ArrayList<Platform>();
		for (String name : new String[] { Wechat.NAME, QQ.NAME, QZone.NAME }) {
			Platform platform = ShareSDK.getPlatform(name);
			// Platforms the SDK cannot supply are left out, so dialog item indexes match the
			// platforms list; with none, the dialog offers only the cancel button.
			if (platform != null) {
				platforms.add(platform);
			}
		}
		String[] items = new String[platforms.size()];
		for (int i = 0; i < platforms.size(); i++) {
			items[i] = getPlatformLabel(platforms.get(i).getName());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("分享到");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
				// The field map is copied at click time, so setter calls made later do not change
				// this share.
				shareData.put(platforms.get(which), new HashMap<String, Object>(shareParamsMap));
				doShare(shareData);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 把各平台的分享内容交给 ShareSDK
	 */
	@Override
	public void doShare(HashMap<Platform, HashMap<String, Object>> shareData) {
		for (Platform platform : shareData.keySet()) {
			Platform.ShareParams sp = new Platform.ShareParams(shareData.get(platform));
			// The same SSO flag is applied to every platform in the map.
			platform.SSOSetting(disableSSO);
			platform.setPlatformActionListener(new ToastListener());
			platform.share(sp);
		}
	}

	private String getPlatformLabel(String name) {
		if (Wechat.NAME.equals(name)) {
			return "微信";
		} else if (QQ.NAME.equals(name)) {
			return "QQ";
		} else if (QZone.NAME.equals(name)) {
			return "QQ空间";
		}
		// A platform name with no label of its own is shown as is.
		return name;
	}

	/**
	 * 以提示告知分享结果
	 */
	private class ToastListener implements PlatformActionListener {

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
		}
	}
}
