/*
 * Computes a fixed monthly loan payment from four typed fields when the calculate button is
 * pressed, and shows it under the form. onCreate sets the background and registers the activity
 * itself as the button's click listener, so onClick runs the whole calculation. A failure while
 * reading or parsing the fields ends in a short toast instead of a result.
 */
package com.calvorix.MyCars;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class LoanCalculator extends Activity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.loan_calculator);
        
		boolean spDefaultBackgroundImage = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("spDefaultBackgroundImage", true);
        if ( !spDefaultBackgroundImage)
        {
			String thisAppName = getPackageName();

        	String fs = "/";
        	String BACKGROUND_PHOTO_FILE = "backgroundimage.jpg";
    		String path  = Environment.getExternalStorageDirectory() + fs + thisAppName + fs + BACKGROUND_PHOTO_FILE;
    		Drawable d = Drawable.createFromPath(path);
    		View v1 = findViewById(R.id.layoutLoanCalc);
    		v1.setBackgroundDrawable(d);    		
        }
        else
        {
    		View v1 = findViewById(R.id.layoutLoanCalc);
    		v1.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_screen_background));
        }
        
 
        Button b = (Button)findViewById(R.id.calButton);
        b.setOnClickListener(this);

        callAdMob();
    }


    /**
     * Each press reads all four fields again. parseDouble throws on blank or non-numeric text, and
     * the catch turns that into the toast; double arithmetic itself does not throw.
     */
    public void onClick(View v) 
    {
    	
    	try{
    	TextView op = (TextView)findViewById(R.id.output);
    	EditText la = (EditText)findViewById(R.id.loanAmount);

    	EditText tm = (EditText)findViewById(R.id.term);
    	EditText ir = (EditText)findViewById(R.id.interestRate);
    	EditText tiv = (EditText)findViewById(R.id.tradeInValue);

    	String strla = la.getText().toString();
    	String strtm = tm.getText().toString();
    	String strir = ir.getText().toString();        	
    	String strtiv = tiv.getText().toString();
 
    	double loanAmount = Double.parseDouble(strla);
    	double term = Double.parseDouble(strtm);
    	double interestRate = Double.parseDouble(strir);
    	double tradeInValue = Double.parseDouble(strtiv);
    	
    	// Rounds to at most two decimals and drops trailing zeros, so 290.00 displays as 290.
    	DecimalFormat df = new DecimalFormat("#.##");
    	String text = "";

    	/***           P * r *((1 + r)^y)
    	 * Payment = ---------------------
    	 *               ((1 + r)^y - 1)
    	 ***/
    	
    	loanAmount = loanAmount-tradeInValue;
    	// The trade-in is subtracted first, so the remainder is the principal. i turns the annual
    	// percent rate into a monthly fraction, and n is the term taken as a count of monthly
    	// payments. Example: a 20000 loan, a 5000 trade-in, 6 percent and 60 months give 15000 *
    	// 0.005 * 1.34885 / 0.34885, about 289.99.
    	double i = interestRate/100/12;
    	double n = term;
    	// a zero rate is a plain split of the amount over the term
    	double m = (i == 0) ? loanAmount/n : loanAmount*(i)*(Math.pow((i+1), n))/((Math.pow((i+1), n))-1);
    	
    	
    	text = "Monthly Payment Amount: "+df.format(m)+"\n\n";
    	op.setText(text);

    	}
    	catch(Exception e)
    	{
    	 Toast t = Toast.makeText(this, "Fields cannot be blank.", Toast.LENGTH_SHORT);
    	 t.show();
    	}
    }

    	
        /**
         * Loads the banner, with the emulator and the device hashed in test_phone_hash_tag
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
