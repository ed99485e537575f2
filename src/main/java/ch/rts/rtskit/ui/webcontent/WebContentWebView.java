/*
 * A WebView that reports each vertical scroll step to the section fragment callbacks, so the host
 * can react to scrolling inside web content.
 */
package ch.rts.rtskit.ui.webcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import ch.rts.rtskit.ui.SectionFragment;

public class WebContentWebView extends WebView {

	/**
	 * Stays null until a setter call; while null, scrolling reports nothing.
	 */
	protected SectionFragment.SectionFragmentCallBacks sectionFragmentCallBacks = null;

	public void setSectionFragmentCallBacks(SectionFragment.SectionFragmentCallBacks sectionFragmentCallBacks) {
		this.sectionFragmentCallBacks = sectionFragmentCallBacks;
	}

	public WebContentWebView(Context context) {
		super(context);
	}

	public WebContentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebContentWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (sectionFragmentCallBacks != null) {
			// The delta is the new top offset minus the old one; for example, t=120 and oldt=100
			// give 20.0 when scrolling down, and negative values mean scrolling up.
			float delta = (float) (t - oldt);
			sectionFragmentCallBacks.onSectionFragmentScrolled(delta);
		}
	}

}
