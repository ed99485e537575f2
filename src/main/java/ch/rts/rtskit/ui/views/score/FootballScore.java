/*
 * Maps a football result onto the two-team versus display. The team names come from the nested
 * local and visitor objects, and the two numeric scores are passed to addScore unchanged.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.util.AttributeSet;

import ch.rts.rtskit.json.score.football;

public class FootballScore extends VersusScore {

    public FootballScore(Context context) {
        this(context, null);
    }

    public FootballScore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean parse(Object jsonObject) {
        final football footballScore = (football) jsonObject;
        boolean result = false;
        // A null result returns false, which makes the loader hide this view.
        if (footballScore != null) {
            result = true;
            addScore(footballScore.local.txtName,
                     footballScore.visitor.txtName,
                     footballScore.numLocalscore,
                     footballScore.numVisitorscore);
        }
        return result;
    }
}
