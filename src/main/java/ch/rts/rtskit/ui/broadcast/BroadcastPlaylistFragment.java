/*
 * Shows a radio or program playlist as a swipeable pager of broadcasts, with a title strip, fading
 * left and right arrows and an audio banner. Data comes from a LoaderManager loader, which only
 * exists when the section is a Radio. Each finished load redraws the pager and schedules a reload
 * at the radio's next data update time, while a Handler runnable repeatedly refreshes the live
 * state. A receiver for audio service state broadcasts moves the pager to the playing item after a
 * resume and forwards each state to the adapter. Choosing a program from the list or detail
 * screens swaps in a delegate playlist until back or the back-to-live item restores the main
 * section.
 */
package ch.rts.rtskit.ui.broadcast;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.LoaderType;
import ch.rts.rtskit.model.radio.Broadcast;
import ch.rts.rtskit.model.radio.BroadcastPlaylist;
import ch.rts.rtskit.model.radio.BroadcastPublicationTimeComparator;
import ch.rts.rtskit.model.radio.Radio;
import ch.rts.rtskit.model.radio.RadioDataLoader;
import ch.rts.rtskit.model.radio.Sequence;
import ch.rts.rtskit.service.audio.AudioService;
import ch.rts.rtskit.service.audio.AudioServiceState;
import ch.rts.rtskit.ui.SectionFragment;
import ch.rts.rtskit.ui.audio.AudioBanner;
import ch.rts.rtskit.ui.audio.AudioBannerHelper;
import ch.rts.rtskit.ui.player.VideoPlayerActivity;
import ch.rts.rtskit.ui.views.viewpagerindicator.TitlePageIndicator;
import ch.rts.rtskit.util.AppUtils;
import ch.rts.rtskit.util.BitmapUtils;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.cache.image.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Implements the Radio and program screen */
public class BroadcastPlaylistFragment extends SectionFragment<BroadcastPlaylist> implements LoaderManager.LoaderCallbacks<ArrayList<article>> {

    /**
     * Request code for the program list screen; onActivityResult handles it exactly like
     * PROGRAM_DETAIL_RESULT_CODE.
     */
    private static final int A2Z_RESULT_CODE = 0;
	public static final int PROGRAM_DETAIL_RESULT_CODE = 1;

	/**
	 * Cropped placeholder bitmaps keyed by drawable resource id, shared by every instance of this
	 * fragment; a bitmap is cropped to the size computed by the first fragment that asks for that
	 * id and reused afterwards.
	 */
	private static Map<Integer,Bitmap> croppedBackgrounds = new HashMap<Integer,Bitmap>();

    /**
     * Playlist shown in place of the main section while non-null; set in onActivityResult and
     * cleared in backToMainSection.
     */
    private BroadcastPlaylist sectionDelegate;

	/**
	 * Index of the selected pager page, updated by onPageSelected, used by the arrows, share and
	 * back-to-live logic and saved across recreation.
	 */
	private int currentPage;

	private ViewPager mBroadcastViewPager;
	private BroadcastPagerAdapter mBroadcastPagerAdapter;
	private TitlePageIndicator mTitleIndicator;
	private ImageFetcher mImageFetcher;
	/**
	 * Height in pixels left for broadcast images, filled by computeAvailableImageHeight before the
	 * image fetcher and adapters are created.
	 */
	private int mAvailableImageHeight;
	private int mAvailableImageWidth;

	private ImageView navLeft;
	private ImageView navRight;

	private Animation animLeftFadeInOut;
	private Animation animRightFadeInOut;

	/**
	 * Null until onCreateOptionsMenu runs, which is why refreshOptionMenuDisplay checks it.
	 */
	private MenuItem backToLiveMenuItem;

    private AudioBanner audioBanner;

	/**
	 * Registered on both the pager and the title indicator, since the indicator takes over the
	 * pager's page change callbacks once attached.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position){
			currentPage = position;
			if(mBroadcastPagerAdapter != null){
			    mBroadcastPagerAdapter.setCurrentPosition(position);
			}

			// currentPage must be updated first, because both the menu refresh and the arrow
			// display read it.
			refreshOptionMenuDisplay();

			displayNavigation();
		}
	};

	/**
	 * Bundle keys for the page index and the last audio state kept across recreation.
	 */
	private static final String STATE_CURRENTPAGE = "st_currentPage";
    private static final String STATE_AUDIOSERVICESTATE = "st_audioServiceState";

    @Override
    public void searchSection(String query) {

    }

    @Override
    public void exitSearch() {

    }

    @Override
    public void setStickyHeaderHeight(int height, boolean scrollToTop) {
        // Pushes the whole view down below the sticky header by padding its top; ignored while the
        // view does not exist.
        if(getView() != null) getView().setPadding(0, height, 0, 0);
    }

    @Override
    public void reloadContent(boolean automaticallyInduced) {
        // restartLoader drops any loaded result and starts a fresh load for the main playlist's
        // loader id.
        getLoaderManager().restartLoader(LoaderType.RadioDataLoader.getLoaderId(getMainBroadcastPlaylist()), null, this);
    }

    /**
     * Armed in onResume so the first audio state broadcast afterwards moves the pager once to the
     * playing item or the live broadcast.
     */
    private boolean nextUpdateStateSwipe = false;
    /**
     * Most recent state received from the audio service, saved in onSaveInstanceState.
     */
    private AudioServiceState mLastAudioServiceState;

    private final BroadcastReceiver audioServiceStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if ("ch.rts.rtsinfo.service.audio.AudioService.action.BROADCAST_AUDIO_SERVICE_STATE_CHANGED".equals(action)) {

                AudioServiceState audioServiceState = intent.getParcelableExtra("audioservicestate");

                if(nextUpdateStateSwipe) {
                    nextUpdateStateSwipe = false;

                    // With no state, no played article or a stopped player, falls back to the live
                    // broadcast when the displayed playlist has one.
                    if(audioServiceState == null || audioServiceState.playedArticleId == null || audioServiceState.state == AudioService.State.Stopped) {
                        if(getDisplayedBroadcastPlaylist().hasLiveBroadcast()) navigateToArticleId(getDisplayedBroadcastPlaylist().getLiveBroadcast().id);
                    } else {
                        navigateToArticleId(audioServiceState.playedArticleId);
                    }
                }

                mLastAudioServiceState = audioServiceState;

                // Each state, null included, goes to the adapter so pages can reflect what is
                // playing.
                if(mBroadcastPagerAdapter != null) mBroadcastPagerAdapter.updateBroadcasts(audioServiceState);
			}
		}
	};
	
	private Handler broadcastUpdaterHandler = new Handler();

	/**
	 * The section this fragment was created for, whatever playlist is currently displayed.
	 */
	private BroadcastPlaylist getMainBroadcastPlaylist() {
		return getSection();
	}

	/**
	 * The delegate playlist when one is set, otherwise the main section.
	 */
	private BroadcastPlaylist getDisplayedBroadcastPlaylist() {
		return sectionDelegate != null ? sectionDelegate : getSection();
	}

    @Override
    public void onSectionLeaved() {
        super.onSectionLeaved();
        // Leaving the section stops any audio playing.
        AudioService.postStopAction(getActivity());
    }

    @Override
    public boolean handleBackPressed() {
        boolean handle = false;

        // Back while a delegate is displayed returns to the main playlist instead of leaving the
        // screen.
        if(sectionDelegate != null) {
            backToMainSection();
            handle = true;
        } else {
            handle = super.handleBackPressed();
        }

        return handle;
    }

    @Override
    public boolean navigateToArticle(Article article) {
        return article != null ? navigateToArticleId(article.id) : false;
    }

    /**
     * Only acts when the playing section is the displayed playlist; a played item with a parent
     * selects the parent's page and then snaps its view to the playing entry.
     */
    public void navigateToArticle(AudioServiceState audioServiceState) {
        if(audioServiceState.playedSectionId != null && audioServiceState.playedSectionId.equals(getDisplayedBroadcastPlaylist().id)) {
            if(audioServiceState.playedParentArticleId != null) {
                navigateToArticleId(audioServiceState.playedParentArticleId);
                mBroadcastPagerAdapter.snapCurrentBroadcastViewToPlayingBroadcast();
            } else {
                navigateToArticleId(audioServiceState.playedArticleId);
            }
        }
    }

	/**
	 * Returns false when there is no playlist or the id is not among its broadcasts (negative
	 * index), leaving the pager unchanged.
	 */
	public boolean navigateToArticleId(long articleId) {
		if(getDisplayedBroadcastPlaylist() != null) {
            int index = getDisplayedBroadcastPlaylist().getBroadcastIndexById(articleId);
            if(index >= 0) {
                mBroadcastViewPager.setCurrentItem(index);
                return true;
            }
        }

        return false;
	}

    /**
     * Stops audio, records a view of the main section, then rebuilds the adapter for the main
     * playlist and selects its live page or, without one, its last page.
     */
    private void backToMainSection() {
        if(sectionDelegate != null) {
            AudioService.postStopAction(getActivity());
            RTSTracker.getInstance().trackSectionView(getMainBroadcastPlaylist(), null);

            sectionDelegate = null;
            mBroadcastPagerAdapter = new BroadcastPagerAdapter(getMainBroadcastPlaylist(), mImageFetcher, mAvailableImageHeight);

            if(getMainBroadcastPlaylist().hasLiveBroadcast()) {
                currentPage = getMainBroadcastPlaylist().getLiveBroadcastIndex();
            } else {
                // Without a live broadcast the last page is chosen, e.g. 5 displayable broadcasts
                // give page 4.
                currentPage = getMainBroadcastPlaylist().getDisplayableBroadcasts().size() - 1;
            }

            mBroadcastViewPager.setAdapter(mBroadcastPagerAdapter);

            // Page 0, or -1 for an empty list, falls back to the live broadcast index.
            if(currentPage > 0) {
                mBroadcastViewPager.setCurrentItem(currentPage);
            } else {
                mBroadcastViewPager.setCurrentItem(getDisplayedBroadcastPlaylist().getLiveBroadcastIndex());
            }

            // The delegate never started a load, so the main loader is initialised again for its
            // data.
            getLoaderManager().initLoader(LoaderType.RadioDataLoader.getLoaderId(getMainBroadcastPlaylist()), null, this);
        }
    }

	/**
	 * Arrows hide at the ends, e.g. with 3 pages page 0 hides the left arrow and page 2 hides the
	 * right one; otherwise they show with their fade animation.
	 */
	private void displayNavigation() {
		if(currentPage <= 0) {
			navLeft.clearAnimation();
			navLeft.setVisibility(View.INVISIBLE);
		} else {
			navLeft.setVisibility(View.VISIBLE);
			navLeft.startAnimation(animLeftFadeInOut);
		}

		if(currentPage >= getDisplayedBroadcastPlaylist().getDisplayableBroadcasts().size() - 1) {
			navRight.clearAnimation();
			navRight.setVisibility(View.INVISIBLE);
		} else {
			navRight.setVisibility(View.VISIBLE);
			navRight.startAnimation(animRightFadeInOut);			
		}
	}
	
	/**
	 * Refreshes the live state and reschedules itself, so it keeps running until its callbacks are
	 * removed.
	 */
	private Runnable liveBroadcastDisplayUpdaterRunnable = new Runnable() {
		@Override
		public void run() {
			updateRadioDisplay(true);
			delayRefreshState();
		}
	};
	
	/**
	 * Removing the pending runnable before posting keeps at most one refresh queued, with the
	 * delay taken from the radio.
	 */
	private void delayRefreshState() {
		if(getDisplayedBroadcastPlaylist() instanceof Radio) {
			final Radio radio = (Radio) getDisplayedBroadcastPlaylist();
			long millis = radio.getNextDisplayUpdateDelay();
			
			broadcastUpdaterHandler.removeCallbacks(liveBroadcastDisplayUpdaterRunnable);
			broadcastUpdaterHandler.postDelayed(liveBroadcastDisplayUpdaterRunnable, millis);
		}
	}
	
	private Runnable resetRadioDataRunnable = new Runnable() {
		@Override
		public void run() {
			getLoaderManager().restartLoader(LoaderType.RadioDataLoader.getLoaderId(getMainBroadcastPlaylist()), null, BroadcastPlaylistFragment.this);
		}
	};
	
	/**
	 * Delay is the radio's next data update time minus now; a time already passed gives a negative
	 * delay, which the Handler treats as due at once.
	 */
	private void delayReloadBroadcastRadioData() {
		if(getDisplayedBroadcastPlaylist() instanceof Radio) {
			final Radio radio = (Radio) getDisplayedBroadcastPlaylist();
			long delay = radio.getNextBroadcastDataUpdateTime() - System.currentTimeMillis();

			broadcastUpdaterHandler.removeCallbacks(resetRadioDataRunnable);
			broadcastUpdaterHandler.postDelayed(resetRadioDataRunnable, delay);			
		}
	}
	
	private void updateRadioDisplay(boolean updateCurrentBroadcast) {
		// Defaults to true so the first call, before an adapter exists, counts as being on the
		// last page.
		boolean updateToLast = true;
		
		// Read before the state update and refresh below, so it reflects the page layout the user
		// was looking at.
		if(mBroadcastPagerAdapter != null) updateToLast = mBroadcastPagerAdapter.isDisplayingLastPage();
		
		if(updateCurrentBroadcast && (getDisplayedBroadcastPlaylist() instanceof Radio)) {			
			((Radio) getDisplayedBroadcastPlaylist()).updateState();
		}

        // An empty playlist hides the title strip and shows a placeholder drawable named after the
        // source, dashes turned to underscores, e.g. source "x-y" looks up "placeholder_x_y".
        if(getDisplayedBroadcastPlaylist().getDisplayableBroadcasts().size() == 0) {
            mTitleIndicator.setVisibility(View.GONE);

            // Any failure while looking up or setting the placeholder just hides the background
            // view.
            try {
                String resourceName = new StringBuilder().append("placeholder_").append(getMainBroadcastPlaylist().source).toString().replace("-", "_");
                int radioBackgroundId = getResources().getIdentifier(resourceName, "drawable", getActivity().getPackageName());

                // getIdentifier returns 0 when no drawable has that name.
                if (radioBackgroundId != 0) {
                    ImageView radioBackground = (ImageView) getView().findViewById(R.id.radio_background);
                    radioBackground.setVisibility(View.VISIBLE);
                    radioBackground.setImageResource(radioBackgroundId);
                } else {
                    getView().findViewById(R.id.radio_background).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                getView().findViewById(R.id.radio_background).setVisibility(View.GONE);
            }
        } else {
            getView().findViewById(R.id.radio_background).setVisibility(View.GONE);

            // First time data is available: build the adapter and pick the saved page, or the live
            // page when the saved page is 0.
            if(mBroadcastPagerAdapter == null) {
                mBroadcastPagerAdapter = new BroadcastPagerAdapter(getDisplayedBroadcastPlaylist(), mImageFetcher, mAvailableImageHeight);
                mBroadcastViewPager.setAdapter(mBroadcastPagerAdapter);

                if(currentPage > 0) {
                    mBroadcastViewPager.setCurrentItem(currentPage);
                } else {
                    mBroadcastViewPager.setCurrentItem(getDisplayedBroadcastPlaylist().getLiveBroadcastIndex());
                }

                // A color of 0 means none is set, so the indicator keeps its default colors.
                if(getMainBroadcastPlaylist().color != 0) {
                    mTitleIndicator.setSelectedColor(getMainBroadcastPlaylist().color);
                    mTitleIndicator.setFooterColor(getMainBroadcastPlaylist().color);
                }

                mTitleIndicator.setViewPager(mBroadcastViewPager);
                mTitleIndicator.setOnPageChangeListener(onPageChangeListener);
            } else {
                // Later refreshes keep the adapter and only jump to the live page if the user was
                // on the last page before the update.
                mBroadcastPagerAdapter.notifyDataSetChanged();

                if(getDisplayedBroadcastPlaylist().hasLiveBroadcast() && updateToLast) {
                    mBroadcastViewPager.setCurrentItem(getDisplayedBroadcastPlaylist().getLiveBroadcastIndex());
                }
            }

            // The title strip appears only when there are at least two pages.
            if(getDisplayedBroadcastPlaylist().getDisplayableBroadcasts().size() > 1) {
                mTitleIndicator.setVisibility(View.VISIBLE);
            } else {
                mTitleIndicator.setVisibility(View.GONE);
            }
        }

		displayNavigation();
		delayRefreshState();

        // Asks the audio service to broadcast its state, which reaches audioServiceStateReceiver
        // and updates the adapter.
        AudioService.postTriggerStateChanged(getActivity());
	}
	
	private void refreshOptionMenuDisplay() {
		if(backToLiveMenuItem != null) {
			// A delegate is shown, so the item offers a way back to the main playlist.
			if(getMainBroadcastPlaylist() != getDisplayedBroadcastPlaylist()) {
				backToLiveMenuItem.setVisible(true);
			} else {
                // On the main playlist the item appears only when a live broadcast exists and is
                // not the selected page.
                backToLiveMenuItem.setVisible(getMainBroadcastPlaylist().hasLiveBroadcast() && getMainBroadcastPlaylist().getLiveBroadcastIndex() != currentPage);
            }
		}
	}

	@Override
	public Loader<ArrayList<article>> onCreateLoader(int id, Bundle args) {
		// Non-Radio playlists get no loader, so only radios load data here.
		return getMainBroadcastPlaylist() instanceof Radio ? new RadioDataLoader(getActivity(), (Radio) getMainBroadcastPlaylist()) : null;
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<article>> loader,
			ArrayList<article> data) {
		// false skips Radio.updateState, so only the newly loaded data is redisplayed.
		updateRadioDisplay(false);
		delayReloadBroadcastRadioData();

        // Reports readiness and runs queued article navigation only after the pager shows the
        // loaded data, so the navigation can find the broadcast.
        sectionFragmentReadyForParent();
        processPendingArticleNavigation();
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<article>> loader) {
		
	}

	/* action bar menu */
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_broadcast_playlist, menu);

		backToLiveMenuItem = menu.findItem(R.id.fragment_broadcast_playlist_backToLive);

		MenuItem programShare = menu.findItem(R.id.fragment_broadcast_program_share);

		// The click is handled on the item's action view, and only when the item has one.
		if(backToLiveMenuItem != null && backToLiveMenuItem.getActionView() != null) {
			backToLiveMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sectionDelegate != null) {
                        backToMainSection();
                    } else {
                        if (getMainBroadcastPlaylist().hasLiveBroadcast()) {
                            navigateToArticle(getMainBroadcastPlaylist().getLiveBroadcast());
                        }
                    }
                }
            });
		}


        // Shares the broadcast on the selected page and returns false so normal menu handling
        // still runs; nothing is shared for an empty playlist.
        programShare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	        @Override
            public boolean onMenuItemClick(MenuItem item) {
				if (!getDisplayedBroadcastPlaylist().getDisplayableBroadcasts().isEmpty()) {
					AppUtils.shareArticle(getActivity(), getDisplayedBroadcastPlaylist().getDisplayableBroadcasts().get(currentPage), getSection());
				}
                return false;
            }
        });

		refreshOptionMenuDisplay();
		
		MenuItem programListMenuItem = menu.findItem(R.id.fragment_broadcast_program_list);
		
		if(programListMenuItem != null) {
			programListMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					boolean handled = false;

					// The program list opens only once the global configuration exists; otherwise
					// the click is reported as unhandled.
					if(GlobalApplication.getConfiguration() != null) {

						Intent a2zListIntent = new Intent(getActivity(), ProgramListActivity.class);

						a2zListIntent.putExtra("intent_extra_radio_id", getMainBroadcastPlaylist().id);
						a2zListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivityForResult(a2zListIntent, A2Z_RESULT_CODE);

						handled = true;
					}

					return handled;
				}
			});
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both screens return a playlist id and optionally a broadcast, handled the same way.
		switch(requestCode) {
			case A2Z_RESULT_CODE:
			case PROGRAM_DETAIL_RESULT_CODE: {
				if(data != null) {
                    // A missing extra yields id 0, which is looked up like any other id; an
                    // unknown id leaves the screen unchanged.
                    long broadcastPlaylistId = data.getLongExtra("intent_extra_broadcast_playlist_id", 0);
                    BroadcastPlaylist broadcastPlaylist = (BroadcastPlaylist)GlobalApplication.getConfiguration().getSectionById(broadcastPlaylistId);
                    Broadcast broadcast = data.getParcelableExtra("intent_extra_broadcast");

                    if(broadcastPlaylist != null) {
                        sectionDelegate = broadcastPlaylist;
                        // Sorts the delegate's displayable list in place by publication time
                        // before the adapter is built on it.
                        Collections.sort(getDisplayedBroadcastPlaylist().getDisplayableBroadcasts(), new BroadcastPublicationTimeComparator());
                        mBroadcastPagerAdapter = new BroadcastPagerAdapter(getDisplayedBroadcastPlaylist(), mImageFetcher, mAvailableImageHeight);

                        if(broadcast != null) {
                            AudioService.postStopAction(getActivity());
                            // A broadcast not found (-1) is clamped to page 0; audio is stopped
                            // first because the chosen broadcast is started below.
                            currentPage = Math.max(0, broadcastPlaylist.getBroadcastIndexById(broadcast.id));
                        } else {
                            currentPage = 0;
                        }

                        mBroadcastViewPager.setAdapter(mBroadcastPagerAdapter);

                        // Page 0 falls back to the live index, as in the other places that build
                        // an adapter.
                        if (currentPage > 0) {
                            mBroadcastViewPager.setCurrentItem(currentPage);
                        } else {
                            mBroadcastViewPager.setCurrentItem(getDisplayedBroadcastPlaylist().getLiveBroadcastIndex());
                        }

                        if(broadcast != null) {
                            // A broadcast with a video sequence for its playable content opens the
                            // video player; otherwise its audio is sent to the audio service.
                            Sequence videoSeq = broadcast.getVideoSequence(broadcast.getPlayable());

                            if(videoSeq != null) {
                                Intent intent = new Intent(GlobalApplication.getContext(), VideoPlayerActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("article", videoSeq);
                                intent.putExtra("section", broadcastPlaylist);

                                getActivity().startActivity(intent);
                            } else {
                               AudioService.postContentAction(getActivity(), getDisplayedBroadcastPlaylist(), broadcast);
                            }
                        }
                    }
                }
			}
		break;
		}
		
		// Runs for every request code, including ones this fragment does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* layout */
	
	@Override
	protected String getActionBarTitle() {
		// No text title; the action bar shows the logo and color set below.
		return null;
	}

    @Override
    protected void processActionBarColor(ActionBar actionBar) {
        // Uses the main playlist's color when set (non-zero), otherwise the default color
        // handling.
        if(getMainBroadcastPlaylist() != null && getMainBroadcastPlaylist().color != 0) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getMainBroadcastPlaylist().color));
        } else {
            super.processActionBarColor(actionBar);
        }
    }

    @Override
    protected void processActionBarLogo(ActionBar actionBar) {
        if(getMainBroadcastPlaylist() != null) {
            // Logo drawable named "icon_" plus the source with dashes turned to underscores; with
            // no such drawable (id 0) the default logo is used.
            String resourceName = new StringBuilder().append("icon_").append(getMainBroadcastPlaylist().source).toString().replace("-", "_");

            int resId = getResources().getIdentifier(resourceName, "drawable", getActivity().getPackageName());

            if (resId != 0) {
                actionBar.setLogo(resId);
                return;
            }
        }

        super.processActionBarLogo(actionBar);
    }
	
	/* lifecycle */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered on attach and unregistered in onDetach, so state broadcasts arrive for the
		// whole time the fragment is attached, even without a view.
		activity.registerReceiver(audioServiceStateReceiver, new IntentFilter("ch.rts.rtsinfo.service.audio.AudioService.action.BROADCAST_AUDIO_SERVICE_STATE_CHANGED"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Required for onCreateOptionsMenu to be called.
		this.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the container are not applied.
		View ret = inflater.inflate(R.layout.fragment_broadcast_playlist, null);

		mTitleIndicator = (TitlePageIndicator) ret.findViewById(R.id.timeline_indicator);

		mBroadcastViewPager = (ViewPager) ret.findViewById(R.id.timeline);

		mBroadcastViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if( v == mBroadcastViewPager ) {
					// Action 1 is MotionEvent.ACTION_UP: arrows are re-evaluated when a finger
					// lifts, and returning false lets the pager still handle the touch.
					if( 1 == event.getAction() ) {
						displayNavigation();
					}
				}
				return ret;
			}
		});

        // 8 dp converted to pixels for the gap between pages.
        Float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mBroadcastViewPager.setPageMargin(px.intValue());
		mBroadcastViewPager.setOnPageChangeListener(onPageChangeListener);

		return ret;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Image height is the visible window height minus the action bar, both header heights, the
	 * image bottom padding and the audio controller, e.g. 1800 - (168 + 120 + 96 + 24 + 192) =
	 * 1200 pixels.
	 */
	private void computeAvailableImageHeight() {
		
		Rect r = new Rect();
	    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		  
	    int headerHeight = (int) getResources().getDimension(R.dimen.broadcast_audio_header_height);
        int seqHeaderHeight = (int) getResources().getDimension(R.dimen.broadcast_audio_sequence_header_height);
        int imagePaddingBottomForSeqTitle = (int) getResources().getDimension(R.dimen.broadcast_sequence_image_padding_bottom);

        int audioCtrlHeight = (int) getResources().getDimension(R.dimen.audio_controller_height);
		int actionbarHeight = 0;
		
		TypedValue tv = new TypedValue();
		// If the theme does not define an action bar size, that part counts as 0.
		if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
		    actionbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		} 

		mAvailableImageHeight = r.height() - (actionbarHeight + seqHeaderHeight + headerHeight + imagePaddingBottomForSeqTitle + audioCtrlHeight);
	    mAvailableImageWidth = r.width();
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restores the page and last audio state; a fresh start selects the last displayable
		// broadcast, e.g. 6 broadcasts give page 5, and an empty list gives 0.
		if(savedInstanceState != null) {
			currentPage = savedInstanceState.getInt(STATE_CURRENTPAGE);
            mLastAudioServiceState = savedInstanceState.getParcelable(STATE_AUDIOSERVICESTATE);
		} else {
			if (getMainBroadcastPlaylist() != null) {
				currentPage = Math.max(0, getMainBroadcastPlaylist().getDisplayableBroadcasts().size() - 1);
			}

		}
		
		computeAvailableImageHeight();
		// Images are fetched 10% taller than the available height, e.g. 1200 becomes 1320 pixels.
		mImageFetcher = new ImageFetcher(GlobalApplication.getContext(), mAvailableImageWidth, (int) (mAvailableImageHeight * 1.1f));

		mImageFetcher.addImageCache(GlobalApplication.getImageCache());
		mImageFetcher.setImageFadeIn(true);
		
		if (getMainBroadcastPlaylist() != null) {
			// Loading image is "placeholder_sequence_" plus the source, dashes turned to
			// underscores, cropped to the fetch size and cached in croppedBackgrounds.
			String resourceName = new StringBuilder().append("placeholder_sequence_").append(getMainBroadcastPlaylist().source).toString().replace("-", "_");
			
			int resId = getResources().getIdentifier(resourceName, "drawable", getActivity().getPackageName());

			if (resId != 0) {
				Bitmap croppedBg = croppedBackgrounds.get(resId);
				if(croppedBg == null) {
					croppedBg = BitmapUtils.centerCropRessource(getResources(), resId, mAvailableImageWidth, (int) (mAvailableImageHeight * 1.1f));
					croppedBackgrounds.put(resId, croppedBg);
				}
				mImageFetcher.setLoadingImage(croppedBg);
			}
		} 		
		
		navLeft = (ImageView) getView().findViewById(R.id.nav_left);
		navRight = (ImageView) getView().findViewById(R.id.nav_right);
		
		animLeftFadeInOut = AnimationUtils.loadAnimation(getActivity(), R.anim.navigation_left_fade_in_out);
		animRightFadeInOut = AnimationUtils.loadAnimation(getActivity(), R.anim.navigation_right_fade_in_out);
		
		navLeft.setAnimation(animLeftFadeInOut);
		navRight.setAnimation(animRightFadeInOut);

        // Tapping the played article in the audio banner moves the pager to that article.
        audioBanner = AudioBannerHelper.addAudioBanner((FrameLayout) view.findViewById(R.id.broadcast_playlist_layout), new AudioBanner.AudioBannerListener() {
            @Override
            public void onVisibilityChanged(int visibility, int opaqueHeight) {

            }

            @Override
            public void onPlayedArticleClicked(AudioServiceState audioServiceState) {
                navigateToArticle(audioServiceState);
            }
        });
	}

	@Override
	public void onResume() {
		super.onResume();

		RTSTracker.getInstance().trackSectionView(getMainBroadcastPlaylist(), null);

		// Takes the pager's index into the main playlist's full broadcast list, guarded by its
		// size, to record an article view.
		int currentItemId = mBroadcastViewPager.getCurrentItem();

		if(getMainBroadcastPlaylist().getBroadcasts().size() > currentItemId) {
			Broadcast currentBroadcast = (Broadcast) getMainBroadcastPlaylist().getBroadcasts().get(currentItemId);

			if(currentBroadcast != null) {
				RTSTracker.getInstance().trackArticleView(getMainBroadcastPlaylist(), currentBroadcast, null);
			}
		}

		// Armed before updateRadioDisplay, whose state trigger makes the service broadcast its
		// state back to the receiver.
		nextUpdateStateSwipe = true;
		updateRadioDisplay(true);

		// Only the main playlist is loaded; a delegate keeps the data it arrived with.
		if(getDisplayedBroadcastPlaylist() == getMainBroadcastPlaylist()) {
			getLoaderManager().initLoader(LoaderType.RadioDataLoader.getLoaderId(getMainBroadcastPlaylist()), null, this);
		}

        if(audioBanner != null) audioBanner.willShow();
		refreshOptionMenuDisplay();

		sectionFragmentReadyForParent();
        processPendingArticleNavigation();
	}

	@Override
	public void onPause() {
		// Stops both timers while paused; onResume restarts the refresh timer through
		// updateRadioDisplay and the next finished load reschedules the reload.
		broadcastUpdaterHandler.removeCallbacks(liveBroadcastDisplayUpdaterRunnable);
		broadcastUpdaterHandler.removeCallbacks(resetRadioDataRunnable);

        if(audioBanner != null) audioBanner.willHide();
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(STATE_CURRENTPAGE, currentPage);
        // May be null when no state broadcast has been received yet.
        outState.putParcelable(STATE_AUDIOSERVICESTATE, mLastAudioServiceState);
	}

	@Override
	public void onDestroy() {
		// Also cleared here so no runnable touches the fragment after it is destroyed.
		broadcastUpdaterHandler.removeCallbacks(liveBroadcastDisplayUpdaterRunnable);
		broadcastUpdaterHandler.removeCallbacks(resetRadioDataRunnable);

		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// Pairs with the registration in onAttach; the activity is still available here before
		// super.onDetach.
		getActivity().unregisterReceiver(audioServiceStateReceiver);

		super.onDetach();
	}
}
