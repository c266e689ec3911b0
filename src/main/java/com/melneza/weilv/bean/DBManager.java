/*
 * Gives read-only access to a bundled region database. openDatabase copies the raw resource into
 * the app's database folder the first time, then opens that file. Call openDatabase before
 * getDatabase, then call closeDatabase when finished; if any step fails, getDatabase returns null.
 */
package com.melneza.weilv.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melneza.weilv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 省市区数据库（res/raw/city，表 province、city、district）的帮助类。
 * 第一次打开时把数据库从 raw 资源复制到应用的数据库目录，以后直接打开那份文件。
 */
public class DBManager {

	public static final String DB_NAME = "city.db";

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开数据库；复制或打开失败时 getDatabase() 返回 null。
	 */
	public void openDatabase() {
		// The copy runs only when the file is missing. An existing city.db is therefore kept as it
		// is, even if the raw resource changes.
		File dbFile = context.getDatabasePath(DB_NAME);
		try {
			if (!dbFile.exists()) {
				copyDatabase(dbFile);
			}
			// Opened read-only, so any write through this handle fails.
			database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			e.printStackTrace();
			// Clears the handle after a failure, so callers see null rather than a stale database.
			database = null;
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	private void copyDatabase(File dbFile) throws IOException {
		File dir = dbFile.getParentFile();
		// The database folder may not exist yet on first launch, so it is created before the copy.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		InputStream in = context.getResources().openRawResource(R.raw.city);
		// The data is written to a .tmp file and renamed at the end. An interrupted copy therefore
		// cannot leave a partial city.db that the exists check would later accept.
		File tmpFile = new File(dbFile.getPath() + ".tmp");
		OutputStream out = new FileOutputStream(tmpFile);
		try {
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 at end of stream, and the loop ends on any count of 0 or less.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
		// If the rename fails, the temp file is deleted and an IOException is thrown, which
		// openDatabase catches so the database stays null.
		if (!tmpFile.renameTo(dbFile)) {
			tmpFile.delete();
			throw new IOException("rename failed: " + dbFile.getPath());
		}
	}
}
