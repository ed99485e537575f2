package ch.rts.rtskit.ui.debug;

import net.hockeyapp.android.FeedbackActivity;

/**
 * The HockeyApp feedback screen, as the app's own activity.
 */
public class HockeyFeedbackActivity extends FeedbackActivity {
}
