/*
 * Shows every row of the cars table in a list, each row giving make, model and model year, sorted
 * by model year ascending. onCreate sets the layout, opens the database helper and picks the
 * background from a shared preference. It then calls fillData, which queries the table and binds
 * the cursor to the row template through a SimpleCursorAdapter.
 */
package com.calvorix.MyCars;

import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the cars in the log with their make, model and model year, oldest model year first.
 */
public class ListCars extends ListActivity {

	DBHelper data;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_cars);

		data = new DBHelper(this);
		// Defaults to true, so the bundled resource is used until the preference is written.
		boolean spDefaultBackgroundImage = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("spDefaultBackgroundImage", true);
		View v1 = findViewById(R.id.layoutListCars);
		if ( !spDefaultBackgroundImage)
		{
			String path = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/backgroundimage.jpg";
			Drawable d = Drawable.createFromPath(path);
			v1.setBackgroundDrawable(d);
		}
		else
		{
			v1.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_screen_background));
		}

		fillData();
	}

	private void fillData()
	{
		SQLiteDatabase db = data.getReadableDatabase();
		// A null column list returns every column, including the _id column that
		// SimpleCursorAdapter needs.
		Cursor mCursor = db.query(DBHelper.TABLE_CARS, null, null, null, null, null, DBHelper.MODEL_YEAR + " asc");
		startManagingCursor(mCursor);
		String[] FROM = {DBHelper.MAKE, DBHelper.MODEL, DBHelper.MODEL_YEAR};
		int[] TO = {R.id.textMake, R.id.textModel, R.id.textModelYear};
		setListAdapter(new SimpleCursorAdapter(this, R.layout.list_cars_row_template, mCursor, FROM, TO));
	}
}
