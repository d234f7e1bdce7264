/*
 * Main screen of the app: each button opens another activity, and the options menu opens more
 * activities or a store search. onCreate sets the layout, attaches the button listeners and
 * requests one ad. onResume runs every time the screen comes back into view. It rereads two
 * preference stores, so a name or background changed in another screen shows up on return: it
 * greets the user by the saved name and chooses the default or a custom background.
 */
package com.calvorix.MyCars;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StartingPage extends Activity {

	/**
	 * Name of the private preferences file that onResume reads for the key spuser_name. It is
	 * public and static, so other classes can refer to the same file by this name.
	 */
	public static final String PREF_FILE_NAME = "MyPreferences";
	WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starting_page);

		// Every findViewById here depends on setContentView having run first. Without it, each
		// lookup would return null and the following setOnClickListener would throw.
		Button bAddCar = (Button) findViewById(R.id.ButtonAddCar);
		bAddCar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						AddACar.class));
			}
		});

		Button bAddTransaction = (Button) findViewById(R.id.ButtonAddTransaction);
		bAddTransaction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						AddTransactions.class));
			}
		});

		Button addGas = (Button) findViewById(R.id.ButtonAddGas);
		addGas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), AddGas.class));
			}
		});

		Button reportMPG = (Button) findViewById(R.id.ButtonReportMPG);
		reportMPG.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						ReportGasMileage.class));
			}
		});

		Button listCars = (Button) findViewById(R.id.ButtonListCars);
		listCars.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						ListCars.class));
			}
		});

		Button listTransactions = (Button) findViewById(R.id.ButtonListTransactions);
		listTransactions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						ListByCar.class));
			}
		});

		
		// Called once per creation, after the layout is inflated, because it looks up the adView
		// inside that layout.
		callAdMob();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The checks are separate ifs, not an else-if chain, but each compares against a different
		// menu id, so at most one branch starts an activity. Control always reaches the final
		// super call, and its result is what this method returns.
		if (item.getItemId() == R.id.apps) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=examplepublisher"));
			startActivity(intent);

		}

		if (item.getItemId() == R.id.help) {
			startActivity(new Intent(getApplicationContext(), HelpPage.class));

		}

		if (item.getItemId() == R.id.Background) {
			startActivity(new Intent(getApplicationContext(),
					ChangeBackground.class));
		}
		
		if (item.getItemId() == R.id.news) {
			startActivity(new Intent(getApplicationContext(), News.class));
		}
	
		if (item.getItemId() == R.id.Settings) {
			startActivity(new Intent(getApplicationContext(), Settings.class));
		}

		if (item.getItemId() == R.id.loanCalculator) {
			startActivity(new Intent(getApplicationContext(),
					LoanCalculator.class));
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only delegates to Activity; nothing is saved on pause.
	 */
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		// gets the saved user_name from prefs
		SharedPreferences userInfo = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// When no name has been saved, the default is a single space, so the greeting reads
		// "Hello" followed by two spaces.
		String mUserName = userInfo.getString("spuser_name", " ");
		
		//sets the user name on the main page
		View hello = findViewById(R.id.TextViewmainUserName);
		((TextView)hello).setText("Hello " + mUserName);


		// gets the shared preference that is being used to set the
		// background image in settings
		final SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Defaults to true, so the bundled background is used until the setting is stored as
		// false.
		Boolean spDefaultBackgroundImage = mSharedPreferences.getBoolean(
				("spDefaultBackgroundImage"), true);

		// The custom picture is read from <external storage>/<package name>/backgroundimage.jpg,
		// e.g. /sdcard/com.calvorix.MyCars/backgroundimage.jpg.
		if (spDefaultBackgroundImage == false) {

			// getting package name to get picture
			String thisAppName = getPackageName();
			String separator = "/";
			String backgroundPhotoFile = "backgroundimage.jpg";

			// path using photo and file
			String path = Environment.getExternalStorageDirectory()
					+ separator + thisAppName + separator + backgroundPhotoFile;

			// makes the background drawable
			Drawable backgroundDrawable = Drawable.createFromPath(path);

			// Drawable.createFromPath returns null if the file is missing or cannot be decoded. In
			// that case the layout is left with no background at all rather than falling back to
			// the default.
			findViewById(R.id.LayoutMain).setBackgroundDrawable(
					backgroundDrawable);
		} else {
			findViewById(R.id.LayoutMain).setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.default_screen_background));
		}

		// super.onResume runs only after the greeting and background have been updated.
		super.onResume();
	}

	private void callAdMob() {
		// Loads an ad; the emulator and the test phone get test ads
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getResources().getString(R.string.test_phone_hash_tag))
				.build();
		mAdView.loadAd(adRequest);
	}

}
