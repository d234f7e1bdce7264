package com.calvorix.MyCars;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class AddTransactions extends Activity {
	public static final String		PREF_FILE_NAME	= "MyPreferences";
	private static String			TAG				= "myLog";
	protected static final String[]	String			= null;
	Cursor							mCursor;

	DBHelper						addCar;
	private TextView				mDateDisplay;
	private Button					mPickDate;
	private int						mYear;
	private int						mMonth;
	private int						mDay;

	static final int				DATE_DIALOG_ID	= 0;

	private EditText				etDollar;
	private EditText				etUnits;
	private EditText				etcarMileage;
	private EditText				etDescription;
	private Spinner					spinTypeOfEntry;

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener	mDateSetListener	= new DatePickerDialog.OnDateSetListener() {

										public void			onDateSet(DatePicker view, int year, int monthOfYear,
																		int dayOfMonth)
										{
											mYear = year;
											// monthOfYear is zero-based like Calendar.MONTH, so it
											// indexes monthShort directly.
											mMonth = monthOfYear;
											mDay = dayOfMonth;
											updateDisplay();
										}
									};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_transactions);

	// Default values
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// True by default, so the bundled background is used until ChangeBackground stores false.
		Boolean spDefaultBackgroundImage = prefs.getBoolean("spDefaultBackgroundImage", true);
		if (!spDefaultBackgroundImage) {  // then load the saved background image
	
			String thisAppName = getPackageName();

			String fs = "/";
			String BACKGROUND_PHOTO_FILE = "backgroundimage.jpg";

			// The same file that ChangeBackground writes.
			// createFromPath returns null if the file is absent, leaving no background.
			String path = Environment.getExternalStorageDirectory() + fs + thisAppName + fs + BACKGROUND_PHOTO_FILE;
			Drawable d = Drawable.createFromPath(path);
			findViewById(R.id.layoutAddTransaction).setBackgroundDrawable(d);			
		}
		else {  // default
			findViewById(R.id.layoutAddTransaction).setBackgroundDrawable(getResources().
			getDrawable(R.drawable.default_screen_background));
		}

		final SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

		etcarMileage = (EditText) findViewById(R.id.EditTextMileage);
		etUnits = (EditText) findViewById(R.id.EditTextNumberOfUnits);
		etDollar = (EditText) findViewById(R.id.EditTextDollarAmount);
		spinTypeOfEntry = (Spinner) findViewById(R.id.SpinnerTypeOfEntry);
		etDescription = (EditText) findViewById(R.id.EditTextDescriiption);

		addCar = new DBHelper(this);

		fillSpinner();

		Spinner carSpinner = (Spinner) findViewById(R.id.SpinnerCars);

		// when they change the car picked this will save that Id to shred prefs.
		carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView adapter, View v, int position, long id)
			{

				// The selected row id is the cars table _id, not the spinner position, so the
				// stored value matches CAR_ID in transactions. The cast to int truncates ids
				// beyond int range.
				int carPicked = (int) adapter.getSelectedItemId();
				// save carPicked in the shared prefs.
				SharedPreferences.Editor edit = preferences.edit();

				edit.putInt("spcarPicked", carPicked);
				edit.commit();

				Log.i(TAG, "Log Tag # spinner end spcarPicked " + carPicked);
			}

			public void onNothingSelected(AdapterView parent)
			{

				Log.i(TAG, "Log Tag # spinner do nothing spcarPicked ");
			}

		});

		// to fill in the spinner type of data
		Spinner sTypeOfData = (Spinner) findViewById(R.id.SpinnerTypeOfEntry);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.type_of_cars,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sTypeOfData.setAdapter(adapter);

		// spinner for type of transaction
		sTypeOfData.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				String spinTypeOfEntry = parent.getItemAtPosition(position).toString();

				// save in the shared prefs.
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("spTypeOfEntry", spinTypeOfEntry);
				edit.commit();
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
				// Do nothing.
			}
		});

		// Add button
		Button add = (Button) findViewById(R.id.ButtonAdd);
		add.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				try {
		
					int mcarMileage;
					double dUnits;
					double dDollar;
					String s3;
					String m1;
					String u1;

					String mDescription = etDescription.getText().toString();

					// get backs
					dDollar = 0.00;
					dUnits = 0.0;
					mcarMileage = 0;

					// Each field is parsed on its own, so a bad or empty one keeps its 0 default
					// and the others keep what was typed; the record is still inserted.
					try {

						// get dollars
						EditText input1 = (EditText) findViewById(R.id.EditTextDollarAmount);
						s3 = input1.getText().toString();
						dDollar = Double.parseDouble(s3);
					} catch (NumberFormatException nfe) {
						Log.i(TAG, "Log Tag  nfe Car year to int");
					}
					try {
						// get mileage
						EditText etm = (EditText) findViewById(R.id.EditTextMileage);
						m1 = etm.getText().toString();
						mcarMileage = Integer.parseInt(m1);
					} catch (NumberFormatException nfe) {
						Log.i(TAG, "Log Tag  nfe Car year to int");
					}
					try {
						// get units measured.
						EditText etu = (EditText) findViewById(R.id.EditTextNumberOfUnits);
						u1 = etu.getText().toString();
						dUnits = Double.parseDouble(u1);

					} catch (NumberFormatException nfe) {
						Log.i(TAG, "Log Tag  nfe Car year to int");
					}

					// Runs even after a NumberFormatException, so a row is written with the values
					// that parsed.
					addRecord(dUnits, dDollar, mcarMileage, mDescription);

				} catch (Exception e) {
					Log.i(TAG, "Log Tag # e catche at end of submit button");
				}

				// Clear Boxes.
				etcarMileage.setText("");
				etUnits.setText("");
				etDollar.setText("");
				etDescription.setText("");
			}
		});

		// add a click listener to the button
		mPickDate = (Button) findViewById(R.id.DateButton);
		mPickDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID);
			}
		});

		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// display the current date
		updateDisplay();

		// ***** Call AdMob *****
		callAdMob();
	}

	private void addRecord(double dUnits, double dDollar, int mcarMileage, String mDescription)
	{

		SQLiteDatabase db = addCar.getWritableDatabase();
		Button dateButton = (Button) findViewById(R.id.DateButton);
		// The stored date is the button label, e.g. "Mar 5, 2014", not a sortable value;
		// TIME_STAMP below holds the entry moment in epoch milliseconds.
		String newdate = (String) dateButton.getText();

		// time stamp for the entry
		Calendar cal = Calendar.getInstance();
		long tm = cal.getTimeInMillis();
		System.out.println(tm);

		// get preference for car chosen
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// Defaults to 0 when no car was ever picked; the cars _id is autoincrement starting at 1,
		// so 0 matches no car.
		int carPicked = preferences.getInt("spcarPicked", 0);

		// get preferences for type of entry
		String mTypeOfEntry = preferences.getString("spTypeOfEntry", null);

		Log.i(TAG, "Log Tag # dUnits before post to db " + dUnits);
		// create ContentValues - this will be used to insert the data into the DB
		ContentValues values2 = new ContentValues();
		values2.put(DBHelper.DATE, newdate);
		values2.put(DBHelper.TIME_STAMP, tm);
		values2.put(DBHelper.CAR_ID, carPicked);
		values2.put(DBHelper.MILEAGE, mcarMileage);
		values2.put(DBHelper.DESCRIPTION, mDescription);
		values2.put(DBHelper.DOLLAR_AMOUNT, dDollar);
		values2.put(DBHelper.UNITS_MEASURED, dUnits);
		values2.put(DBHelper.TYPE_OF_ENTRY, mTypeOfEntry);

		// put the data into the DB
		db.insert(DBHelper.TABLE_LOG, null, values2);
		Log.i(TAG, "Log Tag # dUnits after post to db " + dUnits);
		Toast t = Toast.makeText(this, newdate + " Added transactions ", Toast.LENGTH_SHORT);
		t.show();

	}

	// cursor over all cars, ordered by model year.
	private Cursor GetCursor()
	{

		SQLiteDatabase db = addCar.getReadableDatabase();
		//Querying data
		String table = DBHelper.TABLE_CARS;
		String[] columns = null;
		String selection = null;
		String[] selectionArgs = null;
		// Ascending model year sets the spinner order, so the first car shown is the oldest.
		String orderBy = DBHelper.MODEL_YEAR + " asc";
		mCursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
		// The activity closes and requeries the cursor with its lifecycle; fillSpinner registers
		// the same cursor again.
		startManagingCursor(mCursor);
		return mCursor;
	}

	// updates the date we display on the date button
	private void updateDisplay()
	{

		Button dateButton = (Button) findViewById(R.id.DateButton);
		final String[] monthShort = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		
		StringBuilder tDate = new StringBuilder();
		// mMonth must be 0 to 11 or this throws ArrayIndexOutOfBoundsException.
		tDate.append(monthShort[mMonth]).append(" ");
		tDate.append(mDay).append(", ");
		tDate.append(mYear);
		dateButton.setText(tDate);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id) {
		case DATE_DIALOG_ID:
			// The dialog is cached after first creation, so later openings keep their own last
			// state rather than re-reading these fields.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	// // Spinner for cars
	private void fillSpinner()
	{
		Log.i(TAG, "Log Tag # fill spinner start");
		Cursor c = GetCursor();
		startManagingCursor(c);

		// SimpleCursorAdapter needs the _id column in the cursor, which the all-columns query
		// supplies.
		String[] from = new String[] { DBHelper.MODEL };
		// field values.
		int[] to = new int[] { android.R.id.text1 };
		// fields

		// create and fill adapter.

		SimpleCursorAdapter s_adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c, from, to);
		// where to use cursor,
		// how to show drop down,
		// from where,
		// to where.

		s_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// style for the drop down

		Log.i(TAG, "Log Tag # fill spinner middle");
		// dropdown
		Spinner s = (Spinner) findViewById(R.id.SpinnerCars);
		// bind your spinner with the adapter
		s.setAdapter(s_adapter);
		Log.i(TAG, "Log Tag # fill spinner end");
	}

	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			Toast.makeText(parent.getContext(), "Item Selected - " + parent.getItemAtPosition(pos).toString(),
							Toast.LENGTH_LONG).show();
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
			// Do nothing.
		}
	}

// ***** Call AdMob *****	
	private void callAdMob()
	{
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice(this.getResources().getString(R.string.test_phone_hash_tag))
						.build();
		adView.loadAd(adRequest);
// ***** END Call AdMob *****
	}
	
}
