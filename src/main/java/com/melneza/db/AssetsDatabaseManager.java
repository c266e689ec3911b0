/*
 * A lazily created singleton that hands out read-only SQLite databases shipped in assets. A
 * request first reuses an open cached handle. Otherwise it copies the asset into the app's
 * database folder when no file exists yet, opens the file read-only and caches it by name until
 * closeDatabase removes and closes it. getDatabase and closeDatabase both lock on the manager, so
 * threads share one handle per name.
 */
package com.melneza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melneza.weilv.application.WeilvApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 随应用带在 assets 里的只读 SQLite 库（如地区库 localarea3.db）：第一次用时复制到应用的数据库目录再打开，
 * 同名库只开一份，closeDatabase 关掉
 */
public class AssetsDatabaseManager {

	private static AssetsDatabaseManager mInstance = null;

	private final Context context;
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * 第一次用时以应用的 Context 建管理器
	 */
	public static synchronized AssetsDatabaseManager getManager() {
		if (mInstance == null) {
			mInstance = new AssetsDatabaseManager(WeilvApplication.getApplication());
		}
		return mInstance;
	}

	/**
	 * 打开 assets 里名为 dbfile 的库；复制或打开失败时为 null
	 */
	public synchronized SQLiteDatabase getDatabase(String dbfile) {
		SQLiteDatabase db = databases.get(dbfile);
		// A cached handle that has been closed falls through here and is reopened and replaced in
		// the map.
		if (db != null && db.isOpen()) {
			return db;
		}
		File file = context.getDatabasePath(dbfile);
		// An existing file is never copied again, so a newer asset with the same name does not
		// replace it.
		if (!file.exists() && !copyAssetsToFile(dbfile, file)) {
			return null;
		}
		try {
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		databases.put(dbfile, db);
		return db;
	}

	public synchronized boolean closeDatabase(String dbfile) {
		SQLiteDatabase db = databases.remove(dbfile);
		if (db != null) {
			db.close();
			return true;
		}
		return false;
	}

	/**
	 * 复制到临时文件，完整后再改名，复制中断不会留下半个库
	 */
	private boolean copyAssetsToFile(String assetsName, File target) {
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		File tmp = new File(target.getPath() + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetsName);
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			out = null;
			// The rename decides success, so the target file appears only once the copy is
			// complete.
			return tmp.renameTo(target);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy deletes the partial temp file and leaves the target absent, so the
			// next call tries the copy again.
			tmp.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
