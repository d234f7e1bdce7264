package com.calvorix.MyCars;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Drives the app the way a user does: from the launcher's home screen, through its buttons and menu. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StartingPage home() {
		// Every test starts from the launcher intent, so a manifest without a launcher entry fails
		// them all.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.calvorix.MyCars");
		assertNotNull("no launcher activity", launch);
		return (StartingPage) start(launch);
	}

	protected Activity start(Intent intent) {
		try {
			// A class that is missing becomes an AssertionError below. One that is not an Activity
			// throws from asSubclass.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() takes the screen through create, start and resume before any view is
			// touched.
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses a button of the home screen and opens the screen it starts. */
	protected Activity press(Activity from, int buttonId) {
		from.findViewById(buttonId).performClick();
		// If the click starts nothing, the null intent fails inside start.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Picks an item of the home screen's options menu and opens the screen it starts. */
	protected Activity menu(Activity from, int itemId) {
		shadowOf(from).clickMenuItem(itemId);
		return start(shadowOf(from).getNextStartedActivity());
	}

	protected void type(Activity screen, int fieldId, String text) {
		((EditText) screen.findViewById(fieldId)).setText(text);
	}

	protected void pick(Activity screen, int spinnerId, int position) {
		((Spinner) screen.findViewById(spinnerId)).setSelection(position);
		idle();
	}

	protected void click(Activity screen, int buttonId) throws InterruptedException {
		click(screen.findViewById(buttonId));
	}

	protected void click(View button) throws InterruptedException {
		button.performClick();
		// Idling first makes the click's posted work finish before the next step.
		idle();
		Thread.sleep(2); // rows are ordered by their time stamp in milliseconds
	}

	protected Activity addCar(String make, String model, String year, String mileage) throws InterruptedException {
		Activity screen = press(home(), R.id.ButtonAddCar);
		type(screen, R.id.EditTextCarMake, make);
		type(screen, R.id.EditTextCarModel, model);
		type(screen, R.id.EditTextCarYear, year);
		type(screen, R.id.EditTextMileage, mileage);
		// The add screen stays open, so callers can check that its fields were cleared.
		click(screen, R.id.ButtonAdd);
		return screen;
	}

	protected Cursor query(String sql, String... args) {
		// Each call opens a new helper, and the caller owns the returned cursor.
		return new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each row's columns as SQLite gives them, joined by spaces. */
	protected static List<String> rows(Cursor c) {
		List<String> rows = new ArrayList<>();
		while (c.moveToNext()) {
			// The first column must not be null here, while later nulls are appended as "null".
			StringBuilder s = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++) s.append(' ').append(c.getString(i));
			rows.add(s.toString());
		}
		return rows;
	}

	/** The texts of a list row's cells, joined by spaces. */
	protected static String cells(ListView list, int position) {
		// getChildAt counts only laid-out rows, so position is among the visible ones.
		ViewGroup row = (ViewGroup) list.getChildAt(position);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			// Every cell must be a TextView, and no space goes before the first.
			s.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
		}
		return s.toString();
	}
}
