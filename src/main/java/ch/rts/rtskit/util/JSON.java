package ch.rts.rtskit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import ch.rts.rtskit.Prefs;
import ch.rts.rtskit.json.rts.area;
import ch.rts.rtskit.json.rts.configuration;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.json.rts.search;
import ch.rts.rtskit.model.Article;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the RTS JSON documents and turns their items into articles.
 */
public class JSON {
	private static final int TIMEOUT = 15000;

	/**
	 * GETs the URL and parses its JSON into the given class. noCache asks for a fresh answer,
	 * past the HTTP cache. Gives null on any failure, after showing what went wrong in the
	 * message bar.
	 */
	public static <T> T getAndParseJSON(Context context, String url, Class<T> classOfT, boolean noCache) {
		Bundle errors = new Bundle();
		errors.putBoolean("networkAvailable", GlobalApplication.isNetworkAvailable());
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (noCache) {
				connection.setRequestProperty("Cache-Control", "no-cache");
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.d("HTTP " + code + " for " + url);
				errors.putBoolean("IoError", true);
				errors.putInt("errorCode", code);
				errors.putString("errorMessage", connection.getResponseMessage());
			} else {
				InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
				try {
					T result = new Gson().fromJson(reader, classOfT);
					if (result != null) {
						return result;
					}
					errors.putBoolean("jsonIoError", true);
				} finally {
					reader.close();
				}
			}
		} catch (JsonSyntaxException e) {
			Log.d("bad JSON at " + url + ": " + e);
			errors.putBoolean("jsonSyntaxError", true);
		} catch (JsonIOException e) {
			Log.d("unreadable JSON at " + url + ": " + e);
			errors.putBoolean("jsonIoError", true);
		} catch (IOException e) {
			Log.d("couldn't fetch " + url + ": " + e);
			errors.putBoolean("IoError", true);
		} catch (RuntimeException e) {
			Log.hockeyApp(e);
			errors.putBoolean("miscError", true);
			errors.putString("errorMessage", String.valueOf(e.getMessage()));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		MessageManagerUtils.showMessageFromBundle(JSON.class.getName(), errors);
		return null;
	}

	/**
	 * The articles of a section's page, area after area. An area with a title heads its
	 * articles with it; the items of the "breaking" area are breaking news.
	 */
	public static ArrayList<Article> jsonToArticles(configuration configuration) {
		ArrayList<Article> articles = new ArrayList<Article>();
		for (area area : configuration.getRootAreas()) {
			if (area.items == null) {
				continue;
			}
			for (item item : area.items) {
				Article article = new Article(item);
				if (area.title != null) {
					article.setHeaderTitle(area.title);
				}
				if (area.isNamed("breaking")) {
					article.setIsBreakingNews(true);
				}
				articles.add(article);
			}
		}
		return articles;
	}

	/**
	 * The articles of a list's page. They come from the list and are headed by their day.
	 */
	public static ArrayList<Article> jsonlistToArticles(search search) {
		ArrayList<Article> articles = new ArrayList<Article>();
		if (search.list != null) {
			for (item item : search.list) {
				Article article = new Article(item);
				article.setAsComingFromList(true);
				article.setHasHeader(true);
				articles.add(article);
			}
		}
		return articles;
	}

	/**
	 * Debug mode: the content is read from the preview server set in the preferences (its URL,
	 * user and password) instead of the public one.
	 */
	public static InputStream getInputStreamForDebug(String url, SharedPreferences prefs) throws IOException {
		String previewUrl = prefs.getString(Prefs.ESCENIC_HTTP_URL, null);
		URL target = new URL(url);
		if (previewUrl != null && previewUrl.length() > 0) {
			URL preview = new URL(previewUrl);
			target = new URL(preview.getProtocol(), preview.getHost(), preview.getPort(), target.getFile());
		}
		HttpURLConnection connection = (HttpURLConnection) target.openConnection();
		String user = prefs.getString(Prefs.ESCENIC_USERNAME, "");
		String password = prefs.getString(Prefs.ESCENIC_PASSWORD, "");
		connection.setRequestProperty("Authorization",
				"Basic " + Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
		return connection.getInputStream();
	}
}
