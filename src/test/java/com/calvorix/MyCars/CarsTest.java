/*
 * Adds cars through the Add a Car screen and checks the cars and transactions tables and the car
 * list. Each addCar opens a fresh home screen, so cars are numbered 1 and 2 in the order they are
 * added.
 */
package com.calvorix.MyCars;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ListActivity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class CarsTest extends AppTest {

	@Test
	public void eachAddedCarGetsItsOwnIdAndFirstTransaction() throws InterruptedException {
		addCar("Ford", "Mustang", "1967", "52000");
		Activity screen = addCar("Chevy", "Bel Air", "1957", "81000");
		// After a successful add, the form is emptied for the next car.
		assertEquals("", ((EditText) screen.findViewById(R.id.EditTextCarMake)).getText().toString());
		assertEquals("", ((EditText) screen.findViewById(R.id.EditTextMileage)).getText().toString());

		String today = new SimpleDateFormat("MMM d, yyyy").format(new Date());
		// Each car gets one transaction dated today, in the same MMM d, yyyy text the date column
		// holds, carrying the typed mileage and the first-added description.
		assertEquals(Arrays.asList("1 Ford Mustang 1967 " + today + " 52000 First added to log.",
				"2 Chevy Bel Air 1957 " + today + " 81000 First added to log."),
				rows(query("select c._id, make, model, model_year, date, mileage, description from cars c"
						+ " join transactions t on t.car_id = c._id order by c._id")));
	}

	@Test
	public void aYearThatIsNoNumberStillAddsTheCarWithZero() throws InterruptedException {
		addCar("Ford", "Model T", "old", "1200");
		Cursor c = query("select model_year from cars c join transactions t on t.car_id = c._id");
		c.moveToFirst();
		assertEquals(1, c.getCount());
		// A year that does not parse is stored as 0, and the join still finds one transaction, so
		// the car was added in full.
		assertEquals(0, c.getInt(0));
	}

	@Test
	public void listCarsShowsEveryCarWithMakeModelAndYear() throws InterruptedException {
		assertEquals(0, ((ListActivity) press(home(), R.id.ButtonListCars)).getListAdapter().getCount());

		addCar("Chevy", "Bel Air", "1957", "81000");
		addCar("Ford", "Mustang", "1967", "52000");
		ListView list = ((ListActivity) press(home(), R.id.ButtonListCars)).getListView();
		assertEquals(2, list.getChildCount());
		// Rows follow model year ascending, so 1957 comes before 1967.
		assertEquals("Chevy Bel Air 1957", cells(list, 0));
		assertEquals("Ford Mustang 1967", cells(list, 1));
	}
}
