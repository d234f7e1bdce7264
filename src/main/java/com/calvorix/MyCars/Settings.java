/*
 * Shows and edits the user name stored under "spuser_name" in the "MyPreferences" file that the
 * report screen reads. onCreate reads the name, greets the user with it and puts it in the edit
 * box. onPause writes whatever the box holds back to the file, so leaving the screen is what saves
 * the name. The background follows the same default-preference switch as the other screens.
 */
package com.calvorix.MyCars;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class Settings extends Activity {
    
	private View hello;
	private EditText et_user_name;
	private static String TAG = "myLog";
	
    public static final String PREF_FILE_NAME = "MyPreferences";


    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);
        
        SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        // A single space is the default, so on a first visit the greeting ends in that space and
        // the edit box holds it.
        String mUserName = preferences.getString("spuser_name", " ");


		boolean spDefaultBackgroundImage = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("spDefaultBackgroundImage", true);
        if ( !spDefaultBackgroundImage)
        {
			String thisAppName = getPackageName();

        	String fs = "/";
        	String BACKGROUND_PHOTO_FILE = "backgroundimage.jpg";
    		String path  = Environment.getExternalStorageDirectory() + fs + thisAppName + fs + BACKGROUND_PHOTO_FILE;
    		Drawable d = Drawable.createFromPath(path);
    		View v1 = findViewById(R.id.layoutSettings);
    		v1.setBackgroundDrawable(d);    		
        }
        else
        {
    		View v1 = findViewById(R.id.layoutSettings);
    		v1.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_screen_background));
        }


		hello = findViewById(R.id.TextSettingsUserName);
		((TextView) hello).setText("Hello " +mUserName);
 		
		et_user_name = (EditText) findViewById(R.id.EditTextUserName);
		et_user_name.setText(mUserName);
		
     }
      
    
    protected void onPause()
    {
        // The name is saved even when unchanged or empty. commit writes synchronously, so the
        // value is stored before super.onPause runs.
        SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        et_user_name = (EditText) findViewById(R.id.EditTextUserName);
        String user_name = et_user_name.getText().toString();
        edit.putString("spuser_name", user_name);
        edit.commit();        

        super.onPause();
    }
}
