/*
 * The activity hands its root view and saved state to a MoviePlayer. It plays the article's stream
 * directly, or first loads the detail JSON when the stream is missing. Lifecycle calls, saved
 * state and key events are forwarded to the player, and any failure to find a stream shows a toast
 * and closes the screen.
 */
package ch.rts.rtskit.ui.player;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import ch.rts.rtskit.R;
import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.article.ArticleLoader;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.MoviePlayer;

/**
 * Full-screen video player of a video article (or a radio's video sequence): the MoviePlayer
 * over the article's HLS stream. An article from a list has no stream yet: its JSON is loaded
 * first. Extras: "article", "section".
 */
public class VideoPlayerActivity extends Activity {
	private MoviePlayer player;
	private Section section;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		View root = findViewById(R.id.video_player_root);
		player = new MoviePlayer(root, this, savedInstanceState, true);

		final Article article = getIntent().getParcelableExtra("article");
		section = getIntent().getParcelableExtra("section");
		// Without an article there is nothing to play, so the screen closes before anything is
		// loaded.
		if (article == null) {
			finish();
			return;
		}
		// an article of a list has no stream yet (its stream URL is empty)
		if (!TextUtils.isEmpty(article.getStreamUrl())) {
			play(article);
		} else if (article.jsonDetailUri != null) {
			new ArticleLoader() {
				@Override
				protected void onPostExecute(article json) {
					// The load may finish after the user has left, and the result is dropped then.
					if (isFinishing() || isDestroyed()) {
						return;
					}
					Article full = json != null ? new Article(json) : null;
					if (full != null && !TextUtils.isEmpty(full.getStreamUrl())) {
						play(full);
					} else {
						failed();
					}
				}
			}.execute(article.jsonDetailUri.toString());
		} else {
			failed();
		}
	}

	private void play(Article article) {
		// Cuts apply only when cut-out is after cut-in. For example, cut-in 10.7 and cut-out 40
		// give setCuts(10, 29), as start and length truncated to int.
		if (article.getCutOut() > article.getCutIn()) {
			player.setCuts((int) article.getCutIn(), (int) (article.getCutOut() - article.getCutIn()));
		}
		// The section was taken from the intent in onCreate, before any asynchronous load.
		player.playVideo(article.getStreamUri(), section, article);
	}

	private void failed() {
		Log.d("no video stream");
		Toast.makeText(this, R.string.media_video_error, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		player.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		player.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		player.onResume();
	}

	@Override
	protected void onDestroy() {
		player.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The player sees each key first, and the default handling runs only when the player does
		// not consume it.
		return player.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return player.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}
}
