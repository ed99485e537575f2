/*
 * Shows a tennis match as two player names above up to five set columns. parse builds each name
 * from the first entry of the player_1 and player_2 arrays. Only when all four name parts are
 * present does it fill the names and hand each of scorelist _1 to _5 to parseScorelist with its
 * pair of cell ids. It then reveals the display and hides the progress indicator. parseScorelist
 * colours the higher set score white and the other grey.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.json.score.tennis;

public class TennisScore extends ScoreLayout {

    public TennisScore(Context context) {
        this(context, null);
    }

    public TennisScore(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.score_tennis, this, true);
    }

    /**
     * A null set leaves both cells as they were. A set with both numbers present shows them as
     * parsed integers, and a set missing either number shows a grey "-" on both sides.
     */
    private void parseScorelist(tennis.score score, View v,
                                int score1ResId, int score2ResId,
                                int index) {
        if (score != null) {

            boolean gotScore = (score.num_score_1 != null) && (score.num_score_2 != null);
            if (gotScore) {
                // Integer.parseInt throws on non-numeric text; the loader catches that and hides
                // the view.
                int score1 = Integer.parseInt(score.num_score_1);
                int score2 = Integer.parseInt(score.num_score_2);

                TextView score1View = (TextView) v.findViewById(score1ResId);
                score1View.setText(Integer.toString(score1));
                // A tie counts as a player-2 win here: 6-4 makes player 1 white, while 5-5 or 4-6
                // makes player 2 white.
                boolean score1Winner = (score1 > score2);
                if (score1Winner) {
                    score1View.setTextColor(Color.WHITE);
                } else {
                    score1View.setTextColor(0xFF646464);
                }
                TextView score2View = (TextView) v.findViewById(score2ResId);
                score2View.setText(Integer.toString(score2));
                if (score1Winner) {
                    score2View.setTextColor(0xFF646464);
                } else {
                    score2View.setTextColor(Color.WHITE);
                }
            } else {
                TextView score1View = (TextView) v.findViewById(score1ResId);
                score1View.setTextColor(0xFF646464);
                score1View.setText("-");

                TextView score2View = (TextView) v.findViewById(score2ResId);
                score2View.setTextColor(0xFF646464);
                score2View.setText("-");
            }
        }
    }

    @Override
    public boolean parse(Object jsonObject) {
        boolean result = false;

        tennis score = (tennis) jsonObject;
        if (score != null) {
            // These strings are displayed only if the check below finds all four parts non-null.
            String player1 = score.player_1[0].txt_firstname + " " + score.player_1[0].txt_name;
            String player2 = score.player_2[0].txt_firstname + " " + score.player_2[0].txt_name;
            // If any name part is missing, the method returns false and leaves the progress
            // indicator showing; the loader then hides the whole view.
            if (score.player_1[0].txt_firstname != null && score.player_1[0].txt_name != null
                    && score.player_2[0].txt_firstname != null && score.player_2[0].txt_name != null) {
                result = true;

                View scoreLayout = findViewById(R.id.score_tennis_display);

                TextView tv1 = (TextView) scoreLayout.findViewById(R.id.articledetail_score_tennis_player1);
                tv1.setText(player1);
                TextView tv2 = (TextView) scoreLayout.findViewById(R.id.articledetail_score_tennis_player2);
                tv2.setText(player2);

                parseScorelist(score.scorelist._1, scoreLayout, R.id.articledetail_score_tennis_player1_score1, R.id.articledetail_score_tennis_player2_score1, 0);
                parseScorelist(score.scorelist._2, scoreLayout, R.id.articledetail_score_tennis_player1_score2, R.id.articledetail_score_tennis_player2_score2, 1);
                parseScorelist(score.scorelist._3, scoreLayout, R.id.articledetail_score_tennis_player1_score3, R.id.articledetail_score_tennis_player2_score3, 2);
                parseScorelist(score.scorelist._4, scoreLayout, R.id.articledetail_score_tennis_player1_score4, R.id.articledetail_score_tennis_player2_score4, 3);
                parseScorelist(score.scorelist._5, scoreLayout, R.id.articledetail_score_tennis_player1_score5, R.id.articledetail_score_tennis_player2_score5, 4);

                scoreLayout.setVisibility(VISIBLE);
                findViewById(R.id.score_tennis_progress).setVisibility(GONE);
            }
        }

        return result;
    }
}
