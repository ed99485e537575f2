/*
 * Shows a radio's programs as an alphabetical list and, when a program is tapped, slides in that
 * program's broadcasts. When it is built with a sequence article, it shows only that sequence's
 * broadcasts, under a detail header. Data arrives through three LoaderManager callbacks: one fills
 * the program adapter, one fills the broadcast adapter for the chosen playlist, and one loads the
 * sequence as a playlist. mState and the host's onNavigate callback track which list is showing.
 * currentBroadcastPlaylist is the playlist that the broadcast rows and endless scrolling refer to.
 * The host activity must implement OnFragmentInteractionListener, which also receives broadcast
 * taps.
 */
package ch.rts.rtskit.ui.broadcast;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.LoaderType;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.radio.Broadcast;
import ch.rts.rtskit.model.radio.BroadcastPlaylist;
import ch.rts.rtskit.model.radio.BroadcastPlaylistDataLoader;
import ch.rts.rtskit.model.radio.BroadcastPlaylistsLoader;
import ch.rts.rtskit.model.radio.BroadcastPublicationTimeComparator;
import ch.rts.rtskit.model.radio.Radio;
import ch.rts.rtskit.model.radio.Sequence;
import ch.rts.rtskit.model.radio.SequenceDataLoader;
import ch.rts.rtskit.ui.BaseFragment;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.MessageManagerUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link ProgramListFragment.OnFragmentInteractionListener}
 * interface.
 */
public class ProgramListFragment extends BaseFragment {
    public static final String TAG = "ProgramListFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreateView, so both sides must use the
     * same constants.
     */
    private static final String ARGUMENT_RADIO_ID = "radio_id";
    private static final String ARGUMENT_SEQUENCE = "sequence";

    /**
     * Reported to the host through onNavigate; DISPLAYING_BROADCASTS covers both a chosen program
     * and sequence mode.
     */
    public enum State {
        DISPLAYING_PROGRAMS, DISPLAYING_BROADCASTS
    }

    private Section section;
    /**
     * Set by navigateToBroadcastList and cleared by the playlist data callbacks when the first
     * result after opening a playlist arrives.
     */
    private boolean isBroadcastListfirstLoad;
    /**
     * When non-null, the program list is never loaded, and the endless scroll reloads the sequence
     * loader instead of the playlist loader.
     */
    private Article sequence;

    private ListView programList;
    private ListView broadcastList;
    private BroadcastListAdapter broadcastListAdapter;
    private BroadcastPlaylistAdapter broadcastPlaylistAdapter;
    /**
     * Kept on the fragment instance across onCreateView calls, so a rebuilt view can refill the
     * adapter without starting the playlists loader again.
     */
    private List<BroadcastPlaylist> mPrograms;
    /**
     * Null while the program list is showing; endless scrolling does nothing while it is null. It
     * is also the playlist handed to the host on a broadcast tap.
     */
    private BroadcastPlaylist currentBroadcastPlaylist;
    private EndlessScrollListener endlessScrollListener;

    private State mState = State.DISPLAYING_PROGRAMS;

    private OnFragmentInteractionListener mListener;

    /**
     * Program-list mode: no sequence argument is stored, so onCreateView reads null for it.
     */
    public static ProgramListFragment newInstance(long radioId) {
        return newInstance(radioId, null);
    }

    public static ProgramListFragment newInstance(long radioId, Article sequence) {
        ProgramListFragment fragment = new ProgramListFragment();
        Bundle args = new Bundle();
        args.putLong(ARGUMENT_RADIO_ID, radioId);
        // The sequence key is written only when a sequence is given; its absence is what selects
        // program-list mode in onCreateView.
        if (sequence != null) {args.putParcelable(ARGUMENT_SEQUENCE, sequence);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public ProgramListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_program_list, container, false);

        // The section is looked up in the global configuration by the stored radio id, which
        // getLong returns as 0 if the key is absent.
        if (getArguments() != null) {
            long radioId = getArguments().getLong(ARGUMENT_RADIO_ID);
            sequence = getArguments().getParcelable(ARGUMENT_SEQUENCE);
            section = GlobalApplication.getConfiguration().getSectionById(radioId);
        }

        broadcastPlaylistAdapter = new BroadcastPlaylistAdapter(getActivity(),
                R.layout.broadcast_list_item);
        broadcastListAdapter = new BroadcastListAdapter(getActivity(), R.layout.broadcast_list_item);

        //ListView
        programList = (ListView)rootView.findViewById(R.id.program_list);
        broadcastList = (ListView)rootView.findViewById(R.id.program_broadcast_list);
        // The listener is kept in a field so navigateToBroadcastList can reset its size counter
        // for each new playlist.
        if (broadcastList != null) {
            endlessScrollListener = new EndlessScrollListener();
            broadcastList.setOnScrollListener(endlessScrollListener);
        }

        // Sequence mode: a FrameLayout with a fixed id becomes the list header, and a
        // SequenceDetailFragment is placed into it. The header is added before setAdapter runs at
        // the end of this method.
        if (sequence != null) {
            FrameLayout frame = new FrameLayout(getActivity());
            frame.setId(R.id.broadcast_list_header);
            broadcastList.addHeaderView(frame);
            SequenceDetailFragment sequenceDetailFragment = SequenceDetailFragment
                    .newInstance(section.id, sequence);
            getFragmentManager().beginTransaction()
                    .replace(R.id.broadcast_list_header, sequenceDetailFragment).commit();

            // The loader id is derived from the sequence id, which is the same id the scroll
            // listener looks up to force the next page.
            getLoaderManager().initLoader(LoaderType.SequenceLoader.getLoaderId(sequence.id), null,
                    new SequenceLoaderCallbacks(sequence));

            programList.setVisibility(View.INVISIBLE);
            broadcastList.setVisibility(View.VISIBLE);
            mState = State.DISPLAYING_BROADCASTS;
        } else if (mPrograms != null && !mPrograms.isEmpty()) {
            programList.setVisibility(View.VISIBLE);
            broadcastList.setVisibility(View.INVISIBLE);
            broadcastPlaylistAdapter.setData(mPrograms);
            mState = State.DISPLAYING_PROGRAMS;

        } else {
            // First load: a progress message keyed by the loader's class name is shown, and
            // BroadcastPlaylistsLoaderCallbacks hides it under the same key when the list arrives.
            MessageManagerUtils.showMessage(BroadcastPlaylistsLoader.class.getName(), false, true ,
                    getString(R.string.radio_programs_loading));
            getLoaderManager().initLoader(LoaderType.BroadcastPlaylistsLoader.getLoaderId(section),
                    null, new BroadcastPlaylistsLoaderCallbacks());
        }

        // Adapters are attached on every path; the data may arrive later through the loader
        // callbacks.
        programList.setAdapter(broadcastPlaylistAdapter);
        broadcastList.setAdapter(broadcastListAdapter);

        return rootView;
    }



    /**
     * Enforces the host contract at attach time. A host that does not implement the listener fails
     * here with a message naming it, rather than at the first navigation.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer holds the activity.
        mListener = null;
    }

    /**
     * Called from a program row tap. It tracks a page view, hides the program list and slides the
     * broadcast list in from the right. It then starts or reuses the playlist's loader and tells
     * the host about the new state. With a null playlist, nothing past the loading message
     * happens.
     */
    private void navigateToBroadcastList(BroadcastPlaylist broadcastPlaylist) {
        isBroadcastListfirstLoad = true;
        MessageManagerUtils
                .showMessage(BroadcastPlaylistDataLoader.class.getName(), false, true,
                        getString(R.string.radio_broadcasts_loading));
        if (broadcastPlaylist != null) {
            RTSTracker.getInstance()
                      .trackNormalizedPageView(
                              RTSTracker.normalize(RTSTracker.normalize(broadcastPlaylist.getTrackingPath(), "emissions-az"), broadcastPlaylist.title),
                              null);

            programList.setVisibility(View.GONE);
            // The broadcast list becomes VISIBLE only in onAnimationEnd below.
            broadcastList.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.arrive_from_right);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    programList.setVisibility(View.GONE);
                    broadcastList.setVisibility(View.VISIBLE);
                }
            });
            broadcastList.startAnimation(anim);

            currentBroadcastPlaylist = broadcastPlaylist;
            // Restarts the size counter at zero. Without this, a playlist shorter than the
            // previous one would never reach a larger total and never trigger a next page.
            endlessScrollListener.previouTotalCount = 0;


            // initLoader reuses an existing loader with this playlist's id, if there is one.
            // forceLoad starts a fetch only when the playlist holds no broadcasts yet.
            Loader loader = getLoaderManager()
                    .initLoader(LoaderType.BroadcastPlaylistDataLoader.getLoaderId(broadcastPlaylist),
                            null, new BroadcastPlaylistDataLoaderCallbacks(broadcastPlaylist));
            if (broadcastPlaylist.getBroadcasts().isEmpty()) {
                loader.forceLoad();
            }

            mState = State.DISPLAYING_BROADCASTS;
            // mListener is set between onAttach and onDetach; the host records the new state.
            mListener.onNavigate(mState, broadcastPlaylist);
        }
    }

    /**
     * Public so the host can leave the broadcast list. It slides the broadcast list out to the
     * right, tracks the section's page again and reports DISPLAYING_PROGRAMS with a null playlist.
     */
    public void navigateBackToProgramList() {
        // Cleared first, so scroll events during the exit animation start no loads.
        currentBroadcastPlaylist = null;
        programList.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.leave_to_right);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                broadcastList.setVisibility(View.GONE);
                programList.setVisibility(View.VISIBLE);
                // The rows are cleared only after the slide-out, so they stay drawn while the list
                // moves.
                broadcastListAdapter.clear();
            }
        });
        broadcastList.startAnimation(anim);
        mState = State.DISPLAYING_PROGRAMS;

        RTSTracker.getInstance()
                  .trackNormalizedPageView(RTSTracker.normalize(section.getTrackingPath(), "emissions-az"), null);
        mListener.onNavigate(mState, null);
    }


    /**
     * onNavigate reports each switch between the two lists. onBroadcastSelected reports a
     * broadcast row tap, together with the playlist in view.
     */
    public interface OnFragmentInteractionListener {
        void onNavigate(State nextState, BroadcastPlaylist broadcastPlaylist);
        void onBroadcastSelected(BroadcastPlaylist broadcastPlaylist, Broadcast broadcast);
    }

    /**
     * Loads the next page when the user nears the end. previouTotalCount makes it fire at most
     * once for each list size larger than any seen before in the current playlist.
     */
    private class EndlessScrollListener implements ListView.OnScrollListener {

        private int previouTotalCount;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (totalItemCount > 0) {
                int totalCount = totalItemCount;
                int totalLoadedCount = firstVisibleItem + visibleItemCount;
                // Fires when the visible window reaches within about one screen of the end, since
                // the test equals firstVisibleItem + 2 * visibleItemCount + 1 >= totalItemCount.
                // Example: with 20 rows and 5 visible, it fires once the first visible index
                // reaches 9, because 20 - 5 = 15 <= 9 + 5 + 1 = 15.
                if (totalCount > previouTotalCount && (totalCount - visibleItemCount) <= totalLoadedCount + 1) {
                    // Recorded before the load, so later scroll events at the same size do nothing
                    // until the adapter grows.
                    previouTotalCount = totalCount;
                    MessageManagerUtils
                            .showLoading(BroadcastPlaylistDataLoader.class.getName());
                    // The scrollbar stays shown while the page loads; both data callbacks turn
                    // fading back on.
                    broadcastList.setScrollbarFadingEnabled(false);
                    if (currentBroadcastPlaylist != null) {
                        Loader loader = null;
                        // In sequence mode, the loader reloaded is the one created in
                        // onCreateView, found by the same sequence-based id. getLoader gives null
                        // if no such loader exists, hence the check below.
                        if (sequence != null) {
                            loader = getLoaderManager().getLoader(LoaderType.SequenceLoader
                                    .getLoaderId(sequence.id));
                        } else {
                            loader = getLoaderManager()
                                    .getLoader(LoaderType.BroadcastPlaylistDataLoader
                                            .getLoaderId(currentBroadcastPlaylist));
                        }
                        if (loader != null) {
                            loader.forceLoad();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the loader with section cast to Radio, so this path needs the section to be a Radio.
     */
    private class BroadcastPlaylistsLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<List<BroadcastPlaylist>> {
        @Override
        public Loader<List<BroadcastPlaylist>> onCreateLoader(int id, Bundle args) {
            return new BroadcastPlaylistsLoader(getActivity(), (Radio)section);
        }

        @Override
        public void onLoadFinished(Loader<List<BroadcastPlaylist>> loader,
                                   List<BroadcastPlaylist> broadcastPlaylists) {
            // Hides the message shown in onCreateView under the same key. It stores the result in
            // mPrograms so a later onCreateView reuses it.
            MessageManagerUtils.hideMessage(BroadcastPlaylistsLoader.class.getName());
            programList.setVisibility(View.VISIBLE);
            mState = State.DISPLAYING_PROGRAMS;

            mPrograms = broadcastPlaylists;
            broadcastPlaylistAdapter.setData(mPrograms);
        }

        @Override
        public void onLoaderReset(Loader<List<BroadcastPlaylist>> loader) {

        }
    }


    /**
     * Bound to one playlist; each instance serves the loader id derived from that playlist.
     */
    private class BroadcastPlaylistDataLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<List<Broadcast>> {
        private BroadcastPlaylist broadcastPlaylist;

        public BroadcastPlaylistDataLoaderCallbacks(BroadcastPlaylist broadcastPlaylist) {
            this.broadcastPlaylist = broadcastPlaylist;
        }

        @Override
        public Loader<List<Broadcast>> onCreateLoader(int id, Bundle args) {
            return new BroadcastPlaylistDataLoader(getActivity(), broadcastPlaylist);
        }

        @Override
        public void onLoadFinished(Loader<List<Broadcast>> loader,
                                   List<Broadcast> broadcasts) {
            MessageManagerUtils.hideMessage(BroadcastPlaylistDataLoader.class.getName());
            broadcastList.setScrollbarFadingEnabled(true);
            // Sorts newest first, because reverseOrder flips the comparator's publication-time
            // order. The returned list itself is reordered in place.
            Collections.sort(broadcasts,
                    Collections.reverseOrder(new BroadcastPublicationTimeComparator()));

            // The rows are replaced with the whole result, so whatever a forced reload returns
            // becomes the entire list.
            broadcastListAdapter.clear();
            broadcastListAdapter.addAll(broadcasts);
            // Only the first result after opening a playlist jumps to the top; the next pages keep
            // the scroll position.
            if (isBroadcastListfirstLoad) {
                isBroadcastListfirstLoad = false;
                broadcastList.setSelection(0);
            }

        }

        @Override
        public void onLoaderReset(Loader<List<Broadcast>> loader) {

        }
    }

    /**
     * Loads a sequence article as a playlist. The radio id given to the loader is the section's
     * own id when it is a Radio, and its parent section's id otherwise.
     */
    private class SequenceLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<BroadcastPlaylist> {
        private Article article;

        public SequenceLoaderCallbacks(Article article) {
            this.article = article;
        }

        @Override
        public Loader<BroadcastPlaylist> onCreateLoader(int id, Bundle args) {
            return new SequenceDataLoader(getActivity(), article,
                    section instanceof Radio ? section.id : section.parentSectionId);
        }

        @Override
        public void onLoadFinished(Loader<BroadcastPlaylist> loader,
                                   BroadcastPlaylist broadcastPlaylist) {
            MessageManagerUtils.hideMessage(BroadcastPlaylistDataLoader.class.getName());
            broadcastList.setScrollbarFadingEnabled(true);
            // Setting this is what lets the scroll listener force reloads in sequence mode, since
            // it does nothing while the field is null.
            currentBroadcastPlaylist = broadcastPlaylist;
            // Sorts the playlist's own broadcast list in place, newest first, before it is copied
            // into the adapter.
            Collections.sort(broadcastPlaylist.getBroadcasts(),
                    Collections.reverseOrder(new BroadcastPublicationTimeComparator()));

            broadcastListAdapter.clear();
            broadcastListAdapter.addAll(broadcastPlaylist.getBroadcasts());

        }

        @Override
        public void onLoaderReset(Loader<BroadcastPlaylist> loader) {

        }
    }

    /**
     * indexMap maps a row position to the letter that opens a new group there; getView uses it to
     * choose between a letter header and a thin separator.
     */
    private class BroadcastPlaylistAdapter extends ArrayAdapter {
        public HashMap indexMap = new HashMap<>();
        public BroadcastPlaylistAdapter(Context context, int resource) {
            super(context, resource);
        }

        /**
         * Groups titles by first character in the order given, so the list must already be sorted
         * by title for one header per letter. Each title must be non-empty, since charAt(0) is
         * read. Example: Alpha, Avril, Bleu give {0:'A', 2:'B'}. A null list leaves the adapter
         * and map empty.
         */
        public void setData(List<BroadcastPlaylist> broadcastPlaylists) {
            clear();
            indexMap.clear();
            if (broadcastPlaylists != null) {
            addAll(broadcastPlaylists);

            int pos = 0;
            // With '!' as the start value, the first title opens a group unless it also begins
            // with '!'.
            char lastIndex = '!';
            for (BroadcastPlaylist bp : broadcastPlaylists) {
                char firstChar = bp.title.charAt(0);
                if (lastIndex != firstChar) {
                    indexMap.put(pos, firstChar);
                    lastIndex = firstChar;
                }
                pos++;
            }
            }
        }

        /**
         * Rows are recycled, so the title, click listener and separators are set again each time a
         * row is bound. Row 0 normally has an index entry, so the last branch covers later rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.broadcast_playlist_list_item, null);
            }
            TextView title = (TextView)convertView
                    .findViewById(R.id.broadcast_playlist_list_item_program_title);
            TextView letterSeparator = (TextView)convertView.findViewById(R.id.broadcast_playlist_list_item_letter_separator);
            View separatorThin = convertView.findViewById(R.id.broadcast_playlist_list_item_separator_thin);
            BroadcastPlaylist broadcastPlaylist = null;
            if (getCount() > position) {
                broadcastPlaylist = (BroadcastPlaylist)getItem(position);
                title.setText(broadcastPlaylist.title);
            }

            final BroadcastPlaylist playlist = broadcastPlaylist;
            // The listener captures this binding's playlist, so a recycled row opens the item now
            // at its position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToBroadcastList(playlist);
                }
            });
            // A position in indexMap shows its letter and hides the thin line; other rows after
            // the first show the thin line instead.
            if (indexMap.containsKey(position)) {
                letterSeparator.setText("" + indexMap.get(position));
                letterSeparator.setVisibility(View.VISIBLE);
                separatorThin.setVisibility(View.GONE);
            } else if (position != 0) {
                separatorThin.setVisibility(View.VISIBLE);
                letterSeparator.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Renders each broadcast with its date in the section color, the title of its first sequence,
     * and up to three more sequence titles as HTML.
     */
    private class BroadcastListAdapter extends ArrayAdapter {

        public BroadcastListAdapter(Context context, int resource) {
            super(context, resource);
        }

        public void setData(BroadcastPlaylist broadcastPlaylist) {
            clear();
            if (broadcastPlaylist != null) {
                addAll(broadcastPlaylist.getBroadcasts());
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.broadcast_list_item, null);
            }
            TextView upperTitle = (TextView)convertView
                    .findViewById(R.id.broadcast_list_item_program_upper_title);
            TextView title = (TextView)convertView
                    .findViewById(R.id.broadcast_list_item_program_title);
            TextView subtitle = (TextView)convertView
                    .findViewById(R.id.broadcast_list_item_program_subtitle);
            View separator = convertView.findViewById(R.id.broadcast_list_item_separator);
            // The top row hides its separator with INVISIBLE, so the separator's space is kept.
            if (position > 0) {
                separator.setVisibility(View.VISIBLE);
            } else {
                separator.setVisibility(View.INVISIBLE);
            }
            Broadcast broadcast = null;
            if (getCount() > position) {
                broadcast = (Broadcast)getItem(position);
                upperTitle.setText(broadcast.getHumanReadablePublicationDate(getContext(), true));
                upperTitle.setTextColor(section.color);
                // getSequences must hold at least one entry, since get(0) is read. A null first
                // entry falls back to the broadcast's own title.
                Sequence sequence = broadcast.getSequences().get(0);
                if (sequence != null) {
                    title.setText(sequence.title);
                } else {
                    title.setText(broadcast.title);
                }
                StringBuilder more = new StringBuilder();
                // Masks off the alpha byte and formats the remaining 24 bits as six hex digits;
                // for example, 0xFF336699 gives #336699.
                String hexColor = String.format("#%06X", (0xFFFFFF & section.color));

                boolean one = false;
                // Reads sequences 1 to 3 only and skips empty titles. The bold colored slash goes
                // before each written title except the first. Titles are HTML-escaped because the
                // result is parsed by Html.fromHtml. Example: titles A, empty, C give "A / C".
                for(int i = 1; i < broadcast.getSequences().size() && i < 4; i++) {
                    Sequence moreSeq = broadcast.getSequences().get(i);
                    if (!TextUtils.isEmpty(moreSeq.title)) {
                        if(one) {
                            more.append("<b><font color="+hexColor+">  /  </font></b>");
                        }
                        more.append(TextUtils.htmlEncode(moreSeq.title));
                        one = true;
                    }
                }
                // The ellipsis appears only with more than four sequences; with exactly four,
                // indices 1 to 3 already cover all the extra ones.
                if (broadcast.getSequences().size() > 4) {
                    more.append("...");
                }
                String moreStr = more.toString();

                // The subtitle is hidden when no extra title was written, which includes a
                // broadcast with a single sequence.
                if (!moreStr.isEmpty()) {
                    subtitle.setVisibility(View.VISIBLE);
                } else {
                    subtitle.setVisibility(View.GONE);
                }

                subtitle.setText(Html.fromHtml(moreStr));

            }

            final Broadcast broadcast1 = broadcast;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In sequence mode, currentBroadcastPlaylist is the playlist set by
                    // SequenceLoaderCallbacks.
                    mListener
                            .onBroadcastSelected(currentBroadcastPlaylist, broadcast1);
                }
            });

            return convertView;
        }
    }

}
