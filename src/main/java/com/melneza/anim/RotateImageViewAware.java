/*
 * Before a bitmap is shown, it is rotated by the degree read from the given file path so the
 * picture appears upright; the loader's normal display step then receives the rotated copy.
 */
package com.melneza.anim;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.melneza.weilv.util.BitmapUtil;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 显示相册图片（多为缩略图）时按原图 EXIF 方向转正：拍照时横着拿的照片缩略图不带方向，
 * 所以方向从原图路径读
 */
public class RotateImageViewAware extends ImageViewAware {

	private final String path;

	/**
	 * @param imageView 显示图片的控件
	 * @param path 原图的绝对路径，为 null 时不旋转
	 */
	public RotateImageViewAware(ImageView imageView, String path) {
		super(imageView);
		this.path = path;
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		// Read again on every display, not cached; a zero degree or a null bitmap passes through
		// unrotated.
		int degree = BitmapUtil.readDegree(path);
		if (degree != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// Rotation builds a new bitmap, so the loader's bitmap is left as it was; for example,
			// 90 degrees turns a 400×300 image into 300×400.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		super.setImageBitmapInto(bitmap, view);
	}
}
