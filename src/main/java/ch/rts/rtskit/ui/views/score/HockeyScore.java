/*
 * Maps an ice-hockey result onto the two-team versus display. Both team names and both scores are
 * read from flat fields of the result and handed to addScore.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.util.AttributeSet;

import ch.rts.rtskit.json.score.hockey;

public class HockeyScore extends VersusScore {

    public HockeyScore(Context context) {
        this(context, null);
    }

    public HockeyScore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean parse(Object jsonObject) {
        final hockey hockeyScore = (hockey) jsonObject;
        boolean result = false;
        // A null result returns false, which makes the loader hide this view.
        if (hockeyScore != null) {
            result = true;
            addScore(hockeyScore.txtLocalTeam,
                     hockeyScore.txtVisitorTeam,
                     hockeyScore.numLocalScore,
                     hockeyScore.numVisitorScore);
        }
        return result;
    }
}
