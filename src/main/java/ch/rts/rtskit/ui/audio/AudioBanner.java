/*
 * Shows a bottom banner that mirrors the audio service's playback state and sends the user's
 * controls to it. Attaching the view to a window binds the service, and once it is connected a
 * runnable polls getProgress every 500 ms and passes the result to applyPlayerState, which redraws
 * the colour, texts, buttons, seek bar, times and cover and shows or hides the banner. Detaching
 * unbinds and stops the polling. Dragging the seek bar shows a positioned hint and seeks on
 * release; lastState, seekBarTracked and seekBarSeekToSecond are shared between the updater and
 * the seek handlers.
 */
package ch.rts.rtskit.ui.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.service.audio.AudioService;
import ch.rts.rtskit.service.audio.AudioServiceState;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.cache.image.ImageFetcher;

import java.text.SimpleDateFormat;

@SuppressWarnings("deprecation")
public class AudioBanner extends RelativeLayout implements ServiceConnection,
        View.OnAttachStateChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Formats epoch milliseconds in the default time zone, so live positions given in seconds are
     * multiplied by 1000 and shown as a clock time.
     */
    private static final SimpleDateFormat playerControlSDF = new SimpleDateFormat("HH:mm:ss");
    private AudioService audioService;
    private Button playerControlPauseButton;
    private Button playerControlPlayButton;
    private Button playerControlStopButton;
    private Button playerControlPreviousButton;
    private Button playerControlNextButton;

    private SeekBar playerControlSeekBar;
    private View playerControl;
    private View playerTitleContainer;
    private TextView playerControlTitle;
    private TextView playerControlSubtitle;
    private TextView playerControlLeftTime;
    private TextView playerControlRightTime;
    private TextView playerControlHint;
    private LinearLayout playerControlHintCtn;
    private ImageView playerControlHintTick;
    private ImageButton playerThumbnail;
    private AudioBannerListener audioBannerListener;
    private AudioServiceState lastState;
    /**
     * The last value passed to setVisibility; it starts as GONE to match the constructor hiding
     * the view, so the first VISIBLE request counts as a change.
     */
    private int mVisibility = View.GONE;
    /**
     * Field initializers run after the superclass constructor, so getResources is usable here; the
     * thumbnail size comes from a dimension resource.
     */
    private ImageFetcher mImageFetcher = new ImageFetcher(GlobalApplication.getContext(), (int) getResources().getDimension(R.dimen.audio_controller_thumbnail_size));
    private Animation animReload;
    /**
     * URL currently shown in the thumbnail, compared on every state so the image is only reloaded
     * when the URL changes.
     */
    private String coverUrl;
    /**
     * Set by applyPlayerState when the played article changes, and read by setVisibility to replay
     * the reload animation while the banner stays visible.
     */
    private boolean isReload;

    public AudioBanner(Context context) {
        this(context, null);
    }

    public AudioBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cache is attached before any image can be requested through the fetcher.
        mImageFetcher.addImageCache(GlobalApplication.getImageCache());

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.audio_player_banner_control, this, true);

        // Calls the superclass directly so the listener is not notified and mVisibility stays
        // GONE, matching the view.
        super.setVisibility(View.GONE);

        playerControl = findViewById(R.id.broadcast_player_control);
        playerControlPauseButton = (Button) findViewById(R.id.broadcast_player_control_button_pause);
        playerControlPlayButton = (Button) findViewById(R.id.broadcast_player_control_button_play);
        playerControlStopButton = (Button) findViewById(R.id.broadcast_player_control_button_stop);
        playerControlPreviousButton = (Button) findViewById(R.id.broadcast_player_control_button_previous);
        playerControlNextButton = (Button) findViewById(R.id.broadcast_player_control_button_next);
        playerControlSeekBar = (SeekBar) findViewById(R.id.broadcast_player_control_seekbar);
        playerThumbnail = (ImageButton) findViewById(R.id.broadcast_player_control_thumbnail_image);
        playerTitleContainer = findViewById(R.id.broadcast_player_control_title_container);
        playerControlTitle = (TextView) findViewById(R.id.broadcast_player_control_title);
        playerControlSubtitle = (TextView) findViewById(R.id.broadcast_player_control_subtitle);
        playerControlLeftTime = (TextView) findViewById(R.id.broadcast_player_control_time_left);
        playerControlRightTime = (TextView) findViewById(R.id.broadcast_player_control_time_right);
        playerControlHintCtn = (LinearLayout) findViewById(R.id.hint_container);
        playerControlHint = (TextView) findViewById(R.id.broadcast_player_control_seekbar_hint);
        playerControlHintTick = (ImageView) findViewById(R.id.broadcast_player_control_seekbar_hint_tick);

        // Every control shares this one listener, and onClick tells them apart by identity.
        playerTitleContainer.setOnClickListener(this);
        playerControlPauseButton.setOnClickListener(this);
        playerControlPlayButton.setOnClickListener(this);
        playerControlStopButton.setOnClickListener(this);
        playerControlPreviousButton.setOnClickListener(this);
        playerControlNextButton.setOnClickListener(this);
        playerControlSeekBar.setOnSeekBarChangeListener(this);
        playerThumbnail.setOnClickListener(this);

        // Service binding follows the attach lifecycle, so a banner that is never attached never
        // binds.
        addOnAttachStateChangeListener(this);

        animReload = AnimationUtils.loadAnimation(getContext(), R.anim.audio_banner_reload);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The listener is only registered on this view, and the check keeps binding tied to it.
        if (v == this) {
            Intent intent = new Intent(v.getContext(), AudioService.class);
            // BIND_AUTO_CREATE starts the service if needed, but the connection arrives
            // asynchronously, so audioService stays null until onServiceConnected.
            getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (v == this) {
            // Clearing audioService also ends the polling chain, because seekBarUpdater only
            // reposts itself while the service is set; removeCallbacks drops a tick that is
            // already queued.
            getContext().unbindService(this);
            audioService = null;
            removeCallbacks(seekBarUpdater);
        }
    }

    public void willShow() {
    }

    public void willHide() {
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
        // Assumes the service hands back its LocalBinder, which only holds when it runs in the
        // same process.
        AudioService.LocalBinder binder = (AudioService.LocalBinder) serviceBinder;
        this.audioService = binder.getService();

        // Starts the polling loop, whose first tick comes 500 ms after the connection.
        postDelayed(seekBarUpdater, SEEKBAR_UPDATE_RATE_MS);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        audioService = null;
        // Hides through setVisibility, so mVisibility and the listener follow.
        setVisibility(View.GONE);
    }

    public void setAudioBannerListener(AudioBannerListener audioBannerListener) {
        this.audioBannerListener = audioBannerListener;
    }

    @Override
    public void onClick(View target) {
        // When bound, each action is handled directly; before binding completes, the static post
        // helpers carry the same action through the Context.
        if (target == playerControlPauseButton) {
            if (audioService != null) {
                audioService.processPauseRequest();
            } else {
                AudioService.postPauseAction(getContext());
            }
        } else if (target == playerControlPlayButton) {
            if (audioService != null) {
                audioService.processPlayRequest();
            } else {
                AudioService.postPlayAction(getContext());
            }
        } else if (target == playerControlStopButton) {
            if (audioService != null) {
                audioService.processStopRequest();
            } else {
                AudioService.postStopAction(getContext());
            }
        } else if (target == playerControlPreviousButton) {
            Log.e("Not wired");
        } else if (target == playerControlNextButton) {
            Log.e("Not wired");

        } else if ((target == playerTitleContainer || target == playerThumbnail) && audioBannerListener != null) {
            if (lastState != null) {
                AudioServiceState state = audioService.getProgress();
                audioBannerListener.onPlayedArticleClicked(state);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // applyPlayerState calls this on every tick, so only a real change touches the view and
        // notifies the listener. A repeated value only replays the reload animation when an
        // article change was flagged. Any value other than VISIBLE hides the view as GONE, but the
        // listener and mVisibility receive the value that was passed, such as INVISIBLE.
        if (mVisibility != visibility) {
            if (visibility == View.VISIBLE) {
                super.setVisibility(View.VISIBLE);
            } else {
                super.setVisibility(View.GONE);
                // Stops a running reload animation once the banner is hidden.
                clearAnimation();
            }
            if (audioBannerListener != null) {
                audioBannerListener.onVisibilityChanged(visibility, getOpaqueHeight());
            }
            mVisibility = visibility;
        } else {
            if (isReload) {
                startAnimation(animReload);
            }
        }
    }

    public void applyPlayerState(final AudioServiceState newState) {
        // Colour work is skipped unless this is the first state or the colour changed. A colour of
        // 0 selects the resource default, and alpha is forced to 255, so 0x80FF0000 is drawn as
        // 0xFFFF0000.
        if (lastState == null || lastState.color != newState.color) {
            int color;
            if (newState.color == 0) {
                color = getResources().getColor(R.color.audio_control_banner_control_base_background);
            } else {
                color = newState.color;
            }

            color = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));

            playerControl.setBackgroundColor(color);
        }

        int buttonState = 0;

        playerControlTitle.setText(newState.title);
        playerControlTitle.setSelected(true);
        playerControlSubtitle.setText(newState.subtitle);
        playerControlSubtitle.setSelected(true);

        // Must be computed before the switch, because setVisibility reads it. It is false on the
        // first state and when the previous article id was null.
        isReload = false;
        if (lastState != null) {
            isReload = lastState.playedArticleId != null && !lastState.playedArticleId.equals(newState.playedArticleId);
        }

        // Paused and Stopped offer play, while Playing and Preparing offer pause, and Stopped also
        // hides the banner. The stop, previous and next bits are never set, so setButtonsState
        // hides those buttons. A state not listed leaves the mask at 0, which hides all five
        // buttons and leaves visibility untouched.
        switch (newState.state) {
            case Paused:
                buttonState = buttonState | BUTTON_PLAY;
                setVisibility(View.VISIBLE);

                break;
            case Playing:
                buttonState = buttonState | BUTTON_PAUSE;
                setVisibility(View.VISIBLE);
                break;
            case Preparing:
                buttonState = buttonState | BUTTON_PAUSE;
                setVisibility(View.VISIBLE);
                break;
            case Stopped:
                buttonState = buttonState | BUTTON_PLAY;
                setVisibility(View.GONE);
                break;
        }

        // Stored before the remaining reads; onClick and the seek handlers also rely on it.
        lastState = newState;

        setButtonsState(buttonState);

        // While preparing, every control and the title area are disabled; any other state enables
        // them again.
        if (lastState.state == AudioService.State.Preparing) {

            playerControlSeekBar.setEnabled(false);
            playerControlPauseButton.setEnabled(false);
            playerControlPlayButton.setEnabled(false);
            playerControlStopButton.setEnabled(false);
            playerControlPreviousButton.setEnabled(false);
            playerControlNextButton.setEnabled(false);
            playerControlTitle.setEnabled(false);
            playerControlSubtitle.setEnabled(false);
            playerTitleContainer.setEnabled(false);
        } else {
            playerControlSeekBar.setEnabled(true);
            playerControlPauseButton.setEnabled(true);
            playerControlPlayButton.setEnabled(true);
            playerControlStopButton.setEnabled(true);
            playerControlPreviousButton.setEnabled(true);
            playerControlNextButton.setEnabled(true);
            playerControlTitle.setEnabled(true);
            playerControlSubtitle.setEnabled(true);
            playerTitleContainer.setEnabled(true);

            // Seek bar values are shifted by progressOffset. With offset 3600, max 7200 and
            // position 5400, the bar gets max 3600 and progress 1800; with no secondary max, the
            // secondary progress is reset to 0.
            if (lastState.progressSecondaryMax != null) {
                playerControlSeekBar.setSecondaryProgress(lastState.progressSecondaryMax - lastState.progressOffset);
            } else {
                playerControlSeekBar.setSecondaryProgress(0);
            }
            playerControlSeekBar.setMax(lastState.progressMax - lastState.progressOffset);
            // While the user drags, the progress is not overwritten, so the thumb stays under the
            // finger.
            if (!seekBarTracked) {
                playerControlSeekBar.setProgress(lastState.progressPosition - lastState.progressOffset);
            }
            if (lastState.live) {
                // Live positions are absolute seconds and are shown as clock times.
                playerControlLeftTime.setText(playerControlSDF.format(lastState.progressPosition * 1000L));
                playerControlRightTime.setText(playerControlSDF.format(lastState.progressMax * 1000L));
            } else {
                int pos = lastState.progressPosition;
                int tot = lastState.progressMax;
                // The total alone picks the format, so both labels match. With tot 3599 and pos
                // 125 this gives 59:59 and 02:05; with tot 3725 it gives 01:02:05.
                if (tot < 3600) {
                    playerControlLeftTime.setText(String.format("%02d:%02d", (pos % 3600) / 60, (pos % 60)));
                    playerControlRightTime.setText(String.format("%02d:%02d", (tot % 3600) / 60, (tot % 60)));
                } else {
                    playerControlLeftTime.setText(String.format("%02d:%02d:%02d", pos / 3600, (pos % 3600) / 60, (pos % 60)));
                    playerControlRightTime.setText(String.format("%02d:%02d:%02d", tot / 3600, (tot % 3600) / 60, (tot % 60)));
                }
            }
        }

        // Runs after the enabling block, so outside live streams the next button stays disabled
        // even when not preparing.
        if (!lastState.live) {
            playerControlNextButton.setEnabled(false);
        }

        // A new cover is loaded plainly when it is the track's own cover, and cropped otherwise.
        // Clearing the cover hides the thumbnail once, because the visibility check stops this
        // from repeating every tick. Either change posts a state-change trigger to the service.
        if (lastState.coverUrl != null && !lastState.coverUrl.equals(coverUrl)) {
            coverUrl = lastState.coverUrl;
            playerThumbnail.setVisibility(View.VISIBLE);

            if (lastState.track != null && coverUrl.equals(lastState.track.getCoverUrl())) {
                mImageFetcher.loadImage(Uri.parse(lastState.coverUrl), playerThumbnail);
            } else {
                mImageFetcher.loadCroppedEscenicImage(Uri.parse(lastState.coverUrl), playerThumbnail);
            }

            AudioService.postTriggerStateChanged(GlobalApplication.getContext());
        } else if (lastState.coverUrl == null && playerThumbnail.getVisibility() == View.VISIBLE) {
            coverUrl = lastState.coverUrl;
            playerThumbnail.setVisibility(View.GONE);
            AudioService.postTriggerStateChanged(GlobalApplication.getContext());
        }

    }

    /**
     * Each bit controls one button. BUTTON_NEXT is 8 and BUTTON_PREVOUS is 16, so for example ui 2
     * shows only pause.
     */
    public void setButtonsState(int ui) {
        playerControlPlayButton.setVisibility(((ui & BUTTON_PLAY) == BUTTON_PLAY) ? View.VISIBLE : View.GONE);
        playerControlPauseButton.setVisibility(((ui & BUTTON_PAUSE) == BUTTON_PAUSE) ? View.VISIBLE : View.GONE);
        playerControlStopButton.setVisibility(((ui & BUTTON_STOP) == BUTTON_STOP) ? View.VISIBLE : View.GONE);
        playerControlPreviousButton.setVisibility(((ui & BUTTON_PREVOUS) == BUTTON_PREVOUS) ? View.VISIBLE : View.GONE);
        playerControlNextButton.setVisibility(((ui & BUTTON_NEXT) == BUTTON_NEXT) ? View.VISIBLE : View.GONE);
    }

    /**
     * Posted one second after a drag ends, and removed when a new drag starts, so the hint cannot
     * vanish mid-drag.
     */
    Runnable hideHint = new Runnable() {
        public void run() {
            playerControlHintCtn.setVisibility(View.GONE);
        }
    };

    public static final long SEEKBAR_UPDATE_RATE_MS = 500;

    /**
     * Returns the declared layout height of the control block, which is a negative constant unless
     * the layout sets a fixed size.
     */
    public int getOpaqueHeight() {
        return findViewById(R.id.broadcast_player_control).getLayoutParams().height;
    }

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean seekBarTracked = false;
    /**
     * Target bar position in offset-relative seconds; -1 means no seek is pending.
     */
    private int seekBarSeekToSecond = -1;

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes are handled, and the setProgress calls below report fromUser as false,
        // so they cause no recursion.
        if (fromUser) {
            if (lastState != null) {
                seekBarSeekToSecond = progress;

                // Clamps the target below a positive secondary progress and above progressMin
                // minus the offset. With secondary 1800, dragging to 2000 snaps back to 1800.
                if (seekBar.getSecondaryProgress() > 0 && progress > seekBar.getSecondaryProgress()) {
                    seekBarSeekToSecond = seekBar.getSecondaryProgress();
                    seekBar.setProgress(seekBarSeekToSecond);
                } else if (progress < (lastState.progressMin - lastState.progressOffset)) { // can't go before the minimum position
                    seekBarSeekToSecond = lastState.progressMin - lastState.progressOffset;
                    seekBar.setProgress(seekBarSeekToSecond);
                }

                // During a drag only the hint is updated; a change without tracking seeks at once.
                if (seekBarTracked) {
                    if (lastState.live) {
                        // backSeconds is the distance to the secondary progress when it is
                        // positive, otherwise to the bar maximum. Position 0 shows the start
                        // label, a distance of zero or less shows the live label, and anything
                        // else shows the absolute clock time of offset plus position.
                        int backSeconds;
                        if (seekBar.getSecondaryProgress() > 0) {
                            backSeconds = seekBar.getSecondaryProgress() - seekBarSeekToSecond;
                        } else {
                            backSeconds = seekBar.getMax() - seekBarSeekToSecond;
                        }
                        String progressDate = playerControlSDF.format((lastState.progressOffset + seekBarSeekToSecond) * 1000L);


                        if (seekBarSeekToSecond == 0) {
                            playerControlHint.setText("Début du programme");
                        } else if (backSeconds <= 0) {
                            playerControlHint.setText("En direct");
                        } else {
                            playerControlHint.setText(progressDate);
                        }
                    } else {
                        int p = progress;
                        int d = seekBar.getMax();
                        // The duration picks mm:ss below an hour and hh:mm:ss otherwise, for both
                        // halves of the hint.
                        if (d < 3600) {
                            playerControlHint.setText(String.format("%02d:%02d / %02d:%02d", (p % 3600) / 60, (p % 60), (d % 3600) / 60, (d % 60)));
                        } else {
                            playerControlHint.setText(String.format("%02d:%02d:%02d / %02d:%02d:%02d", p / 3600, (p % 3600) / 60, (p % 60), d / 3600, (d % 3600) / 60, (d % 60)));
                        }
                    }

                    // Maps the target onto the track and centres the tick there, then centres the
                    // hint and clamps it inside the bar. With width 500, paddings of 20 each side,
                    // max 100 and target 50: realWidth is 460 and posX is 250, so an 80-wide hint
                    // lands at 210.
                    int seekBarWidth = seekBar.getWidth();
                    int seekBarPaddings = seekBar.getPaddingLeft() + seekBar.getPaddingRight();
                    int realWidth = seekBarWidth - seekBarPaddings;
                    int hintWidth = playerControlHint.getWidth();

                    float posX = (int) (((float) seekBarSeekToSecond / seekBar.getMax()) * realWidth) + seekBar.getPaddingLeft();
                    playerControlHintTick.setX(posX - playerControlHintTick.getWidth() / 2);
                    posX = posX - hintWidth / 2;
                    if (posX < 0) {
                        posX = 0;
                    } else if (posX + hintWidth > seekBarWidth) {
                        posX = seekBarWidth - hintWidth;
                    }

                    playerControlHint.setX(posX);
                } else {
                    // Adds the offset back so the service receives an absolute position.
                    audioService.processSeekTo(seekBarSeekToSecond + (lastState != null ? lastState.progressOffset : 0));
                }
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels a pending hide before showing the hint for the new drag.
        seekBarTracked = true;
        removeCallbacks(hideHint);
        playerControlHintCtn.setVisibility(View.VISIBLE);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, a pending seek is sent with the offset restored and then cleared, and the
        // hint is hidden one second later.
        seekBarTracked = false;

        if (seekBarSeekToSecond >= 0) {
            audioService.processSeekTo(seekBarSeekToSecond + (lastState != null ? lastState.progressOffset : 0));
            seekBarSeekToSecond = -1;
        }
        postDelayed(hideHint, 1000);
    }

    /**
     * Reschedules itself only while the service is bound, so a disconnect or detach ends the loop.
     */
    Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            if (audioService != null) {
                applyPlayerState(audioService.getProgress());
                postDelayed(seekBarUpdater, SEEKBAR_UPDATE_RATE_MS);
            }
        }

    };

    /**
     * onVisibilityChanged receives the requested visibility and getOpaqueHeight;
     * onPlayedArticleClicked receives a state snapshot.
     */
    public interface AudioBannerListener {
        void onVisibilityChanged(int visibility, int expandableHeight);

        void onPlayedArticleClicked(AudioServiceState state);
    }

    /**
     * Distinct bits, combined with OR into the mask read by setButtonsState.
     */
    public static final int BUTTON_PLAY = 1;
    public static final int BUTTON_PAUSE = 1 << 1;
    public static final int BUTTON_STOP = 1 << 2;
    public static final int BUTTON_PREVOUS = 1 << 4;
    public static final int BUTTON_NEXT = 1 << 3;
}
