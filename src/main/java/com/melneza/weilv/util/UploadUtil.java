/*
 * Uploads one file plus extra fields as a multipart form through HttpClient.post, and reports
 * size, progress and outcome to a listener. A single instance is shared, and whichever listener is
 * set on it when uploadFile is called receives that upload's callbacks. The listener sees
 * initUpload, then onUploadProcess calls, then onUploadDone with one of the UPLOAD_*_CODE values.
 * A missing file skips straight to onUploadDone.
 */
package com.melneza.weilv.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;

/**
 * 文件上传：以 multipart 表单把文件和参数发到给定地址，经监听器报告进度与结果
 */
public class UploadUtil {

	/** 上传成功，message 为服务器返回内容 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器出错或网络失败 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * Created lazily by getInstance and kept in a static field, so a listener set once stays until
	 * it is replaced.
	 */
	private static UploadUtil uploadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * @param filePath 要上传的文件
	 * @param fileKey 文件的表单字段名
	 * @param requestURL 上传地址
	 * @param param 其余表单字段
	 */
	public void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> param) {
		// Copied at call time, so setting another listener later does not redirect the callbacks
		// of an upload already running.
		final OnUploadProcessListener listener = onUploadProcessListener;
		File file = new File(filePath);
		// param supplies the other form fields sent alongside the file.
		RequestParams params = new RequestParams(param);
		try {
			// put throws FileNotFoundException when the file is missing. That is reported as
			// UPLOAD_FILE_NOT_EXISTS_CODE before any request is made.
			params.put(fileKey, file);
		} catch (FileNotFoundException e) {
			if (listener != null) {
				listener.onUploadDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			}
			return;
		}
		if (listener != null) {
			// Passes the file size in bytes, so the byte counts later sent to onUploadProcess can
			// be compared to it.
			listener.initUpload((int) file.length());
		}
		HttpClient.post(requestURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				if (listener != null) {
					// Only the count of bytes written so far is passed on; totalSize is not used.
					listener.onUploadProcess(bytesWritten);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (listener == null) {
					return;
				}
				try {
					// A null body is reported as an empty message. The body is decoded as UTF-8,
					// which every Java platform supports.
					listener.onUploadDone(UPLOAD_SUCCESS_CODE,
							responseBody == null ? "" : new String(responseBody, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (listener != null) {
					// The status code is appended to the message, e.g. 上传失败：500.
					listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：" + statusCode);
				}
			}
		});
	}

	/**
	 * 上传进度与结果
	 */
	public interface OnUploadProcessListener {
		/** 上传完成，responseCode 为上面的 UPLOAD_*_CODE */
		void onUploadDone(int responseCode, String message);

		/** 已发出的字节数 */
		void onUploadProcess(int uploadSize);

		/** 开始上传，fileSize 为文件大小 */
		void initUpload(int fileSize);
	}
}
