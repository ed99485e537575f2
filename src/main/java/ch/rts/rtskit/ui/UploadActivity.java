/*
 * Lets the user pick or capture a photo or video, fill in contact fields and hand the upload to
 * UploadService in the background. selectMedia makes a temp file and opens a chooser that offers
 * gallery pickers and every camera app, each told to write into that file. onActivityResult stores
 * the returned or captured URI in mediaToUpload and shows a scaled preview on the select button.
 * uploadMedia checks the email and phone, then starts the service with the media, the target from
 * the "postUri" extra and the form text. The three fields are saved and restored so a camera round
 * trip survives the activity being recreated.
 */
package ch.rts.rtskit.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.service.UploadService;
import ch.rts.rtskit.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends Activity {

	/**
	 * Request code for the chooser; onActivityResult ignores any other code.
	 */
	private static final int RESULTCODE_MEDIA_SELECTED = 1;
	/**
	 * Set only in onActivityResult after a successful pick and sent as the "media" extra, so it
	 * stays null until then.
	 */
	private Uri mediaToUpload;
	/**
	 * Comes from the launching intent's "postUri" extra and is passed to the service unchanged as
	 * "destination".
	 */
	private Uri targetUri;
	/**
	 * Temp file that camera apps write into; deleted once the user picks another source or
	 * cancels.
	 */
	private File outFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);

		targetUri = (Uri)getIntent().getParcelableExtra("postUri");

		getActionBar().setDisplayHomeAsUpEnabled(true);

		ImageButton bt_media = (ImageButton)findViewById(R.id.upload_media_select);
		bt_media.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectMedia();
			}
		});

		Button bt_send = (Button)findViewById(R.id.upload_send);
		bt_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadMedia();
			}
		});

		TextView disclaimer = (TextView)findViewById(R.id.disclaimer);
		disclaimer.setText(Html.fromHtml(getString(R.string.upload_disclaimer)));
		disclaimer.setMovementMethod(LinkMovementMethod.getInstance()); // makes links clickable
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The camera app may run while this activity is destroyed, and onActivityResult needs outFile
	 * to find the capture, so all three fields go into the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mediaToUpload", mediaToUpload);
		outState.putSerializable("outFile", outFile);
		outState.putParcelable("targetUri", targetUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mediaToUpload = savedInstanceState.getParcelable("mediaToUpload");
		outFile = (File) savedInstanceState.getSerializable("outFile");
		targetUri = savedInstanceState.getParcelable("targetUri");
	}

	@Override
	protected void onResume() {
		super.onResume();
		RTSTracker.getInstance().activityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		RTSTracker.getInstance().activityPaused(this);
	}

	/**
	 * Builds one explicit intent per activity that handles the action, each aimed at outFile, so
	 * the chooser can list camera apps next to the content pickers.
	 */
	private void addActivitiesHandlingAction(List<Intent> intents, String action) {

		Intent actionIntent = new Intent(action);
		List<ResolveInfo> infos = getPackageManager().queryIntentActivities(actionIntent, 0);
		for (ResolveInfo ri: infos) {
			Intent intent = new Intent(actionIntent);
			intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
			intent.setPackage(ri.activityInfo.packageName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile)); // ensures that pictures are kept at capture resolution
			intents.add(intent);
		}
	}

	private void selectMedia() {

		try {
			// Each call makes a new file. If creation fails, outFile keeps its earlier value, so
			// the chooser opens only when an earlier file exists.
			outFile = File.createTempFile("rtsmedia_", ".tmp");
		} catch (IOException e) {
			Log.d("couldn't create temporary file");
		}

		if (outFile != null) {
			// make the file writable to any camera apps
			outFile.setWritable(true, false);

			List<Intent> captureIntents = new ArrayList<Intent>();
			addActivitiesHandlingAction(captureIntents, MediaStore.ACTION_IMAGE_CAPTURE);
			addActivitiesHandlingAction(captureIntents, MediaStore.ACTION_VIDEO_CAPTURE);

			Intent storageIntent = new Intent();
			storageIntent.setType("image/* video/*");
			storageIntent.setAction(Intent.ACTION_GET_CONTENT);

			Intent chooserIntent = Intent.createChooser(storageIntent, getString(R.string.upload_source_selection));
			// The capture intents are added as extra chooser entries beside the apps that answer
			// ACTION_GET_CONTENT.
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents.toArray(new Parcelable[]{}));
			startActivityForResult(chooserIntent, RESULTCODE_MEDIA_SELECTED);
		}
	}

	/**
	 * Reads the five form fields and starts the upload only if email and phone pass the length
	 * checks; otherwise it shows UploadDialog and leaves the form open.
	 */
	private void uploadMedia() {

		EditText et = null;
		boolean fieldsError = false;

		et = (EditText)findViewById(R.id.upload_name);
		String name = et.getText().toString();

		et = (EditText)findViewById(R.id.upload_region);
		String region = et.getText().toString();

		et = (EditText)findViewById(R.id.upload_email);
		String email = et.getText().toString();

		et = (EditText)findViewById(R.id.upload_phone);
		String phone = et.getText().toString();

		et = (EditText)findViewById(R.id.upload_comments);
		String comments = et.getText().toString();


		if (email == null || email.length() <= 4) {
			fieldsError = true;
		} else if (phone == null || phone.length() <= 2) {
			fieldsError = true;
		} else {
			// upload picture in background
			Intent intent = new Intent(this, UploadService.class);
			intent.setAction("ch.rts.rtskit.service.UploadService.UPLOAD");
			intent.putExtra("media", mediaToUpload);
			intent.putExtra("destination", targetUri);
			intent.putExtra("name", name);
			intent.putExtra("region", region);
			intent.putExtra("email", email);
			intent.putExtra("phone", phone);
			intent.putExtra("comments", comments);
			startService(intent);
			// The service does the upload, so the activity closes right after handing it off.
			finish();
		}

		if (fieldsError) {
			// display dialog
			DialogFragment newFragment = new UploadDialog();
			newFragment.show(getFragmentManager(), "fieldsError");

		}
	}

	/**
	 * Static nested fragment with only an OK button that dismisses the error message.
	 */
	public static class UploadDialog extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.upload_fields_error);
            builder.setPositiveButton(R.string.upload_ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK
                }
            });

		   return builder.create();
		}
	}

	/**
	 * Decides which URI to upload, tidies the temp file and draws a preview from the same URI.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("got result");
		if (requestCode == RESULTCODE_MEDIA_SELECTED) {
			if (resultCode == RESULT_OK) {

				Uri mediaUri = null;
				if (data != null) {
					mediaUri = data.getData();
					Log.d("mediaUri through data: "+mediaUri);
				}
				// Camera apps given EXTRA_OUTPUT may return no data URI, so the capture is taken
				// from outFile instead.
				if (mediaUri == null) {
					mediaUri = Uri.fromFile(outFile);
					Log.d("mediaUri from file: "+mediaUri);
				}
				if (mediaUri != null) {
					Log.d("mediaUri: "+mediaUri);
					// A URI from a gallery or file picker makes the unused capture file unneeded,
					// so it is deleted.
					if (!mediaUri.equals(Uri.fromFile(outFile))) {
						// delete imageFile if user selected another source
						outFile.delete();
					}
					mediaToUpload = mediaUri;


					// show a preview in the image button
					ContentResolver cr = getContentResolver();
					try {
						ImageButton ib = (ImageButton)findViewById(R.id.upload_media_select);
						InputStream in  = cr.openInputStream(mediaUri);
						// find required scaling to fit button
						Options opts = new Options();
						// This first pass reads only the image size without loading pixels.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(in, null, opts);
						int requiredWidth = ib.getWidth();
						int requiredHeight = ib.getHeight();
						int width = opts.outWidth;
						int height = opts.outHeight;
						int scale = 1;
						// Halves the size until one more halving would fall below the button,
						// adding one to scale each time. A 4000x3000 image and a 200x150 button
						// halve four times to 250x187, so scale is 5.
						while (width/2 >= requiredWidth && height/2 >= requiredHeight) {
							width = width/2;
							height = height/2;
							scale++;
						}
						Options sampleOpts = new Options();
						sampleOpts.inSampleSize = scale;
						// The bounds pass used up the stream, so it is reopened to decode the
						// scaled bitmap.
						in.close();
						in = cr.openInputStream(mediaUri);
						if (in != null) {
							Bitmap bitmap = BitmapFactory.decodeStream(in, null, sampleOpts);
							if (bitmap != null){
								Log.d("bitmap ok");
								ib.setImageBitmap(bitmap);
							}
							in.close();
						}
					} catch (FileNotFoundException e) {
						Log.i("file not found");
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			} else {
				// The user cancelled, so the prepared temp file is deleted.
				outFile.delete();
			}
		}
	}

}
