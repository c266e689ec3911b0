/*
 * Opens a SQLite database through SQLiteOpenHelper and, when the database file is first created,
 * builds three tables: selected passengers, flight orders and brands. Each column name is a public
 * static string, so other code can build queries and ContentValues with the same names that
 * onCreate used. Every column except the two autoincrement ids is declared as text, so numbers
 * such as fares and counts are stored as strings. Upgrades leave the existing tables as they are.
 */
package com.melneza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "plane_people.db";
	/**
	 * Passed to SQLiteOpenHelper, which compares it with the version stored in the database file
	 * and calls onUpgrade when the stored one is lower.
	 */
	private static int db_version = 2;
	
	/**
	 * 选乘机人信息表
	 */
	public static String PEOPLE_TABLE="selected_people";//表名
	public static String PEOPLE_ID = "people_id";
	public static String PEOPLE_MEMBER_ID = "member_id";
	public static String PEOPLE_NAME = "people_name";
	public static String PEOPLE_PHONE = "people_phone";
	public static String PEOPLE_CRED_TYPE = "people_cred_type";
	public static String PEOPLE_CRED = "people_cred";
	/**
	 * Stored as text, so callers decide which string values mean selected.
	 */
	public static String IS_SELECTED = "is_selected";//是否选中
	
	/**
	 * 订单信息表
	 */
	public static String ORDER_TABLE="order_table";//表名
	/**
	 * The order table declares no primary key, so inserting the same booking twice yields two
	 * rows.
	 */
	public static String BookKey = "book_key";
	public static String AirLineCode = "air_linecode";
	public static String CarrinerName = "carriner_name";
	public static String StartPortName = "start_port";
	public static String EndPortName = "end_port";
	public static String FlightNo = "flight_no";
	public static String Oil = "oil";
	public static String Tax = "tax";
	public static String OffTime = "off_time";
	public static String ArriveTime = "arrive_time";
	public static String StartT = "start_t";
	public static String EndT = "end_t";
	public static String CabinKey = "cabin_key";
	public static String CabinName = "cabin_name";
	public static String Discount = "discount";
	public static String Fare = "fare";
	public static String Sale = "sale";
	public static String TicketCount = "ticket_count";
	public static String OffDate = "off_date";
	public static String Trip = "trip";
	/**
	 * A separate column from StartPortName: the table holds both start_port and sPort, and
	 * likewise end_port and ePort.
	 */
	public static String StartPort = "sPort";
	public static String EndPort = "ePort";
	public static String Cabin = "cabin";
	
	/**
	 * 酒店信息表
	 */
	public static String HOTEL_TABLE="brand_table";//表名
	public static String HOTEAL_TYPE="b_type";
	public static String BRAND_ID = "b_id";
	public static String BRAND_NAME = "b_name";
	
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, db_version);
	}

	/**
	 * Only the factory is passed through; the name and version arguments are ignored, so every
	 * instance opens DB_NAME at db_version.
	 */
	public DatabaseHelper(Context context,String name,
			SQLiteDatabase.CursorFactory factory,int version) {
		super(context, DB_NAME, factory, db_version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// "if not exists" lets this statement run against a file that already has the table
		// without failing.
		String people = "create table if not exists "+PEOPLE_TABLE+" ("+PEOPLE_ID+" integer primary key autoincrement,"
						+PEOPLE_MEMBER_ID+" text,"+PEOPLE_NAME+" text,"+PEOPLE_PHONE+" text,"
						+PEOPLE_CRED_TYPE+" text,"+PEOPLE_CRED+" text,"+IS_SELECTED+" text)";
		db.execSQL(people);
		
		String order = "create table if not exists "+ORDER_TABLE+" ("+BookKey+" text,"
				+AirLineCode+" text,"+CarrinerName+" text,"+StartPortName+" text,"
				+EndPortName+" text,"+FlightNo+" text,"+Oil+" text,"+Tax+" text,"+OffTime+" text,"
				+ArriveTime+" text,"+StartT+" text,"+EndT+" text,"+CabinKey+" text,"
				+CabinName+" text,"+Discount+" text,"+Fare+" text,"+Sale+" text,"
				+TicketCount+" text,"+OffDate+" text,"+StartPort+" text,"+EndPort+" text,"+Cabin+" text,"+Trip+" text)";
		db.execSQL(order);
		
		String hotel = "create table if not exists "+HOTEL_TABLE+" ("+BRAND_ID+" integer primary key autoincrement,"
				+BRAND_NAME+" text,"+HOTEAL_TYPE+" text)";
		db.execSQL(hotel);

	}

	/**
	 * Left empty: opening a version 1 database runs this, and the helper then records version 2
	 * without changing any table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
