/*
 * Shows the details of one broadcast sequence. The factory packs an article and a section id into
 * the fragment arguments, and onCreateView reads them back and resolves the section from the
 * global configuration. onViewCreated sets up the title, colours, and share and web buttons, then
 * starts loading the article's detail JSON in the background. When that load returns, the loader
 * callback hides the loading message, keeps the richer radio article and calls updateView to show
 * its intro. onCreateView must run first, because onViewCreated reads the article and section it
 * sets.
 */
package ch.rts.rtskit.ui.broadcast;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.article.ArticleLoader;
import ch.rts.rtskit.util.AppUtils;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.MessageManagerUtils;

public class SequenceDetailFragment extends Fragment
{
	public static final String ARGUMENT_ARTICLE = "article";
	/**
	 * Key for the section id, which onCreateView reads with getLong, so a missing entry yields 0.
	 */
	public static final String ARGUMENT_RADIO_COLOR = "radio_id";

	private Article article;
	private Section section;
	/**
	 * Null until the detail JSON has loaded; only the loader callback assigns it, and only
	 * updateView reads it.
	 */
	private Article radioArticle;

	/**
	 * Storing the values as arguments rather than fields lets them survive when the system
	 * recreates the fragment.
	 */
	public static SequenceDetailFragment newInstance(long sectionId, final Article article)
	{
		Bundle args = new Bundle();
		args.putParcelable(ARGUMENT_ARTICLE, article);
		args.putLong(ARGUMENT_RADIO_COLOR, sectionId);

		SequenceDetailFragment s = new SequenceDetailFragment();
		s.setArguments(args);
		return s;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_sequence_detail, container, false);
		if (getArguments() != null)
		{
			article = (Article) getArguments().getParcelable(ARGUMENT_ARTICLE);
			long sectionId = getArguments().getLong(ARGUMENT_RADIO_COLOR);
			section = GlobalApplication.getConfiguration().getSectionById(sectionId);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The callback hides the message keyed by this class name before checking the result, so
		// the loading message is cleared even when the load yields null.
		ArticleLoader loader = new ArticleLoader()
		{
			@Override
			protected void onPostExecute(ch.rts.rtskit.json.rts.article rtsArticle)
			{
				MessageManagerUtils.hideMessage(SequenceDetailFragment.class.getName());
				if (rtsArticle != null)
				{
					radioArticle = new Article(rtsArticle);
					updateView();
				}
			}
		};

		// The message key must match the one passed to hideMessage in the loader callback.
		MessageManagerUtils.showMessage(SequenceDetailFragment.class.getName(), false, true, getString(R.string.sequence_detail_loading));
		loader.execute(article.jsonDetailUri.toString());

		if (article != null)
		{
			final ImageButton shareSequenceBtn = (ImageButton) getView().findViewById(R.id.sequence_detail_share);
			final ImageButton sequenceWebBtn = (ImageButton) getView().findViewById(R.id.sequence_detail_web_link);

			shareSequenceBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					AppUtils.shareArticle(getActivity(), article, null);
				}
			});

			sequenceWebBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Removes every "/audio/" segment, e.g. "…/audio/123" becomes "…/123", before
					// opening the URL in a browser.
					intent.setData(Uri.parse(article.getBrowserUrl().replace("/audio/", "/")));
					startActivity(intent);
				}
			});
		}

		final TextView subTitle = (TextView) getView().findViewById(R.id.sequence_detail_subtitle);
		subTitle.setText(article.title);

		final TextView archiveListTitle = (TextView) getView().findViewById(R.id.sequence_detail_archives);

		subTitle.setTextColor(section.color);
		archiveListTitle.setTextColor(section.color);
	}

	private void updateView()
	{
		// The load can finish after the view is destroyed, in which case there is nothing to
		// update.
		if (getView() == null)
		{
			return;
		}
		if (!TextUtils.isEmpty(radioArticle.intro))
		{
			TextView introView = (TextView) getView().findViewById(R.id.sequence_detail_intro);
			// Line breaks are converted before other tags are stripped, e.g. "a<br/>b <b>c</b>"
			// becomes "a\nb c"; reversing the order would drop the breaks.
			introView.setText(radioArticle.intro.replaceAll("<br\\s*/?>", "\n").replaceAll("<[^>]+>", ""));
			getView().findViewById(R.id.intro_container).setVisibility(View.VISIBLE);
		}
	}
}
