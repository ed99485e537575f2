/*
 * Fetches an access token for a stream URI on a background thread and returns the URI with the
 * token added as the "hdnea" query parameter. The token URL carries an ACL built from the URI's
 * leading path segments, and the JSON reply is parsed with Gson. On any network or parse failure,
 * or on an empty token, the input URI comes back unchanged.
 */
package ch.rts.rtskit.util;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Asynchronous access to Akamai Token
 * 
 */

public abstract class AsyncAkamaiToken extends AsyncTask<String, Integer, Uri> {

	private final String TAG = "AkamaiTokenProvider";
	
	// Token fetch URL
	private final String RTSTokenURL = "https://tp.example/token/akahd.json.xml?stream=";
	
	private Uri uri;
	
	public AsyncAkamaiToken (Uri uri) {
		this.uri = uri;
	}

	@Override
	protected Uri doInBackground(String... params) {
		// The execute() arguments are ignored, and the URI given to the constructor is used
		// instead.
		Uri tokenUri = doFetch(uri);
		
		return tokenUri;
	}
	
	public Uri doFetch(Uri uri) {
		// build the token ACL from the first path segments
		try {
			List<String> pathSegments = uri.getPathSegments();
			String acl = "/";
			if (pathSegments.size() > 1) {
				acl+=pathSegments.get(0)+"/";
			}
			if (pathSegments.size() > 2) {
				acl+=pathSegments.get(1)+"/";
			}
			acl+="*";
			
			android.util.Log.d(TAG, "Request token for acl : "+acl+", URI "+uri.getPathSegments());
			String tokenRequestURL = RTSTokenURL+acl;
			
			URL url;
			url = new URL(tokenRequestURL);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = urlConnection.getInputStream();
			InputStreamReader reader = new InputStreamReader (in);

			
			// Use GSON to parse JSON result
			try {
				Gson gson = new Gson();
				// The reply is read straight from the connection stream into TokenGson.
				TokenGson t = gson.fromJson(reader, TokenGson.class);
				if (t != null) {
					String token = t.getAuthParams();
					if (TextUtils.isEmpty(token)) {
						android.util.Log.e(TAG, "Token is null or empty "+acl);
					} else {
						// append token as query parameter
						Uri.Builder builder = uri.buildUpon();
						// Any "hdnea=" prefix is stripped so the name is not repeated inside the
						// value.
						builder.appendQueryParameter("hdnea", token.replace("hdnea=",""));
						uri = builder.build();
					}
				} else android.util.Log.e(TAG, "Unable to parse JSON token object");
			} finally {
				// This closes the reader even when parsing throws.
				if (reader!=null) reader.close();
			}
			
		} catch (MalformedURLException e) {
			// Each caught exception is only printed, so the method falls through and returns the
			// unmodified URI.
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JsonParseException e2) {
			e2.printStackTrace();
		}

		// This is the parameter, not the field, and it is reassigned only when a non-empty token
		// was appended.
		return uri;
	}
	
}
