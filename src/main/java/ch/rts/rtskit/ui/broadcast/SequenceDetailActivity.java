/*
 * Hosts a ProgramListFragment in sequence mode for one article and returns the user's choice to
 * the calling activity. The article and radio id arrive as intent extras. A tapped broadcast, a
 * back press or a missing global configuration each end the activity through sendBackResult. The
 * activity also listens for local message broadcasts and forwards them to its MessageManagerView;
 * it shows them only while resumed.
 */
package ch.rts.rtskit.ui.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.radio.Broadcast;
import ch.rts.rtskit.model.radio.BroadcastPlaylist;
import ch.rts.rtskit.ui.MessageManagerInterface;
import ch.rts.rtskit.ui.MessageManagerView;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.MessageManagerUtils;

public class SequenceDetailActivity extends Activity implements
        MessageManagerInterface,
        ProgramListFragment.OnFragmentInteractionListener{

    /**
     * Keys for the caller's intent extras; the INTENT_EXTRA_* keys are those of the result intent.
     */
    public static final String INTENT_RADIO_ID = "radio_id";
    public static final String INTENT_ARTICLE = "sequence";

    public static final String INTENT_EXTRA_RADIO_ID = "intent_extra_radio_id";
    public static final String INTENT_EXTRA_BROADCAST_PLAYLIST_ID = "intent_extra_broadcast_playlist_id";
    public static final String INTENT_EXTRA_BROADCAST = "intent_extra_broadcast";

    private MessageManagerView mMessageManager;

    private ProgramListFragment.State programListState = ProgramListFragment.State.DISPLAYING_PROGRAMS;

    /**
     * True between onResume and onPause; the receiver drops show messages while it is false.
     */
    private boolean isInFront;

    private Article article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sequence_detail);

        // Without a configuration, the activity finishes at once with an empty result and skips
        // the view setup and receiver registration.
        if (GlobalApplication.getConfiguration() == null) {
            sendBackResult(null, null);
        } else {

            mMessageManager = (MessageManagerView)findViewById(R.id.message_manager);

            article = getIntent().getParcelableExtra(INTENT_ARTICLE);
            // Defaults to 0 when the caller sends no radio id.
            long radioId = getIntent().getLongExtra(INTENT_RADIO_ID, 0);

            setTitle(article.getProgram());
            TextView title = (TextView)findViewById(R.id.sequence_detail_title);
            title.setText(article.getProgram());

            // Added only on a fresh start; after a recreation the fragment manager restores the
            // existing fragment, and adding another would stack two lists.
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction()
                        .add(R.id.sequence_detail_container,
                                ProgramListFragment.newInstance(radioId, article)).commit();
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("message_handler_show");
            filter.addAction("message_handler_hide");
            // Registered here and unregistered in onDestroy, so messages are received for the
            // whole life of the activity, not only while it is resumed.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

            Section section = GlobalApplication.getConfiguration().getSectionById(radioId);
            RTSTracker.getInstance()
                      .trackArticleView(section, article, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInFront = true;
        RTSTracker.getInstance().activityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInFront = false;
        RTSTracker.getInstance().activityPaused(this);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.sequence_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Both actions carry the message under message_handler_message. A show is applied only while
     * the activity is in front, but a hide is applied at any time, so hides sent while paused
     * still take effect.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MessageManagerUtils.Message message = intent.getExtras()
                    .getParcelable("message_handler_message");

            if (isInFront && "message_handler_show"
                    .equals(action)) {
                showMessage(message);
            } else if ("message_handler_hide"
                    .equals(action)) {
                hideMessage(message);
            }
        }
    };

    /**
     * Queues the message, sets the progress indicator from it and shows the view for the message's
     * duration.
     */
    @Override
    public void showMessage(MessageManagerUtils.Message message) {
        mMessageManager.addMessage(message);
        mMessageManager.setProgressVisible(message.isProgress());
        mMessageManager.show(message.getDuration());
    }

    @Override
    public void hideMessage(MessageManagerUtils.Message message) {
        mMessageManager.hide(message);
    }


    @Override
    public void onNavigate(ProgramListFragment.State nextState,
                           BroadcastPlaylist broadcastPlaylist) {
        programListState = nextState;
    }


    @Override
    public void onBroadcastSelected(BroadcastPlaylist broadcastPlaylist,
                                    Broadcast broadcast) {
        sendBackResult(broadcastPlaylist, broadcast);
    }

    /**
     * Always reports RESULT_OK, including on back press or a missing configuration. The caller
     * tells these cases apart by a null broadcast extra and an absent playlist id.
     */
    private void sendBackResult(BroadcastPlaylist broadcastPlaylist, Broadcast broadcast)  {
        Intent resultIntent = new Intent();

        if (broadcastPlaylist != null) {
            resultIntent.putExtra(INTENT_EXTRA_BROADCAST_PLAYLIST_ID, broadcastPlaylist.id);
        }

        resultIntent.putExtra(INTENT_EXTRA_BROADCAST, broadcast);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Back returns an empty result in place of the default behavior; finish inside sendBackResult
     * closes the activity.
     */
    public void onBackPressed() {
        sendBackResult(null, null);
    }
}
