/*
 * Sends one existing file as the multipart field named file to a URL through HttpClient.post. The
 * outcome is only logged, and the caller gets no result back.
 */
package com.melneza.weilv.util;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * 上传一个文件(如错误日志)，表单字段为 file
 */
public class UploadFileUtil {

	private static final String TAG = "UploadFileUtil";

	/** 文件不存在时不上传 */
	public void uploadFileFun(File file, String url) {
		// A missing file is skipped without a request; RequestParams.put would otherwise throw
		// FileNotFoundException.
		if (file == null || !file.exists()) {
			return;
		}
		RequestParams params = new RequestParams();
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// The handler captures file, so file must stay effectively final.
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.i(TAG, "上传完成：" + file.getName());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.w(TAG, "上传失败：" + file.getName() + " " + statusCode);
			}
		});
	}
}
