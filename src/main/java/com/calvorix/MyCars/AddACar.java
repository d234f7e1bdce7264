/*
 * Collects a car's make, model, year and starting mileage from a form and writes them to the local
 * SQLite database through DBHelper. Pressing the add button parses the numeric fields and inserts
 * a row into the cars table. It then inserts a first row into the transactions table tied to that
 * car and clears the form. onCreate also picks the screen background from a preference and loads a
 * banner ad. addCar depends on GetCursor filling mCursor before it reads the new car's id from it.
 */
package com.calvorix.MyCars;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddACar extends Activity {
	
	private EditText carMake;
	private EditText carModel;
	private EditText carYear;
	/**
	 * Created in onCreate; both the inserts and the cars query open their database through it.
	 */
	DBHelper addCar;
	private static String TAG = "myLog";
	Cursor mCursor;	
	protected static final String[] String = null;
	
	
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_a_car);
		
		carMake = (EditText) findViewById(R.id.EditTextCarMake);
		carModel = (EditText) findViewById(R.id.EditTextCarModel);
		carYear = (EditText) findViewById(R.id.EditTextCarYear);
		addCar = new DBHelper(this);
		
		Button add = (Button) findViewById(R.id.ButtonAdd);
    	
    	add.setOnClickListener( new View.OnClickListener(){
    		public void onClick(View v){	
    			try {  			
    			  			
    				String mcarModel;
    				String mcarMake;
    				
    				int mcarYear=0;
    				int mcarMileage=0;
    				String mDescription= "First added to log.";
    			
    							

    			mcarModel = carModel.getText().toString();
    			mcarMake = carMake.getText().toString();
   			    			
    			// Year and mileage share one try. If the year text is empty or not a number,
    			// parsing stops there and mileage also stays 0. If only mileage fails, the parsed
    			// year is kept.
    			try {
      			
        		  EditText et = (EditText) findViewById(R.id.EditTextCarYear);
        		  String aString = et.getText().toString();
        		  mcarYear = Integer.parseInt(aString);
        		  EditText etm = (EditText) findViewById(R.id.EditTextMileage);
        		  String bString = etm.getText().toString();
        		  mcarMileage = Integer.parseInt(bString); 
    			} 
    			catch(NumberFormatException nfe) {
    			Log.i(TAG, "Log Tag " + " nfe Car year to int");   			
    			}
    			addCar(mcarYear, mcarMake, mcarModel, mcarMileage, mDescription);
    			
    			}
        		catch (Exception e) {
        			Log.i(TAG, "Log Tag # e Add Car");
        		}
    			// Clearing sits outside the try, so the form is emptied even when the insert threw
    			// and the exception was only logged.
    			carMake.setText("");
        		carModel.setText("");
       			carYear.setText("");
       			((EditText) findViewById(R.id.EditTextMileage)).setText("");
    			}
    		});        
        
           
        //background picture settings
        Boolean spDefaultBackgroundImage = PreferenceManager
    			.getDefaultSharedPreferences(this).getBoolean(
    					"spDefaultBackgroundImage", true);
        	// The preference defaults to true, so the bundled background is used unless the user
        	// turned it off. In that case the image is read from a fixed file in a folder named
        	// after the package on external storage.
        	if (spDefaultBackgroundImage == false) {
        	    String thisAppName = this.getPackageName();
        	    String fs = "/";
        	    String BACKGROUND_PHOTO_FILE = "backgroundimage.jpg";
        	    String path = Environment.getExternalStorageDirectory() + fs + thisAppName + fs
        	        + BACKGROUND_PHOTO_FILE;
        	    
        	    
        	    
        	    Drawable d = Drawable.createFromPath(path);
        	    findViewById(R.id.layoutAddACar).setBackgroundDrawable(d);
        	}
        	else
        		findViewById(R.id.layoutAddACar).setBackgroundDrawable(getResources().getDrawable(R.drawable.default_screen_background));
        	// Runs after setContentView, so the ad view in the layout can be found.
        	callAdMob();
        //end background picture settings
	}
	
	/**
	 * Writes two rows in order: the car, then its first log entry. The entry carries the current
	 * date as text in "MMM d, yyyy" form, the current time in milliseconds, the starting mileage
	 * and the fixed description.
	 */
	private void addCar(int mcarYear, String mcarMake, String mcarModel, int mcarMileage, String mDescription ) {	
	  
    SQLiteDatabase db = addCar.getWritableDatabase();   
 // car table insert
  ContentValues values = new ContentValues();
  values.put("make", mcarMake);
  values.put("model", mcarModel);
  values.put("model_year", mcarYear);
  db.insert("cars", null, values);

// car table select last record
 GetCursor();
 
 // the new car's id is taken to be the number of cars
 mCursor.moveToLast();
 // With three rows in cars, moveToLast puts the cursor at position 2, so mcar_id is 3.
 int mcar_id = mCursor.getPosition() +1;
 
// get sysdate as string
 SimpleDateFormat dateformat = new SimpleDateFormat("MMM d, yyyy");  
 
 Date newDate = new Date();
 String newdate = dateformat.format(newDate);
 System.out.println(newdate);

// get system time as long in milliseconds 
	  Calendar cal = Calendar.getInstance();
	  // The text date keeps only the day; this millisecond value carries the exact moment of the
	  // insert.
	  long tm = cal.getTimeInMillis();
	  System.out.println(tm);

// transaction insert
  ContentValues values2 = new ContentValues();
  values2.put("date", newdate);
  values2.put("time_stamp", tm);
  values2.put("car_id", mcar_id);
  values2.put("mileage", mcarMileage);
  values2.put("description", mDescription);
  db.insert("transactions", null, values2);
  
  // confirm insert
  Toast t = Toast.makeText(this, "Added " + newDate + " " + mcarMake + 
  		" " + mcarModel + " " + mcarYear, Toast.LENGTH_SHORT);
  t.show();
	}
	
	/**
	 * Queries every column of every row in cars, sorted by model_year ascending. The cursor is
	 * stored in mCursor as well as returned, and addCar reads it from mCursor. startManagingCursor
	 * ties the cursor's lifecycle to this activity.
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
	 * Builds an ad request that marks the emulator as a test device, along with one device whose
	 * id comes from a string resource. It then loads the request into the layout's ad view.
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
