/*
 * Fills the leaderboard from a generic result list. parse walks listResult in order and takes at
 * most the first three entries as ranks 1 to 3, showing each with a three-letter upper-cased
 * country prefix, the person name and the score text.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.util.AttributeSet;

import ch.rts.rtskit.json.score.custom;

import java.util.Locale;

public class CustomScore extends LeaderboardScore {

    public CustomScore(Context context) {
        this(context, null);
    }

    public CustomScore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean parse(Object jsonObject) {
        custom custom = (custom) jsonObject;
        if (custom != null && custom.listResult != null) {
            int rank = 1;
            for (custom.competitor c : custom.listResult) {
                // A country name shorter than three characters is kept whole, and a longer one is
                // cut, so "Suisse" becomes "SUI". The French locale sets the upper-casing rules.
                addCompetitor(c.txtCountryName.substring(0, Math.min(3, c.txtCountryName.length())).toUpperCase(Locale.FRANCE),
                        c.txtPersonName,
                        c.txtScore,
                        rank);
                if (rank == 3) {
                    break;
                }
                rank += 1;
            }
            return true;
        } else {
            return false;
        }
    }
}
