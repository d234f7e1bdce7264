/*
 * Builds a text report of gas mileage for the car chosen in a spinner. onCreate fills the spinner
 * from the cars table. Each selection stores the car's row id under "spcarPicked" in
 * "MyPreferences" and calls calculateMileage. calculateMileage reads that id back, queries the
 * car's "Gas" transactions in time order and writes distance, MPG and cost figures for each
 * fill-up into a text view. The user name saved by Settings under "spuser_name" heads the report.
 * The background is chosen in onResume, so it is set again whenever the activity returns to the
 * foreground.
 */
package com.calvorix.MyCars;

import android.app.Activity;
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
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class ReportGasMileage extends Activity {
    
	public static final String PREF_FILE_NAME = "MyPreferences";
	private static String TAG = "myLog";

	/**
	 * Assigned in onCreate before fillSpinner, which queries through GetCursor and needs it.
	 */
	public DBHelper data;
	
       
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_gas_mileage);

        SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
	    
	    //Create data base connections     
	    data = new DBHelper(this);
	    fillSpinner();
        Spinner car_spinner = (Spinner) findViewById(R.id.SpinnerCars);
        car_spinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener()
            {
				@Override
    			public void onItemSelected(AdapterView parent, View view, int position, long id) 
				{
    				// The cursor adapter's item id is the car's _id, narrowed to int; commit
    				// writes it synchronously before calculateMileage reads it back.
    				int carPicked = (int) parent.getSelectedItemId();
                    SharedPreferences.Editor edit = preferences.edit();
 					edit.putInt("spcarPicked", carPicked);
 					edit.commit(); 				
 					calculateMileage();
 					Log.i(TAG, "Log Tag # spinner end spcarPicked " + carPicked );
    			}

    			@Override
    			public void onNothingSelected(AdapterView parent) 
    			{
    				Log.i(TAG, "Log Tag # spinner do nothing spcarPicked " );

    			}
            }
        );


		callAdMob();

    }

	/**
	 * Runs the query with the given clauses on the readable database, and ties the returned cursor
	 * to the activity's lifecycle.
	 */
	private Cursor GetCursor(String table, String[] columns, String selectWhere, String[] selectWhereList, String groupBy, String groupByHaving, String orderBy, String Limit) 
    { 
	    SQLiteDatabase db = data.getReadableDatabase();

        
        Cursor mCursor = db.query(table, columns, selectWhere, selectWhereList, groupBy, groupByHaving, orderBy);

        startManagingCursor(mCursor);
        return mCursor; 
    }


    private void fillSpinner() 
    { 
    	Log.i(TAG, "Log Tag # fill spinner start");

    	String table = "cars";
        String[] columns = null;
        String selectWhere = null;
        String[] selectWhereList = null; 
        String groupBy = null;
        String groupByHaving = null;
        // Cars are listed in model_year order, and the spinner shows each car's model column.
        String orderBy = "model_year asc";
        String Limit  = null;
    	Cursor c = GetCursor(table, columns, selectWhere, selectWhereList, groupBy, groupByHaving, orderBy, Limit);
    	
        startManagingCursor(c); 
    	
        String[] from = {"model"};
        int[] to = {android.R.id.text1};

        // Now create a cursor adapter and set it to display using the spinner row
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c, from, to); 
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Log.i(TAG, "Log Tag # fill spinner middle");
        
        Spinner s = (Spinner) findViewById(R.id.SpinnerCars);
        s.setAdapter(adapter); 
        Log.i(TAG, "Log Tag # fill spinner end");       
    } 
    
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent,
            View view, int pos, long id) {
        	Toast.makeText(parent.getContext(), "Item Selected - " +
                parent.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
        }

        public void onNothingSelected(AdapterView<?> parent) {
          // Do nothing.
        }
    }

    /**
     * Each gas row is paired with the gas row before it. The odometer difference is the distance
     * driven, and the later row's gallons and dollars are divided by it. Example: readings 1000
     * then 1300, with the second row at 10 gallons and 35 dollars, give 300 miles, 30.0 MPG, $3.50
     * per gallon and $0.12 per mile.
     */
    public void calculateMileage()
    {
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// This text appears in the greeting when Settings has never saved a name.
		String mUserName = preferences.getString("spuser_name", "User Preferences");
    	
    	//get the gas only records of the current car
	    int carPicked = preferences.getInt("spcarPicked", 0);
	    int mileage = 0;
	    int previousMileage =0; 

  	    String table = "transactions";
		// The car id is joined into the text while the entry type is bound through the ?
		// placeholder. columns is null, so all columns are returned and the reads below go by
		// column position.
		String selectWhere = "car_id = "+ carPicked + " AND type_of_entry =?";
		String[] selectWhereList = {"Gas"};
        String[] columns = null;
        String groupBy = null;
        String groupByHaving = null;
        String orderBy = "time_stamp asc";
        String Limit  = null;
        
        Cursor cursorMPG = GetCursor(table, columns, selectWhere, selectWhereList, groupBy, groupByHaving, orderBy, Limit);		    
 	    //use startmanaging cursor
 	    startManagingCursor(cursorMPG);
	    
 	    //add the records to a string builder
 	    StringBuilder sBuilderMPG = new StringBuilder();
 	    // moveToNext starts before the first row, so the loop visits every row; on an empty cursor
 	    // it ends at once and the report stays blank.
 	    while (cursorMPG.moveToNext())
 	    {
 	    	DecimalFormat format_three_digits = new DecimalFormat("#,##0.000");
 	    	DecimalFormat format_two_digits = new DecimalFormat("#,##0.00");
 	    	DecimalFormat format_one_digits = new DecimalFormat("#,##0.0");
 	    	DecimalFormat format_dollars = new DecimalFormat("$#,##0.00");
	
 	    	try
 	    	{
 	    		double gallons;
 	    		String dRecord = cursorMPG.getString(1);
 	    		// Rows with no value in column 1 are passed over without touching mileage, so they
 	    		// do not break the chain of odometer readings.
 	    		if ( dRecord != null)
 	    		{
 	 		    	// distance is measured from the previous record's odometer reading
 	 		    	previousMileage = mileage;
 		    		mileage = cursorMPG.getInt(7);
 		    		// The first row has no previous reading (previousMileage is 0): it only sets the start.
 		    		if (previousMileage == 0) continue;
 				    // Column 8 is the amount paid and column 4 the gallons bought; both are taken
 				    // from the later reading of the pair.
 				    double dollars = cursorMPG.getDouble(8);
 				    gallons = cursorMPG.getDouble(4);
 				    sBuilderMPG.append(dRecord	//column 1
 					+ " : " + "\n"
 				    + 	"   You Drove " + (mileage-previousMileage) + " miles, " + "\n" // column 7 odometer reading	
 				    + 		"   You used "+ gallons + " gallons of gas, " + "\n" // gallons of gas
 			    	+		"   Which is " + format_one_digits.format((mileage-previousMileage)/gallons) + " MPG. " + "\n "
 			    	+		"   Your cost per gallon was " + format_dollars.format(dollars/gallons) +". " + "\n"
 				    +		"   Your cost per mile was  " + format_dollars.format(dollars/(mileage-previousMileage)) +"."
 				    + "\n \n");
 	    		}
 	 		    
 	    	}
 	    	catch(NumberFormatException ex)
 	    	{
 				// Only this row's text is lost. If the exception comes after the odometer read,
 				// mileage has already moved on, and the next row measures from this reading.
 				Log.i(TAG, "Log Tag: MPG Math failed");
 			    	
 			}
            
 	    }
		// The greeting and the report are rewritten on each selection, replacing the previous
		// car's text.
		View hello = findViewById(R.id.TextViewName);
		((TextView) hello).setText("Hello " +mUserName + ", this is your gas mileage report.");
 		
		View valueListView1 = findViewById(R.id.TextViewMPG);
        ((TextView) valueListView1).setText(sBuilderMPG.toString());
 	    
	}

    protected void onPause()
    {
        super.onPause();
    }

    /**
     * The background is set before super.onResume on every resume, not only at creation, so a
     * changed background preference shows when the user comes back to this screen.
     */
    protected void onResume() {
		boolean spDefaultBackgroundImage = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("spDefaultBackgroundImage", true);
        if ( !spDefaultBackgroundImage)
        {
			String thisAppName = getPackageName();

        	String fs = "/";
        	String BACKGROUND_PHOTO_FILE = "backgroundimage.jpg";
    		String path  = Environment.getExternalStorageDirectory() + fs + thisAppName + fs + BACKGROUND_PHOTO_FILE;
    		Drawable d = Drawable.createFromPath(path);
    		View v1 = findViewById(R.id.layoutReportMPG);
    		v1.setBackgroundDrawable(d);    		
        }
        else
        {
    		View v1 = findViewById(R.id.layoutReportMPG);
    		v1.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_screen_background));
        }
		
		super.onResume();

	}

    /**
     * Loads the banner, with the emulator and the device hashed in test_phone_hash_tag registered
     * as test devices.
     */
    private void callAdMob() {
    	AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder() // Create ad request.
        	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
        	.addTestDevice(getResources().getString(R.string.test_phone_hash_tag))
        	.build(); 
        adView.loadAd(adRequest); // Start loading the ad in the background.
    }
}
