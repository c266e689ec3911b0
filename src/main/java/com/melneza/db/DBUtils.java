/*
 * Static helpers that read and write three local SQLite tables: passengers, flight tickets and
 * hotel brands. Almost every method builds its own DatabaseHelper, opens a writable database, runs
 * one insert, delete or query, and closes the database before returning, so no connection is held
 * between calls. The query methods turn each cursor row into a bean. They return null when there
 * are no rows or when reading throws, and a list only when at least one row was read. releaseConn
 * acts only on the class-level helper field, not on the local helpers the other methods create.
 */
package com.melneza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melneza.weilv.bean.CabListBean;
import com.melneza.weilv.bean.HotelBrandBean;
import com.melneza.weilv.bean.PlaneBaseBean;
import com.melneza.weilv.bean.PlaneOrderBean;
import com.melneza.weilv.bean.PlanePeopleBean;

import java.util.ArrayList;

public class DBUtils {
	
	static SQLiteDatabase db = null;
	private static DatabaseHelper helper = null;

	/**
	 * Closes the class-level helper only if it has been assigned; with a null field it does
	 * nothing.
	 */
	public static void releaseConn() {
		if (helper != null) {
			helper.close();
		}
	}
	
	/**插入常用乘机人
	 * @param mContext
	 * @param people_id
	 * @param member_id
	 * @param name
	 * @param people_phone
	 * @param cred_type
	 * @param cred
	 * @param is_select
	 */
	public static void insertPeople(Context mContext,int people_id, String member_id,String name,String people_phone,String cred_type,String cred,String is_select) {

		// Column keys come from DatabaseHelper constants, and each parameter is written to its
		// matching passenger column. The row is added to PEOPLE_TABLE, and the database is closed
		// right after.
		ContentValues values = new ContentValues();
		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		values.put(DatabaseHelper.PEOPLE_ID,people_id);
		values.put(DatabaseHelper.PEOPLE_MEMBER_ID, member_id);
		values.put(DatabaseHelper.PEOPLE_NAME, name);
		values.put(DatabaseHelper.PEOPLE_PHONE, people_phone);
		values.put(DatabaseHelper.PEOPLE_CRED_TYPE, cred_type);
		values.put(DatabaseHelper.PEOPLE_CRED, cred);
		values.put(DatabaseHelper.IS_SELECTED, is_select);


		db.insert(DatabaseHelper.PEOPLE_TABLE, null, values);
		db.close();
	}
	
	/**删除表
	 * @param mContext
	 * @param table
	 */
	public static void deleteData(Context mContext,String table){
		
		// The table name is pasted into the SQL text inside quotes, so it must be a real table
		// name; it is not a bound value.
		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// clear the table and reset its autoincrement counter
		String sql = "delete from '"+ table + "'";  

		db.execSQL(sql);
		// In SQLite the next AUTOINCREMENT id is the stored seq plus one, so setting seq to 0
		// makes new ids start again at 1. If the table has no sqlite_sequence row, the update
		// changes nothing.
		db.execSQL("update sqlite_sequence set seq=0 where name=?", new Object[] { table });
		db.close();
	}
	
	/**更具ID删除联系人
	 * @param mContext
	 * @param id
	 */
	public static void deleteById(Context mContext, int id) {
		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// The int id is turned into text for the bound argument; for example 7 binds "7". Every
		// passenger row with that id is removed.
		db.delete(DatabaseHelper.PEOPLE_TABLE, DatabaseHelper.PEOPLE_ID + "=?", new String[] { id + "" });
		db.close();
	}
	
	/**查询所有常用乘机人
	 * @param table
	 * @param mContext
	 */
	public static ArrayList<PlanePeopleBean> selectAllPeoples(String table,Context mContext) {
		
		
		// Stays null unless the cursor has at least one row, so callers must handle null for an
		// empty table as well as for a read error.
		ArrayList<PlanePeopleBean> tableItems = null;

		// The array only holds each bean briefly before it is added to the list; the list is what
		// gets returned.
		PlanePeopleBean[] items;

		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The caller names the table, and it must contain all seven passenger columns. Otherwise
		// getColumnIndex gives -1, the read throws, and the method returns null.
		Cursor cursor = db.query(table, new String[] { 
				DatabaseHelper.PEOPLE_ID,
				DatabaseHelper.PEOPLE_MEMBER_ID, 
				DatabaseHelper.PEOPLE_NAME,
				DatabaseHelper.PEOPLE_PHONE,
				DatabaseHelper.PEOPLE_CRED_TYPE,
				DatabaseHelper.PEOPLE_CRED,
				DatabaseHelper.IS_SELECTED}, null,
				null, null, null, null);

		try {
			int resultCounts = cursor.getCount();
			// moveToFirst is checked together with the count, so the loop starts on a valid row.
			// Each pass reads the current row and then steps forward, resultCounts times in total.
			if(resultCounts != 0 && cursor.moveToFirst()){

				tableItems = new ArrayList<PlanePeopleBean>();
				items = new PlanePeopleBean[resultCounts];

				for (int i = 0; i < resultCounts; i++) {
					items[i] = new PlanePeopleBean();
					// The id and member id are read as ints and turned into text. A stored member
					// id of "00123" would come back as "123", and non-numeric text comes back as
					// "0".
					items[i].setPeopleID(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.PEOPLE_ID))+"");
					items[i].setMemberID(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.PEOPLE_MEMBER_ID))+"");
					items[i].setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.PEOPLE_NAME)));
					items[i].setPeople_phone(cursor.getString(cursor.getColumnIndex(DatabaseHelper.PEOPLE_PHONE)));
					items[i].setCredType(cursor.getString(cursor.getColumnIndex(DatabaseHelper.PEOPLE_CRED_TYPE)));
					items[i].setCred(cursor.getString(cursor.getColumnIndex(DatabaseHelper.PEOPLE_CRED)));
					items[i].setIs_select(cursor.getString(cursor.getColumnIndex(DatabaseHelper.IS_SELECTED)));
					tableItems.add(items[i]);
					cursor.moveToNext();
				}
			} 
		} catch (Exception e) {
			// Any error while reading discards rows already read and returns null. The finally
			// block still closes the cursor and the database.
			return null;
		} finally{
			cursor.close();
			db.close();
		}
		return tableItems;
	}
	
	/**查询本地常用乘机人
	 * @param table
	 * @param mContext
	 * @param ID
	 */
	public static ArrayList<PlanePeopleBean> selectAllPeopleById(String table,Context mContext,int ID) {

		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		// ID is an int joined straight into the where clause; for example 5 gives "PEOPLE_ID = 5"
		// on the column that constant names. The result is a list, because more than one row can
		// share the id.
		Cursor cursor = db.query(table, new String[] { 
				DatabaseHelper.PEOPLE_ID,
				DatabaseHelper.PEOPLE_MEMBER_ID, 
				DatabaseHelper.PEOPLE_NAME,
				DatabaseHelper.PEOPLE_PHONE,
				DatabaseHelper.PEOPLE_CRED_TYPE,
				DatabaseHelper.PEOPLE_CRED,
				DatabaseHelper.IS_SELECTED}, 
				DatabaseHelper.PEOPLE_ID + " = " + ID,
				null, null, null, null);

		ArrayList<PlanePeopleBean> list = null;

		try {
			int resultCounts = cursor.getCount();
			if (resultCounts != 0 && cursor.moveToFirst()) {
				list = new ArrayList<PlanePeopleBean>();
				PlanePeopleBean[] items = new PlanePeopleBean[resultCounts];

				for (int i = 0; i < resultCounts; i++) {
					items[i] = new PlanePeopleBean();
					items[i].setPeopleID(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.PEOPLE_ID))+"");
					items[i].setMemberID(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.PEOPLE_MEMBER_ID))+"");
					items[i].setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.PEOPLE_NAME)));
					items[i].setPeople_phone(cursor.getString(cursor.getColumnIndex(DatabaseHelper.PEOPLE_PHONE)));
					items[i].setCredType(cursor.getString(cursor.getColumnIndex(DatabaseHelper.PEOPLE_CRED_TYPE)));
					items[i].setCred(cursor.getString(cursor.getColumnIndex(DatabaseHelper.PEOPLE_CRED)));
					items[i].setIs_select(cursor.getString(cursor.getColumnIndex(DatabaseHelper.IS_SELECTED)));
					list.add(items[i]);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Same error rule as selectAllPeoples: partial results are dropped and null is
			// returned after cleanup.
			return null;
		} finally{
			cursor.close();
			db.close();
		}
		return list;
	}
	

	
	

	/**
	 * Writes one ticket row to ORDER_TABLE, combining flight fields from base_bean and cabin
	 * fields from cab_bean with the two caller-supplied strings. Both beans must be non-null.
	 */
	public static void insertTicket(Context mContext,PlaneBaseBean base_bean,CabListBean cab_bean,
			String offDate,String trip) {
		
		ContentValues values = new ContentValues();
		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		values.put(DatabaseHelper.BookKey,base_bean.getBookKey());
		values.put(DatabaseHelper.AirLineCode,base_bean.getAirLineCode());
		// The carrier column holds the carrier name and flight number joined by one space; "AB"
		// and "1234" are stored as "AB 1234". The flight number is also stored on its own under
		// FlightNo.
		values.put(DatabaseHelper.CarrinerName,base_bean.getCarrinerName()+" "+base_bean.getFlightNo());  
		values.put(DatabaseHelper.StartPortName,base_bean.getStartPortName());
		values.put(DatabaseHelper.EndPortName,base_bean.getEndPortName());
		values.put(DatabaseHelper.FlightNo,base_bean.getFlightNo());
		values.put(DatabaseHelper.Oil,base_bean.getOil());
		values.put(DatabaseHelper.Tax,base_bean.getTax());
		values.put(DatabaseHelper.OffTime,base_bean.getOffTime());
		// Stores only the part of the arrive time after the first space. "d 10:30" stores "10:30",
		// and a value with no space throws ArrayIndexOutOfBoundsException before anything is
		// inserted.
		values.put(DatabaseHelper.ArriveTime,base_bean.getArriveTime().split(" ")[1]);
		values.put(DatabaseHelper.StartT,base_bean.getStartT());
		values.put(DatabaseHelper.EndT,base_bean.getEndT());
		values.put(DatabaseHelper.CabinKey,cab_bean.getCabinKey());
		values.put(DatabaseHelper.CabinName, cab_bean.getCabinName());
		values.put(DatabaseHelper.Discount, cab_bean.getDiscount());
		values.put(DatabaseHelper.Fare,cab_bean.getFare());
		values.put(DatabaseHelper.Sale,cab_bean.getSale());
		values.put(DatabaseHelper.TicketCount,cab_bean.getTicketCount());
		values.put(DatabaseHelper.OffDate,offDate);
		values.put(DatabaseHelper.StartPort,base_bean.getStartPort());
		values.put(DatabaseHelper.EndPort,base_bean.getEndPort());
		values.put(DatabaseHelper.Cabin,cab_bean.getCabin());
		values.put(DatabaseHelper.Trip,trip);

		db.insert(DatabaseHelper.ORDER_TABLE, null, values);
		db.close();
	}
	
	/**
	 * Reads every ticket row back into PlaneOrderBean objects, using the same columns insertTicket
	 * writes. Returns null for an empty table or any read error.
	 */
	public static ArrayList<PlaneOrderBean> selectAllTicket(Context mContext) {

		ArrayList<PlaneOrderBean> tableItems = null;
		PlaneOrderBean[] items;
		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(DatabaseHelper.ORDER_TABLE, new String[] {	
				DatabaseHelper.BookKey,
				DatabaseHelper.AirLineCode,
				DatabaseHelper.CarrinerName,
				DatabaseHelper.StartPortName,
				DatabaseHelper.EndPortName,
				DatabaseHelper.FlightNo,	
				DatabaseHelper.Oil,
				DatabaseHelper.Tax,
				DatabaseHelper.OffTime,	
				DatabaseHelper.ArriveTime,	
				DatabaseHelper.StartT,
				DatabaseHelper.EndT,
				DatabaseHelper.CabinKey,
				DatabaseHelper.CabinName,
				DatabaseHelper.Discount,
				DatabaseHelper.Fare,
				DatabaseHelper.Sale,
				DatabaseHelper.TicketCount,	
				DatabaseHelper.OffDate,
				DatabaseHelper.StartPort,
				DatabaseHelper.EndPort,
				DatabaseHelper.Cabin,
				DatabaseHelper.Trip}, null,
				null, null, null, null);

		try {
			int resultCounts = cursor.getCount();
			if (resultCounts != 0 && cursor.moveToFirst()) {
				tableItems = new ArrayList<PlaneOrderBean>();
				items = new PlaneOrderBean[resultCounts];

				for (int i = 0; i < resultCounts; i++) {
					items[i] = new PlaneOrderBean();
					// Appending "" to a column read as a String turns a NULL value into the text
					// "null". Columns read without it stay null.
					items[i].setBookKey(cursor.getString(cursor.getColumnIndex(DatabaseHelper.BookKey))+"");
					items[i].setAirLineCode(cursor.getString(cursor.getColumnIndex(DatabaseHelper.AirLineCode)));
					items[i].setCarrinerName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CarrinerName)));
					items[i].setStartPortName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.StartPortName)));
					items[i].setEndPortName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.EndPortName)));
					items[i].setFlightNo(cursor.getString(cursor.getColumnIndex(DatabaseHelper.FlightNo))+"");
					items[i].setOil(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Oil)));
					items[i].setTax(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Tax)));
					items[i].setOffTime(cursor.getString(cursor.getColumnIndex(DatabaseHelper.OffTime)));
					items[i].setArriveTime(cursor.getString(cursor.getColumnIndex(DatabaseHelper.ArriveTime)));
					items[i].setStartT(cursor.getString(cursor.getColumnIndex(DatabaseHelper.StartT))+"");
					items[i].setEndT(cursor.getString(cursor.getColumnIndex(DatabaseHelper.EndT)));
					items[i].setCabinKey(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CabinKey)));
					items[i].setCabinName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CabinName)));
					items[i].setDiscount(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Discount)));
					items[i].setFare(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Fare))+"");
					items[i].setSale(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Sale)));
					items[i].setTicketCount(cursor.getString(cursor.getColumnIndex(DatabaseHelper.TicketCount)));
					items[i].setOffDate(cursor.getString(cursor.getColumnIndex(DatabaseHelper.OffDate)));
					items[i].setStartPort(cursor.getString(cursor.getColumnIndex(DatabaseHelper.StartPort)));
					items[i].setEndPort(cursor.getString(cursor.getColumnIndex(DatabaseHelper.EndPort)));
					items[i].setCabin(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Cabin)));
					items[i].setTrip(cursor.getString(cursor.getColumnIndex(DatabaseHelper.Trip)));
					tableItems.add(items[i]);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any failure while mapping rows drops the rows read so far and returns null. The
			// cursor and database are still closed in finally.
			return null;
		} finally{
			cursor.close();
			db.close();
		}
		return tableItems;
	}
	
	/**根据舱位Key删除机票
	 * @param mContext
	 * @param CabinKey
	 */
	public static void deleteTicketByCabinKey(Context mContext,String CabinKey) {
		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every ticket row whose cabin key equals the argument, so tickets sharing one key
		// are all removed.
		db.delete(DatabaseHelper.ORDER_TABLE, DatabaseHelper.CabinKey + "=?", new String[] { CabinKey });
		db.close();
	}
	

	/**插入酒店品牌
	 * @param mContext
	 * @param brand_id
	 * @param brand_name
	 * @param brand_type
	 */
	public static void insertHotel_brand(Context mContext,int brand_id,String brand_name,String brand_type) {

		// Adds one brand row to HOTEL_TABLE. brand_id goes into BRAND_ID and brand_type into the
		// HOTEAL_TYPE column.
		ContentValues values = new ContentValues();
		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		values.put(DatabaseHelper.BRAND_ID,brand_id);
		values.put(DatabaseHelper.BRAND_NAME, brand_name);
		values.put(DatabaseHelper.HOTEAL_TYPE, brand_type);


		db.insert(DatabaseHelper.HOTEL_TABLE, null, values);
		db.close();
	}
	
	/**更具ID删除酒店品牌
	 * @param mContext
	 * @param id
	 */
	public static void deleteHotelById(Context mContext, int id) {
		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// Removes every brand row whose BRAND_ID matches; the int is bound as text, for example 3
		// binds "3".
		db.delete(DatabaseHelper.HOTEL_TABLE, DatabaseHelper.BRAND_ID + "=?", new String[] { id + "" });
		db.close();
	}
	
	/**查询所有酒店品牌
	 * @param table
	 * @param mContext
	 */
	public static ArrayList<HotelBrandBean> selectAllHotelBrand(String table,Context mContext) {
		
		
		// Null unless at least one row is read; callers get null both for an empty table and for a
		// failed read.
		ArrayList<HotelBrandBean> tableItems = null;

		HotelBrandBean[] items;

		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The caller-supplied table must hold the three brand columns. A missing column makes
		// getColumnIndex return -1, the read throws, and the method returns null.
		Cursor cursor = db.query(table, new String[] { 
				DatabaseHelper.BRAND_ID,
				DatabaseHelper.BRAND_NAME,
				DatabaseHelper.HOTEAL_TYPE}, null,
				null, null, null, null);

		try {
			int resultCounts = cursor.getCount();
			if(resultCounts != 0 && cursor.moveToFirst()){

				tableItems = new ArrayList<HotelBrandBean>();
				items = new HotelBrandBean[resultCounts];

				for (int i = 0; i < resultCounts; i++) {
					items[i] = new HotelBrandBean();
					// The id is read as an int. Name and type get "" appended, so a NULL name or
					// type becomes the text "null".
					items[i].setId(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.BRAND_ID)));
					items[i].setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.BRAND_NAME))+"");
					items[i].setType(cursor.getString(cursor.getColumnIndex(DatabaseHelper.HOTEAL_TYPE))+"");
					tableItems.add(items[i]);
					cursor.moveToNext();
				}
			} 
		} catch (Exception e) {
			// On error the partial list is dropped and null is returned, after finally closes the
			// cursor and database.
			return null;
		} finally{
			cursor.close();
			db.close();
		}
		return tableItems;
	}
}
