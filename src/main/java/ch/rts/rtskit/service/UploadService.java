/*
 * Uploads an optional media item plus contact fields to a destination URL as a multipart/form-data
 * POST, reporting progress and outcome through one status-bar notification. onHandleIntent reads
 * the extras, checks the network through the base class, opens the media through the
 * ContentResolver, writes each non-null text field with writeField, then streams the file part in
 * BUFFER_SIZE chunks. A 200 response marks success and deletes the source file, found through the
 * MediaStore DATA column; other codes or an IOException show an error text. Intents without a
 * destination do nothing.
 */
package ch.rts.rtskit.service;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;

import ch.rts.rtskit.R;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadService extends BaseNetworkService {

	private static final String ACTION_BASE = "ch.rts.rtskit.service.UploadService.";
	public static final String ACTION_UPLOAD = ACTION_BASE + "UPLOAD";

	public static final String KEY_MEDIA = "media";
	public static final String KEY_DESTINATION = "destination";
	public static final String KEY_NAME = "name";
	public static final String KEY_REGION = "region";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_COMMENTS = "comments";

	/**
	 * Used both as the read buffer length for copying the file and as the chunk length for chunked
	 * streaming.
	 */
	private static final int BUFFER_SIZE = 8192; // in bytes
	/**
	 * Every part starts with a line of two dashes plus this boundary, and the body ends with the
	 * boundary followed by two more dashes; it must match the boundary declared in the
	 * Content-Type header.
	 */
	private static final String POST_BOUNDARY = "RTS-Upload-Service";


	public UploadService() {
		super("UploadService");
	}


	/**
	 * Writes a HTTP POST text field.
	 */
	private static void writeField(DataOutputStream out, String key, String value) throws IOException {
		// A null value writes nothing, so the field is left out of the form rather than sent
		// empty. Each part is the boundary line, a Content-Disposition header, a blank line, the
		// value and a CRLF.
		if (value != null) {
			out.writeBytes("--" + POST_BOUNDARY + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
			out.writeBytes("\r\n");
			out.writeBytes(value);
			out.writeBytes("\r\n");
		}
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			Log.d("running action: " + action);
			if (action.equals(ACTION_UPLOAD)) {
				Uri media = intent.getParcelableExtra(KEY_MEDIA);
				Uri destination  = intent.getParcelableExtra(KEY_DESTINATION);
				String name = intent.getStringExtra(KEY_NAME);
				String region = intent.getStringExtra(KEY_REGION);
				String email = intent.getStringExtra(KEY_EMAIL);
				String phone = intent.getStringExtra(KEY_PHONE);
				String comments = intent.getStringExtra(KEY_COMMENTS);

				if (destination != null) {
					// The same id is passed to every notify call for this upload, so each update
					// replaces the previous notification instead of adding a new one.
					int id = (int) GlobalApplication.getId();
					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder nbuilder = new NotificationCompat.Builder(this);
					nbuilder.setTicker(getString(R.string.upload_ticker_now));
					nbuilder.setContentTitle(getString(R.string.upload_notify_title));
					nbuilder.setContentText(getString(R.string.upload_notify_ongoing));
					nbuilder.setSmallIcon(R.drawable.av_upload);

					if (isNetworkAvailable()) {
						InputStream in = null;

						if (media != null) {
							ContentResolver cr = this.getContentResolver();							
							try {
								in = cr.openInputStream(media);
							} catch (FileNotFoundException e) {
								Log.i("file not found");
							}
						}

						// Goes ahead when the stream opened, or when no media was given at all,
						// which sends the text fields only; media that was given but could not be
						// opened falls to the no-source branch.
						if (in != null || media == null) {
							HttpURLConnection conn;
							DataOutputStream out;

							int localFilesize = 0;
							int uploadedFilesize = 0;
							try {
								if (in != null) {
									// available() serves as the total size; when it reports 0 the
									// bar stays indeterminate and no per-chunk progress is posted.
									localFilesize = in.available();
								}
								Log.d("filesize: " + localFilesize);

								// If the filesize is bigger than 0, we can define a real progress value, otherwise it is indeterminate.
								if (localFilesize > 0) {
									nbuilder.setProgress(localFilesize, 0, false);
								} else {
									nbuilder.setProgress(0, 0, true);
								}

								conn = (HttpURLConnection) (new URL(destination.toString()).openConnection());
								conn.setDoInput(true);
								conn.setDoOutput(true);
								conn.setUseCaches(false);
								conn.setRequestMethod("POST");
								conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + POST_BOUNDARY);
								// Chunked streaming sends the body as it is written, so no
								// Content-Length has to be known and the file is not held whole in
								// memory.
								conn.setChunkedStreamingMode(UploadService.BUFFER_SIZE);

								out = new DataOutputStream(conn.getOutputStream());                	 

								UploadService.writeField(out, "uploadfile_name", name);
								UploadService.writeField(out, "uploadfile_lieu", region);
								UploadService.writeField(out, "uploadfile_email", email);
								UploadService.writeField(out, "uploadfile_telephone", phone);
								UploadService.writeField(out, "uploadfile_commentaire", comments);

								if (in != null) {
									// write file to request
									out.writeBytes("--" + POST_BOUNDARY + "\r\n");
									// The filename sent is the path part of the media URI.
									out.writeBytes("Content-Disposition: form-data; name=\"uploadfile_file\";filename=\""
											+ media.getPath() +"\"\r\n");
									out.writeBytes("\r\n");

									// Copy file to target
									byte[] buffer = new byte[UploadService.BUFFER_SIZE];
									int wroteBufferSize = 0;
									// With full reads of a 20000-byte file, progress goes 8192,
									// 16384, then 20000 of 20000, posting a notification after
									// each chunk; read returns -1 once the stream is exhausted.
									while ((wroteBufferSize = in.read(buffer)) != -1) {
										uploadedFilesize += wroteBufferSize;
										out.write(buffer, 0, wroteBufferSize);
										if (localFilesize > 0) {
											nbuilder.setProgress(localFilesize, uploadedFilesize, false);
											nm.notify(id, nbuilder.build());
										}
									}
									Log.d("wrote " + uploadedFilesize + " bytes");
									out.writeBytes("\r\n");
								}	                		

								// The closing boundary has to come after every field and the file
								// part, since it marks the end of the multipart body.
								out.writeBytes("--" + POST_BOUNDARY + "--\r\n");
								out.close();

								// check response
								int serverResponseCode = conn.getResponseCode();
								Log.d("file uploaded, response code: " + serverResponseCode);
								if (serverResponseCode == 200) {              	
									nbuilder.setContentText(getString(R.string.upload_notify_ok));
									// A zero max with indeterminate off removes the progress bar
									// from the notification.
									nbuilder.setProgress(0, 0, false);
									nm.notify(id, nbuilder.build());
								} else {
									String serverResponseMessage = conn.getResponseMessage();
									nbuilder.setContentText(getString(R.string.upload_notify_error));
									nbuilder.setContentInfo(serverResponseMessage);
									nbuilder.setProgress(0, 0, false);
									Log.d("error while uploading, server message: " + serverResponseMessage);
									nm.notify(id, nbuilder.build());
								}
								
								// close streams
								if (in != null) {
									in.close();
								}
								
								// Delete original file
								if (media != null && serverResponseCode == 200) {							
									// The media URI is resolved to a filesystem path through the
									// DATA column; this runs only after a 200, so a failed upload
									// keeps the file.
									String[] proj = {MediaStore.Images.Media.DATA};
									CursorLoader loader = new CursorLoader(this, media, proj, null, null, null);
									Cursor cursor =loader.loadInBackground();
									if (cursor != null && cursor.getCount() > 0) {
										int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
										cursor.moveToFirst();
										String filepath = cursor.getString(column_index);
										if (filepath != null) {
											File file = new File(filepath);
											file.delete();
										}
									}
									if (cursor != null) {
										cursor.close();
									}
								}

							} catch (IOException e) {
								nbuilder.setContentText(getString(R.string.upload_notify_error));
								nbuilder.setProgress(0, 0, false);
								nm.notify(id, nbuilder.build());
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} finally {
								// Runs on every path, including after the stream was already
								// closed on success.
								if (in != null) {
									try {
										in.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							// Media was given but its stream could not be opened.
							nbuilder.setContentText(getString(R.string.upload_notify_no_source));
							nm.notify(id, nbuilder.build());
						}
					} else {
						// No request is made; the notification only reports that the network is
						// missing.
						nbuilder.setContentText(getString(R.string.upload_notify_no_network));
						nm.notify(id, nbuilder.build());
					}
				}				
			}
		}
	}
}
