/*
 * Records a fuel purchase for a car chosen from a spinner, storing the dollar amount, units
 * bought, mileage and a date picked through a dialog as a "Gas" row in the transactions table. The
 * spinner is filled from the cars table. On each selection it saves the chosen row id in a private
 * preferences file, and addRecord reads that id back when the add button is pressed. The date
 * lives in mYear, mMonth and mDay, which start at today and are changed by the picker callback.
 * These are rendered onto the date button's text, which addRecord stores as the entry's date.
 * onCreate also sets the background and loads a banner ad.
 */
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

public class AddGas extends Activity {
	
	/**
	 * Name of the private preferences file that carries the selected car id from the spinner
	 * listener to addRecord.
	 */
	public static final String PREF_FILE_NAME = "MyPreferences";
	private TextView mDateDisplay;
    private Button mPickDate;
    /**
     * Parts of the date shown on the date button. mMonth is zero-based like Calendar.MONTH, and
     * updateDisplay relies on that to index its month names.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Request code passed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0;
	private EditText etcarMileage;
	private EditText etUnits;
	private EditText etDollar;
	
	DBHelper addCar;
	private static String TAG = "myLog";
	Cursor mCursor;	
	protected static final String[] String = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_gas);
		
				
		//background picture settings
		Boolean spDefaultBackgroundImage = PreferenceManager
		.getDefaultSharedPreferences(this).getBoolean(
				"spDefaultBackgroundImage", true);
		// The preference defaults to true, so the bundled background is used unless turned off. In
		// that case the image comes from a fixed file in a folder named after the package on
		// external storage.
		if (spDefaultBackgroundImage == false) {
    	    String thisAppName = this.getPackageName();
    	    String fs = "/";
    	    String BACKGROUND_PHOTO_FILE = "backgroundimage.jpg";
    	    String path = Environment.getExternalStorageDirectory() + fs + thisAppName + fs
    	        + BACKGROUND_PHOTO_FILE;
    	    
    	    
    
    	    Drawable d = Drawable.createFromPath(path);
    	    findViewById(R.id.layoutAddGas).setBackgroundDrawable(d);
		}
		else
			findViewById(R.id.layoutAddGas).setBackgroundDrawable(getResources().getDrawable(R.drawable.default_screen_background));

		//end background picture settings
       
        
        //data collection field setup
        SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
		etcarMileage = (EditText) findViewById(R.id.EditTextMileage);
		etUnits = (EditText) findViewById(R.id.EditTextNumberOfUnits);
		etDollar = (EditText) findViewById(R.id.EditTextDollarAmount);
		addCar = new DBHelper(this);
		
		fillSpinner();
		
		// fillSpinner has already run, so the spinner holds its cursor adapter before this
		// listener is attached.
		Spinner carSpinner = (Spinner) findViewById(R.id.SpinnerCars);
		carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView adapter, View v, int i, long lng) {
			
				// For a cursor adapter the item id is the row's _id column, so this stores the
				// car's database id, narrowed from long to int. commit writes synchronously, so
				// the value is saved when this returns.
				int carPicked = (int) adapter.getSelectedItemId();
				SharedPreferences.Editor edit = preferences.edit();
				edit.putInt("spcarPicked", carPicked);
				edit.commit();
				Log.i(TAG, "Log Tag # spinner end spcarPicked " + carPicked);
			}

			@Override
			public void onNothingSelected(AdapterView arg0) {
				Log.i(TAG, "Log Tag # spinner do nothing spcarPicked ");
			}	          
        });
		
	        //pushes the data collected to the mobile database when the button is pushed
	        Button add = (Button) findViewById(R.id.ButtonAdd);
	        add.setOnClickListener( new View.OnClickListener(){
	    		public void onClick(View v){	
	    			double dDollar = 0;
	    			int mcarMileage=0;
	    			double dUnits=0;
	    			
	    			try {  	
	    				// The fields are read again by view id. Dollar and unit amounts accept
	    				// decimals, while mileage takes only whole numbers.
	    				try {
	    					EditText etH = (EditText) findViewById(R.id.EditTextDollarAmount);
	    					String aString = etH.getText().toString();
	    					dDollar = Double.parseDouble(aString);
	    				} 
	    				catch(NumberFormatException nfe) {
	    					Log.i(TAG, "Log Tag " + " nfe Car year to int");   			
	    				}
	    				try {
	    					EditText etm = (EditText) findViewById(R.id.EditTextMileage);
	    					String bString = etm.getText().toString();
	    					mcarMileage = Integer.parseInt(bString);
	    				} 
	    				catch(NumberFormatException nfe) {
	    					Log.i(TAG, "Log Tag " + " nfe Car year to int");   			
	    				}
	    				try {
	    					EditText etu = (EditText) findViewById(R.id.EditTextNumberOfUnits);
	    					String sUnits = etu.getText().toString();
	    					dUnits = Double.parseDouble(sUnits);
	    				} 
	    				catch(NumberFormatException nfe) {
	    					Log.i(TAG, "Log Tag " + " nfe Car year to int");   			
	    				}
	    				// A failed parse leaves only that field at 0, and a record is still written.
	    				addRecord(dUnits, dDollar, mcarMileage);
	    			}
	    			catch (Exception e) {
	    				Log.i(TAG, "Log Tag # e catche at end of submit button");
	    			}
	    			// Clearing sits outside the try, so the form is emptied even if addRecord
	    			// threw and the exception was only logged.
	    			etcarMileage.setText("");
	    			etUnits.setText("");
	    			etDollar.setText("");
	    			}
	    		});        
        
        
	mPickDate = (Button) findViewById(R.id.DateButton);
    mPickDate.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shows the dialog that onCreateDialog builds for this id.
            showDialog(DATE_DIALOG_ID);
        }
    });
    
	    // get the current date
	    final Calendar c = Calendar.getInstance();
	    // Seeds the date with today before updateDisplay writes it to the button, so a record
	    // added without opening the picker carries the current date.
	    mYear = c.get(Calendar.YEAR);
	    mMonth = c.get(Calendar.MONTH);
	    mDay = c.get(Calendar.DAY_OF_MONTH);
	    
	    // display the current date
	    updateDisplay();

	  callAdMob();
	}
	
	/**
	 * The date comes from the button's text rather than from mYear, mMonth and mDay, so it is
	 * whatever updateDisplay last wrote. The car id falls back to 0 when no spinner selection has
	 * been saved yet. No description is written; type_of_entry marks the row as Gas.
	 */
	private void addRecord(double dUnits, double dDollar, int mcarMileage) {	
			  
		    SQLiteDatabase db = addCar.getWritableDatabase();
		    String mTypeOfEntry = "Gas";
		// the date shown on the date button
		Button dateButton = (Button) findViewById(R.id.DateButton);
		String newdate = (String) dateButton.getText();

		// get system time as long in milliseconds 
			  Calendar cal = Calendar.getInstance();
			  long tm = cal.getTimeInMillis();
			  System.out.println(tm);
			  
			  SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME,MODE_PRIVATE);
			  int carPicked = preferences.getInt("spcarPicked", 0);

		// transaction insert
		  Log.i(TAG, "Log Tag # dUnits before post to db " + dUnits);
		  ContentValues values2 = new ContentValues();
		  values2.put("date", newdate);
		  values2.put("time_stamp", tm);
		  values2.put("car_id", carPicked);
		  values2.put("mileage", mcarMileage);
		  values2.put("dollar_amount", dDollar);
		  values2.put("units_measured", dUnits);
		  values2.put("type_of_entry", mTypeOfEntry);
		  db.insert("transactions", null, values2);
		  Log.i(TAG, "Log Tag # dUnits after post to db " + dUnits);
		  // confirm insert
		  Toast t = Toast.makeText(this, newdate + " Added transactions " , Toast.LENGTH_SHORT);
		  t.show();
		 }
	
	/**
	 * Returns every column of every row in cars, sorted by model_year ascending, and also keeps
	 * the cursor in mCursor under the activity's management.
	 */
	private Cursor GetCursor() {
		  
		  SQLiteDatabase db = addCar.getReadableDatabase();

		  String uri = "cars";
		   
		  String[] projection = null;
		   
		    String selection = null;
		   
			  String[] selectionArgs = null;
		   
		  String sortOrder = "model_year asc";
		  // select * from table name
		  mCursor = db.query(uri, projection, selection, selectionArgs, null, null, sortOrder);

		  startManagingCursor(mCursor); 
		  return mCursor;
		 }
	
	/**
	 * Builds the text from the zero-based month index. For example, mMonth 2 and mDay 7 give "Mar
	 * 7, " followed by the year, matching the shape of AddACar's "MMM d, yyyy" dates in an English
	 * locale.
	 */
	private void updateDisplay() {
		Button dateButton = (Button) findViewById(R.id.DateButton);	
	    String[] monthShort = {"Jan", "Feb", "Mar", "Apr", "May",
	    		"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	    StringBuilder tDate = new StringBuilder();
	    tDate.append(monthShort[mMonth]).append(" ");
	            tDate.append(mDay).append(", ");
	            tDate.append(mYear);
	    dateButton.setText(tDate);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // With showDialog the activity calls this once per id and then reuses the dialog, so later
	    // openings are not re-seeded here from mYear, mMonth and mDay.
	    switch (id) {
	    case DATE_DIALOG_ID:
	        return new DatePickerDialog(this,
	                    mDateSetListener,
	                    mYear, mMonth, mDay);
	    }
	    // Any other id yields no dialog.
	    return null;
	}
	
	// the call back received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	        new DatePickerDialog.OnDateSetListener() {

	            @Override
	            public void onDateSet(DatePicker view, int year, 
	                                  int monthOfYear, int dayOfMonth) {
	                mYear = year;
	                mMonth = monthOfYear;
	                mDay = dayOfMonth;
	                updateDisplay();
	            }
	        };
		
	/**
	 * Binds the cars cursor to the spinner, showing each car's model column in the standard
	 * one-line item view and the standard dropdown view. The list follows the cursor's model_year
	 * order.
	 */
	private void fillSpinner() {
		Log.i(TAG, "Log Tag # fill spinner start");
		  
		  Cursor c = GetCursor();
		  startManagingCursor(c);
		  String[] from = new String[] {"model"};
		  int[] to = new int[] {android.R.id.text1};
		  
		  SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c, from, to);
		  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  Log.i(TAG, "Log Tag # fill spinner middle");
		  
		  Spinner s = (Spinner) findViewById(R.id.SpinnerCars);
		  s.setAdapter(adapter);
		  Log.i(TAG, "Log Tag # fill spinner end");
	}
	
	/**
	 * Shows a long toast with the selected item's string form. onCreate registers its own
	 * anonymous listener on the spinner instead of this one.
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	    @Override
	    public void onItemSelected(AdapterView<?> parent,
	        View view, int pos, long id) {
	      Toast.makeText(parent.getContext(), "Item Selected - " +
	          parent.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	      // Do nothing.
	    }
	}
	

	/**
	 * Marks the emulator as a test device, along with one device whose id comes from a string
	 * resource, then loads the request into the layout's ad view.
	 */
	private void callAdMob() {
	AdView adView = (AdView) this.findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder()
	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	.addTestDevice(this.getResources().getString(R.string.test_phone_hash_tag))
	.build();
	adView.loadAd(adRequest);
	}



}
