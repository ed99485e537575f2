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
import ch.rts.rtskit.model.radio.Broadcast;
import ch.rts.rtskit.model.radio.BroadcastPlaylist;
import ch.rts.rtskit.model.radio.Radio;
import ch.rts.rtskit.ui.MessageManagerInterface;
import ch.rts.rtskit.ui.MessageManagerView;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.MessageManagerUtils;

/**
 * This activity shows the full program list of a radio
 *
 */
public class ProgramListActivity extends Activity implements MessageManagerInterface, ProgramListFragment.OnFragmentInteractionListener {

    /**
     * Radio id to be shown by the given program list
     */
    public static final String INTENT_EXTRA_RADIO_ID            = "intent_extra_radio_id";

    /**
     * Key used for returning the playlist id of the broadcast the user chose to the calling activity when dismissing this one
     */
    public static final String INTENT_EXTRA_BROADCAST_PLAYLIST_ID = "intent_extra_broadcast_playlist_id";

    /**
     * Key of the chosen broadcast in the result. It is put even when the broadcast is null.
     */
    public static final String INTENT_EXTRA_BROADCAST            = "intent_extra_broadcast";

    /**
     * Suffix used to append to regular tracking path returned from radio to signal that we are in the program list for this radio station and not the regular one
     */
    public static final String COMSCORE_SUFFIX = "emissions-az";


    // region Attributes
    /**
     * The loaded radio
     */
    private Radio radio;

    /**
     * The actual program list fragment displaying the list and the potential broadcasts of each program (hence providing up to 2 levels of navigation)
     */
    private ProgramListFragment programListFragment;

    //region GUI Members
    /**
     * The text view displaying the page title
     */
    private TextView pageTitle;

    /**
     * Back to live menu item, hidden in this activity
     */
    private MenuItem backToLiveMenuItem;
    private MenuItem programListMenuItem;

    // endregion



    /**
     * The message manager responsible of displaying all messages to the user
     */
    private MessageManagerView mMessageManager;

    /**
     * Flag indicating whether the view is currently being displayed to the user
     */
    private boolean isInFront;

    /**
     * Messages are shown only while the activity is in front. Hide requests are applied
     * regardless, so a message shown earlier can still be removed.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final MessageManagerUtils.Message message = (MessageManagerUtils.Message) intent.getExtras()
                    .getParcelable("message_handler_message");
            if (isInFront && "message_handler_show".equals(action)) {
                showMessage(message);
            } else if ("message_handler_hide".equals(action)) {
                hideMessage(message);
            }
        }
    };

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


    /**
     * Set by onNavigate. It decides whether back returns to the program list or closes the
     * activity.
     */
    private ProgramListFragment.State programListState = ProgramListFragment.State.DISPLAYING_PROGRAMS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);

        // Without a configuration the activity finishes at once with a result carrying no
        // broadcast, and the remaining setup is skipped.
        if (GlobalApplication.getConfiguration() == null) {
            // No configuration available: forcing the back
            sendBackResult(null, null);
        }
        else {
            // 0 is used when the extra is absent.
            final long radioId = getIntent().getLongExtra(INTENT_EXTRA_RADIO_ID, 0);
            radio = GlobalApplication.getConfiguration().getRadioById(radioId);

            // On recreation the fragment manager restores the fragment, but this field stays null.
            // onBackPressed then closes the activity instead of navigating back inside the
            // fragment.
            if (savedInstanceState == null) {

                programListFragment = ProgramListFragment.newInstance(radio.id);
                getFragmentManager().beginTransaction()
                        .add(R.id.program_list_container, programListFragment)
                        .commit();
            }

            pageTitle = (TextView) findViewById(R.id.program_list_title);
            mMessageManager = (MessageManagerView) findViewById(R.id.message_manager);
            IntentFilter filter = new IntentFilter();
            filter.addAction("message_handler_show");
            filter.addAction("message_handler_hide");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

            pageTitle.setText(getString(R.string.program_from_a_to_z));
            RTSTracker.getInstance().trackNormalizedPageView(RTSTracker.normalize(radio.getTrackingPath(), COMSCORE_SUFFIX), null);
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
        backToLiveMenuItem = menu.findItem(R.id.fragment_broadcast_playlist_backToLive);
        programListMenuItem = menu.findItem(R.id.fragment_broadcast_program_list);

        if(backToLiveMenuItem != null)
        backToLiveMenuItem.setVisible(false);

        if(programListMenuItem != null)
        programListMenuItem.setVisible(false);

        super.onCreateOptionsMenu(menu);
        // Returning false keeps the options menu from being shown at all.
        return false;
    }

    @Override
    public void onBackPressed() {
        switch (programListState) {
            case DISPLAYING_PROGRAMS:

                sendBackResult(null, null);
                break;
            case DISPLAYING_BROADCASTS:

                if (programListFragment != null) {
                    programListFragment.navigateBackToProgramList();
                    mMessageManager.hide(null);
                }
                else {
                    sendBackResult(null, null);
                }
                break;
        }
    }

    /**
     * Returns the given broadcast to the caller and dismiss this activity
     */
    private void sendBackResult(BroadcastPlaylist broadcastPlaylist, Broadcast broadcast) {
        Intent resultIntent = new Intent();
        if (broadcastPlaylist != null) {
            resultIntent.putExtra(INTENT_EXTRA_BROADCAST_PLAYLIST_ID, broadcastPlaylist.id);
        }
        resultIntent.putExtra(INTENT_EXTRA_BROADCAST, broadcast);
        // Back navigation also returns RESULT_OK, only with a null broadcast and no playlist id.
        setResult(RESULT_OK, resultIntent);
        finish();
    }


    // region ProgramListFragment.OnFragmentInteractionListener
    @Override public void onNavigate(ProgramListFragment.State state, BroadcastPlaylist broadcastPlaylist) {
        programListState = state;
        if (ProgramListFragment.State.DISPLAYING_PROGRAMS == state) {
            pageTitle.setText(getString(R.string.program_from_a_to_z));
        }
        else {
            // broadcastPlaylist is read only for the broadcasts level, so this branch is the only
            // one that needs it.
            pageTitle.setText(broadcastPlaylist.title);
        }
    }

    @Override public void onBroadcastSelected(BroadcastPlaylist broadcastPlaylist, Broadcast broadcast) {
        sendBackResult(broadcastPlaylist, broadcast);
    }


    // endregion
}
