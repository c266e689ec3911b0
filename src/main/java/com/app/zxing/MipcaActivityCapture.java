/*
 * Runs a scan loop. Once the preview surface exists, the camera opens and starts preview, and each
 * requested preview frame goes to a background decode thread. The outcome comes back to the main
 * thread, which either asks for the next frame or returns the text and finishes. Each request uses
 * a one-shot preview callback, and the next request is made only after a frame's result message
 * arrives, so frames are handled one after another. onResume creates the decode thread; onPause
 * closes the camera, quits that thread and drops queued results, so the loop restarts on each
 * resume.
 */
package com.app.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：打开相机取预览帧，在解码线程里识别二维码/条码，
 * 识别成功后以 RESULT_OK 返回，结果文字放在 extras 的 "result" 中。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null whenever no camera is held; every method that touches it checks this first, so frame
	 * and torch requests do nothing without a camera.
	 */
	private Camera camera;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to decide whether
	 * the camera can open at once or must wait for the surface callback.
	 */
	private boolean hasSurface = false;
	private SurfaceView surfaceView;
	private CheckBox cb_light;
	private HandlerThread decodeThread;
	/**
	 * Posts frames to the decode thread's looper; a new one is built in each onResume.
	 */
	private Handler decodeHandler;
	/**
	 * One reader serves every frame on the decode thread; its hints are set once in onCreate and
	 * its state is reset after each attempt.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	/**
	 * Read when the camera opens and sent with every frame as arg1 and arg2, so the decode thread
	 * knows how to read the buffer.
	 */
	private int previewWidth, previewHeight;

	/** 主线程：接收解码结果 */
	private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A failed frame simply re-arms the one-shot callback, which keeps scanning until a
			// code is read or the activity pauses.
			if (msg.what == R.id.decode_succeeded) {
				handleDecode((String) msg.obj);
			} else if (msg.what == R.id.decode_failed) {
				// 没有识别出来，取下一帧
				requestPreviewFrame();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_capture);
		((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MipcaActivityCapture.this.finish();
			}
		});
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		cb_light = (CheckBox) findViewById(R.id.cb_light);
		cb_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setTorch(isChecked);
			}
		});
		// Decoding is limited to QR, EAN-13 and Code 128, with text read as UTF-8; no other format
		// is tried.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.QR_CODE);
		formats.add(BarcodeFormat.EAN_13);
		formats.add(BarcodeFormat.CODE_128);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		multiFormatReader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh thread on every resume, because onPause quits the previous one.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
		// it once the surface is ready.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// The camera is closed first so no more frames are delivered while the decode thread is
		// shut down.
		closeCamera();
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
		}
		// Drops decode results already queued on the main thread so they are not handled after the
		// pause.
		resultHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// Guards against opening twice when both onResume and surfaceCreated reach this method.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no camera");
			}
			camera.setPreviewDisplay(surfaceHolder);
			// Rotates only the on-screen preview to portrait; the frame bytes handed to
			// onPreviewFrame keep the sensor orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// Frames are decoded at this size, so it is read before preview starts.
			Camera.Size size = parameters.getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is applied only where the camera lists it; otherwise the default
			// focus mode stays.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.startPreview();
			requestPreviewFrame();
		} catch (Exception e) {
			// Any failure, including no camera or a denied permission, releases what was opened
			// and leaves camera null, so later frame and torch requests do nothing.
			e.printStackTrace();
			closeCamera();
			Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Any pending one-shot callback is cleared before the camera is stopped and released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void requestPreviewFrame() {
		if (camera != null) {
			// Delivers just the next frame to onPreviewFrame, after which it must be set again.
			camera.setOneShotPreviewCallback(this);
		}
	}

	private void setTorch(boolean on) {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			// setParameters can throw a RuntimeException when the mode is not accepted; the user
			// then only sees a toast and the checkbox keeps its new state.
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开闪光灯", Toast.LENGTH_SHORT).show();
		}
	}

	/** 一帧预览图，交给解码线程 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are dropped when no decode handler exists yet or the buffer is null.
		if (decodeHandler == null || data == null) {
			return;
		}
		// The buffer is passed as is; width and height travel in arg1 and arg2.
		decodeHandler.obtainMessage(R.id.decode, previewWidth, previewHeight, data).sendToTarget();
	}

	/** 解码线程：识别 YUV 帧的亮度部分 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// The luminance plane comes first and holds width × height bytes, so a 1280×720 frame
		// needs at least 921600 bytes; shorter buffers or zero sizes skip decoding and are
		// reported as a failure.
		if (data.length >= width * height && width > 0 && height > 0) {
			// The whole frame is scanned with no crop rectangle and no mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// 这一帧没有码
			} finally {
				// Reset after every attempt, hit or miss, so state from one frame does not carry
				// into the next.
				multiFormatReader.reset();
			}
		}
		// Exactly one message goes back per frame; that message is what either re-arms the loop or
		// ends it.
		if (rawResult != null) {
			Message.obtain(resultHandler, R.id.decode_succeeded, rawResult.getText()).sendToTarget();
		} else {
			Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
		}
	}

	/** 返回扫描结果 */
	private void handleDecode(String resultString) {
		// Null or empty text counts as a failed scan: show a toast and keep scanning.
		if (resultString == null || resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "扫描失败!", Toast.LENGTH_SHORT).show();
			requestPreviewFrame();
			return;
		}
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", resultString);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		// Finishing triggers onPause, which closes the camera and the decode thread.
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; the camera itself is closed in onPause.
		hasSurface = false;
	}
}
