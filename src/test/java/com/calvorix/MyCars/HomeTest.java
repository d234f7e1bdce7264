/*
 * Starts the launcher activity and checks its greeting, its default background, and that each
 * button and menu item opens its screen. The two arrays in each loop are paired by index.
 */
package com.calvorix.MyCars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void launcherOpensHomeWhoseButtonsAndMenuLeadToEveryScreen() {
		StartingPage home = home();
		// With no name saved, the greeting leaves the name empty, which gives the two spaces.
		assertEquals("Hello  ", ((TextView) home.findViewById(R.id.TextViewmainUserName)).getText().toString());
		// The background comes from the bundled resource while the preference is unset.
		assertEquals(R.drawable.default_screen_background,
				shadowOf(home.findViewById(R.id.LayoutMain).getBackground()).getCreatedFromResId());

		int[] buttons = {R.id.ButtonAddCar, R.id.ButtonAddTransaction, R.id.ButtonAddGas, R.id.ButtonReportMPG,
				R.id.ButtonListCars, R.id.ButtonListTransactions};
		Class<?>[] screens = {AddACar.class, AddTransactions.class, AddGas.class, ReportGasMileage.class,
				ListCars.class, ListByCar.class};
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(screens[i], press(home, buttons[i]).getClass());
		}

		int[] items = {R.id.help, R.id.Background, R.id.news, R.id.Settings, R.id.loanCalculator};
		Class<?>[] menuScreens = {HelpPage.class, ChangeBackground.class, News.class, Settings.class,
				LoanCalculator.class};
		for (int i = 0; i < items.length; i++) {
			assertEquals(menuScreens[i], menu(home, items[i]).getClass());
		}

		// The apps item opens no screen of this app; it views a market search link instead.
		shadowOf(home).clickMenuItem(R.id.apps);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=examplepublisher", store.getDataString());
	}
}
