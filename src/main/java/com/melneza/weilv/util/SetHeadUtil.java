/*
 * Handles avatars: it starts the camera, gallery and crop screens so their results arrive in an
 * Activity's onActivityResult, copies streams into files, and shows an avatar through the app-wide
 * image loader. The avatar may be a URL, a local file or a server-relative path. Each start method
 * casts the Context to Activity, so passing any other Context throws ClassCastException. Taking a
 * picture and cropping both work on a path the caller chooses, so the caller decides where the
 * image lives between steps.
 */
package com.melneza.weilv.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.CropImageActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设置头像：拍照、相册选图、裁剪与显示。拍照和选图的结果回到调用页的 onActivityResult，
 * 裁剪结果的 Intent 带裁好图片的 file:// 地址（getData）和路径（"image-path"）
 */
public class SetHeadUtil {

	/** 头像等相对路径图片所在的服务器 */
	private static final String IMAGE_HOST = "https://www.travelapp.example/";
	/** 裁剪输出边长（像素） */
	private static final int CROP_SIZE = 300;

	/**
	 * 拍照，照片存到 path。context 须为 Activity
	 */
	public static void takePicture(Context context, String path, int requestCode) {
		File file = new File(path);
		File parent = file.getParentFile();
		// Missing parent folders are made before the camera starts, since the photo is written
		// straight to this file.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// 相机是别的应用，照片地址须经 FileProvider 给出
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// These grants let the camera app write the photo through the content URI.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			((Activity) context).startActivityForResult(intent, requestCode);
		} catch (IllegalArgumentException e) {
			// getUriForFile throws this when the file lies outside the paths configured for the
			// provider; the user is then told the photo cannot be saved.
			e.printStackTrace();
			Toast.makeText(context, "无法保存照片", Toast.LENGTH_SHORT).show();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有找到相机", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从相册选一张图，结果的 getData() 为图片地址。context 须为 Activity
	 */
	public static void openGallery(Context context, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Picks from the shared image store, limited to image types.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			((Activity) context).startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有找到相册", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 把 path 处的图片裁成正方形，裁好的图写回 path。context 须为 Activity
	 */
	public static void startCropImage(Context context, String path, int requestCode) {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra(CropImageActivity.IMAGE_PATH, path);
		// Both sides are CROP_SIZE, which gives a 300 x 300 result.
		intent.putExtra(CropImageActivity.OUTPUT_X, CROP_SIZE);
		intent.putExtra(CropImageActivity.OUTPUT_Y, CROP_SIZE);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		// Copies in 8 KB chunks until read returns -1. Neither stream is closed here; the caller
		// owns them.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = input.read(buffer)) != -1) {
			output.write(buffer, 0, len);
		}
		output.flush();
	}

	/** 把 input 复制到 path 处的文件；复制完或出错时两个流都关闭 */
	public static void copyToFile(InputStream input, String path) throws IOException {
		try {
			// If opening the file throws, the outer finally still closes input.
			OutputStream output = new FileOutputStream(path);
			try {
				copyStream(input, output);
			} finally {
				// Output is closed before input. Input is closed even when the copy, or closing
				// output, throws.
				output.close();
			}
		} finally {
			input.close();
		}
	}

	/**
	 * 显示头像：avatar 为完整地址、本地文件或服务器上的相对路径；为空时显示默认头像
	 */
	public static void updateHeader(Context context, ImageView head, String avatar) {
		// An empty avatar shows the default icon and skips the loader.
		if (!GeneralUtil.strNotNull(avatar)) {
			head.setImageResource(R.drawable.personal_icon);
			return;
		}
		String uri;
		// Full URLs pass through unchanged.
		if (avatar.startsWith("http://") || avatar.startsWith("https://") || avatar.startsWith("file://")) {
			uri = avatar;
		} else if (new File(avatar).isFile()) {
			uri = "file://" + avatar;
		} else {
			// Anything else is a server path. One leading slash is dropped, so /upload/a.jpg and
			// upload/a.jpg both map to the host followed by upload/a.jpg.
			uri = IMAGE_HOST + (avatar.startsWith("/") ? avatar.substring(1) : avatar);
		}
		// Starts from the app-wide options so their other settings are kept. The default icon is
		// shown while loading, for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(WeilvApplication.options)
				.showImageOnLoading(R.drawable.personal_icon).showImageForEmptyUri(R.drawable.personal_icon)
				.showImageOnFail(R.drawable.personal_icon).build();
		WeilvApplication.imLoader.displayImage(uri, head, options);
	}
}
