/*
 * Shows the top three drivers of a motor-sport result in the leaderboard rows. parse reads
 * driverlist entries _1 to _3 and passes each named driver to the string-time row filler as rank 1
 * to 3, with the country-code cell left empty.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.util.AttributeSet;

import ch.rts.rtskit.json.score.automoto;

public class AutoMotoScore extends LeaderboardScore {

    public AutoMotoScore(Context context) {
        this(context, null);
    }

    public AutoMotoScore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Skips a driver who is missing either name part, so that row keeps whatever it showed before.
     */
    private void addDriver(automoto.driver driver, int rank) {
        if (driver != null && driver.txt_firstname != null && driver.txt_name != null) {
            addCompetitor("", driver.txt_firstname + " " + driver.txt_name, driver.txt_time, rank);
        }
    }

    @Override
    public boolean parse(Object jsonObject) {
        boolean result = false;

        automoto json = (automoto) jsonObject;
        if (json != null && json.driverlist != null) {
            result = true;
            addDriver(json.driverlist._1, 1);
            addDriver(json.driverlist._2, 2);
            addDriver(json.driverlist._3, 3);
        }
        return result;
    }
}
