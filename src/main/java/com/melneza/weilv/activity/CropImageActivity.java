/*
 * Reads the picture at the IMAGE_PATH extra and crops its centre square. onCreate decodes, rotates
 * and scales it once and shows a preview, or closes with RESULT_CANCELED if the picture cannot be
 * read. Cancel also returns RESULT_CANCELED. Save overwrites the source file with the cropped
 * bitmap and returns RESULT_OK with the file's address and path.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.BitmapUtil;

import java.io.File;

/**
 * 头像裁剪：把 IMAGE_PATH 处的图片按 EXIF 转正，取中间的正方形缩成 OUTPUT_X × OUTPUT_Y，
 * 预览后“保存”写回原路径。结果 Intent 的 getData() 为该文件的 file:// 地址，"image-path" 为路径
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	public static final String IMAGE_PATH = "image-path";
	public static final String OUTPUT_X = "outputX";
	public static final String OUTPUT_Y = "outputY";

	private String imagePath;
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);
		imagePath = getIntent().getStringExtra(IMAGE_PATH);
		// Output size defaults to 300 × 300 pixels when the caller gives none.
		int outX = getIntent().getIntExtra(OUTPUT_X, 300);
		int outY = getIntent().getIntExtra(OUTPUT_Y, 300);
		// A missing path is treated like an unreadable picture.
		cropped = imagePath == null ? null : crop(imagePath, outX, outY);
		if (cropped == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.iv_crop_image)).setImageBitmap(cropped);
		findViewById(R.id.tv_crop_cancel).setOnClickListener(this);
		findViewById(R.id.tv_crop_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_crop_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.tv_crop_save:
			// Saving overwrites the picture at imagePath itself; on failure the page stays open so
			// the user can retry or cancel.
			if (!BitmapUtil.saveBitmap(cropped, imagePath)) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			// 结果只回给本应用里的调用页，指明它，file:// 地址不算交给别的应用
			if (getCallingActivity() != null) {
				data.setComponent(getCallingActivity());
			}
			data.setData(Uri.fromFile(new File(imagePath)));
			data.putExtra(IMAGE_PATH, imagePath);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 读图（先按目标大小采样）、按 EXIF 转正、取中间正方形并缩放
	 */
	private static Bitmap crop(String path, int outX, int outY) {
		// The first decode reads only the picture's size, without allocating pixels, to choose a
		// sample size.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		// Zero or negative bounds mean the file is not a readable picture.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		int minSide = Math.min(bounds.outWidth, bounds.outHeight);
		// Doubles the sample while the shorter side would still reach the output size. For a 4000
		// × 3000 picture and 300 × 300 output: 1500, 750 and 375 are each at least 300, but 187 is
		// not, so sample = 8 and the decode is about 500 × 375.
		while (minSide / (sample * 2) >= Math.max(outX, outY)) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap source = BitmapFactory.decodeFile(path, options);
		if (source == null) {
			return null;
		}
		// The largest centred square: a 500 × 375 bitmap gives side 375, x = 62 and y = 0.
		int side = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - side) / 2;
		int y = (source.getHeight() - side) / 2;
		Matrix matrix = new Matrix();
		// Rotation by the EXIF angle, then scaling by output size over side (300 / 375 = 0.8). A
		// square stays square under the 90-degree steps that EXIF uses, so the result is outX ×
		// outY.
		matrix.postRotate(BitmapUtil.readDegree(path));
		matrix.postScale((float) outX / side, (float) outY / side);
		return Bitmap.createBitmap(source, x, y, side, side, matrix, true);
	}
}
