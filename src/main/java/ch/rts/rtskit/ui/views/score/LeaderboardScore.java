/*
 * Drives a three-row leaderboard inflated from a layout. Subclasses call addCompetitor once per
 * rank from their parse, and each call fills the row chosen by rank, then swaps the progress
 * indicator for the table. One row filler takes the time as ready text, and the other takes a
 * millisecond count and formats it. The numeric filler keeps the first-place time in a field, so
 * rank 1 must be added before ranks 2 and 3 within one parse, because the later ranks show their
 * gap to that time rather than their own.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LeaderboardScore extends ScoreLayout {

    /**
     * The last rank-1 time in milliseconds. It starts at 0 and keeps the value from an earlier
     * parse until a new rank 1 with a non-zero time arrives.
     */
    private int referenceTime;
    private final TableLayout competitors;
    private final View progress;

    public LeaderboardScore(Context context) {
        this(context, null);
    }

    protected LeaderboardScore(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.score_leaderboard, this, true);
        competitors = (TableLayout) findViewById(R.id.score_leaderboard_competitors);
        progress = findViewById(R.id.score_leaderboard_progress);
    }

    /**
     * Maps rank 1, 2 or 3 to its table row id and returns 0 for any other position.
     */
    private static int getCompetitorResId(int position) {
        int competitorResId = 0;
        switch (position) {
            case 1:
                Log.d("competitor 1st");
                competitorResId = R.id.score_leaderboard_competitor_1st;
                break;
            case 2:
                Log.d("competitor 2nd");
                competitorResId = R.id.score_leaderboard_competitor_2nd;
                break;
            case 3:
                Log.d("competitor 3rd");
                competitorResId = R.id.score_leaderboard_competitor_3rd;
                break;
            default:
                Log.d("unknown ResId");
                break;
        }
        return competitorResId;
    }

    protected void addCompetitor(String ccode, String name, String time, int rank) {
        // All three strings must be present. Otherwise the row is left as it was, and the progress
        // indicator stays unless another row was filled.
        if (ccode != null && name != null && time != null) {

            Log.d("adding " + name + " (" + ccode + "), " + time);

            int competitorResId = getCompetitorResId(rank);
            final TableRow row = (TableRow) competitors.findViewById(competitorResId);
            Log.d("row: " + row);
            TextView timeInfo = (TextView) row.findViewById(R.id.score_leaderboard_competitor_time);
            timeInfo.setText(time);
            TextView rankInfo = (TextView) row.findViewById(R.id.score_leaderboard_competitor_position);
            rankInfo.setText(Integer.toString(rank));
            TextView ccodeInfo = (TextView) row.findViewById(R.id.score_leaderboard_competitor_countrycode);
            ccodeInfo.setText(ccode);
            TextView nameInfo = (TextView) row.findViewById(R.id.score_leaderboard_competitor_name);
            nameInfo.setText(name);

            competitors.setVisibility(VISIBLE);
            progress.setVisibility(GONE);
        } else {
            Log.d("competitor " + name + " has no score yet");
        }
    }

    protected void addCompetitor(String ccode, String name, int time, int rank) {
        // A zero time counts as no score yet. Such a competitor leaves its row untouched, and at
        // rank 1 it also leaves referenceTime unchanged.
        if (ccode != null && name != null && time != 0) {
            Log.d("adding " + name + " (" + ccode + "), " + time);

            int competitorResId = getCompetitorResId(rank);
            TableRow row = (TableRow) competitors.findViewById(competitorResId);
            Log.d("row: " + row);
            TextView timeInfo = (TextView) row.findViewById(R.id.score_leaderboard_competitor_time);
            if (rank == 1) {
                referenceTime = time;
                timeInfo.setText(getTime(time));
            } else {
                timeInfo.setText(getDiffTime(referenceTime, time));
            }
            TextView rankInfo = (TextView) row.findViewById(R.id.score_leaderboard_competitor_position);
            rankInfo.setText(Integer.toString(rank));
            TextView ccodeInfo = (TextView) row.findViewById(R.id.score_leaderboard_competitor_countrycode);
            ccodeInfo.setText(ccode);
            TextView nameInfo = (TextView) row.findViewById(R.id.score_leaderboard_competitor_name);
            nameInfo.setText(name);

            competitors.setVisibility(VISIBLE);
            progress.setVisibility(GONE);
        } else {
            Log.d("competitor " + name + " has no score yet");
        }
    }

    private static String getTime(int time) {
        return formatDate("mm:ss.SSS", time);
    }

    /**
     * Example: a reference of 83456 and a time of 84700 give a diff of 1244, which formats as
     * "+1.244" and is cut to "+1.24". A diff of 61500 takes the minute branch and gives "+1:"
     * followed by "01.50", so "+1:01.50".
     */
    private static String getDiffTime(int referenceTime, int time) {
        // times faster than the reference are left blank
        final int diff = time - referenceTime;
        return (referenceTime <= time) ?
                (diff >= 60000 ? "+" + diff / 60000 + ":" + formatDate("ss.SSS", diff)
                        : formatDate("+s.SSS", diff)) : "";
    }

    /**
     * Formats the millisecond count as a Date with the given pattern. Every pattern used here ends
     * in SSS, so dropping the last character leaves two fractional digits.
     */
    private static String formatDate(String format, int time)  {
        final Date d = new Date(time);
        final SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.FRENCH);
        String res = formatter.format(d);
        return res.substring(0, res.length() - 1); // cut milliseconds down to hundredths
    }
}
