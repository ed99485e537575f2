/*
 * Fills the leaderboard with the first three skiers of a result list. Each code, name and
 * millisecond time is passed in list order as ranks 1 to 3, so the leader shows an absolute time
 * and the others show their gap to it.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.util.AttributeSet;

import ch.rts.rtskit.json.score.ski;

public class SkiScore extends LeaderboardScore {

    public SkiScore(Context context) {
        this(context, null);
    }

    public SkiScore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean parse(Object jsonObject) {
        boolean result = false;
        ski score = (ski) jsonObject;
        if (score != null && score.listCompetitor != null) {
            result = true;
            int rank = 1;
            for (ski.competitor c : score.listCompetitor) {
                addCompetitor(c.txtCode, c.txtName, c.numTime, rank);
                if (rank == 3) {
                    break;
                }
                rank += 1;
            }
        }
        return result;
    }
}
