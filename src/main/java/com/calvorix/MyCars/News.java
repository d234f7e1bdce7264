package com.calvorix.MyCars;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows what this version of the app offers.
 */
public class News extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The text of what this version offers comes from the layout.
		setContentView(R.layout.news);
	}
}
