/*
 * Creates and upgrades the SQLite database behind the app: a cars table and a transactions log
 * table whose rows point at a car through car_id. The public name constants are the shared
 * vocabulary that activities use for queries and ContentValues. SQLiteOpenHelper calls onCreate
 * the first time the file is opened and onUpgrade when DATABASE_VERSION is higher than the stored
 * version.
 */
package com.calvorix.MyCars;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	

	private static final String		DATABASE_NAME	= "ClassicCars.db";
	/**
	 * Raising this number makes existing installs run onUpgrade; onCreate runs only when no
	 * database file exists yet.
	 */
	private static final int		DATABASE_VERSION	= 1;

	// Table names
	public static final String		TABLE_CARS		= "cars";
	public static final String		TABLE_LOG		= "transactions";

	// Common column names
	public static final String			MAKE			= "make";
	public static final String			MODEL			= "model";
	public static final String			MODEL_YEAR	= "model_year";
	public static final String			DATE			= "date";
	public static final String			TIME_STAMP	= "time_stamp";
	public static final String			TYPE_OF_ENTRY	= "type_of_entry";
	public static final String			UNITS_MEASURED	= "units_measured";
	public static final String			CAR_ID		= "car_id";
	public static final String			DESCRIPTION	= "description";
	public static final String			MILEAGE		= "mileage";
	public static final String			DOLLAR_AMOUNT	= "dollar_amount";

	 private String 				TAG				= "myLog";

	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

		Log.i(TAG, "DBHelper.onCreate start: ");
		// The _id column is what SimpleCursorAdapter needs, so a car spinner's selected item id is
		// this _id, later stored as car_id in transactions.
		String sql = "create table " + TABLE_CARS + "( "
						+ "_id integer primary key autoincrement, " + MAKE + " text, " + MODEL +
						" text, " + MODEL_YEAR +
						" integer " +
						") ";
		db.execSQL(sql);
		Log.i(TAG, "DBHelper.onCreate middle: " + sql);

		String sql2 = "create table " + TABLE_LOG + "( "
						+ "_id integer primary key autoincrement, " + DATE +
						" text, " + TIME_STAMP + " long, " + TYPE_OF_ENTRY + " text, " + UNITS_MEASURED + " double, " + CAR_ID +
						" integer, " + DESCRIPTION + " text, " + MILEAGE + " integer, " + DOLLAR_AMOUNT + " double " +
						") ";
		db.execSQL(sql2);

		Log.i(TAG, "DBHelper.onCreate end: " + sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		if (oldVersion < newVersion)
		{
			// upgrade logic from version 1 to 2
			String sql = null;
			// Only the step for the stored oldVersion runs, not a chain; going from 1 to 3 adds
			// just the note column.
			if (oldVersion == 1)
			{
				sql = "alter table " + TABLE_CARS + " add note text;";
			}

			// upgrade logic from version 2 to 3
			if (oldVersion == 2)
			{
				sql = "";
			}
			Log.d("EventsData", "onUpgrade\t: " + sql);
			if (sql != null)
			{
				db.execSQL(sql);
			}
		}
	}

}
