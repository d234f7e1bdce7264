package com.calvorix.MyCars;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells what each screen of the app does.
 */
public class HelpPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The help text comes from the layout; this screen only shows it.
		setContentView(R.layout.help_page);
	}
}
