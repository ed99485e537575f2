package ch.rts.rtskit.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Places of the weather service: names matching what is typed, and a place's coordinates. Both
 * are asked of the weather service (its URL from the configuration) under "places".
 */
public class PlacesUtils {

	public static class AutocompleteEntry {
		String description;
		String reference;

		public String getDescription() {
			return description;
		}

		public String getReference() {
			return reference;
		}
	}

	public static class CoordinatesEntry {
		String name;
		double latitude;
		double longitude;

		public String getName() {
			return name;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}
	}

	static class Suggestions {
		ArrayList<AutocompleteEntry> places;
	}

	/**
	 * The places whose name starts with (or contains) the text; empty when none or on failure.
	 */
	public static ArrayList<AutocompleteEntry> autocomplete(String input) {
		String base = placesUrl();
		if (base != null && !TextUtils.isEmpty(input)) {
			Suggestions s = JSON.getAndParseJSON(GlobalApplication.getContext(),
					Uri.parse(base).buildUpon().appendQueryParameter("q", input).build().toString(), Suggestions.class, false);
			if (s != null && s.places != null) {
				return s.places;
			}
		}
		return new ArrayList<AutocompleteEntry>();
	}

	/**
	 * The place of a reference given by autocomplete; null if unknown.
	 */
	public static CoordinatesEntry getPlacesDetails(String reference) {
		String base = placesUrl();
		if (base == null || TextUtils.isEmpty(reference)) {
			return null;
		}
		return JSON.getAndParseJSON(GlobalApplication.getContext(),
				Uri.parse(base).buildUpon().appendPath(reference).build().toString(), CoordinatesEntry.class, false);
	}

	private static String placesUrl() {
		String service = GlobalApplication.getWeatherServiceUrl();
		if (TextUtils.isEmpty(service)) {
			return null;
		}
		return RDF.commonURL(Uri.parse(service).buildUpon().clearQuery().appendPath("places").build().toString());
	}
}
