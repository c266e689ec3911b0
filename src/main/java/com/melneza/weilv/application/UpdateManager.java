/*
 * Runs an app update in three steps: a notice dialog, then a download dialog with progress while a
 * background thread saves the package to the cache directory, then an install intent with a
 * FileProvider URI. The worker thread never touches views; it only posts messages to a main-looper
 * Handler that moves the bar, installs or reports failure. Declining, cancelling and failing all
 * go through notUpdate, which calls the finish callback for a forced update and the enter callback
 * otherwise.
 */
package com.melneza.weilv.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.util.ApiHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示对话框，下载新版安装包并交给系统安装。
 * flag 为 1 时是强制更新：不更新(或下载失败、取消)就结束，否则继续进入。
 */
public class UpdateManager {

	/** 强制更新 */
	public static final int FORCE_UPDATE = 1;

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private ContinueEnter continueEnter;
	private ContinueFinish continueFinish;

	private String apkUrl;
	private int flag;
	private File apkFile;
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mProgressText;
	/**
	 * Percent downloaded, 0 to 100. The download thread writes it before each DOWN_UPDATE, and the
	 * handler reads it on the main thread.
	 */
	private int progress;
	/** 取消下载 */
	private volatile boolean interceptFlag = false;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				mProgressText.setText(progress + "%");
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				notUpdate();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context, ContinueEnter continueEnter) {
		this(context, continueEnter, null);
	}

	public UpdateManager(Context context, ContinueEnter continueEnter, ContinueFinish continueFinish) {
		this.mContext = context;
		this.continueEnter = continueEnter;
		this.continueFinish = continueFinish;
	}

	/**
	 * @param url 新版安装包地址
	 * @param flag 1 为强制更新
	 */
	public void checkUpdateInfo(String url, int flag) {
		this.apkUrl = url;
		this.flag = flag;
		showNoticeDialog();
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage(flag == FORCE_UPDATE ? "发现新版本，更新后才能继续使用" : "发现新版本，是否现在更新？");
		// Not cancelable, so back or outside taps can't dismiss it without a choice. Every path
		// reaches either the download or notUpdate.
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(flag == FORCE_UPDATE ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				notUpdate();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_dialog, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载新版本");
		builder.setView(v);
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag stops the read loop at its next check and keeps the thread from posting
				// DOWN_OVER or DOWN_FAIL, so notUpdate here is the only outcome.
				interceptFlag = true;
				notUpdate();
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		// Called only after downloadDialog and the progress views are assigned, since the handler
		// uses them on the first message.
		downloadApk();
	}

	/** 不更新：强制更新时结束，否则继续 */
	private void notUpdate() {
		if (flag == FORCE_UPDATE) {
			if (continueFinish != null) {
				continueFinish.finish();
			}
		} else if (continueEnter != null) {
			continueEnter.enter();
		}
	}

	private void downloadApk() {
		apkFile = new File(mContext.getCacheDir(), "update.apk");
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(ApiHost.rewrite(apkUrl)).openConnection();
					conn.setConnectTimeout(20 * 1000);
					conn.setReadTimeout(20 * 1000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						mHandler.sendEmptyMessage(DOWN_FAIL);
						return;
					}
					// May be -1 when the server sends no length. Then no progress messages are
					// sent and the bar stays put until DOWN_OVER.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					try {
						int count = 0;
						byte[] buf = new byte[8192];
						int numread;
						while (!interceptFlag && (numread = is.read(buf)) > 0) {
							fos.write(buf, 0, numread);
							count += numread;
							if (length > 0) {
								// count * 100 in int would overflow once count passes about 21 MB.
								// For example, 30000000 of 40000000 bytes gives 75.
								progress = (int) (count * 100L / length);
								mHandler.sendEmptyMessage(DOWN_UPDATE);
							}
						}
					} finally {
						fos.close();
						is.close();
					}
					// A cancelled download leaves the partial file and posts nothing, since cancel
					// already called notUpdate.
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_FAIL);
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/** 交给系统安装；非强制更新时同时继续进入 */
	private void installApk() {
		// If the file is gone, nothing happens: no install and no callback.
		if (!apkFile.exists()) {
			return;
		}
		// The authority must match a FileProvider declared in the manifest, or getUriForFile
		// throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK allows starting from a non-activity context. The read grant lets the installer
		// open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
		// A forced update calls neither callback here and leaves the caller in place while the
		// installer runs.
		if (flag != FORCE_UPDATE && continueEnter != null) {
			continueEnter.enter();
		}
	}

	/** 继续进入 */
	public interface ContinueEnter {
		void enter();
	}

	/** 结束 */
	public interface ContinueFinish {
		void finish();
	}
}
