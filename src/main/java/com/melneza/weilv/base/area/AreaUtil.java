/*
 * Reads region rows from the asset database localarea3.db, obtained through AssetsDatabaseManager,
 * and turns them into Region objects. Each method opens the database, runs one query and walks the
 * cursor. It then closes the cursor and calls closeDatabase before returning. getAreaList fetches
 * the children of one parent_id, and getProvinceList is that call with parent 1. getNameById and
 * getRegionById look up a single region_id.
 */
package com.melneza.weilv.base.area;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melneza.db.AssetsDatabaseManager;
import com.melneza.weilv.util.GeneralUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AreaUtil {
	public static List<Region> getProvinceList() {
		// Provinces are the regions whose parent_id is 1.
		return AreaUtil.getAreaList(1);
	}

	public static List<Region> getAll() {
		List<Region> regions = new ArrayList<Region>();
		AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
		// 获取数据库对象
		SQLiteDatabase db = mg.getDatabase("localarea3.db");
		// Loads every row, including rows with an empty name, which getAreaList filters out.
		Cursor cursor = db.rawQuery("select * from region", null);
		while (cursor.moveToNext()) {
			// Column indexes are looked up by name on every row, so the column order of select *
			// does not matter.
			int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
			int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			int region_type = cursor.getInt(cursor.getColumnIndex("region_type"));
			int recommended = cursor.getInt(cursor.getColumnIndex("recommended"));
			int is_open = cursor.getInt(cursor.getColumnIndex("is_open"));
			String region_name = cursor.getString(cursor.getColumnIndex("region_name"));
			try {
				// Encodes the name to UTF-8 bytes and decodes them with the platform default
				// charset; on failure the name read from the cursor is kept.
				region_name = new String(region_name.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String py = cursor.getString(cursor.getColumnIndex("py"));
			String prefix = cursor.getString(cursor.getColumnIndex("prefix"));
			regions.add(new Region(region_id, parent_id, region_name, region_type, py, recommended, prefix, is_open));
		}
		cursor.close();
		mg.closeDatabase("localarea3.db");
		return regions;
	}

	public static List<Region> getAreaList(int areaId) {
		List<Region> regions = new ArrayList<Region>();
		AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
		// 获取数据库对象
		SQLiteDatabase db = mg.getDatabase("localarea3.db");
		// The id is bound as a string parameter, so 12 becomes "12"; rows with an empty
		// region_name are excluded.
		Cursor cursor = db.rawQuery("select * from region where parent_id=? and length(region_name)>0",
				new String[] { areaId + "" });
		while (cursor.moveToNext()) {
			int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
			int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			int region_type = cursor.getInt(cursor.getColumnIndex("region_type"));
			int recommended = cursor.getInt(cursor.getColumnIndex("recommended"));
			int is_open = cursor.getInt(cursor.getColumnIndex("is_open"));
			String region_name = cursor.getString(cursor.getColumnIndex("region_name"));
			try {
				region_name = new String(region_name.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String py = cursor.getString(cursor.getColumnIndex("py"));
			String prefix = cursor.getString(cursor.getColumnIndex("prefix"));
			regions.add(new Region(region_id, parent_id, region_name, region_type, py, recommended, prefix, is_open));
		}
		cursor.close();
		mg.closeDatabase("localarea3.db");
		return regions;
	}

	public static String getNameById(String rid) {
		String name = "";
		// When rid fails GeneralUtil.strNotNull, no query runs and an empty string is returned,
		// which is also the result when no row matches.
		if(GeneralUtil.strNotNull(rid)){
			AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
			// 获取数据库对象
			SQLiteDatabase db = mg.getDatabase("localarea3.db");
			Cursor cursor = db.rawQuery("select region_name  from region where region_id=?", new String[] { rid });
			// If several rows share the id, the last one read wins.
			while (cursor.moveToNext()) {

				name = cursor.getString(cursor.getColumnIndex("region_name"));
				try {
					name = new String(name.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			cursor.close();
			mg.closeDatabase("localarea3.db");
		}
		return name;
	}
	public static Region getRegionById(String rid) {
		Region region=null;
		// Returns null when rid fails GeneralUtil.strNotNull or when no row matches; with several
		// matches the last row is kept.
		if(GeneralUtil.strNotNull(rid)){
			AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
			// 获取数据库对象
			SQLiteDatabase db = mg.getDatabase("localarea3.db");
			Cursor cursor = db.rawQuery("select *  from region where region_id=?", new String[] { rid });
			while (cursor.moveToNext()) {

				int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
				int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
				int region_type = cursor.getInt(cursor.getColumnIndex("region_type"));
				int recommended = cursor.getInt(cursor.getColumnIndex("recommended"));
				int is_open = cursor.getInt(cursor.getColumnIndex("is_open"));
				String region_name = cursor.getString(cursor.getColumnIndex("region_name"));
				try {
					region_name = new String(region_name.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String py = cursor.getString(cursor.getColumnIndex("py"));
				String prefix = cursor.getString(cursor.getColumnIndex("prefix"));
			region=	new Region(region_id, parent_id, region_name, region_type, py, recommended, prefix, is_open);

			}
			cursor.close();
			mg.closeDatabase("localarea3.db");
		}
		return region;
	}
}
