/*
 * Shows an article's playlist as a swipeable pager with one child fragment per item, an "n /
 * total" label and a share action. On a first start the host must call setArticle before
 * onActivityCreated runs; after recreation the article and section come from saved state instead.
 * onActivityCreated builds the item list, installs the adapter and page listener, and shows the
 * label only when there is more than one page. Each item fragment gets its article through its
 * arguments, so the state pager adapter can rebuild it later.
 */
package ch.rts.rtskit.ui.articledetail;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.ui.BaseFragment;
import ch.rts.rtskit.ui.views.ArticleImageView;
import ch.rts.rtskit.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment displaying the playlist (swipeable list of images)
 */
public class PlaylistFragment extends BaseFragment {
    private ViewPager vp_Pager;
    private TextView tv_PageText;
    private Article article;
    private Section section;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // find views
        View v = getView();
        vp_Pager = (ViewPager) v.findViewById(R.id.playlist_pager);
        tv_PageText = (TextView) v.findViewById(R.id.playlist_page_text);

        // restore state
        if (savedInstanceState != null) {
            article = savedInstanceState.getParcelable("article");
            section = savedInstanceState.getParcelable("section");
        }

        // set up playlist data
        RTSTracker.getInstance().trackArticleView(section, article, null);
        // Needs article to be set by setArticle or by saved state. An article with no playlist
        // entries is shown as a single page of itself.
        List<Article> items = article.playlistItems;
        if (items.isEmpty()) {
            items = new ArrayList<Article>(1);
            items.add(article);
        }
        vp_Pager.setAdapter(new PlaylistPagerAdapter(getFragmentManager(), items));
        vp_Pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
        // With a single page the label would only read "1 / 1", so it is hidden. Otherwise the
        // label for the first page is filled in here directly.
        if (items.size() > 1) {
            tv_PageText.setVisibility(View.VISIBLE);
            onPageChanged(0); // init page text
        } else {
            tv_PageText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("article", article);
        outState.putParcelable("section", section);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_playlist, menu);
        MenuItem item = menu.findItem(R.id.fragment_playlist_share);
        // The share intent is built once, from the article as it stands when the menu is created.
        ShareActionProvider shareActionProvider = (ShareActionProvider) item.getActionProvider();
        shareActionProvider.setShareIntent(getDefaultShareIntent());
    }

    /**
     * Reads "section" and "article" from the bundle; the activity passes its intent extras. On a
     * first start this must run before onActivityCreated.
     */
    public void setArticle(Bundle bundle) {

        section = bundle.getParcelable("section");
        article = bundle.getParcelable("article");

    }

    /**
     * Positions are zero-based, so page 0 of 5 reads "1 / 5". The label is updated only while the
     * pager is visible.
     */
    private void onPageChanged(int position) {
        if (vp_Pager.getVisibility() == View.VISIBLE) {
            String s = String.format(Locale.getDefault(), "%d / %d", position + 1, vp_Pager.getAdapter().getCount());
            tv_PageText.setText(s);
        }
    }

    /**
     * Logs and returns null when no article is set. Otherwise it returns a plain-text send intent
     * with the title as subject and the browser URL as text.
     */
    private Intent getDefaultShareIntent() {
        Intent intent;
        if (article == null) {
            Log.e("Share intent requested but article is null");
            intent = null;
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, article.title);
            intent.putExtra(Intent.EXTRA_TEXT, article.getBrowserUrl());
        }
        return intent;
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the others.
     * Pages are therefore created on demand through getItem, each time one comes back into range.
     */
    private class PlaylistPagerAdapter extends FragmentStatePagerAdapter {
        List<Article> items;

        public PlaylistPagerAdapter(FragmentManager fm, List<Article> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return PlaylistItemFragment.newInstance(getActivity(), items.get(position));
        }
    }

    public static class PlaylistItemFragment extends Fragment implements View.OnClickListener {
        Article article;

        /**
         * The article travels in the arguments bundle, so a fragment the system recreates with the
         * no-argument constructor still finds it in onCreate.
         */
        static PlaylistItemFragment newInstance(Context context, Article a) {
            PlaylistItemFragment pif = new PlaylistItemFragment();
            Bundle args = new Bundle();
            args.putParcelable("article", a);
            pif.setArguments(args);
            return pif;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads back the article stored by newInstance.
            article = (Article) (getArguments() != null ? getArguments().getParcelable("article") : null);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.playlist_item, container, false);
            ArticleImageView image = (ArticleImageView) v.findViewById(R.id.playlist_item_image);
            TextView text = (TextView) v.findViewById(R.id.playlist_item_text);

            image.setArticle(article);

            String copyright = article.copyright;
            SpannableString spanString = new SpannableString(article.title + "\n" + (copyright != null ? copyright : ""));
            spanString.setSpan(new StyleSpan(Typeface.BOLD), article.title.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(spanString);

            v.setOnClickListener(this);
            return v;
        }

        @Override
        public void onClick(View v) {
            // A tap opens the item's own article screen, in the gallery's section (the image viewer
            // shows nothing without one).
            Intent config = new Intent();
            config.putExtra("section", (Section) getActivity().getIntent().getParcelableExtra("section"));
            article.startActivity(getActivity(), config);
        }
    }
}
