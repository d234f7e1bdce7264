/*
 * Lists the logged transactions of one car chosen from a spinner, and lets a long-press delete an
 * entry. onCreate sets the screen background, fills the spinner from the cars table and wires the
 * listeners. The list is filled only when the spinner reports a selection: the listener stores the
 * car's row id under "spcarPicked" in the "MyPreferences" file and calls fillData. fillData reads
 * that stored id back, so the preference is the hand-off between the spinner and the query.
 * Deleting through the context menu removes the row and calls fillData again to refresh the list.
 */
package com.calvorix.MyCars;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ListByCar extends ListActivity {
    
	/**
	 * Two helpers on the same context: data serves the transactions queries and the delete, and
	 * addCar serves only the cars query behind the spinner.
	 */
	DBHelper data;
	DBHelper addCar;
	String TAG = "myLog";

	
	  public static final String PREF_FILE_NAME = "MyPreferences";
	  /**
	   * Holds whichever cursor was opened last; GetCursor sets it to the cars cursor and each
	   * fillData call replaces it with a transactions cursor.
	   */
	  private Cursor mCursor;
	  protected static final String[] String = null;

	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.list_by_cars);

        SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        
	    data = new DBHelper(this);
		addCar = new DBHelper(this);
		// The switch is read from the default shared preferences, not from "MyPreferences", and
		// defaults to true, so the custom image is used only after it is turned off.
		boolean spDefaultBackgroundImage = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("spDefaultBackgroundImage", true);
        if ( !spDefaultBackgroundImage)
        {
			String thisAppName = getPackageName();

        	String fs = "/";
        	String BACKGROUND_PHOTO_FILE = "backgroundimage.jpg";
    		// The custom background lives under a folder named after the package on external
    		// storage, e.g. <storage>/com.calvorix.MyCars/backgroundimage.jpg.
    		String path  = Environment.getExternalStorageDirectory() + fs + thisAppName + fs + BACKGROUND_PHOTO_FILE;
    		// Drawable.createFromPath returns null when the file cannot be read or decoded, and
    		// the layout is then left with no background image.
    		Drawable d = Drawable.createFromPath(path);
    		View v1 = findViewById(R.id.layoutListByCar);
    		v1.setBackgroundDrawable(d);    		
        }
        else
        {
    		View v1 = findViewById(R.id.layoutListByCar);
    		v1.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_screen_background));
        }


        // The spinner is filled before its listener is attached; the transaction list stays empty
        // until a selection is reported.
        fillSpinner();

        Spinner car_spinner = (Spinner) findViewById(R.id.SpinnerByCar);
        car_spinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener()
            {
				@Override
    			public void onItemSelected(AdapterView parent, View view, int position, long id) {

    				// With a cursor-backed adapter the item id is the row's _id, so carPicked is
    				// the cars row id narrowed to int, not the spinner position.
    				int carPicked = (int) parent.getSelectedItemId();
                    SharedPreferences.Editor edit = preferences.edit();
 					edit.putInt("spcarPicked", carPicked);
 					// commit writes synchronously, so fillData reads back the id just stored.
 					edit.commit(); 				
 					fillData();
    			}

    			@Override
    			public void onNothingSelected(AdapterView parent) {
    			}
    			
            }
        );

        
		ListView lv = getListView();
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(lv);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {    
				onListItemClick(view,position,id);
			}
			protected void onListItemClick(View view,int position, long id) {  
				 
			}
			
		});

		callAdMob();


	  }

    /**
     * Shows every transaction whose car_id matches the id stored under "spcarPicked", oldest
     * time_stamp first; if nothing was stored, car_id 0 is queried. Each of the six FROM columns
     * fills the view at the same index in TO, one row template per transaction.
     */
    private void fillData()
    {
		SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		int carPicked = preferences.getInt("spcarPicked", 0);
		
		SQLiteDatabase db = data.getReadableDatabase();
		String table ="transactions";
		String[] columns = null;
		String selectWhere = "car_id = "+ carPicked;
		String[] selectWhereList = null; 
		String orderBy = "time_stamp asc";
	
		mCursor = db.query(table, columns, selectWhere, selectWhereList, null, null, orderBy);	
		startManagingCursor(mCursor); 
		String[] FROM = {"date", "type_of_entry", "dollar_amount", "mileage", "units_measured", "description"};
		int[] TO = {R.id.textDate, R.id.textTypeOfEntry, R.id.textDollarAmount, R.id.textMileage, R.id.textUnitsMeasured, R.id.textDescription};
		SimpleCursorAdapter notes = new SimpleCursorAdapter(this, R.layout.list_by_car_row_template, mCursor, FROM, TO);
		setListAdapter(notes);
    	
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    { 
      	super.onCreateContextMenu(menu, view, menuInfo);
 	 	MenuInflater inflater = getMenuInflater();
 	 	inflater.inflate(R.menu.context_menu, menu);
 	}
 	  
    public boolean onContextItemSelected(MenuItem item)
    {
    	boolean returnValue = false;
        // info.id is the adapter's item id for the pressed row, which for this cursor adapter is
        // the transaction's _id.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
 	  	switch (item.getItemId()){
        	case R.id.delete:
        		SQLiteDatabase db = data.getWritableDatabase();
        		db.delete("transactions", "_id=" + info.id, null);
        		// The list is queried again so the deleted row disappears at once.
        		fillData();
        		returnValue = true;
        		break;
        	default:
        		// Menu items this activity does not handle get the superclass result.
        		returnValue = super.onContextItemSelected(item);
        		break;
  	  	}
  	  	return returnValue; 
	   	
 	}

    /**
     * Returns every car ordered by model_year ascending, and also leaves that cursor in mCursor.
     */
    private Cursor GetCursor() 
    { 
        SQLiteDatabase db = addCar.getReadableDatabase();
        String table ="cars";
        String[] columns = null;
        String selectWhere = null;
		String[] selectWhereList = null; 
        String orderBy = "model_year asc";
        mCursor = db.query(table, columns, selectWhere, selectWhereList, null, null, orderBy);
        startManagingCursor(mCursor); 
        return mCursor; 
    }
    

    /**
     * Binds each car's model column to the spinner's text row; the spinner's item ids come from
     * the cars _id column, which the selection listener stores.
     */
    private void fillSpinner() 
    { 
    	Cursor c = GetCursor();
        startManagingCursor(c); 
    	
        String[] from = {"model"};
        int[] to = {android.R.id.text1};

        // Now create a cursor adapter and set it to display using the spinner row
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c, from, to); 
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        Spinner s = (Spinner) findViewById(R.id.SpinnerByCar);
        s.setAdapter(adapter); 
        
    } 

    /**
     * Loads the banner; the emulator and the device whose hash is in test_phone_hash_tag are
     * registered as test devices.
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
