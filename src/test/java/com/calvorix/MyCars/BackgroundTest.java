/*
 * Checks the background chooser reached from the home menu. It covers the gallery button's picker
 * request, how a returned picture is applied to other screens, how the default button restores the
 * bundled picture, and what happens when no external storage is mounted. Colours are compared by
 * drawing a background into one pixel with color(), under native graphics so the drawing really
 * happens.
 */
package com.calvorix.MyCars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest extends AppTest {

	/**
	 * Pixel colour that color() reads from the bundled background; each default case expects it.
	 */
	private static final int BUNDLED = 0xFFDCE6F0;

	@Test
	public void aPickedPictureShowsOnEveryScreenUntilDefaultBringsTheBundledOneBack()
			throws IOException, InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity screen = menu(home(), R.id.Background);
		click(screen, R.id.btnGallery);
		ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		assertEquals("true", picker.intent.getStringExtra("crop"));
		File file = new File(Environment.getExternalStorageDirectory(), "com.calvorix.MyCars/backgroundimage.jpg");
		assertEquals(Uri.fromFile(file), picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Cross-multiplying keeps the check in integers: for aspect 1:2 and output 100x200, 1*200
		// equals 2*100.
		assertEquals("crop ratio is the saved size's", picker.intent.getIntExtra("aspectX", 0) * picker.intent.getIntExtra("outputY", 0),
				picker.intent.getIntExtra("aspectY", 0) * picker.intent.getIntExtra("outputX", 0));

		// A solid red picture makes every sampled pixel red, whatever scaling color() applies. It
		// is written to the file named in EXTRA_OUTPUT before the result comes back, because the
		// screens below show whatever that file holds.
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A RESULT_OK reply makes the screen turn the preference off, and each screen opened
		// afterwards loads the red file.
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("spDefaultBackgroundImage", true));
		assertEquals(Color.RED, color(home().findViewById(R.id.LayoutMain).getBackground()));
		assertEquals(Color.RED, color(press(home(), R.id.ButtonAddTransaction)
				.findViewById(R.id.layoutAddTransaction).getBackground()));
		assertEquals(Color.RED, color(press(home(), R.id.ButtonListCars)
				.findViewById(R.id.layoutListCars).getBackground()));

		// Default turns the preference back on and overwrites the picked file with the bundled
		// picture, so both the file and the chooser's own background sample as BUNDLED.
		click(screen, R.id.btnDefault);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("spDefaultBackgroundImage", false));
		assertEquals(BUNDLED, color(Drawable.createFromPath(file.getPath())));
		assertEquals(BUNDLED, color(screen.findViewById(R.id.thisAppName).getBackground()));
		assertEquals(BUNDLED, color(home().findViewById(R.id.LayoutMain).getBackground()));
	}

	@Test
	public void defaultOnAFreshInstallWritesAndShowsTheBundledPicture() throws InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity screen = menu(home(), R.id.Background);
		File file = new File(Environment.getExternalStorageDirectory(), "com.calvorix.MyCars/backgroundimage.jpg");
		// No app folder exists yet, so default has to create it before writing the file.
		assertFalse(file.getParentFile().exists());
		click(screen, R.id.btnDefault);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("spDefaultBackgroundImage", false));
		assertEquals(BUNDLED, color(Drawable.createFromPath(file.getPath())));
		assertEquals(BUNDLED, color(screen.findViewById(R.id.thisAppName).getBackground()));
	}

	@Test
	public void galleryWithNoStorageMountedSaysSoAndKeepsTheBackground() throws InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity screen = menu(home(), R.id.Background);
		click(screen, R.id.btnGallery);
		// With storage unmounted, no GET_CONTENT picker is started; a toast reports the problem
		// and the preference keeps its default of true.
		assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
		assertEquals(screen.getString(R.string.fileIOIssue), ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("spDefaultBackgroundImage", true));
	}

	private static int color(Drawable background) {
		// Fitting the drawable into a 1x1 bitmap gives its colour as drawn at that size; for a
		// single-colour picture that is the picture's colour.
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		background.setBounds(0, 0, 1, 1);
		background.draw(new Canvas(pixel));
		return pixel.getPixel(0, 0);
	}
}
