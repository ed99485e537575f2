/*
 * Builds and edits request URIs. It fills date placeholders in URL templates for radio program
 * listings and for time-windowed queries, splits query strings into ordered key-value maps, and
 * replaces or extends a URI's query from such a map. Both radio entry points go through
 * getRadioUrisAt, which returns one or two URIs: the program day and possibly a neighbouring day.
 * Query splitting works on the encoded form, so values come back still percent-encoded. The
 * query-writing methods either let Uri.Builder encode each pair or insert the pairs as raw text.
 */
package ch.rts.rtskit.util;

import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class UrlUtils {

	/**
	 * Shared by every radio URL call; its time zone is reset from the incoming calendar before
	 * each use, so the date text follows that calendar's zone.
	 */
	static private final SimpleDateFormat radioProgramSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


	/**
	 * Uses the current instant in the Europe/Zurich zone, so the formatted dates are Swiss
	 * calendar days.
	 */
	public static final Set<Uri> formatRadioProgramUrlAtCurrentSwissTime(String urlToFormat) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
        return formatRadioProgramUrlAt(urlToFormat, cal);
	}

    public static final Set<Uri> formatRadioProgramUrlAt(String urlToFormat, Calendar cal) {
        return getRadioUrisAt(urlToFormat, cal);
    }

    /**
     * Shifts the given calendar in place, so the caller's calendar ends up four or five hours
     * earlier. Example in summer: 02:00 Tuesday shifts to 22:00 Monday. The window start, 10:00
     * Monday, is the same day; the window end, 03:00 Tuesday, is not, so the set holds the Monday
     * and Tuesday URIs.
     */
    private static final Set<Uri> getRadioUrisAt(String urlToFormat, Calendar calendar) {

        // Daylight time is always judged by the Zurich zone, whatever zone the calendar carries.
        boolean inDST = TimeZone.getTimeZone("Europe/Zurich").inDaylightTime(calendar.getTime());

        // shift to the radio program day, depending on daylight saving time
        int radioOffset;
        if (inDST) {
            radioOffset = -4;
        } else {
            radioOffset = -5;
        }
        calendar.add(Calendar.HOUR, radioOffset);

        Calendar minimumPast = (Calendar) calendar.clone();
        Calendar maximumFuture = (Calendar) calendar.clone();

        minimumPast.add(Calendar.HOUR, -12);
        maximumFuture.add(Calendar.HOUR, 5);

        Uri uri;
        Set<Uri> uris = new HashSet<>();

        radioProgramSimpleDateFormat.setTimeZone(calendar.getTimeZone());
        uri = Uri.parse(urlToFormat.replace("___DATE___", radioProgramSimpleDateFormat.format(calendar.getTime())));
        uris.add(uri);

        // At most one neighbouring day is added, and the earlier day wins when both window ends
        // fall on other days. Comparing DAY_OF_WEEK is enough because the 17-hour window spans
        // less than a day.
        if (calendar.get(Calendar.DAY_OF_WEEK) != minimumPast.get(Calendar.DAY_OF_WEEK)) {
            uri = Uri.parse(urlToFormat.replace("___DATE___", radioProgramSimpleDateFormat.format(minimumPast.getTime())));
            uris.add(uri);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != maximumFuture.get(Calendar.DAY_OF_WEEK)) {
            uri = Uri.parse(urlToFormat.replace("___DATE___", radioProgramSimpleDateFormat.format(maximumFuture.getTime())));
            uris.add(uri);
        }

        return uris;

    }

	/**
	 * Fills ___DATE___ with today's UTC date, then ___FROM___ and ___TO___ with UTC timestamps
	 * five hours before and three hours after now (-5, then +8). At 12:00 UTC that gives 07:00 and
	 * 15:00. The date is taken before the shift, so just after midnight the FROM timestamp falls
	 * on the previous day.
	 */
	public static final Uri formatUrlWithDateFromTo(String url) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String date = formatter.format(cal.getTime());
		url = url.replace("___DATE___", date);
		cal.add(Calendar.HOUR_OF_DAY, -5);
		formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		String from = formatter.format(cal.getTime());
		url = url.replace("___FROM___", from);
		cal.add(Calendar.HOUR_OF_DAY, 8);
		String to = formatter.format(cal.getTime());
		url = url.replace("___TO___", to);

		return Uri.parse(url);
	}

	/**
	 * Keys and values stay percent-encoded and are split at the first '=', so "a=b=c" maps a to
	 * "b=c". A repeated key keeps its first position but takes the last value. A null or empty
	 * query gives an empty map.
	 */
	public static Map<String, String> splitUrlQuery(Uri uri) {

		Map<String, String> uriParameterMap = new LinkedHashMap<>();
		String query = uri.getEncodedQuery();

        if (!TextUtils.isEmpty(query)) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                // A pair without '=' is kept as a key with an empty value.
                uriParameterMap.put(idx < 0 ? pair : pair.substring(0, idx), idx < 0 ? "" : pair.substring(idx + 1));
            }
        }

		return uriParameterMap;
	}

    /**
     * Same splitting as splitUrlQuery, applied to a raw string with nothing decoded; a leading '?'
     * would stay part of the first key.
     */
    public static Map<String, String> splitQueryParameters(String query) {

        Map<String, String> uriParameterMap = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(query)) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                uriParameterMap.put(idx < 0 ? pair : pair.substring(0, idx), idx < 0 ? "" : pair.substring(idx + 1));
            }
        }

        return uriParameterMap;
    }

	/**
	 * Drops the existing query first. With returnEncodedUri, each pair is encoded by
	 * appendQueryParameter. Otherwise the pairs are joined as "?k1=v1&k2=v2" and passed unencoded
	 * to appendEncodedPath. Pairs follow the map's own iteration order.
	 */
	public static Uri setUrlQueryParameters(Uri uri, Map<String, String> queryMap, boolean returnEncodedUri) {

		int i;
		Uri.Builder uriBuilder = uri.buildUpon();
		uriBuilder.clearQuery();
		String complementaryPath = "";

        i = 0;
		for (String queryKey : queryMap.keySet()) {
            if (returnEncodedUri) {
                uriBuilder.appendQueryParameter(queryKey, queryMap.get(queryKey));
            } else {

                // i only marks that the first pair was written, so '?' precedes it and '&'
                // precedes each later pair.
                if (i == 0) {
                    complementaryPath += "?";
                    i ++;
                } else {
                    complementaryPath += "&";
                }
                complementaryPath += queryKey + "=" + queryMap.get(queryKey);
            }
		}

        if (!returnEncodedUri) {
            uriBuilder.appendEncodedPath(complementaryPath);
        }

		return uriBuilder.build();
	}

	/**
	 * Keeps the existing query and adds the map's pairs after it, either encoded by the builder or
	 * as raw text.
	 */
	public static Uri appendUrlQueryParameters(Uri uri, Map<String, String> queryMap, boolean returnEncodedUri) {

		Uri.Builder uriBuilder = uri.buildUpon();
		String complementaryPath = "";

        for (String queryKey : queryMap.keySet()) {
            if (returnEncodedUri) {
                uriBuilder.appendQueryParameter(queryKey, queryMap.get(queryKey));
            } else {
                complementaryPath += "&" + queryKey + "=" + queryMap.get(queryKey);
            }
        }

        if (!returnEncodedUri && !complementaryPath.isEmpty()) {
            String existingQuery = uri.getEncodedQuery();
            // The raw text starts with '&', which is dropped when there is no prior query.
            // Existing "a=1" plus {b=2} gives "a=1&b=2"; with no prior query it gives "b=2".
            uriBuilder.encodedQuery(TextUtils.isEmpty(existingQuery) ? complementaryPath.substring(1) : existingQuery + complementaryPath);
        }

		return uriBuilder.build();
	}

}
