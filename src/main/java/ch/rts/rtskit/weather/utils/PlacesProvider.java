/*
 * A read-only content provider that answers two kinds of query: search suggestions for typed text,
 * and the name and coordinates of one place. A static UriMatcher sorts each URI into one of the
 * two cases, and query builds an in-memory MatrixCursor from PlacesUtils results. Suggestion rows
 * put each entry's reference in the intent-data column, while the detail case passes the last
 * segment of a coordinates/ URI to PlacesUtils.getPlacesDetails. Insert, delete and update all
 * throw.
 */
package ch.rts.rtskit.weather.utils;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import ch.rts.rtskit.util.PlacesUtils;

import java.util.ArrayList;
import java.util.Locale;

public class PlacesProvider extends ContentProvider
{
    /**
     * Android routes only URIs with the authority the provider is declared under, so this must
     * match the manifest; it also forms CONTENT_URI_COORDINATES.
     */
    public static final String AUTHORITY =
            "ch.rts.rtsinfo.places";
    
    public static final String SCHEME = "content";

    // column names for data provided in the coordinates cursor
    public static final String DETAIL_NAME_COLUMN = "name";
    public static final String DETAIL_LATITUDE_COLUMN = "latitude";
    public static final String DETAIL_LONGITUDE_COLUMN = "longitude";

    /**
     * SUGGEST_COLUMN_INTENT_DATA_ID is the value the search framework appends to the intent data
     * of a chosen suggestion.
     */
    private static final String[] SEARCH_SUGGEST_COLUMNS = {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
    };

    /**
     * Order must match the Object[] row built in the SEARCH_DETAIL branch.
     */
    private static final String[] SEARCH_DETAIL_COLUMNS = {
            BaseColumns._ID,
            DETAIL_NAME_COLUMN,
            DETAIL_LATITUDE_COLUMN,
            DETAIL_LONGITUDE_COLUMN
    };

    private static final int SEARCH_SUGGEST = 1;
    private static final int SEARCH_DETAIL = 2;
    /**
     * Unregistered URIs match as NO_MATCH and end in the exception after the switch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static
    {
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);

        // "*" matches exactly one segment, so coordinates/abc matches but coordinates/a/b does
        // not.
        uriMatcher.addURI(AUTHORITY, "coordinates/*", SEARCH_DETAIL);
    }
    
	/**
	 * Carries no path and matches nothing itself; callers append coordinates/<segment> to reach
	 * SEARCH_DETAIL.
	 */
	public final static Uri CONTENT_URI_COORDINATES = Uri.parse(SCHEME + "://" + AUTHORITY);
    
	@Override
	public boolean onCreate() {
	    // There is nothing to set up; true reports a successful start.
	    return true;
	}
	
	// ===================================================
	// Handle method for Places "search as you type"
	// suggestions and place coordinates lookup
	// ===================================================
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			 String[] selectionArgs, String sortOrder) {
	    // Projection, selection and sortOrder are ignored; only selectionArgs[0] can serve as the
	    // suggestion text.
	    switch(uriMatcher.match(uri))
	    {
	        case SEARCH_SUGGEST:
            {
                 MatrixCursor cursor = new MatrixCursor(SEARCH_SUGGEST_COLUMNS, 1);
                 // The typed text is the segment after the suggestion path, else the first
                 // selection argument, lowercased with French rules before autocompletion.
                 String query = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment()
                         : (selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0] != null ? selectionArgs[0] : "");
                 // A fixed locale keeps lowercasing the same on every device, whatever its
                 // language.
                 query = query.toLowerCase(Locale.FRANCE);

                 ArrayList<PlacesUtils.AutocompleteEntry> suggestions = PlacesUtils.autocomplete(query);
                 // Gives each row a distinct _ID within this cursor: 0, 1, 2 and so on.
                 int idSeq = 0;
                 for (PlacesUtils.AutocompleteEntry entry : suggestions)
                 {
                     // For example, the third entry becomes {"2", description, reference}.
                     cursor.addRow(new String[]{ Integer.toString(idSeq++), entry.getDescription(), entry.getReference() });
                 }
                 return cursor;
            }
        case SEARCH_DETAIL:
            {
                MatrixCursor cursor = new MatrixCursor(SEARCH_DETAIL_COLUMNS, 1);

                PlacesUtils.CoordinatesEntry coordinatesEntry = PlacesUtils.getPlacesDetails(uri.getLastPathSegment());
                // A failed lookup yields an empty cursor instead of an exception.
                if(coordinatesEntry != null)
                {
                    cursor.addRow(new Object[]{
                            "0",
                            coordinatesEntry.getName(),
                            coordinatesEntry.getLatitude(),
                            coordinatesEntry.getLongitude()
                    });
                }

                return cursor;
            }
	    }

	    // Reached only for NO_MATCH, since both cases return.
	    throw new IllegalArgumentException("unknown URL " + uri);
	}

	@Override
	public String getType(Uri uri) {
	    // Only suggestion URIs get a MIME type; coordinates URIs also reach the exception here.
	    switch(uriMatcher.match(uri))
	    {
	        case SEARCH_SUGGEST:
	            return SearchManager.SUGGEST_MIME_TYPE;
        }

        throw new IllegalArgumentException("unknown URL " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
	    throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
	    throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri,  ContentValues values,
	        String selection, String[] selectionArgs) {
	    throw new UnsupportedOperationException();
	}
}
