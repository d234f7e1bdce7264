package com.calvorix.MyCars;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChangeBackground extends Activity {
	private static final String	TAG								= "myLog";
	protected static final int	PHOTO_PICKED					= 0;
	private static final String	BACKGROUND_PHOTO_FILE			= "backgroundimage.jpg";

	protected int				outputX							= 480;
	protected int				outputY							= 700;
	/**
	 * A 24:35 crop ratio, that of outputX and outputY, 480 by 700, the saved pixel size.
	 */
	protected int				aspectX							= 24;
	protected int				aspectY							= 35;
	protected boolean			return_data						= false;
	protected boolean			scale							= true;
	protected boolean			faceDetection					= true;
	protected boolean			circleCrop						= false;

	protected ImageView			photo;
	protected ChangeBackground	thiz;

	private Button				btnGallery, btnDefault;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		thiz = this;
		setContentView(R.layout.change_background);

		btnGallery = (Button) findViewById(R.id.btnGallery);
		btnDefault = (Button) findViewById(R.id.btnDefault);
		final String thisAppName = this.getPackageName();
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Gallery button event
		btnGallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				try {

					final Uri output = getTempUri();
					if (output == null) { // storage is not mounted: nowhere to save the picture
						Toast.makeText(thiz, R.string.fileIOIssue, Toast.LENGTH_LONG).show();
						return;
					}
					final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");

					intent.putExtra("crop", "true"); // ask the picker to crop the picture

					intent.putExtra("aspectX", aspectX);
					intent.putExtra("aspectY", aspectY);
					intent.putExtra("outputX", outputX);
					intent.putExtra("outputY", outputY);
					intent.putExtra("scale", scale); // this makes imported photo scale larger (or smaller)
					intent.putExtra("return-data", return_data);
					// The picker writes the cropped image straight to the background file, since
					// return-data is false and no bitmap comes back in the result.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					// The picker expects "noFaceDetection", so the flag is inverted: faceDetection
					// true sends false.
					intent.putExtra("noFaceDetection", !faceDetection); // reverse of faceDetection (!false = true)
					if (circleCrop) intent.putExtra("circleCrop", true);
					startActivityForResult(intent, PHOTO_PICKED);
				} catch (ActivityNotFoundException e)
				{
					Toast.makeText(thiz, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
				}// end catch
			}// end onClick
		});// end doPickPhotoFromGallery onClick

		// Default Button Event
		btnDefault.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						String fs = "/";
						File file = new File(
										Environment.getExternalStorageDirectory() + fs + thisAppName + fs,
										BACKGROUND_PHOTO_FILE);
										
						try {
							file.getParentFile().mkdirs(); // as getTempFile does, so a fresh install can write it
							OutputStream os = new FileOutputStream(file);
							InputStream is = getResources().openRawResource(R.drawable.default_screen_background);
							// available() is taken as the whole resource length, and a single read
							// is assumed to fill the buffer.
							byte[] data = new byte[is.available()];
							is.read(data);
							os.write(data);
							is.close();
							os.close();
						}
						catch (IOException e) {
							// Unable to create file, likely because external storage is
							// not currently mounted.
							Log.w("ExternalStorage", "Error writing " + file, e);
						}
						// save preference - use default background
						SharedPreferences.Editor edit = prefs.edit();
						edit.putBoolean("spDefaultBackgroundImage", true);
						edit.commit();
						// Called directly to reload the background from the file just overwritten.
						onResume();
					}
				});// end doPickPhotoFromGallery Default onClick
	}

	private Uri getTempUri()
	{
		File file = getTempFile();
		return file == null ? null : Uri.fromFile(file);
	}

	private File getTempFile()
	{
		File file;
		// Returns null when storage is not mounted; getTempUri then returns null too.
		if (isSDCARDMounted()) {
			String thisAppName = this.getPackageName();
			String fs = "/";
			// Parses the path to the SD Card for the External Storage
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard.getAbsolutePath() + fs + thisAppName);
			// Attempts to create the external storage directory
			dir.mkdirs();
			file = new File(Environment.getExternalStorageDirectory() + fs + thisAppName,
							BACKGROUND_PHOTO_FILE);

			try {
				// Creates an empty file only if none exists, so an existing background is kept
				// until the picker overwrites it.
				file.createNewFile();
			} catch (IOException e)
			{
				Toast.makeText(thiz, R.string.fileIOIssue, Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			file = null;
		}

		return file;
	}

	private boolean isSDCARDMounted()
	{
		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_MOUNTED)) return true;
		return false;
	}

	// ////////Picture upload
	/**
	 * Receiving activity result method will be called after the image picker returns
	 * 
	 * @param requestCode
	 *            - to distinguish between result types. PHOTO_PICKED specifies a selection from gallery
	 * @param resultCode
	 *            - system's result code. If evth is ok, will be RESULT_OK
	 * @param data
	 *            - photo data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case PHOTO_PICKED:
			if (resultCode == RESULT_OK)
			{
				if (data == null)
				{
					Log.w(TAG, "Null data, but RESULT_OK, from image picker!");
					Toast t = Toast.makeText(this, R.string.no_photo_picked, Toast.LENGTH_SHORT);
					t.show();
					break;
				}// end if
				// save preference - use the picked background
				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
				edit.putBoolean("spDefaultBackgroundImage", false);
				edit.commit();
				Bundle extras = data.getExtras();
				if (extras != null)
				{
					// The cropped image is already on disk via EXTRA_OUTPUT; this only ensures the
					// file exists.
					getTempFile();

				}// end if
			}// end if
			break;
		}// end switch
	}// end onActivityResult

	@Override
	protected void onResume()
	{
		String thisAppName = this.getPackageName();
		String fs = "/";
		String path = Environment.getExternalStorageDirectory() + fs + thisAppName + fs + BACKGROUND_PHOTO_FILE;
		Drawable d = Drawable.createFromPath(path);
		// A null drawable from a missing file clears the background.
		findViewById(R.id.thisAppName).setBackgroundDrawable(d);				

		super.onResume();
	}

}// end class
