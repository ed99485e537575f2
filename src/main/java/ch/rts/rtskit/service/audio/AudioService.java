/*
 * Plays one audio item at a time, either a live or timeshifted radio stream or an on-demand file,
 * as a service that is both started and bound, and mirrors its state to a status notification, a
 * lock-screen remote control and a broadcast. Callers send intents through the static post
 * helpers, which onStartCommand dispatches to the synchronized process methods. processSetContent
 * resolves a stream URL, often after an asynchronous data refresh, and
 * innerProcessSetContentAndUrlAndPlay then picks or replaces the player, takes audio focus and a
 * Wi-Fi lock and starts playback. The player reports back through the SimplePlayerCallback
 * methods, which rebroadcast a snapshot built by getProgress and refresh the notification and
 * remote control. The active player and the current section, article and parent article form the
 * shared state, and relaxPlayerResources clears them together.
 */
package ch.rts.rtskit.service.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteControlClient.MetadataEditor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.RtsObject;
import ch.rts.rtskit.model.RtsObject.RunnableAfterUpdate;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.radio.Broadcast;
import ch.rts.rtskit.model.radio.BroadcastPlaylist;
import ch.rts.rtskit.model.radio.LiveOnlyBroadcast;
import ch.rts.rtskit.model.radio.Radio;
import ch.rts.rtskit.model.radio.Sequence;
import ch.rts.rtskit.model.radio.Track;
import ch.rts.rtskit.service.audio.AudioPlayer.SimplePlayerCallback;
import ch.rts.rtskit.service.audio.AudioPlayer.StreamType;
import ch.rts.rtskit.ui.SideMenusMainActivity;
import ch.rts.rtskit.util.BitmapUtils;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.MessageManagerUtils;

/**
 * Serves as its own audio focus listener and as the callback of every player it creates, so player
 * events and focus changes both end up in this instance.
 */
public class AudioService
extends Service
implements AudioManager.OnAudioFocusChangeListener, SimplePlayerCallback {

	/**
	 * Prefix for every intent action below; onStartCommand acts only when an action string matches
	 * one of them exactly.
	 */
	private static final String BASE = "ch.rts.rtsinfo.service.audio.AudioService.action.";
	private static final String START_ACTION_PLAY = BASE + "PLAY";
	private static final String START_ACTION_PAUSE = BASE + "PAUSE";
    /**
     * Public, unlike the other actions; the notification's stop button and its delete intent also
     * use it.
     */
    public static final String START_ACTION_STOP = BASE + "STOP";
    private static final String START_ACTION_CONTENT = BASE + "CONTENT";
    private static final String START_ACTION_UPDATE_LIVE = BASE + "UPDATE_LIVE";
    private static final String START_ACTION_TOGGLE_PLAYBACK = BASE + "TOGGLE_PLAYBACK";
    private static final String START_ACTION_TRIGGER_STATE_CHANGED = BASE + "STATE_CHANGED";

    /**
     * Intent extra keys: the section travels as its id and is looked up again in the
     * configuration, while articles travel as Parcelables.
     */
    public static final String ACTION_CONTENT_SECTION_ID_PARAM = "sectionId";
    public static final String ACTION_CONTENT_PREVIOUS_LIVE_SECTION_ID_PARAM = "previousLiveSectionId";
    public static final String ACTION_CONTENT_PREVIOUS_LIVE_ARTICLE_ID_PARAM = "previousLiveArticleId";
    public static final String ACTION_CONTENT_ARTICLE_PARAM = "article";
    public static final String ACTION_CONTENT_PARENT_ARTICLE_PARAM = "parentArticle";

    /**
     * Broadcast action sent on every state refresh; its AUDIO_SERVICE_STATE extra holds the
     * AudioServiceState built by getProgress.
     */
    public static final String BROADCAST_AUDIO_SERVICE_STATE_CHANGED = BASE + "BROADCAST_AUDIO_SERVICE_STATE_CHANGED";
    public static final String AUDIO_SERVICE_STATE = "audioservicestate";
    
    /**
     * The single id used by notify, cancel and startForeground, so the foreground notification and
     * the status notification are one and the same.
     */
    public static final int NOTIFICATION_ID = 787548;
    
    /**
     * Mirrors the last focus result: FOCUSED after a grant or gain, DUCKED after a transient loss
     * that allows lower volume, UNFOCUSED after a loss or a granted abandon.
     */
    private static enum AudioFocusState {
    	FOCUSED, DUCKED, UNFOCUSED
    }
    
	/**
	 * Handed out by onBind; getService returns this very object, which works only for clients in
	 * the same process.
	 */
	private final IBinder binder = new LocalBinder();
	private AudioManager mAudioManager;
    /**
     * Acquired by tryToGetAudioFocus and released by relaxPlayerResources, so the Wi-Fi radio
     * stays up while a stream is loading or playing.
     */
    private WifiLock mWifiLock;
    
	private NotificationManager mNotificationManager;
	
	/**
	 * Created and registered on the first updateRemoteControlClient call and unregistered in
	 * onDestroy.
	 */
	private RemoteControlClient mRemoteControlClient;
	private ComponentName mMediaButtonReceiverComponent;

    /**
     * Null means nothing is loaded, and getState then reports Stopped. Only
     * innerProcessSetContentAndUrlAndPlay replaces it and only relaxPlayerResources clears it.
     */
    public AudioPlayer currentlyActivePlayer;
	
	/**
	 * Content currently loaded. setBusinessData sets these three fields together and
	 * relaxPlayerResources clears them together; processSetContent compares against them to skip
	 * repeated requests.
	 */
	private Section mSection;
	private Article mArticle;
	private Article mParentArticle;
	/**
	 * Track matched to the play position of a radio. It is written from an update callback in
	 * getProgress, so a snapshot may still show the match found for an earlier one.
	 */
	private Track mPlayedMetadataTrack = null;
	private Notification mNotification = null;
	
	/**
	 * Starts UNFOCUSED so that the first tryToGetAudioFocus call really asks the system for focus.
	 */
	private AudioFocusState audioFocusState = AudioFocusState.UNFOCUSED;
	
	/**
	 * 15,000 ms, that is 15 seconds for resolving a stream URL before the request is given up.
	 */
	private static final int PREPARING_TIMEOUT_IN_MS = 15_000;

	/**
	 * Created when the service object is built, so the timeout runnable runs on that thread's
	 * looper.
	 */
	private Handler _preparingTimeoutHandler = new Handler();
	/**
	 * True from armPreparingTimeout until cancelPreparingTimeout.
	 */
	private boolean _loadingUrlToPlay = false;
	/**
	 * Runs only if cancelPreparingTimeout was not reached within the timeout: it shows a timeout
	 * message, then stops playback and clears the loaded content.
	 */
	private Runnable _preparingTimeoutRunnable = new Runnable() {
		
		@Override
		public void run () {
			MessageManagerUtils.showMessage(AudioService.class.getName(), false, false, AudioService.this.getString(R.string.timeout));
			processStopRequest();
		}
	};


    /**
     * Each post helper builds an explicit intent for this service and calls startService, which
     * creates the service if needed and hands the intent to onStartCommand.
     */
    public static final void postPlayAction(final Context context) {
        Intent playIntent = new Intent(context, AudioService.class);
        playIntent.setAction(AudioService.START_ACTION_PLAY);
        context.startService(playIntent);
    }

    public static final void postPauseAction(final Context context) {
        Intent playIntent = new Intent(context, AudioService.class);
        playIntent.setAction(AudioService.START_ACTION_PAUSE);
        context.startService(playIntent);
    }

    public static final void postStopAction(final Context context) {
        Intent playIntent = new Intent(context, AudioService.class);
        playIntent.setAction(AudioService.START_ACTION_STOP);
        context.startService(playIntent);
    }

    public static final void postTogglePlaybackAction(final Context context) {
        Intent playIntent = new Intent(context, AudioService.class);
        playIntent.setAction(AudioService.START_ACTION_TOGGLE_PLAYBACK);
        context.startService(playIntent);
    }

    /**
     * Same as the four-argument form with no parent article.
     */
    public static final void postContentAction(final Context context, Section section, Article article) {
        postContentAction(context, section, article, null);
    }

    /**
     * section must not be null because its id is read here; parentArticle may be null and then
     * comes back as null from the extras.
     */
    public static final void postContentAction(final Context context, Section section, Article article, Article parentArticle) {
        Intent playIntent = new Intent(context, AudioService.class);
        playIntent.setAction(AudioService.START_ACTION_CONTENT);
        playIntent.putExtra(ACTION_CONTENT_SECTION_ID_PARAM, section.id);
        playIntent.putExtra(ACTION_CONTENT_ARTICLE_PARAM, article);
        playIntent.putExtra(ACTION_CONTENT_PARENT_ARTICLE_PARAM, parentArticle);
        context.startService(playIntent);
    }

    /**
     * The new content is applied only if the service still holds the previous live section and
     * article. For example, previous ids 3 and 42 while section 3 and article 42 are loaded switch
     * the content; anything else loaded makes the request a no-op.
     */
    public static final void postUpdateLiveAction(final Context context, Section section, Article article, long previousLiveSectionId, long previousLiveArticleId) {
        Intent playIntent = new Intent(context, AudioService.class);
        playIntent.setAction(AudioService.START_ACTION_UPDATE_LIVE);
        playIntent.putExtra(ACTION_CONTENT_SECTION_ID_PARAM, section.id);
        playIntent.putExtra(ACTION_CONTENT_ARTICLE_PARAM, article);
        playIntent.putExtra(ACTION_CONTENT_PREVIOUS_LIVE_SECTION_ID_PARAM, previousLiveSectionId);
        playIntent.putExtra(ACTION_CONTENT_PREVIOUS_LIVE_ARTICLE_ID_PARAM, previousLiveArticleId);
        context.startService(playIntent);
    }

    /**
     * Makes the service rebroadcast its current state without changing anything, for example for a
     * screen that has just started listening.
     */
    public static final void postTriggerStateChanged(final Context context) {
        Intent playIntent = new Intent(context, AudioService.class);
        playIntent.setAction(AudioService.START_ACTION_TRIGGER_STATE_CHANGED);
        context.startService(playIntent);
    }

    /**
     * Sets the loading flag and schedules the timeout runnable; every path that starts this must
     * end in cancelPreparingTimeout, or the runnable stops playback 15 seconds later.
     */
    private void armPreparingTimeout () {
		_loadingUrlToPlay = true;
		_preparingTimeoutHandler.postDelayed(_preparingTimeoutRunnable, PREPARING_TIMEOUT_IN_MS);
	}

	/**
	 * Removes every pending post of the timeout runnable from the handler, so a timeout armed more
	 * than once is still cancelled completely.
	 */
	private void cancelPreparingTimeout () {
		_loadingUrlToPlay = false;
		_preparingTimeoutHandler.removeCallbacks(_preparingTimeoutRunnable);
	}

	/**
	 * Access to the service
	 *
	 */
    public class LocalBinder extends Binder {
    	/**
    	 * Returns the running service instance itself, so bound clients call its public methods
    	 * directly.
    	 */
    	public AudioService getService() {
            return AudioService.this;
        }
    }

    // State 
    public enum State {
    	/**
    	 * Stopped is also what getState reports whenever there is no player.
    	 */
    	Stopped, Preparing, Playing, Paused
    }

    @Override
    public void onCreate() {
		// A full Wi-Fi lock keeps the Wi-Fi radio active while the screen is off, which streaming
		// needs.
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "RTSKit AudioService");
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Create the Audio Manager
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Build the mediaButton component for messaging
        mMediaButtonReceiverComponent = new ComponentName(this, MediaIntentReceiver.class);  
        // Routes hardware media buttons to MediaIntentReceiver until onDestroy unregisters it.
        mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiverComponent);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Intents with no action are ignored, and so are actions not listed below.
    	if(intent!=null && intent.getAction()!=null) {
            String action = intent.getAction();
            if(action.equals(START_ACTION_CONTENT)){
    			// Without a configuration the section id cannot be resolved, so the content
    			// request is dropped.
    			if (GlobalApplication.getConfiguration() != null) {
                    long sectionId = intent.getLongExtra(ACTION_CONTENT_SECTION_ID_PARAM, 0L);
                    Section sec = GlobalApplication.getConfiguration().getSectionById(sectionId);
                    Article art = intent.getParcelableExtra(ACTION_CONTENT_ARTICLE_PARAM);
                    Article artParent = intent.getParcelableExtra(ACTION_CONTENT_PARENT_ARTICLE_PARAM);
                    processSetContent(sec, art, artParent);
                }
    		} else if(action.equals(START_ACTION_UPDATE_LIVE)) {
                // Missing ids read as 0 and then match only content whose id is 0.
                long previousLiveSectionId = intent.getLongExtra(ACTION_CONTENT_PREVIOUS_LIVE_SECTION_ID_PARAM, 0L);
                long previousLiveArticleId = intent.getLongExtra(ACTION_CONTENT_PREVIOUS_LIVE_ARTICLE_ID_PARAM, 0L);

                if (mSection != null && mSection.id == previousLiveSectionId) {
                    if (mArticle != null && mArticle.id == previousLiveArticleId) {
                        if (GlobalApplication.getConfiguration() != null) {
                            long sectionId = intent.getLongExtra(ACTION_CONTENT_SECTION_ID_PARAM, 0L);
                            Section sec = GlobalApplication.getConfiguration().getSectionById(sectionId);
                            Article art = intent.getParcelableExtra(ACTION_CONTENT_ARTICLE_PARAM);
                            processSetContent(sec, art, null);
                        }
                    }
                }
            } else if(action.equals(START_ACTION_TOGGLE_PLAYBACK)) {
    			processTogglePlaybackRequest();
    		} else if(action.equals(START_ACTION_PLAY)) {
    			processPlayRequest();
    		} else if(action.equals(START_ACTION_PAUSE)) {
    			processPauseRequest();
    		} else if(action.equals(START_ACTION_STOP)) {
    			// stopSelf ends the started service after the release; a client that is still
    			// bound keeps it alive until it unbinds.
    			processStopRequest();
                stopSelf();
    		} else if(action.equals(START_ACTION_TRIGGER_STATE_CHANGED)) {
    			broadcastStateChanged();
    		}
    	}

    	// The system does not recreate the service with a null intent after killing it.
    	return START_NOT_STICKY;
    }

    // PlayBack controls and commands

    public synchronized void processTogglePlaybackRequest() {
    	if (currentlyActivePlayer != null) {
            switch (currentlyActivePlayer.getPlayerState()) {
                case Playing:
                    processPauseRequest();
                    break;
                case Paused:
                    processPlayRequest();
                    break;
                default:
                    Log.d("no playing of paused state");
                    break;
            }
    	}
    }
    
    public synchronized void processPlayRequest() {
        // Resumes only a paused player; new content always goes through processSetContent.
        if (currentlyActivePlayer != null && getState() == State.Paused) {
            tryToGetAudioFocus();
            currentlyActivePlayer.play();
        }
    }
    
    public synchronized void processPauseRequest() {
    	if (currentlyActivePlayer != null && getState() == State.Playing) {
            currentlyActivePlayer.pause();
    	}
    }

    /**
     * Seeking is allowed only while playing or paused; focus is requested again because a seek can
     * resume audio output.
     */
    public synchronized void processSeekTo(int seconds) {
		if (currentlyActivePlayer != null && (getState() == State.Playing || getState() == State.Paused)) {
			tryToGetAudioFocus();
			currentlyActivePlayer.seekTo(seconds);
		}
	}
    
    public synchronized void processStopRequest() {
		if (currentlyActivePlayer != null) {
			// Tracking records a stop only when something was loaded; the release that follows
			// runs in either case.
			RTSTracker.getInstance().trackMediaStop(mSection, mArticle);
		}
        relaxPlayerResources();
    }

    public synchronized void processSetContent(final Section section, final Article article, final Article articleParent) {
    	// Returns early for a request with the same section, article and parent ids as the loaded
    	// content, unless playback is stopped; relaxPlayerResources clears the ids, so a request
    	// after a stop is never skipped.
    	if (getState() != State.Stopped && RtsObject.sameId(mSection, section) && RtsObject.sameId(mArticle, article) && RtsObject.sameId(mParentArticle, articleParent)) {
    		return;
    	}

		// Armed before any asynchronous refresh, so each branch below must reach
		// cancelPreparingTimeout, directly or through innerProcessSetContentAndUrlAndPlay.
		armPreparingTimeout();

        // Sent before the content changes; the broadcast at the end reflects only synchronous
        // changes, and the asynchronous branches rebroadcast through setBusinessData.
        broadcastStateChanged();
        
        if (section instanceof Radio) {

            final Radio radio = (Radio) section;
            // Live stream when there is no article, or when the article is neither a Sequence nor
            // a Broadcast with a playable; a Broadcast whose getPlayable() is null also counts as
            // live. Everything else falls through to the later branches.
            if (article == null || !(article instanceof Sequence) && !(article instanceof Broadcast && ((Broadcast) article).getPlayable() != null)) {
            	radio.withUpdatedLiveData(new RunnableAfterUpdate<Radio>() {
					@Override
					public void afertUpdate(Radio rtsObject) {
						// The URL is read only after the live data has been refreshed; if it is
						// null, the user gets a no-network message and nothing starts.
						String liveUrl = radio.getLiveStreamUrl(null);
						if (liveUrl != null) {
							innerProcessSetContentAndUrlAndPlay(StreamType.LiveOrTimeshift, liveUrl, radio, article, articleParent);
						} else {
							MessageManagerUtils.showMessage(AudioService.class.getName(), false, true, AudioService.this.getResources().getString(R.string.audioservice_no_network));
							cancelPreparingTimeout();
						}
					}
					
				});
            } else if (article instanceof Broadcast && radio.isBroadcastLive((Broadcast) article)) {
                // The stream URL is captured before the refresh, and it stays null when nothing is
                // playing.
                final String oldUrl = getState() != State.Stopped && currentlyActivePlayer != null ? currentlyActivePlayer.getStreamUrl() : null;
            	radio.withUpdatedLiveData(new RunnableAfterUpdate<Radio>() {
					@Override
					public void afertUpdate(Radio rtsObject) {
						String newUrl = radio.getLiveStreamUrl(null);
						// If the refreshed live URL is the same as the one playing, the player
						// keeps running and only the content fields change, so moving to another
						// programme on the same live stream does not restart audio. When both are
						// null, only the fields change as well.
						if (!TextUtils.equals(oldUrl, newUrl)) {
							if (newUrl != null) {
								innerProcessSetContentAndUrlAndPlay(StreamType.LiveOrTimeshift, newUrl, radio, article, articleParent);
							} else {
								// A live broadcast with no live URL goes through the player error
								// path, which also releases the current player.
								playerExceptionOccured(currentlyActivePlayer, "Impossible d'accéder au direct");
								cancelPreparingTimeout();
							}
						} else {
							setBusinessData(radio, article, articleParent);
							cancelPreparingTimeout();
						}
					}
				});
            } else {
            	// Non-live Sequence, or a Broadcast with a playable that is not live: played on
            	// demand.
            	processSetAodContent(section, article, articleParent);
            }
        } else if (section instanceof BroadcastPlaylist) {
        	processSetAodContent(section, article, articleParent);
        } else {
        	// Unsupported section
        	cancelPreparingTimeout();
        }
        
        broadcastStateChanged();
    }

    /**
     * art must be a Broadcast or a Sequence; for a Broadcast its playable is used. The sequence is
     * refreshed first, and then either its on-demand URL is played or a message explains why it
     * cannot be.
     */
    public synchronized void processSetAodContent(final Section sec, final Article art, final Article artParent) {
        Sequence sequence;
        if (art instanceof Broadcast) {
            sequence = ((Broadcast) art).getPlayable();
        } else {
            sequence = (Sequence) art;
        }

        sequence.runAfterUpdate(getApplicationContext(), new RunnableAfterUpdate<Sequence>() {

            @Override
            public void afertUpdate(Sequence updatedSequence) {
            	if (!TextUtils.isEmpty(updatedSequence.getAodUrl())) {
            		innerProcessSetContentAndUrlAndPlay(StreamType.AOD, updatedSequence.getAodUrl(), sec, art, artParent);
            	} else {
                    String msg;

                    // The message is chosen in this order: no network first, then the article
                    // type. For example, a Broadcast with network but no URL gets the
                    // broadcast-specific text.
                    if (!GlobalApplication.isNetworkAvailable()) {
                        msg = getResources().getString(R.string.audioservice_no_network);
                    } else if (art instanceof Broadcast) {
                        msg = getResources().getString(R.string.audioservice_no_broadcast_aod_yet);
                    } else if (art instanceof Sequence) {
                        msg = getResources().getString(R.string.audioservice_no_sequence_aod_yet);
                    } else {
                        msg = getResources().getString(R.string.audioservice_no_aod_yet);
                    }
                    MessageManagerUtils.showMessage(AudioService.class.getName(), false, false, msg);
                    cancelPreparingTimeout();
            	}
            	
            }
        });
    }

	@Override
	public synchronized void playerStateChanged(AudioPlayer sourcePlayer) {
        // Every player state change refreshes the three outputs; the notification stays unless the
        // state is Stopped.
        broadcastStateChanged();
        manageNotification(getState() != State.Stopped);
        updateRemoteControlClient();
	}
	
	@Override
	public void playerHeartbeat(AudioPlayer sourcePlayer) {
		// Does the same refresh as playerStateChanged, so listeners get a new position and
		// metadata on each heartbeat.
		broadcastStateChanged();
        manageNotification(getState() != State.Stopped);
        updateRemoteControlClient();
	}
	
	@Override
	public synchronized void playerStopped(AudioPlayer sourcePlayer) {
		// Only a stop from the active player releases resources; a stop from a player that has
		// already been replaced just triggers a broadcast.
		if (sourcePlayer == currentlyActivePlayer) {
			relaxPlayerResources();
		}
        broadcastStateChanged();
	}
	
	@Override
	public synchronized void playerExceptionOccured(AudioPlayer sourcePlayer, String msg) {

        // Listeners and the notification are updated before the release, and the message is shown
        // last, after the player and content have been cleared.
        broadcastStateChanged();

        manageNotification(getState() != State.Stopped);

        relaxPlayerResources();

        MessageManagerUtils.showMessage(AudioService.class.getName(), true, false, msg);
	}

    /**
     * Content fields are set first so that getProgress and the notification see the new item. An
     * existing live player is reused for a live URL and gets the new URL through playURL; any
     * other player is stopped and replaced, and on-demand audio always gets a new AodPlayer.
     */
    private synchronized void innerProcessSetContentAndUrlAndPlay(StreamType streamTypeToProcess, String newUrl, Section newSec, Article newArt, Article newParentArt) {
        setBusinessData(newSec, newArt, newParentArt);

        switch (streamTypeToProcess) {
            case LiveOrTimeshift:
                if (currentlyActivePlayer != null) {
                    if (currentlyActivePlayer.getStreamType() != StreamType.LiveOrTimeshift) {
                        if (currentlyActivePlayer != null) {
                            currentlyActivePlayer.stopButBeCarefull();
                        }
                        currentlyActivePlayer = new LiveAndTimeShiftPlayer(this);
                    }
                } else {
                    currentlyActivePlayer = new LiveAndTimeShiftPlayer(this);
                }

                break;
            default:
                if (currentlyActivePlayer != null) {
                    currentlyActivePlayer.stopButBeCarefull();
                }
                currentlyActivePlayer = new AodPlayer(this, this);
                break;
        }

        // Focus and the Wi-Fi lock are taken before playURL so that audio output and the network
        // are ready when loading starts.
        tryToGetAudioFocus();

        Article trackingArticle = mArticle;
        // For a live radio stream, tracking uses the radio's live article instead of the selected
        // one.
        if (newSec instanceof Radio && streamTypeToProcess == StreamType.LiveOrTimeshift) {
            trackingArticle = ((Radio) newSec).getLiveRadioArticle();
        }
        // The two playURL overloads differ only in whether the parent article is passed; it is
        // included only when one exists.
        if (mParentArticle != null) {
            currentlyActivePlayer.playURL(newUrl, newSec, mArticle, trackingArticle, newSec, mParentArticle, trackingArticle);
        } else {
            currentlyActivePlayer.playURL(newUrl, newSec, mArticle, trackingArticle, newSec, trackingArticle);
        }

        // The timeout covers only URL resolution; it is cancelled once playURL has been issued,
        // whatever the player then does.
        cancelPreparingTimeout();
    }

    private synchronized void setBusinessData(Section newSec, Article newArt, Article newParentArt) {
        this.mSection = newSec;
        this.mArticle = newArt;
        this.mParentArticle = newParentArt;
        // Broadcasting here gives the asynchronous branches of processSetContent a state update as
        // soon as their content is set.
        broadcastStateChanged();
    }

	@Override
	public IBinder onBind(Intent intent) {
		// Binding removes the notification and foreground status; player callbacks can post the
		// notification again while a client is bound.
		setUpAsForeground(false);
		return binder;
	}
	
	 @Override
	 public void onRebind(Intent intent) {
		 setUpAsForeground(false);
	 }
	 
	 @Override
	 public boolean onUnbind(Intent intent) {	
		 setUpAsForeground(true);
		 // Returning true makes the system call onRebind, not onBind, when a client binds again.
		 return true;
	 }
	 
	 /**
	  * Going to the foreground needs a notification, which manageNotification creates only when
	  * the state is not Stopped, so a stopped service is never made foreground.
	  * stopForeground(true) also removes the notification, and any exception it throws is ignored.
	  */
	 void setUpAsForeground(boolean foreground) {
		 if(foreground) {
             manageNotification(true);
             if (mNotification != null) {
                 startForeground(NOTIFICATION_ID, mNotification);
             }
		 } else {
             manageNotification(false);
			 try {
				 stopForeground(true);
			 } catch(Exception e) { }
		 }
	 }
    
    /**
     * Sends a full snapshot, not a delta, so a listener can redraw from any single broadcast.
     */
    private synchronized void broadcastStateChanged() {
    	Intent intent = new Intent(BROADCAST_AUDIO_SERVICE_STATE_CHANGED);
    	intent.putExtra(AUDIO_SERVICE_STATE, getProgress());
    	sendBroadcast(intent);
    }

    private synchronized void manageNotification(boolean displayNotification) {
        Log.d("manageNotification(" + displayNotification + ")");

        // A notification is posted only when it is requested and something is loaded; otherwise it
        // is cancelled and mNotification is cleared, which setUpAsForeground checks.
        if (displayNotification && getState() != State.Stopped) {
            mNotification = createNotification();
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        } else {
            mNotificationManager.cancel(NOTIFICATION_ID);
            mNotification = null;
        }
    }
	
    private synchronized State getState() {
        return currentlyActivePlayer != null ? currentlyActivePlayer.getPlayerState() : State.Stopped;
    }
    
    /**
     * Boxed so that callers get null when no parent article is loaded.
     */
    public Long getPlayedParentArticleId() {
    	return mParentArticle != null ? mParentArticle.id : null;
    }
    
    /**
     * Builds the snapshot from the player state and the loaded content: ids, title and subtitle,
     * image, matched track, colour, and a timeline in seconds whose shape depends on the stream
     * type.
     */
    public synchronized AudioServiceState getProgress() {
    	
    	final State lState = getState();
    	final AudioServiceState state;
    	
    	if(lState == State.Stopped || currentlyActivePlayer == null) {
    		// The stopped snapshot has no content, a position of 0 and a maximum of 1.
    		state = new AudioServiceState(State.Stopped, null, null, null, null, null, null, null, 0, false, 0, 0, 0, null, 1);
    	} else {
            final Long secId = mSection != null ? mSection.id : null;
            final Long artId = mArticle != null ? mArticle.id : null;
            final Long parentId = getPlayedParentArticleId();
            final int color = mSection != null ? mSection.color : 0;
            // The title starts as a fixed literal and the subtitle as the player's stream title
            // metadata; both are replaced below when better data exists.
            String title = "RTS";
            final String playerTitleMetadata = currentlyActivePlayer.getTitleMetadata();
            String subtitle = playerTitleMetadata;
            String imgUrl = null;
            final Track track;

            if (mSection instanceof Radio) {

                // Position multiplied by 1000 before it is matched to a track; for example 125
                // becomes 125,000.
                final long timeAt = currentlyActivePlayer.getCurrentPositionLong() * 1000;

                ((Radio) mSection).withUpdatedLatestPlayedTracks(new RunnableAfterUpdate<Radio>() {
                    @Override
                    public void afertUpdate(Radio radio) {
                        AudioService.this.mPlayedMetadataTrack = radio.getTrackAtTime(timeAt, playerTitleMetadata);
                    }
                });
            }

            // The matched track is kept only when it belongs to the loaded section, so a track
            // left over from another radio is not shown.
            if (mPlayedMetadataTrack != null && mPlayedMetadataTrack.sectionId == mSection.id) {
            	track = mPlayedMetadataTrack;
            } else {
                track = null;
            }

            // A non-empty short label of the matched track replaces the player metadata as
            // subtitle.
            if (mPlayedMetadataTrack != null && !TextUtils.isEmpty(mPlayedMetadataTrack.getTrackShortLabel())) {
                subtitle = mPlayedMetadataTrack.getTrackShortLabel();
            }

            // With no subtitle yet, the title comes from the content. For example, article "Ep 5"
            // in section "News" with parent "Show" gives the title "Ep 5" and the subtitle "News -
            // Show"; a chronicle Sequence that has a program shows the program as title instead.
            if (TextUtils.isEmpty(subtitle)) {
                if (mArticle == null) {
                    if (mSection != null) {
                        subtitle = null;

                        title = mSection.title;
                    }
                } else if (mParentArticle != null) {
                    if (mArticle instanceof Sequence && ((Sequence) mArticle).isChronicle() && !TextUtils.isEmpty(mArticle.getProgram())) {
                        title = mArticle.getProgram();
                    } else {
                        title = mArticle.title;
                    }

                    if (mSection != null) {
                        subtitle = mSection.title;
                    }

                    if (!TextUtils.isEmpty(mParentArticle.title)) {
                        if (!TextUtils.isEmpty(subtitle)) {
                            subtitle = subtitle + " - ";
                        }
                        subtitle = subtitle + mParentArticle.title;
                    }
                } else {
                    title = mArticle.title;

                    if (mSection != null) {
                        subtitle = mSection.title;
                    }
                }
            } else {
                // With a subtitle from metadata or a track, the title is the article title, or the
                // section title when there is no article.
                if (mArticle == null) {
                    if (mSection != null) {
                        title = mSection.title;
                    }
                } else {
                    title = mArticle.title;
                }
            }

            // Image order: the track cover, then the Sequence image, then the parent Broadcast
            // image if the Sequence has none and is not marked as using the program image. For a
            // Broadcast, its playable's image is used unless that is a program image.
            if (track != null && !TextUtils.isEmpty(track.getCoverUrl())) {
                imgUrl = track.getCoverUrl();
            } else {
                Uri imgUri = null;
                if (mArticle != null) {
                    if (mArticle instanceof Sequence) {
                        Sequence sequence = (Sequence)mArticle;
                        imgUri = sequence.imageUri;
                        if (imgUri == null && !sequence.isProgramImage && mParentArticle != null && mParentArticle instanceof Broadcast) {
                            imgUri = ((Broadcast) mParentArticle).imageUri;
                        }
                    } else if (mArticle instanceof Broadcast) {
                        Sequence sequence = ((Broadcast) mArticle).getPlayable();
                        if (sequence != null && !sequence.isProgramImage) {
                            imgUri = sequence.imageUri;
                        }
                    }
                }
                if (imgUri != null) {
                    imgUrl = imgUri.toString();
                }
            }

            if (lState == State.Playing || lState == State.Paused) {
                if (currentlyActivePlayer.getStreamType() == StreamType.AOD) {
                    // Milliseconds are turned into whole seconds; for example 183,500 ms becomes
                    // 183. An unknown duration of 0 is reported as position 1 of 1.
                    int duration = currentlyActivePlayer.getDuration()/1000;
                    int progress = (int)(currentlyActivePlayer.getCurrentPositionLong()/1000L);
                    if (duration > 0) {
                        state = new AudioServiceState(lState, secId, artId, parentId, title, subtitle, imgUrl, track, color, false, 0, 0, progress, null, duration);
                    } else {
                    	state = new AudioServiceState(lState, secId, artId, parentId, title, subtitle, imgUrl, track, color, false, 0, 0, 1, null, 1);
                    }
                } else if (mArticle != null && mArticle instanceof Broadcast && !(mArticle instanceof LiveOnlyBroadcast)) {
                    Broadcast broadcast = (Broadcast)mArticle;
                    Radio radio = (Radio)mSection;
                    if (lState == State.Paused && currentlyActivePlayer.getCurrentPositionLong() != null) {
                        state = new AudioServiceState(lState, secId, artId, parentId, title, subtitle, imgUrl, track, color, true, (int)(broadcast.publication / 1000L), (int)(radio.oldestAvailableTimeshiftTime() / 1000L) + Radio.MIN_TIMESHIFT_OFFSET_IN_S, currentlyActivePlayer.getCurrentPositionLong().intValue(), (int)(System.currentTimeMillis() / 1000L), (int)(broadcast.getEndTime() / 1000L));
                    } else {
                    	state = new AudioServiceState(lState, secId, artId, parentId, title, subtitle, imgUrl, track, color, true, (int)(broadcast.publication / 1000L), (int)(radio.oldestAvailableTimeshiftTime() / 1000L) + Radio.MIN_TIMESHIFT_OFFSET_IN_S, (int)(System.currentTimeMillis() / 1000L) - currentlyActivePlayer.getOffset(), (int)(System.currentTimeMillis() / 1000L), (int)(broadcast.getEndTime() / 1000L));
                    }
                } else if (mSection != null && mSection instanceof Radio) {
                    // A radio with no broadcast gets a rolling window ending now. For example,
                    // timeshiftDurationMs 7,200,000 and now 1,000,000 give a start of 992,800 and
                    // an earliest seekable point of 992,800 plus MIN_TIMESHIFT_OFFSET_IN_S.
                    int nowStamp = (int)(System.currentTimeMillis() / 1000L);
                    if (lState == State.Paused && currentlyActivePlayer.getCurrentPositionLong() != null) {
                        state = new AudioServiceState(lState, secId, artId, parentId, title, subtitle, imgUrl, track, color, true, nowStamp - (int)(((Radio)mSection).timeshiftDurationMs / 1000L), nowStamp - (int)(((Radio) mSection).timeshiftDurationMs / 1000L) + Radio.MIN_TIMESHIFT_OFFSET_IN_S, currentlyActivePlayer.getCurrentPositionLong().intValue(), null, nowStamp);
                    } else {
                        state = new AudioServiceState(lState, secId, artId, parentId, title, subtitle, imgUrl, track, color, true, nowStamp - (int)(((Radio)mSection).timeshiftDurationMs / 1000L), nowStamp - (int)(((Radio) mSection).timeshiftDurationMs / 1000L) + Radio.MIN_TIMESHIFT_OFFSET_IN_S, nowStamp - currentlyActivePlayer.getOffset(), null, nowStamp);
                    }
                } else {
                    // Any other live content puts every point of the timeline at the current time.
                    int nowStamp = (int)(System.currentTimeMillis() / 1000L);
                    state = new AudioServiceState(lState, secId, artId, parentId, title, subtitle, imgUrl, track, color, true, nowStamp, nowStamp, nowStamp, null, nowStamp);
                }
            } else {
            	// Preparing gets no timeline: a position of 0 and a maximum of 1.
            	state = new AudioServiceState(lState, secId, artId, parentId, title, subtitle, imgUrl, track, color, false, 0, 0, 0, null, 1);
            }
    	}
    	
    	return state;
    }
    
	/**
	 * Release order: abandon focus, stop and drop the player, clear the content, leave the
	 * foreground, release the Wi-Fi lock, then refresh the notification and remote control, which
	 * now both see Stopped.
	 */
	private synchronized void relaxPlayerResources() {

		// The focus state is reset only when the abandon is granted; otherwise it keeps its last
		// value.
		if (mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			audioFocusState = AudioFocusState.UNFOCUSED;
		}

		if (currentlyActivePlayer != null) {
			currentlyActivePlayer.stopButBeCarefull();
            currentlyActivePlayer = null;
		}

		mSection = null;
		mArticle = null;
		mParentArticle = null;

		try {
			stopForeground(true);
		} catch (Exception e) {}

		if (mWifiLock.isHeld()) {
			mWifiLock.release();
		}
		
        manageNotification(false);
        updateRemoteControlClient();
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Without a player, focus changes are ignored and audioFocusState is left as it is.
		if (currentlyActivePlayer != null) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				currentlyActivePlayer.onFocusGained();
				audioFocusState = AudioFocusState.FOCUSED;
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				currentlyActivePlayer.onFocusLost(false);
				audioFocusState = AudioFocusState.UNFOCUSED;
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				currentlyActivePlayer.onFocusLost(true);
				audioFocusState = AudioFocusState.DUCKED;
				break;
			}
		}
	}

	/**
	 * Focus is requested only from UNFOCUSED. The Wi-Fi lock is acquired when focus is granted
	 * or was already held before this call. DUCKED counts as held.
	 */
	private synchronized boolean tryToGetAudioFocus() {
		boolean success;
		if (audioFocusState == AudioFocusState.UNFOCUSED) {
			// Asks for lasting focus on the music stream with this service as the listener, so
			// later changes arrive in onAudioFocusChange.
			success = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (success) {
				audioFocusState = AudioFocusState.FOCUSED;
				if (!mWifiLock.isHeld()) {
					mWifiLock.acquire();
				}
			}
		} else {
			if (!mWifiLock.isHeld()) {
				mWifiLock.acquire();
			}
			success = true;
		}

		return success;
	}

	/**
	 * Creates and registers the remote control client on the first call. It then clears the
	 * metadata when stopped, or maps the player state to a playback state and fills in the
	 * metadata from the matched track, with the loaded content as fallback.
	 */
	private synchronized void updateRemoteControlClient() {
		
		if(mRemoteControlClient == null) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			intent.setComponent(mMediaButtonReceiverComponent);
			// Pressing a control broadcasts ACTION_MEDIA_BUTTON to MediaIntentReceiver through
			// this pending intent.
			mRemoteControlClient = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, intent, 0));
			mAudioManager.registerRemoteControlClient(mRemoteControlClient);
		}

        State lState = getState();

        if (lState == State.Stopped) {
            mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
            // Play and stop are offered in every state, including Stopped.
            mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
            // Update the remote controls
            final MetadataEditor editor = mRemoteControlClient.editMetadata(true);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, null);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, null);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, null);
            editor.putBitmap(MetadataEditor.BITMAP_KEY_ARTWORK, null);
            editor.apply();

        } else {
            switch (lState) {
                case Paused:
                    mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                    mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
                    break;

                case Playing:
                    mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                    mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
                    break;

                case Preparing:
                    mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);
                    mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
                    break;
            }

            // Update the remote controls
			final MetadataEditor editor = mRemoteControlClient.editMetadata(true);

            // The snapshot is built here only to get the matched track.
            final AudioServiceState prg = getProgress();
            final Track trk = prg.track;

            final String title;
            final String album;
            final String artist;

            // Fallbacks: the track title, then the article title when both section and article are
            // loaded, then the live label for a section alone. Album and artist fall back to the
            // section title, then to a fixed resource string.
            if (trk != null && trk.hasTitle()) {
                title = prg.track.getTitle();
            } else if (mSection != null && mArticle != null) {
                title = mArticle.title;
            } else if (mSection != null) {
                title = getString(R.string.live);
            } else {
                title = null;
            }

            if (trk != null && trk.hasAlbum()) {
                album = prg.track.getAlbum();
            } else if (mSection != null) {
                album = mSection.title;
            } else {
                album = getString(R.string.rts);
            }

            if (trk != null && trk.hasArtist()) {
                artist = prg.track.artist;
            } else if (mSection != null) {
                artist = mSection.title;
            } else {
                artist = getString(R.string.rts);
            }

            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);

            boolean bitmapSet = false;
            if (!bitmapSet) {
                // Artwork comes from a drawable named "placeholder_" plus the playlist source,
                // with hyphens turned into underscores; for example, source "a-b" looks up
                // "placeholder_a_b". getIdentifier returns 0 when there is no such drawable, and
                // then no image is set.
                if (mSection != null && mSection instanceof BroadcastPlaylist) {
                    String bgImgName = "placeholder_" + ((BroadcastPlaylist)mSection).source;
                    int bgImgId = getResources().getIdentifier(bgImgName.replace("-", "_"), "drawable", getPackageName());
                    if (bgImgId != 0) {
                        Bitmap bmp = BitmapUtils.decodeFullScreenSampledBitmapFromResource(this, bgImgId, 2);
                        editor.putBitmap(MetadataEditor.BITMAP_KEY_ARTWORK, bmp);
                        bitmapSet = true;
                    }
                }
            }

            // Without a matching drawable the artwork is cleared, so an image from earlier content
            // does not remain.
            if (!bitmapSet) {
                editor.putBitmap(MetadataEditor.BITMAP_KEY_ARTWORK, null);
            }

            editor.apply();
        }
    }
	
    /**
     * Builds the ongoing notification. Tapping it opens the main activity and dismissing it sends
     * the stop action; it shows pause while playing or play while paused, plus stop, and for a
     * radio a large icon scaled to the system large-icon size.
     */
    private synchronized Notification createNotification() {
        PackageManager pm = getPackageManager();
        CharSequence applicationTitle = pm.getApplicationLabel(getApplicationInfo());

        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(this);
        notifBuilder.setAutoCancel(false);
        
        if (mSection != null) {
        	notifBuilder.setContentTitle(mSection.title);
            notifBuilder.setContentInfo(applicationTitle);
		}
        if (mArticle != null) {
        	notifBuilder.setContentText(mArticle.title);
        }

        Intent openMainActivityIntent = new Intent(getApplicationContext(), SideMenusMainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, openMainActivityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        notifBuilder.setContentIntent(pendingIntent);
        
        Intent stopIntent = new Intent(this, AudioService.class);
        stopIntent.setAction(START_ACTION_STOP);
		// The action is part of intent matching, so stop, play and pause get separate pending
		// intents even though they share request code 0; FLAG_CANCEL_CURRENT replaces the one from
		// the previous build.
		PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
 
		notifBuilder.setDeleteIntent(stopPendingIntent);

        if (getState() == State.Playing) {
			Intent playIntent = new Intent(this, AudioService.class);
			playIntent.setAction(START_ACTION_PAUSE);
			PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			notifBuilder.addAction(R.drawable.av_pause_notif, getString(R.string.player_pause), playPendingIntent);
		} else if (getState() == State.Paused) {
            Intent playIntent = new Intent(this, AudioService.class);
            playIntent.setAction(START_ACTION_PLAY);
            PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notifBuilder.addAction(R.drawable.av_play_notif, getString(R.string.player_unpause), pausePendingIntent);
        }
        notifBuilder.addAction(R.drawable.av_stop_notif, getString(R.string.player_stop), stopPendingIntent);
        notifBuilder.setSmallIcon(R.drawable.icon_notif_audioservice);

        boolean bitmapSet = false;
        if (!bitmapSet) {
            if (mSection != null && mSection instanceof Radio) {
                Resources resources = getResources();
                String bgImgName = "icon_notif_" + ((Radio)mSection).source;
                // Same naming scheme as the remote-control artwork, with the prefix "icon_notif_"
                // and the radio's source.
                int bgImgId = resources.getIdentifier(bgImgName.replace("-", "_"), "drawable", getPackageName());
                if (bgImgId != 0) {
                    int width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
                    int height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
                    Bitmap bmp = BitmapFactory.decodeResource(resources, bgImgId);
                    bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
                    notifBuilder.setLargeIcon(bmp);
                }
            }
        }

        // An ongoing notification cannot be swiped away by the user.
        notifBuilder.setOngoing(true);
        return notifBuilder.build();
    }

	@Override
	public void onDestroy() {
		// Releases everything, then undoes both registrations; the remote control client exists
		// only if updateRemoteControlClient ran at least once.
		relaxPlayerResources();
		if (mRemoteControlClient != null) {
			mAudioManager.unregisterRemoteControlClient(mRemoteControlClient);
		}
		mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiverComponent);
	}

}
