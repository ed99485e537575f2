/*
 * Shows one radio broadcast as a vertical panel. At the top is a header with the program title,
 * time, status label and play-state icons. Below it is a ListView of the broadcast's displayable
 * sequences, or a placeholder background and cover image when there are none. With more than one
 * sequence, the list loops: it reports INFINITE_COUNT rows, maps each adapter position to a
 * sequence by modulo, and starts near the middle. A slideshow advances one row at a time and
 * reschedules itself through smoothScrollToTop; a touch stops it, snaps the nearest row and
 * restarts it later. Player state comes in through updateAudioServiceState, which stores it and
 * refreshes the header, the cover and, by notifyDataSetChanged, every row's buttons.
 */
package ch.rts.rtskit.ui.broadcast;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.radio.Broadcast;
import ch.rts.rtskit.model.radio.BroadcastPlaylist;
import ch.rts.rtskit.model.radio.LiveOnlyBroadcast;
import ch.rts.rtskit.model.radio.Sequence;
import ch.rts.rtskit.service.audio.AudioService;
import ch.rts.rtskit.service.audio.AudioServiceState;
import ch.rts.rtskit.ui.player.VideoPlayerActivity;
import ch.rts.rtskit.util.BitmapUtils;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.cache.image.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which represent content of a radio category whether it is live or not
 * 
 */
public class BroadcastView extends RelativeLayout implements
		View.OnTouchListener {

	/**
	 * Row count the adapter reports when there is more than one sequence. Starting near its middle
	 * lets the user scroll far in both directions before reaching an end.
	 */
	private static final int INFINITE_COUNT = 100000;

	/**
	 * Delay before the next slideshow step after an automatic scroll, as passed by
	 * smoothScrollToTop when touch is false.
	 */
	private static final long SLIDESHOW_INTERVAL_INNER = 5000; // 5 seconds
	/**
	 * Delay before the slideshow resumes after a touch snap, and before its first step in
	 * startAnimation().
	 */
	private static final long SLIDESHOW_INTERVAL = 6000; // 6 seconds
	/**
	 * Scroll duration used when snapping the list after the finger is released.
	 */
	private static final int SNAP_SCROLLDURATION = 300;
	private static final int SLIDESHOW_SCROLLDURATION_MARGIN = 0;
	/**
	 * Duration of an automatic slideshow scroll. It is also the delay before
	 * animationPictureRunnable runs, so the picture animates once the row has arrived.
	 */
	private static final int SLIDESHOW_SCROLLDURATION = 3500+SLIDESHOW_SCROLLDURATION_MARGIN;
	
	/**
	 * Compile-time switch; while true, positions are mapped by modulo and the adapter reports
	 * INFINITE_COUNT rows.
	 */
	private static final boolean infiniteloop = true;

	/**
	 * Last non-null state passed to updateAudioServiceState; null until the first one arrives.
	 * Several listeners and the row binding read it.
	 */
	private AudioServiceState mAudioServiceState;
	/**
	 * Playlist color when this broadcast is the playlist's live broadcast and that color is
	 * non-zero; otherwise the broadcast_aod_background resource color.
	 */
	private int broadcastColor = 0;
	/**
	 * Drawable resource id resolved by name in the constructor; 0 means no matching drawable was
	 * found, and the placeholder is then neither set nor cleared.
	 */
	private int broadcastPlaylistBackgroundId = 0;

	/**
	 * Tinted video banner, built from the first banner drawable met and reused for every row that
	 * shows a banner.
	 */
	private Bitmap videoBannerBitmap;

	/**
	 * Set true by startAnimation(long) and false by stopAnimation. animationRunnable only scrolls
	 * while it is true, so a tick already queued does nothing once the slideshow is stopped.
	 */
	private boolean isAnimating = false;
	/**
	 * Adapter position, in the looped range, of the row the slideshow treats as the top row.
	 * getRealPositionInBroadcast turns it into a sequence index.
	 */
	private int currentPosition = 0;

	/**
	 * One slideshow tick. A playing sequence of this broadcast takes priority: the snap scrolls to
	 * it and the chain is not reposted. Otherwise it scrolls to the next row, and
	 * smoothScrollToTop with repost true schedules the next tick.
	 */
	private Runnable animationRunnable = new Runnable() {
		@Override
		public void run() {
			if (!snapToPlayingBroadcast() && isAnimating) {
				smoothScrollToTop(currentPosition + 1,
						SLIDESHOW_SCROLLDURATION, false, true);
			}
		}
	};

	/**
	 * Animates the row one after currentPosition once a fallback scroll has finished.
	 * smoothScrollToTop set currentPosition to the target minus one, so the child index target
	 * minus first-visible picks the target row, and the picture comes in DOWN.
	 */
	private Runnable animationPictureRunnable = new Runnable() {
		@Override
		public void run() {
			View view = listView.getChildAt(currentPosition
					- listView.getFirstVisiblePosition() + 1);
			if (view != null) {
				animatePicture(view, currentPosition + 1);
			}
		}
	};

	private BroadcastPlaylist broadcastPlaylist;
	private Broadcast broadcast;

	/**
	 * Obtained lazily on the first touch and reused across gestures; ACTION_DOWN clears it so each
	 * gesture starts fresh.
	 */
	private VelocityTracker mVelocityTracker = null;

	/**
	 * Controls for the whole broadcast, shown only when there are no sequences and the broadcast
	 * is not live-only. Its bottom padding follows the player state in updateAudioServiceState.
	 */
	private LinearLayout sequenceFullscreenControlContainer;

	// Views
	private RelativeLayout header;
	private TextView programmTitle;
	private TextView programTime;
	private TextView programmInfo;
	private ImageView bgContainerView;
	private ImageView broadcastActionPlay;
	private ImageView broadcastActionPause;
	private ImageView broadcastActionLoading;
	private ImageView broadcastActionPlaying;
	private ListView listView;


	/**
	 * Adapter that binds each looped position to a sequence row.
	 */
	private SequenceListAdapter sequenceListAdapter;
	/**
	 * Loader passed in by the caller and used for every sequence thumbnail in the list.
	 */
	private ImageFetcher mImageFetcher;

	/**
	 * Height given to each row's image container; the thumbnail's minimum height is 1.1 times this
	 * value.
	 */
	private int imageSliderHeight;

	/**
	 * Constructor
	 * @param context
	 * @param broadcastPlaylist
	 * @param broadcast
	 * @param imageFetcher
	 * @param availableImageheight
	 */
	public BroadcastView(Context context, BroadcastPlaylist broadcastPlaylist, final Broadcast broadcast, ImageFetcher imageFetcher, int availableImageheight) {
		// The parent layout must be built before inflating into this view.
		super(context);
		
		this.mImageFetcher = imageFetcher;
		this.imageSliderHeight = availableImageheight;
		String name;
		
		// Inflate the view from the layout resource
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Attaching to this view lets the findViewById calls below find the inflated children
		// directly on this.
		inflater.inflate(R.layout.broadcast_vertical_view, this,
				true);

		// Init variables and constants
		this.broadcastPlaylist = broadcastPlaylist;
		this.broadcast = broadcast;

		// A missing playlist is only written to the log at this point.
		if (this.broadcastPlaylist == null) {
			Log.e("A BroadcastFragment has been built without radio associated.");
		}

		// Get the broadcast background identifier
		name = "placeholder_bg_" + broadcastPlaylist.source;
		name = name.replace("-", "_");
		this.broadcastPlaylistBackgroundId = getResources().getIdentifier(
				name, "drawable", getContext().getPackageName());

		// Get the color broadcast color
		if (broadcastPlaylist.hasLiveBroadcast()
				&& broadcastPlaylist.getLiveBroadcast().id == broadcast.id
				&& broadcastPlaylist.color != 0) {
			this.broadcastColor = broadcastPlaylist.color;
		} else {
			this.broadcastColor = getResources().getColor(
					R.color.broadcast_aod_background);
		}

		this.sequenceFullscreenControlContainer = ((LinearLayout) this
				.findViewById(R.id.sequence_control_fullscreen_container));

		// If the broadcast contains at least one sequence
		if (this.broadcast.getDisplayableSequences().size() > 0) {
			// Add a top description of the broadcast sequence header
			String seqStr = "";
			if (this.broadcast.getDisplayableSequences().size() > 1) {
				seqStr = this.broadcast.getDisplayableSequences().size() + " "
						+ getContext().getString(R.string.sequences);
			} else {
				seqStr = getContext().getString(R.string.integrality);
			}
			((TextView) this.findViewById(R.id.sequence_total)).setText(seqStr
					+ " ");
			// With sequences, each row has its own controls, so the whole-broadcast controls are
			// hidden.
			this.sequenceFullscreenControlContainer.setVisibility(View.GONE);

		} else {
			// Display play button for full broadcast
			this.findViewById(R.id.sequence_header_container).setVisibility(
					View.GONE);

			// Add sequence action only if broadcast is not live-only
			if (!(this.broadcast instanceof LiveOnlyBroadcast)) {
				this.sequenceFullscreenControlContainer
						.setVisibility(View.VISIBLE);

				ImageButton detailSequenceFullScreenBtn = ((ImageButton) this
						.findViewById(R.id.sequence_control_fullscreen_detail));
				detailSequenceFullScreenBtn
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The detail screen opens for the whole broadcast, since there is
								// no sequence to pick.
								displayArticleDetail(broadcast);
							}
						});
			} else {
				this.sequenceFullscreenControlContainer.setVisibility(View.GONE);
			}
		}

		// Header with program title, time and info
		this.header = ((RelativeLayout) this.findViewById(R.id.header));

		this.programmTitle = ((TextView) this
				.findViewById(R.id.program_title));

		this.programmTitle.setText(broadcast.getProgram());
		// Selecting the title lets a marquee ellipsize, if the layout sets one, scroll the text.
		this.programmTitle.setSelected(true);

		this.programTime = ((TextView) this.findViewById(R.id.program_time));
		this.programmInfo = ((TextView) this.findViewById(R.id.live));
		String infoText = "";
		// Live broadcasts show their from–to time; others show their publication time. The status
		// label set here is rewritten by updateAudioServiceState at the end of the constructor.
		if (broadcast.isCurrentlyLive()) {
			infoText = getContext().getString(R.string.live);
			this.programTime.setText(broadcast
					.getIntelligentTimeFromTo(getContext()));
		} else {
			infoText = getContext().getString(R.string.listen);
			this.programTime.setText(broadcast
					.getIntelligentPublicationTime(getContext()));
		}
		this.programmInfo.setText(infoText);

		// Set the broadcast background when the broadcast has no displayable
		// sequence
		this.bgContainerView = ((ImageView) this
				.findViewById(R.id.radio_broadcast_background));

		// The placeholder background is used only when there are no sequences and a matching
		// drawable exists. Tapping it asks AudioService to play the whole broadcast.
		if (this.broadcast.getDisplayableSequences().isEmpty()
				&& this.broadcastPlaylistBackgroundId != 0) {
			// Final copies so the anonymous listener can capture them.
			final BroadcastPlaylist pl = this.broadcastPlaylist;
			final Broadcast b = this.broadcast;

			@SuppressWarnings("deprecation")
			Drawable playlistBackground = getContext().getResources()
					.getDrawable(this.broadcastPlaylistBackgroundId);

			this.bgContainerView.setImageDrawable(playlistBackground);
			this.bgContainerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AudioService.postContentAction(getContext(), pl, b);
				}
			});
		}

		if (this.broadcastColor != 0) {
			this.programmInfo.setBackgroundColor(this.broadcastColor);
		}

		this.broadcastActionPlay = ((ImageView) this
				.findViewById(R.id.broadcast_action_play));
		this.broadcastActionPause = ((ImageView) this
				.findViewById(R.id.broadcast_action_pause));
		this.broadcastActionLoading = ((ImageView) this
				.findViewById(R.id.broadcast_action_loading));
		this.broadcastActionPlaying = ((ImageView) this
				.findViewById(R.id.broadcast_action_playing));

		// headerActionClickListener is a field initializer, so it has already run when the
		// constructor body reaches this line.
		this.header.setOnClickListener(this.headerActionClickListener);

		// Init the scroller
		this.listView = (ListView) this.findViewById(R.id.vertical_list);
		

		this.listView.setVerticalScrollBarEnabled(false);
		this.listView.setHorizontalScrollBarEnabled(false);

		// Add the picture slider
		ArrayList<Sequence> broadcastSequences = new ArrayList<Sequence>();
		// The adapter is given the list, but its overridden methods read
		// broadcast.getDisplayableSequences() directly.
		this.sequenceListAdapter = new SequenceListAdapter(getContext(),
				broadcast.getDisplayableSequences());
		this.listView.setAdapter(this.sequenceListAdapter);

		// Starts on a position whose sequence index is 0, so the first sequence shows first and
		// there are rows above it to scroll back to.
		this.currentPosition = getInitialPosition();
		this.listView.setSelection(this.currentPosition);
		// Touches on the list go to onTouch, which pauses the slideshow and snaps the list.
		this.listView.setOnTouchListener(this);
		
		if (this.broadcast.getDisplayableSequences().size() > 0) {
			this.listView.setBackgroundResource(R.color.broadcast_sequence_background);
		} else {
			this.listView.setBackgroundResource(android.R.color.transparent);
		}

		// mAudioServiceState is still null here, so this call resets the bottom padding to zero
		// and sets the first icon visibility and status label from the broadcast and playlist
		// alone.
		updateAudioServiceState(this.mAudioServiceState);
	}
	
	/**
	 * Getter for the broadcast contained in the view
	 * @return broadcast
	 */
	public Broadcast getBroadcast() {
		return this.broadcast;
	}

	/**
	 * Init the scroller position
	 * @return position
	 */
	private int getInitialPosition() {
		// Returns 0 with no sequences. Otherwise it returns the largest multiple of the sequence
		// count not above INFINITE_COUNT / 2. For example, with 3 sequences, 50000 % 3 = 2, which
		// gives 49998, and 49998 % 3 = 0.
		int position = 0;
		if (!this.broadcast.getDisplayableSequences().isEmpty()) {
			if (infiniteloop) {
				int initPos = this.INFINITE_COUNT / 2;
				position = initPos
						- (initPos % this.broadcast.getDisplayableSequences()
								.size());
			}
		}
		return position;
	}

	/**
	 * Maps a looped adapter position to a sequence index by modulo. With 3 sequences, position
	 * 49999 gives 1. It divides by the sequence count, so callers reach it with a non-empty list.
	 */
	private int getRealPositionInBroadcast(int position) {
		if (infiniteloop) {
			return (position % this.broadcast.getDisplayableSequences().size());
		} else {
			return position;
		}
	}

	/**
	 * Start scroller
	 */
	public void startAnimation() {
		// If a sequence of this broadcast is playing, the list scrolls to it and no slideshow
		// starts. Otherwise the first step is scheduled after SLIDESHOW_INTERVAL.
		if (!this.snapToPlayingBroadcast()) {
			startAnimation(SLIDESHOW_INTERVAL);
		}
	}

	/**
	 * @see #startAnimation()
	 * @param delay
	 */
	private void startAnimation(long delay) {
		// A single sequence has nothing to slide to. Removing the callback before posting keeps at
		// most one tick of animationRunnable queued.
		if (this.broadcast != null
				&& this.broadcast.getDisplayableSequences().size() > 1) {
			this.isAnimating = true;
			removeCallbacks(animationRunnable);
			postDelayed(animationRunnable, delay);
		}
	}

	/**
	 * Stop scroller
	 * @param reset
	 */
	public void stopAnimation(boolean reset) {
		// Both the pending slideshow tick and the delayed picture animation are dropped. With
		// reset, the list also scrolls back to the starting position.
		removeCallbacks(animationRunnable);
		removeCallbacks(animationPictureRunnable);
		if (reset) {
			this.currentPosition = getInitialPosition();
			this.listView.smoothScrollToPositionFromTop(getInitialPosition(), 0);
		}
		this.isAnimating = false;
	}

	/**
	 * Any touch on the list stops the slideshow. Only ACTION_UP and ACTION_CANCEL are consumed. Returning false for
	 * down and move lets the ListView scroll with the finger. Returning true on up keeps the
	 * ListView from handling the release, and the snap below restarts the slideshow after
	 * SLIDESHOW_INTERVAL.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Stop main animation
		this.stopAnimation(false);

		// Index and id of the pointer that caused this event; the id selects whose Y velocity is
		// read on release.
		final int index = ev.getActionIndex();
		final int action = ev.getActionMasked();

		final int pointerId = ev.getPointerId(index);

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// The tracker is reused: created on the first gesture and cleared at later downs.
			if (mVelocityTracker == null) {
				// Retrieve a new VelocityTracker object to watch the velocity
				// of
				// a motion.
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				// Reset the velocity tracker back to its initial state.
				mVelocityTracker.clear();
			}
			// Add a user's movement to the tracker.
			mVelocityTracker.addMovement(ev);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Guards against a move arriving without a preceding down having created the tracker.
			if (mVelocityTracker == null) {
				// Retrieve a new VelocityTracker object to watch the
				// velocity of a motion.
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(ev);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (mVelocityTracker == null) {
				// Retrieve a new VelocityTracker object to watch the velocity
				// of
				// a motion.
				mVelocityTracker = VelocityTracker.obtain();
			}
			// Units of 1000 give the velocity in pixels per second, which is the scale of the 500
			// threshold in snapToClosest.
			mVelocityTracker.computeCurrentVelocity(1000);
			// repost true makes smoothScrollToTop restart the slideshow after SLIDESHOW_INTERVAL.
			snapToClosest(mVelocityTracker.getYVelocity(pointerId),
					SNAP_SCROLLDURATION, true);

			return true;
		}
		}
		return false;
	}

	/**
	 * Scroll to the first broadcast positionned on a playing article
	 * @return boolean
	 */
	public boolean snapToPlayingBroadcast() {
		// Returns true whenever the played child article is a displayable sequence of this
		// broadcast, even if no scroll is needed. animationRunnable and startAnimation() then keep
		// the slideshow off.
		boolean snapOK = false;

		if (this.mAudioServiceState != null
				&& mAudioServiceState.getChildPlayedArticleId() != null) {
			int bIdx = broadcast.getDisplayableSequenceIndexById(this.mAudioServiceState
					.getChildPlayedArticleId());

			if (bIdx >= 0) {
				snapOK = true;

				// delta is how many rows separate the current sequence index from the playing one.
				int delta = bIdx
						- this.getRealPositionInBroadcast(this.currentPosition);

				if (delta != 0) {
					// Modifie the delta;
					int deltaReverse = delta
							- this.broadcast.getDisplayableSequences().size();

					if (Math.abs(deltaReverse) < Math.abs(delta)) {
						delta = deltaReverse;
					}

					this.currentPosition += delta;

					// Brings the target row on screen. The delayed snap then aligns its top;
					// repost false leaves the slideshow stopped.
					listView.smoothScrollToPosition(currentPosition);

					postDelayed(new Runnable() {
						@Override
						public void run() {
							snapToClosest(0, 1000, false);
						}
					}, 500);
				}
			}
		}

		return snapOK;
	}

	/**
	 * Snap the scroller to the closest item, depending on the velocity
	 * @param velocity
	 * @param duration
	 * @param repost
	 */
	private void snapToClosest(float velocity, int duration, boolean repost) {
		// Adapter position of the top visible row, possibly partly scrolled off.
		int firstPos = this.listView.getFirstVisiblePosition();

		try {

			// ratio weighs the choice between the top row and the next row. A velocity of 1500
			// gives 3, keeping the top row. A velocity of -1000 gives 0.5, favoring the next row.
			// Zero velocity gives 1.
			float ratio = 1;

			if (velocity != 0) {
				if (velocity > 0) {
					ratio = Math.max(1, velocity / 500);
				} else {
					ratio = Math.min(1, -500 / velocity);
				}
			}

			// This is the first child (index 0): the row partly hidden at the top.
			View item = this.listView.getChildAt(firstPos
					- this.listView.getFirstVisiblePosition());

			float botPixelOffset = Math.abs(item.getBottom());
			float topPixelOffset = Math.abs(item.getTop());


			// Compares the hidden part above the list with the visible part, weighted by ratio.
			// For example, with ratio 1, top -300 and bottom 200, 300 > 200, so it snaps to the
			// next row.
			if (topPixelOffset > botPixelOffset * ratio) {
				smoothScrollToTop(firstPos + 1, duration, true, repost);
			} else {
				smoothScrollToTop(firstPos, duration, true, repost);
			}
		} catch (Exception e) {
			listView.smoothScrollToPosition(firstPos);
		}
	}

	/**
	 * Scroll the scroller to the top
	 * @param position
	 * @param duration
	 * @param touch
	 * @param repost
	 */
	@SuppressWarnings("deprecation")
	private void smoothScrollToTop(int position, int duration, boolean touch,
			boolean repost) {

		// The target row can be used directly only if it is currently laid out as a child.
		View item = null;
		item = this.listView.getChildAt(position
				- this.listView.getFirstVisiblePosition());

		if (item != null) {
			// The row's top offset is the exact distance that brings it to the top of the list.
			int actualScroll = item.getTop();
			this.listView.smoothScrollBy(actualScroll, duration);
		
			// This runs before currentPosition is updated, because animatePicture compares the
			// target with the old position to pick the slide direction.
			animatePicture(item, position);
			this.currentPosition = position;
		} else {
			if (position > 0) {
				// The target is not laid out, so the code steps back to the row before it.
				// Scrolling by that row's bottom puts the target at the top.
				this.currentPosition = position - 1;
				item = this.listView.getChildAt(this.currentPosition
						- this.listView.getFirstVisiblePosition());
				if (item == null) {
					// Neither row is on screen, so the list returns to the starting position
					// instead.
					this.listView.smoothScrollToPositionFromTop(
							getInitialPosition(), 0);
				} else {
					// If the animation has not been done by touch, do it on
					// animation damode
					if (!touch) {
						// For slideshow steps, the target row is not yet a child to animate.
						// animationPictureRunnable runs after the scroll and animates the row
						// after currentPosition.
						postDelayed(animationPictureRunnable,
								SLIDESHOW_SCROLLDURATION);
					}
					this.listView.smoothScrollBy(item.getBottom(), duration);
				}
			} else {
				// Position 0 has no previous row, so the list scrolls to the very top.
				this.currentPosition = 0;
				this.listView.smoothScrollToPosition(0);
			}
		}

		// After a touch, the slideshow waits 6 seconds; after an automatic step, 5 seconds.
		long interval = SLIDESHOW_INTERVAL_INNER;
		if (touch) {
			interval = SLIDESHOW_INTERVAL;
		}

		if (repost) {
			startAnimation(interval);
		}
	}

	/**
	 * Run an animation picture
	 * @param item
	 * @param position
	 */
	private void animatePicture(View item, int position) {

		// Moving forward slides the picture in DOWN; the same or an earlier position slides it in
		// UP. A row without an ImageSlider, or any other failure, is only logged.
		try {
			ImageSlider pictureView = ((ImageSlider) item
					.findViewById(R.id.sequence_thumbnail_scroller));

			pictureView.showFrom((position > this.currentPosition) ? ImageSlider.DOWN : ImageSlider.UP);
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AudioService.postTriggerStateChanged(getContext());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the placeholder and list background drawables when the view leaves the window.
		unloadBitmaps();
	}

	
	@SuppressWarnings("deprecation")
	private void unloadBitmaps() {

		// The placeholder is cleared only if one could have been set, that is, if a drawable id
		// was resolved.
		if (this.broadcastPlaylistBackgroundId != 0) {
			this.bgContainerView.setImageDrawable(null);
		}

		this.listView.setBackgroundDrawable(null);
	}


	/**
	 * @param newState
	 */
	public void updateAudioServiceState(AudioServiceState newState) {
		// Padding is recomputed only on the first state or when the player state changes. Stopped
		// gives no bottom padding; any other state reserves audio_controller_height so the
		// whole-broadcast controls stay above the player bar.
		if (newState != null) {
			if (this.mAudioServiceState == null
					|| !newState.state.equals(mAudioServiceState.state)) {

				if (AudioService.State.Stopped.equals(newState.state)) {
					this.sequenceFullscreenControlContainer.setPadding(0, 0, 0,
							0);
				} else {
					this.sequenceFullscreenControlContainer.setPadding(
							0,
							0,
							0,
							(int) GlobalApplication
									.getContext()
									.getResources()
									.getDimension(R.dimen.audio_controller_height));
				}

			}
		} else {
			// Without a state, no player bar space is reserved.
			this.sequenceFullscreenControlContainer.setPadding(0, 0, 0, 0);
		}

		boolean handleCover = false;

		if (newState != null) {

			// Compared before mAudioServiceState is replaced, so handleCover is true exactly when
			// the large cover URL changed. A null newState keeps the old state and leaves the
			// cover untouched.
			handleCover = !TextUtils.equals(
					(this.mAudioServiceState != null) ? this.mAudioServiceState
							.getLargeCoverUrl() : null,
					(newState != null) ? newState.getLargeCoverUrl() : null);

			this.mAudioServiceState = newState;
		}

		if (this.broadcastActionPlay != null) {

			// The cover is shown only for broadcasts without sequences, where it sits over the
			// placeholder background.
			if (this.broadcast.getDisplayableSequences().isEmpty()
					&& handleCover) {

				ImageView coverImageView = ((ImageView) findViewById(R.id.radio_broadcast_cover));

				String lrgCover = this.mAudioServiceState.getLargeCoverUrl();

				if (!TextUtils.isEmpty(lrgCover)) {
					Object holdedTag = coverImageView
							.getTag(R.id.imageview_url_tag);
					// The URL tag on the cover view skips reloading an image that is already
					// visible with the same URL.
					if (coverImageView.getVisibility() != View.VISIBLE
							|| holdedTag == null
							|| !(holdedTag instanceof String)
							|| !holdedTag.equals(lrgCover)) {

						findViewById(R.id.radio_broadcast_cover_container)
								.setVisibility(View.VISIBLE);

						// The loader is sized to the cover view's current width and height and
						// shares the global image cache.
						int w = coverImageView.getWidth();
						int h = coverImageView.getHeight();

						ImageFetcher coverImageFetcher = new ImageFetcher(
								GlobalApplication.getContext(), w, h);

						coverImageFetcher.addImageCache(GlobalApplication
								.getImageCache());

						coverImageFetcher.setImageFadeIn(true);
						coverImageFetcher.loadImage(lrgCover, coverImageView);
						coverImageView.setTag(R.id.imageview_url_tag, lrgCover);
					}
				} else {
					// An empty cover URL hides the container but keeps its space, and clears the
					// image and tag so a later URL is loaded again.
					findViewById(R.id.radio_broadcast_cover_container)
							.setVisibility(View.INVISIBLE);
					coverImageView.setImageDrawable(null);
					coverImageView.setTag(R.id.imageview_url_tag, null);
				}
			}

			// True when the player's current article is this broadcast, compared by equals on
			// playedArticleId.
			boolean isAudioStateAboutThisBroadcast = broadcast != null
					&& (mAudioServiceState != null && mAudioServiceState.playedArticleId != null && mAudioServiceState.playedArticleId
							.equals(broadcast.id));

			boolean isThisBroadcastLive = broadcast != null
					&& (broadcastPlaylist != null
							&& broadcastPlaylist.hasLiveBroadcast() && (broadcastPlaylist
							.getLiveBroadcast().id == broadcast.id));

			// Icons follow the player: play only when Stopped on a live broadcast, and pause,
			// playing or loading for the matching state. At most one of these shows at a time.
			if (isAudioStateAboutThisBroadcast) {

				this.broadcastActionPlay
						.setVisibility((mAudioServiceState.state == AudioService.State.Stopped && broadcast
								.isCurrentlyLive()) ? View.VISIBLE : View.GONE);

				this.broadcastActionPause
						.setVisibility((mAudioServiceState.state == AudioService.State.Paused) ? View.VISIBLE
								: View.GONE);
				this.broadcastActionPlaying
						.setVisibility((mAudioServiceState.state == AudioService.State.Playing) ? View.VISIBLE
								: View.GONE);
				this.broadcastActionLoading
						.setVisibility((mAudioServiceState.state == AudioService.State.Preparing) ? View.VISIBLE
								: View.GONE);

			} else {

				// The player is on something else, so only the play icon can show, and only for
				// the playlist's live broadcast. The other icons become INVISIBLE and keep their
				// space.
				boolean isStreaming = false;

				// Activate 'play' button only if it is the live broadcast
				if (broadcast != null && broadcastPlaylist.hasLiveBroadcast()
						&& broadcast.equals(broadcastPlaylist.getLiveBroadcast())) {
					isStreaming = true;
				}

				this.broadcastActionPlay
						.setVisibility(isStreaming ? View.VISIBLE : View.GONE);
				this.broadcastActionPause.setVisibility(View.INVISIBLE);
				this.broadcastActionPlaying.setVisibility(View.INVISIBLE);
				this.broadcastActionLoading.setVisibility(View.INVISIBLE);

			}

			// Live broadcasts read "live". Otherwise the label ends as "listening" while this
			// broadcast's audio is not stopped, and "listen" in every other case.
			if (isThisBroadcastLive) {
				this.programmInfo.setText(R.string.live);

			} else {
				this.programmInfo.setText(broadcast
						.getIntelligentPublicationTime(getContext()));

				if (isAudioStateAboutThisBroadcast
						&& this.mAudioServiceState != null
						&& this.mAudioServiceState.state != AudioService.State.Stopped) {
					this.programmInfo.setText(R.string.listening);
				} else {
					this.programmInfo.setText(R.string.listen);
				}
			}

			// Rebinds the visible rows so setSequenceActions applies the new state to each
			// sequence's buttons.
			this.sequenceListAdapter.notifyDataSetChanged();

			// Modifie the play button color

			if (broadcastColor != 0) {
				// A black multiply factor zeroes each color channel and the add term sets it to
				// broadcastColor. Every opaque pixel of the icons therefore takes the broadcast
				// color, and alpha is kept.
				ColorFilter filter = new LightingColorFilter(
						Color.parseColor("#000000"), broadcastColor);
				this.broadcastActionPlay.setColorFilter(filter);
				this.broadcastActionPause.setColorFilter(filter);
				this.broadcastActionPlaying.setColorFilter(filter);
				this.broadcastActionLoading.setColorFilter(filter);
			}
			
		}
	}

	/**
	 * Open an article detail activity from an article
	 * @param article
	 */
	private void displayArticleDetail(Article article) {
		// The radio id is the playlist id when positive, otherwise its parent section id.
		Intent detailIntent = new Intent(getContext(),
				SequenceDetailActivity.class);
		detailIntent.putExtra("sequence", article);
		detailIntent.putExtra("radio_id",
				(this.broadcastPlaylist.id > 0) ? this.broadcastPlaylist.id
						: this.broadcastPlaylist.parentSectionId);

		detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The cast requires that this view was created with an Activity context.
		Activity t = (Activity) getContext();

		// Retrieve the active fragment to start the activity from it
		Fragment parent = t.getFragmentManager().findFragmentById(
				R.id.fragment_maincontent);
		if (parent != null && parent instanceof BroadcastPlaylistFragment) {
			parent.startActivityForResult(detailIntent, 1);
		}
	}

	/**
	 * Listener for the play button in the header
	 */
	View.OnClickListener headerActionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When this broadcast is already in the player, the header toggles: Playing pauses and
			// Paused resumes, and other states do nothing. Otherwise it asks AudioService to play
			// this broadcast.
			if (mAudioServiceState != null
					&& mAudioServiceState.playedArticleId != null
					&& broadcast.id == mAudioServiceState.playedArticleId) {
				if (mAudioServiceState.state == AudioService.State.Playing) {
					AudioService.postPauseAction(getContext());
				} else if (mAudioServiceState.state == AudioService.State.Paused) {
					AudioService.postPlayAction(getContext());
				}
			} else {
				AudioService.postContentAction(getContext(),
						broadcastPlaylist, broadcast);
			}
		}
	};

	/**
	 * A sequence conainer adapter for the scroller
	 *
	 */
	private class SequenceListAdapter extends ArrayAdapter {

		/**
		 * The list passed to the superclass is not what the overridden methods below read; they go
		 * to broadcast directly.
		 */
		public SequenceListAdapter(Context context, List<Sequence> sequences) {
			super(context, R.layout.fragment_broadcast_sequence, sequences);
		}

		@Override
		public int getCount() {
			// Only more than one sequence loops. A single sequence gives one row, and an empty
			// list gives none.
			return infiniteloop ? ((broadcast.getDisplayableSequences().size() > 1) ? BroadcastView.this.INFINITE_COUNT
					: broadcast.getDisplayableSequences().size())
					: broadcast.getDisplayableSequences().size();
		}

		@Override
		public boolean isEmpty() {
			return broadcast.getDisplayableSequences().isEmpty();
		}

		@Override
		public Object getItem(int position) {
			return broadcast.getDisplayableSequences().get(
					getRealPositionInBroadcast(position));
		}

		@Override
		public long getItemId(int position) {
			// The position itself is the id, unique within the looped range.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Get the real position of an element
		 * @param position
		 * @return position
		 */
		@Override
		public int getItemViewType(int position) {
			return getRealPositionInBroadcast(position);
		}

		/**
		 * Get the total number of type
		 * @return view types
		 */
		@Override
		public int getViewTypeCount() {
			return 1;
		}

		/**
		 * Set sequence actions
		 * @param convertView
		 * @param sequence
		 * @param videoSequence
		 */
		private void setSequenceActions(View convertView, final Sequence sequence, final Sequence videoSequence) {

			// Views are looked up on every bind because convertView may be a recycled row of
			// another sequence.
			final TextView title = ((TextView) convertView
					.findViewById(R.id.sequence_thumbnail_title));
			final ImageButton playSequenceBtn = ((ImageButton) convertView
					.findViewById(R.id.sequence_play));
			final LinearLayout pauseSequenceBtn = ((LinearLayout) convertView
					.findViewById(R.id.sequence_pause));
			final LinearLayout playingSequenceBtn = ((LinearLayout) convertView
					.findViewById(R.id.sequence_playing));
			final LinearLayout loadingSequenceBtn = ((LinearLayout) convertView
					.findViewById(R.id.sequence_loading));
			final ImageButton detailSequenceBtn = ((ImageButton) convertView
					.findViewById(R.id.sequence_detail));

			((GradientDrawable) playingSequenceBtn.getBackground())
					.setColor(broadcastPlaylist.color);
			((GradientDrawable) loadingSequenceBtn.getBackground())
					.setColor(broadcastPlaylist.color);
			((GradientDrawable) pauseSequenceBtn.getBackground())
					.setColor(broadcastPlaylist.color);

			View imgClickArea = convertView.findViewById(R.id.image_click_area);

			// The sequence is known as playing only if the playedArticleId is
			// playing
			final boolean seqIsPlaying = (mAudioServiceState != null
					&& mAudioServiceState.getChildPlayedArticleId() != null && mAudioServiceState
					.getChildPlayedArticleId().equals(sequence.id));

			final boolean isCurrentlyLive = broadcast.isCurrentlyLive();

			View.OnClickListener videoClickListener = null;
			
			// Video playback is offered only when a video counterpart exists and the broadcast is
			// not live.
			if (videoSequence != null && !isCurrentlyLive) {
				
						videoClickListener = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(GlobalApplication
										.getContext(), VideoPlayerActivity.class);
								// The activity is started from the application context, which
								// requires FLAG_ACTIVITY_NEW_TASK.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("article",
										videoSequence);
								intent.putExtra(
										"section",
										broadcastPlaylist);
								GlobalApplication.getContext().startActivity(
										intent);
							}
						};

						ImageView videoBanner = ((ImageView) convertView
								.findViewById(R.id.sequence_video_banner));
						
						
						// The banner is tinted once: black is replaced by the playlist color, and
						// the resulting bitmap is reused for later rows.
						if (videoBannerBitmap == null) {
							// Tint the video banner with the playlist color
							Bitmap bitmap = ((BitmapDrawable) videoBanner
									.getDrawable()).getBitmap();
							
							videoBannerBitmap = BitmapUtils.replaceColor(bitmap,
									Color.parseColor("#ff000000"),
									broadcastPlaylist.color, 5);
						}
						
						videoBanner.setImageBitmap(videoBannerBitmap);
						videoBanner.setVisibility(View.VISIBLE);
			} else {
				// Rows without video must hide the banner because a recycled row may still show
				// one.
				convertView.findViewById(R.id.sequence_video_banner)
				.setVisibility(View.GONE);
			}
			
			// On a non-live broadcast, the title and picture open the video when there is one, or
			// else ask AudioService to play this sequence within the broadcast.
			if (!isCurrentlyLive) {
				// When the broadcast is not live, enable image click
				imgClickArea.setClickable(true);
				title.setEnabled(true);
					
				if (videoClickListener != null) {
					title.setOnClickListener(videoClickListener);
					imgClickArea.setOnClickListener(videoClickListener);
				} else {
					View.OnClickListener clickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								AudioService.postContentAction(getContext(),
										broadcastPlaylist, sequence,
										broadcast);
						}
					};
					title.setOnClickListener(clickListener);
					imgClickArea.setOnClickListener(clickListener);
				}	
			} else {
				// When broadcast is live, disable picture click
				imgClickArea.setClickable(false);
				title.setEnabled(false);
			}

			// Enabled buttons only if it is a valid sequence
			if (seqIsPlaying || !isCurrentlyLive) {
				
				if (videoClickListener != null) {
					playSequenceBtn.setOnClickListener(videoClickListener);
				} else {
					playSequenceBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								AudioService.postContentAction(getContext(),
										broadcastPlaylist, sequence,
										broadcast);
	
								// The playing icon shows right away, before the new player state
								// comes back through updateAudioServiceState.
								playSequenceBtn.setVisibility(View.GONE);
								pauseSequenceBtn.setVisibility(View.GONE);
								playingSequenceBtn.setVisibility(View.VISIBLE);
							}
					});
				}
				
				

				// The pause icon shows while Paused, so tapping it resumes playback.
				pauseSequenceBtn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AudioService.postPlayAction(getContext());

								playSequenceBtn.setVisibility(View.GONE);
								pauseSequenceBtn.setVisibility(View.GONE);
								playingSequenceBtn.setVisibility(View.VISIBLE);
							}
						});

				// The playing icon shows while Playing, so tapping it pauses playback.
				playingSequenceBtn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AudioService.postPauseAction(getContext());

								playSequenceBtn.setVisibility(View.GONE);
								pauseSequenceBtn.setVisibility(View.VISIBLE);
								playingSequenceBtn.setVisibility(View.GONE);
							}
						});
			}

			detailSequenceBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayArticleDetail(sequence);
				}
			});

			// Udpate states
			if (seqIsPlaying) {
				playSequenceBtn
						.setVisibility(mAudioServiceState.state == AudioService.State.Stopped ? View.VISIBLE
								: View.GONE);
				pauseSequenceBtn
						.setVisibility(mAudioServiceState.state == AudioService.State.Paused ? View.VISIBLE
								: View.GONE);
				playingSequenceBtn
						.setVisibility(mAudioServiceState.state == AudioService.State.Playing ? View.VISIBLE
								: View.GONE);
				loadingSequenceBtn
						.setVisibility(mAudioServiceState.state == AudioService.State.Preparing ? View.VISIBLE
								: View.GONE);
			} else {
				if (isCurrentlyLive) {
					playSequenceBtn.setVisibility(View.GONE);
					pauseSequenceBtn.setVisibility(View.GONE);
					playingSequenceBtn.setVisibility(View.GONE);
					loadingSequenceBtn.setVisibility(View.GONE);
				} else {
					playSequenceBtn.setVisibility(View.VISIBLE);
					pauseSequenceBtn.setVisibility(View.GONE);
					playingSequenceBtn.setVisibility(View.GONE);
					loadingSequenceBtn.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Get a view of a container from the scroller
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return a scoller item view
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {



			// Get sequence from position
			final Sequence sequence = broadcast.getDisplayableSequences().get(
					getRealPositionInBroadcast(position));

			// Map view from container
			if (convertView == null) {
				// A new row is inflated only when there is no recycled view to reuse.
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());

				// Inflate the view from XML
				convertView = inflater.inflate(
						R.layout.fragment_broadcast_sequence, null);
			}
			
			// Video counterpart of this sequence, if any, passed on to set up the video click and
			// banner.
			Sequence videoSeq = broadcast.getVideoSequence(sequence);

			// Set the sequence actions
			this.setSequenceActions(convertView, sequence, videoSeq);

			((View) convertView.findViewById(R.id.sequence_thumbnail_image))
					.setMinimumHeight((int) (imageSliderHeight * 1.1f));
			convertView
					.findViewById(R.id.sequence_thumbnail_image_container)
					.getLayoutParams().height = imageSliderHeight;


			// Position label: with 3 sequences, position 49999 reads "2/3". It is set only when
			// there is more than one sequence.
			if (broadcast.getDisplayableSequences().size() > 1) {
				TextView sequencePosition = (TextView) convertView
						.findViewById(R.id.sequence_position);
				String sequencePositionStr = (getRealPositionInBroadcast(position) + 1)
						+ "/" + broadcast.getDisplayableSequences().size();
				sequencePosition.setText(sequencePositionStr);
			}

			TextView chronicle = ((TextView) convertView.findViewById(R.id.chronicle));

			// Chronicle sequences show their program name. A full-broadcast sequence shows the
			// short integral label, but only among several sequences. Any other row hides the
			// label but keeps its space.
			if (sequence.isChronicle()) {

				chronicle.setText(sequence.getProgram());
				chronicle.setVisibility(View.VISIBLE);

				if (broadcastColor != 0) {
					chronicle.setBackgroundColor(broadcastColor);
				}

			} else if (sequence.isFull()
					&& broadcast.getDisplayableSequences().size() > 1) {
				chronicle.setText(GlobalApplication.getContext().getString(
						R.string.broadcast_integral_short));
				chronicle.setVisibility(View.VISIBLE);

				if (broadcastColor != 0) {
					chronicle.setBackgroundColor(broadcastColor);
				}

			} else {
				chronicle.setVisibility(View.INVISIBLE);
			}

			// Set image and title
			((TextView) convertView.findViewById(R.id.sequence_thumbnail_title)).setText((sequence
									.isFull() && sequence.programId == 2031524) ? GlobalApplication
									.getContext().getString(
											R.string.news_integral_title)
									: sequence.title);

			ImageSlider imageSlider = ((ImageSlider) convertView.findViewById(R.id.sequence_thumbnail_scroller));
			ImageView imageView = (ImageView) imageSlider
					.findViewById(R.id.sequence_thumbnail_image);


			// Mark invalid sequence without image to display a default loading
			// and
			// disable scroll
			if (sequence.isProgramImage || sequence.imageUri == null
					|| TextUtils.isEmpty(sequence.imageUri.toString())) {

				imageView.setImageBitmap(mImageFetcher.getLoadingImage());
				imageSlider.hideLoading();

			} else {

				// An ImageView with no drawable clears the URL tag, so the image below is
				// requested again.
				if (imageView.getDrawable() == null) {
					// Tag the view as empty
					convertView.setTag(R.id.imageview_url_tag, null);
				}

				Object holdedTag = convertView.getTag(R.id.imageview_url_tag);

				// The row's tag holds the last requested URL, so a recycled row bound to a
				// different sequence starts a new load with the loading indicator shown.
				if (holdedTag == null || !(holdedTag instanceof String)
						|| !holdedTag.equals(String.valueOf(sequence.imageUri))) {
					// Show loading
					imageSlider.showLoading();

					// Mark the sequence as loaded
					convertView.setTag(R.id.imageview_url_tag,
							sequence.imageUri.toString());

					// The shared loader fetches a cropped image for this URI into the row's
					// ImageView.
					mImageFetcher
							.loadCroppedEscenicImageNetworkSaving(
									sequence.imageUri, imageView);

				} else {
					// Hide loading
					imageSlider.hideLoading();
				}
			}

			return convertView;

		}
	}
}
