/*
 * Static bitmap helpers: decode a large resource at a reduced size, read an image file's EXIF
 * rotation, and write a bitmap as JPEG with a fallback to the app's files directory.
 */
package com.melneza.weilv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读写与 EXIF 方向
 */
public class BitmapUtil {

	/**
	 * 读大图资源：RGB_565、不缩放，按屏幕宽度取采样率，省内存
	 */
	public static Bitmap readBigImage(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass only fills opt with the dimensions and allocates no pixels.
		opt.inJustDecodeBounds = true;
		opt.inScaled = false;
		BitmapFactory.decodeResource(context.getResources(), resId, opt);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		// Doubles the sample while half the current width still reaches the screen width: 4000
		// wide on a 1080 screen gives 2, since 4000/2 = 2000 ≥ 1080 but 4000/4 = 1000 < 1080. The
		// screenWidth > 0 check stops an endless loop when the metric is 0.
		while (screenWidth > 0 && opt.outWidth / (sample * 2) >= screenWidth) {
			sample *= 2;
		}
		// A fresh Options object keeps inJustDecodeBounds from the first pass from carrying over.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = sample;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 图片 EXIF 里的旋转角度：0、90、180 或 270；path 为 null 或读不到时为 0
	 */
	public static int readDegree(String path) {
		if (path == null) {
			return 0;
		}
		try {
			// Any orientation other than the three rotations, including flips or a missing tag,
			// counts as 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * 存成 JPEG（质量 100），必要时建上级目录；成功返回 true
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// The mkdirs result is not checked; a failure shows up when FileOutputStream throws,
			// which returns false.
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress returns false when encoding fails, and that value is passed straight back.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 同 saveBitmap；path 写不进去（如存储卡不可用）时改存到应用自己的目录下同名文件。
	 * 返回实际写入的文件，都失败时为 null
	 */
	public static File saveBtpToFile(Context context, Bitmap bitmap, String path) {
		if (path != null && saveBitmap(bitmap, path)) {
			return new File(path);
		}
		// A null path falls back to photo.jpg; a path like /sdcard/x/a.jpg becomes a.jpg under
		// getFilesDir().
		String name = path != null ? new File(path).getName() : "photo.jpg";
		File file = new File(context.getFilesDir(), name);
		return saveBitmap(bitmap, file.getAbsolutePath()) ? file : null;
	}
}
