/*
 * Covers the screens reached from the home menu: the name saved in Settings and shown on home and
 * the report, the loan calculator's payment, and the text of Help and News.
 */
package com.calvorix.MyCars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MenuScreensTest extends AppTest {

	@Test
	public void settingsSavesTheNameWhenLeftAndHomeAndReportGreetWithIt() throws InterruptedException {
		addCar("Ford", "Mustang", "1967", "52000");
		StartingPage home = home();
		shadowOf(home).clickMenuItem(R.id.Settings);
		// Built through a controller rather than menu() so the test can pause, stop and destroy
		// it; the name must be saved by then.
		ActivityController<Settings> settings = Robolectric
				.buildActivity(Settings.class, shadowOf(home).getNextStartedActivity()).setup();
		assertEquals("Hello  ", text(settings.get(), R.id.TextSettingsUserName));
		type(settings.get(), R.id.EditTextUserName, "Dana");
		settings.pause().stop().destroy();

		assertEquals("Hello Dana", text(home(), R.id.TextViewmainUserName));
		Activity report = press(home(), R.id.ButtonReportMPG);
		assertEquals("Hello Dana, this is your gas mileage report.", text(report, R.id.TextViewName));
		assertEquals("Dana", text(menu(home(), R.id.Settings), R.id.EditTextUserName));
	}

	@Test
	public void loanCalculatorShowsTheMonthlyPayment() throws InterruptedException {
		Activity loan = menu(home(), R.id.loanCalculator);
		// At 6% over 60 months the monthly rate is 0.005, and 10000 × 0.005 / (1 − 1.005^−60) ≈
		// 193.33. A 2000 trade-in on 12000 leaves the same 10000, so the payment is the same.
		assertEquals("Monthly Payment Amount: 193.33", payment(loan, "10000", "60", "6", "0"));
		assertEquals("Monthly Payment Amount: 193.33", payment(loan, "12000", "60", "6", "2000"));
	}

	@Test
	public void loanCalculatorSplitsEvenlyAtZeroRateAndRefusesBlankFields() throws InterruptedException {
		Activity loan = menu(home(), R.id.loanCalculator);
		// At 0% the amount is split evenly: 12000 / 60 = 200.
		assertEquals("Monthly Payment Amount: 200", payment(loan, "12000", "60", "0", "0"));
		// A blank term gives a toast instead of a payment.
		payment(loan, "12000", "", "6", "0");
		assertEquals("Fields cannot be blank.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpTellsWhatEachScreenDoes() {
		Activity help = menu(home(), R.id.help);
		assertEquals(help.getString(R.string.help_text), shown(help));
	}

	@Test
	public void newsShowsWhatThisVersionOffers() {
		Activity news = menu(home(), R.id.news);
		assertEquals(news.getString(R.string.news_text), shown(news));
	}

	private String payment(Activity loan, String amount, String months, String rate, String tradeIn)
			throws InterruptedException {
		type(loan, R.id.loanAmount, amount);
		type(loan, R.id.term, months);
		type(loan, R.id.interestRate, rate);
		type(loan, R.id.tradeInValue, tradeIn);
		click(loan, R.id.calButton);
		return text(loan, R.id.output).trim();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String shown(Activity screen) {
		// The layout's root view, the first child of the content frame, is the text view being
		// read.
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}
}
