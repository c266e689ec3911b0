/*
 * Application subclass that builds shared image display options in onCreate and initialises the
 * global image loader with them. It then exposes both, plus the application context, through
 * static fields. The static helpers read that context, so they work only after onCreate has run.
 */
package com.melneza.weilv.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.melneza.weilv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 应用入口：图片加载器、显示参数、屏幕尺寸与当前定位
 */
public class WeilvApplication extends Application {

	private static WeilvApplication instance;
	public static Context context;
	public static ImageLoader imLoader;
	public static DisplayImageOptions options;
	/** 推送开关 */
	public static boolean receive_push = true;
	/** 最近一次定位的经纬度 */
	public static double publicLatitude;
	public static double publicLongitude;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The application context is stored statically, not an activity, so holding it keeps no
		// activity alive.
		context = getApplicationContext();
		// RGB_565 uses two bytes per pixel and drops alpha, which halves bitmap memory compared to
		// ARGB_8888. One default image covers loading, empty URI and failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image_s)
				.showImageForEmptyUri(R.drawable.default_image_s)
				.showImageOnFail(R.drawable.default_image_s)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imLoader = ImageLoader.getInstance();
		if (!imLoader.isInited()) {
			imLoader.init(new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(options).build());
		}
	}

	public static WeilvApplication getWeilvApplication() {
		return instance;
	}

	public static Context getApplication() {
		return context;
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	/** 状态栏高度 */
	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// The platform dimension is looked up by name. If it's absent, the id is 0 and the
		// reported height is 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 以默认图显示一张图片 */
	public static void disPlay(String uri, ImageAware imageAware, int defaultRes) {
		// Copies the shared options and swaps only the three placeholders, so caching and bitmap
		// config stay the same.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.cloneFrom(options).showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
		imLoader.displayImage(uri, imageAware, displayOptions);
	}
}
