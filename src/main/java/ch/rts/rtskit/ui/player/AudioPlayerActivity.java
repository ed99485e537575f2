/*
 * The screen starts playback by sending ACTION_PLAY to AudioPlayerService with the article and
 * section. It then binds to the service from onStart to onStop and registers a ResultReceiver,
 * through which the service pushes state, position, duration and error. Each push goes through
 * showState, which redraws the button, the time bar and the status line. Taps on play/pause and
 * releases of the seek bar go straight to the bound service. Playback is started only on the first
 * creation, so a rotation or a return from the notification does not restart it.
 */
package ch.rts.rtskit.ui.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ch.rts.rtskit.R;
import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.article.ArticleLoader;
import ch.rts.rtskit.service.ArticleService;
import ch.rts.rtskit.service.AudioPlayerService;

import java.util.Locale;

/**
 * Player of an audio article: the AudioPlayerService plays the article's stream, this screen
 * shows its title, its state and position, and has play/pause and a time bar. An article from
 * a list has no stream yet: its JSON is loaded first. Opened from the player's notification
 * ("fromNotification"), it shows what already plays.
 */
public class AudioPlayerActivity extends Activity implements ServiceConnection {
	private AudioPlayerService service;
	private ImageButton playPause;
	private SeekBar seekBar;
	private TextView position;
	private TextView duration;
	private TextView status;
	/**
	 * This stays STATE_STOPPED until the service's first report reaches showState.
	 */
	private int state = AudioPlayerService.STATE_STOPPED;

	/**
	 * The handler is on the main looper, so showState runs on the UI thread and may touch the
	 * views.
	 */
	private final ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle data) {
			showState(data);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_player);
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		playPause = (ImageButton) findViewById(R.id.audio_player_play_pause);
		seekBar = (SeekBar) findViewById(R.id.audio_player_seekbar);
		position = (TextView) findViewById(R.id.audio_player_position);
		duration = (TextView) findViewById(R.id.audio_player_duration);
		status = (TextView) findViewById(R.id.audio_player_status);

		final Article article = getIntent().getParcelableExtra(ArticleService.KEY_ARTICLE);
		final Section section = getIntent().getParcelableExtra(ArticleService.KEY_SECTION);
		if (article != null) {
			((TextView) findViewById(R.id.audio_player_title)).setText(article.title);
			((TextView) findViewById(R.id.audio_player_intro)).setText(article.intro);
		}
		// A saved state means the activity is being recreated and playback was already requested.
		// Coming from the notification means the audio is already playing.
		if (savedInstanceState == null && article != null && !getIntent().getBooleanExtra(ArticleService.KEY_FROM_NOTIFICATION, false)) {
			// an article of a list has no stream yet (its stream URL is empty)
			if (!TextUtils.isEmpty(article.getStreamUrl())) {
				startPlaying(section, article);
			} else if (article.jsonDetailUri != null) {
				// The detail JSON is fetched, and its onPostExecute builds the full Article. Only
				// a non-empty stream URL starts playback; a null result or an empty stream ends in
				// failed().
				new ArticleLoader() {
					@Override
					protected void onPostExecute(article json) {
						Article full = json != null ? new Article(json) : null;
						if (full != null && !TextUtils.isEmpty(full.getStreamUrl())) {
							startPlaying(section, full);
						} else {
							failed();
						}
					}
				}.execute(article.jsonDetailUri.toString());
			} else {
				failed();
			}
		}

		playPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The service is null before binding completes and after onStop, so a tap then
				// does nothing.
				if (service != null) {
					service.toggle();
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				// The seek happens only when the finger lifts. The progress is in the unit of
				// KEY_POSITION, because showState sets the bar's max from KEY_DURATION.
				if (service != null) {
					service.seekTo(bar.getProgress());
				}
			}
		});
	}

	private void startPlaying(Section section, Article article) {
		Intent intent = new Intent(this, AudioPlayerService.class);
		intent.setAction(AudioPlayerService.ACTION_PLAY);
		intent.putExtra(ArticleService.KEY_ARTICLE, article);
		intent.putExtra(ArticleService.KEY_SECTION, section);
		// The service is started, not only bound, so that the ACTION_PLAY intent carries the
		// article to it.
		startService(intent);
	}

	/**
	 * The screen stays open and shows the error in the status line, besides the toast.
	 */
	private void failed() {
		Toast.makeText(this, R.string.media_error_unknown, Toast.LENGTH_LONG).show();
		status.setText(R.string.media_error_unknown);
	}

	@Override
	protected void onStart() {
		super.onStart();
		bindService(new Intent(this, AudioPlayerService.class), this, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		if (service != null) {
			// The receiver is detached before unbinding, so the service stops pushing updates to a
			// hidden screen.
			service.registerReceiver(null);
			service = null;
		}
		unbindService(this);
		super.onStop();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((AudioPlayerService.LocalBinder) binder).getService();
		service.registerReceiver(receiver);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/** The player's state as last reported by the service. */
	public int getPlayerState() {
		return state;
	}

	private void showState(Bundle data) {
		state = data.getInt(AudioPlayerService.KEY_STATE);
		int pos = data.getInt(AudioPlayerService.KEY_POSITION);
		int total = data.getInt(AudioPlayerService.KEY_DURATION);
		playPause.setImageResource(state == AudioPlayerService.STATE_PLAYING ? R.drawable.av_pause_notif : R.drawable.av_play_notif);
		// A negative duration is clamped, so -1 gives a max of 0.
		seekBar.setMax(Math.max(0, total));
		seekBar.setProgress(pos);
		position.setText(format(pos));
		duration.setText(format(total));
		switch (state) {
			case AudioPlayerService.STATE_PREPARING:
			case AudioPlayerService.STATE_BUFFERING:
				status.setText(R.string.loading_config);
				break;
			case AudioPlayerService.STATE_PLAYING:
				status.setText(R.string.listening);
				break;
			case AudioPlayerService.STATE_PAUSED:
				status.setText(R.string.player_pause);
				break;
			default:
				// Stopped and any other state show the error text only when KEY_ERROR is non-zero,
				// and otherwise clear the status.
				status.setText(data.getInt(AudioPlayerService.KEY_ERROR) != 0 ? getString(R.string.media_error_unknown) : "");
		}
	}

	/**
	 * For example, 125000 ms gives 125 s and "02:05". Negative input shows "00:00". Minutes do not
	 * wrap into hours, so 3700 s gives "61:40".
	 */
	private static String format(int ms) {
		int s = Math.max(0, ms) / 1000;
		return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
