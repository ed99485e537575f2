/*
 * Provides the two-team score display used by the football and hockey views. Subclasses call
 * addScore from their parse. It writes both team names and both scores into the inflated layout,
 * then replaces the progress indicator with the teams block.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.util.Log;

public class VersusScore extends ScoreLayout {

    public VersusScore(Context context) {
        this(context, null);
    }

    protected VersusScore(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.score_versus, this, true);
    }

    /**
     * Can be called again to overwrite an earlier result, since it only sets text and visibility
     * on the same views each time. Scores are shown as plain integers, so 3 and 1 become "3" and
     * "1".
     */
    protected void addScore(String localTeam, String visitorTeam, int localScore, int visitorScore) {
        Log.d("adding score for " + localTeam + " vs " + visitorTeam);

        TextView localTeamInfo = (TextView) findViewById(R.id.score_versus_local_name);
        localTeamInfo.setText(localTeam);
        TextView visitorTeamInfo = (TextView) findViewById(R.id.score_versus_visitor_name);
        visitorTeamInfo.setText(visitorTeam);
        TextView localScoreInfo = (TextView) findViewById(R.id.score_versus_local_score);
        localScoreInfo.setText(Integer.toString(localScore));
        TextView visitorScoreInfo = (TextView) findViewById(R.id.score_versus_visitor_score);
        visitorScoreInfo.setText(Integer.toString(visitorScore));

        findViewById(R.id.score_versus_progress).setVisibility(GONE);
        findViewById(R.id.score_versus_teams).setVisibility(VISIBLE);
    }
}
