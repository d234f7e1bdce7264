/*
 * Exercises the transaction screens against two cars set up before each test: car 1 is the Chevy
 * and car 2 the Ford, each with its first-added transaction. Tests write entries through Add
 * Transaction and Add Gas, then read them back through SQL, the gas mileage report and the per-car
 * list. Spinner position 0 is car 1 and position 1 is car 2, as the stored car_id values show.
 */
package com.calvorix.MyCars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class EntriesTest extends AppTest {

	@Before
	public void twoCars() throws InterruptedException {
		addCar("Chevy", "Bel Air", "1957", "81000");
		addCar("Ford", "Mustang", "1967", "52000");
	}

	@Test
	public void addTransactionWritesTheRowForThePickedCarTypeAndDate() throws InterruptedException {
		Activity screen = press(home(), R.id.ButtonAddTransaction);
		pick(screen, R.id.SpinnerCars, 1);
		pick(screen, R.id.SpinnerTypeOfEntry, 2);
		screen.findViewById(R.id.DateButton).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, so 2 is March and the button reads Mar 5, 2014.
		dialog.updateDate(2014, 2, 5);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Mar 5, 2014", ((Button) screen.findViewById(R.id.DateButton)).getText().toString());
		type(screen, R.id.EditTextDollarAmount, "89.95");
		type(screen, R.id.EditTextMileage, "52400");
		type(screen, R.id.EditTextNumberOfUnits, "1");
		type(screen, R.id.EditTextDescriiption, "New brakes");
		click(screen, R.id.ButtonAdd);
		// Adding clears the entered values. The second row has only mileage and units retyped, so
		// it stores 0 dollars and an empty description but keeps the car, type and date.
		assertEquals("", ((EditText) screen.findViewById(R.id.EditTextDescriiption)).getText().toString());
		type(screen, R.id.EditTextMileage, "52500");
		type(screen, R.id.EditTextNumberOfUnits, "2");
		click(screen, R.id.ButtonAdd);

		// Filtering on type_of_entry leaves out the first-added rows written with each car, which
		// have no type of entry.
		assertEquals(Arrays.asList("2 Repair Mar 5, 2014 89.95 52400 1 New brakes", "2 Repair Mar 5, 2014 0 52500 2 "),
				rows(query("select car_id, type_of_entry, date, dollar_amount, mileage, units_measured, description"
						+ " from transactions where type_of_entry is not null")));
	}

	@Test
	public void addGasWritesAGasRowAndABlankDollarFieldStillKeepsTheOthers() throws InterruptedException {
		Activity screen = press(home(), R.id.ButtonAddGas);
		pick(screen, R.id.SpinnerCars, 1);
		String date = ((Button) screen.findViewById(R.id.DateButton)).getText().toString();
		gas(screen, "40.5", "52300", "12.5");
		assertEquals("", ((EditText) screen.findViewById(R.id.EditTextNumberOfUnits)).getText().toString());
		// A blank dollar field still saves the row, with 0 in dollar_amount.
		gas(screen, "", "52600", "10");

		assertEquals(Arrays.asList("2 Gas " + date + " 40.5 52300 12.5", "2 Gas " + date + " 0 52600 10"),
				rows(query("select car_id, type_of_entry, date, dollar_amount, mileage, units_measured"
						+ " from transactions where type_of_entry = ? order by _id", "Gas")));
	}

	@Test
	public void reportShowsEachGasFillUpOfThePickedCarInTimeOrder() throws InterruptedException {
		Activity gas = press(home(), R.id.ButtonAddGas);
		gas(gas, "30", "1000", "10");
		pick(gas, R.id.SpinnerCars, 1);
		gas(gas, "99", "60000", "20");
		gas(gas, "60", "60400", "20");
		pick(gas, R.id.SpinnerCars, 0);
		gas(gas, "35", "1300", "10");
		// This entry at 1400 miles is not a fill-up, and the report below still measures from 1000
		// to 1300.
		Activity other = press(home(), R.id.ButtonAddTransaction);
		type(other, R.id.EditTextDollarAmount, "500");
		type(other, R.id.EditTextMileage, "1400");
		click(other, R.id.ButtonAdd);

		Activity report = press(home(), R.id.ButtonReportMPG);
		String text = ((TextView) report.findViewById(R.id.TextViewMPG)).getText().toString();
		String[] blocks = text.split("\n \n");
		assertEquals(text, 2, blocks.length); // the first fill-up only sets the starting reading
		assertTrue(blocks[0], blocks[0].contains("You Drove 300 miles"));
		assertTrue(blocks[0], blocks[0].contains("You used 10.0 gallons"));
		// Worked through: 1300 − 1000 = 300 miles on 10 gallons gives 30.0 MPG. The $35 of the
		// second fill-up gives 35 / 10 = $3.50 a gallon, and 35 / 300 ≈ 0.117 shows as $0.12 a
		// mile.
		assertTrue(blocks[0], blocks[0].contains("Which is 30.0 MPG"));
		assertTrue(blocks[0], blocks[0].contains("cost per gallon was $3.50"));
		assertTrue(blocks[0], blocks[0].contains("cost per mile was  $0.12"));

		pick(report, R.id.SpinnerCars, 1);
		text = ((TextView) report.findViewById(R.id.TextViewMPG)).getText().toString();
		// Car 2 reads 60400 − 60000 = 400 miles, and car 1's 300 no longer shows.
		assertTrue(text, text.contains("You Drove 400 miles") && !text.contains("300 miles"));
	}

	@Test
	public void listByCarShowsOnlyThePickedCarsRowsAndDeletesALongPressedOne() throws InterruptedException {
		Activity gas = press(home(), R.id.ButtonAddGas);
		String date = ((Button) gas.findViewById(R.id.DateButton)).getText().toString();
		gas(gas, "30", "81500", "10");
		gas(gas, "31", "81800", "10");

		ListActivity screen = (ListActivity) press(home(), R.id.ButtonListTransactions);
		ListView list = screen.getListView();
		// Car 1's first-added row plus its two gas rows, with the first-added row listed first.
		assertEquals(3, list.getChildCount());
		assertEquals("First added to log.",
				((TextView) list.getChildAt(0).findViewById(R.id.textDescription)).getText().toString());
		// Cells are date, type, dollars, mileage, units and an empty description, which gives the
		// trailing space.
		assertEquals(date + " Gas 30 81500 10 ", cells(list, 1));

		list.showContextMenuForChild(list.getChildAt(1));
		idle();
		ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Item 0 of the long-press menu deletes the pressed row, here the 81500 fill-up, leaving
		// the first-added row and the 81800 one.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		idle();
		assertEquals(2, list.getAdapter().getCount());
		Cursor c = query("select mileage from transactions where car_id = 1 order by _id");
		assertEquals(2, c.getCount());
		c.moveToLast();
		assertEquals(81800, c.getInt(0));

		pick(screen, R.id.SpinnerByCar, 1);
		// Car 2 has only its first-added row.
		assertEquals(1, list.getAdapter().getCount());
	}

	/**
	 * Fills the three gas fields and adds the entry; click then waits 2 ms so the next row gets a
	 * later time stamp.
	 */
	private void gas(Activity screen, String dollars, String mileage, String gallons) throws InterruptedException {
		type(screen, R.id.EditTextDollarAmount, dollars);
		type(screen, R.id.EditTextMileage, mileage);
		type(screen, R.id.EditTextNumberOfUnits, gallons);
		click(screen, R.id.ButtonAdd);
	}
}
