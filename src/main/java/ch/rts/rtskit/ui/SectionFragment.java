package ch.rts.rtskit.ui;

import android.app.ActionBar;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;

/**
 * The base class for the section fragment implementations 
 *
 * @param <S> type of the section 
 */
public abstract class SectionFragment<S extends Section> extends BaseFragment {

    /**
     * These keys are used for both the fragment arguments and the saved instance state.
     */
    public static final String ARGS_SECTION = "section";
    public static final String ARGS_ARTICLE = "article";

    
    
    /**
     * Callbacks for the parent fragment
     */
    public interface SectionFragmentCallBacks {
        void onSectionFragmentReadyForParent();
        void onSectionFragmentScrolled(float scrollPos);
    }


    /**
     * Restored from saved state when there is one, otherwise from the arguments. It stays null if
     * neither holds it.
     */
    private S section;

    protected SectionFragmentCallBacks sectionFragmentCallBacks = null;
   


    public S getSection() {
        return section;
    }



    /**
     * Sets the callbacks for the parent fragment.
     * 
     * @param sectionFragmentCallBacks the callbacks
     */
    public final void setSectionFragmentCallBacks(SectionFragmentCallBacks sectionFragmentCallBacks) {
        this.sectionFragmentCallBacks = sectionFragmentCallBacks;
    }

    /**
     * Perform a article navigation if the task is pending
     */
    protected void processPendingArticleNavigation() {
        // The fragment must have been created with arguments. The article stays pending until
        // navigateToArticle returns true.
        Article article = getArguments().getParcelable(ARGS_ARTICLE);
        if (article != null) {
            if (navigateToArticle(article)) {
                getArguments().remove(ARGS_ARTICLE);
            }
        }
    }


    

    
    // handling of history / navigation back -----------------------------------
    
    /**
     * Should be called from the activity when a history navigation occur and the section fragment is part of the stack
     * @param article the Article to navigate to
     * @return <code>true</code> if the history navigation could be handled
     */
    public boolean navigateToArticle(Article article) {
        // The base class never handles the navigation, so pending articles stay in the arguments
        // unless a subclass overrides this.
        return false;
    }
    


    // callbacks ---------------------------------------------------------------
    
    /**
     * search query has been submitted 
     * @param query the search query
     */
    public abstract void searchSection(String query);
    
    
    /**
     * Exit search mode since the search has been canceled
     */
    public abstract void exitSearch();
    
    /**
     * Section has been leaved
     */
    public void onSectionLeaved() {
    
    }


    public abstract void reloadContent(boolean startOfFragment);

    /**
     * set the scrolls for the section
     * 
     * @param positionY current scrollY
     * @param load <code>true</code> if the per default heavy loading tasks can be done (depend on current scroll state / animation) 
     */
    public abstract void setStickyHeaderHeight(int positionY, boolean load);


    /**
     * The fragment has done the basics setup, thing relevant for the parent fragment. Once called
     * the child fragment can be added to the parent
     */
    public void sectionFragmentReadyForParent() {
        // Does nothing when no parent has registered callbacks.
        if (sectionFragmentCallBacks != null) {
            sectionFragmentCallBacks.onSectionFragmentReadyForParent();
        }
    }
    

    // action bar handling -----------------------------------------------------


    /**
     * @return the title of the action bar
     */
    protected String getActionBarTitle() {
        // A null result makes onCreate hide the action bar title.
        String title = null;
        if (section != null && section.title != null) {
            title = section.title;
        }
        return title;
    }
    
    
    /**
     * @param actionBar the actionBar to adapt
     */
    protected void processActionBarColor(ActionBar actionBar) {
        // Takes the background from the RTSTheme_ActionBar style rather than the current theme.
        // The drawable is read before recycle.
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(R.style.RTSTheme_ActionBar,
                new int[]{android.R.attr.background});
            actionBar.setBackgroundDrawable(a.getDrawable(0));
        a.recycle();
    }


    /**
     * @param actionBar the actionBar to adapt
     */
    protected void processActionBarLogo(ActionBar actionBar) {
        // getApplicationLogo returns null when the application declares no logo.
        actionBar.setLogo(getActivity().getPackageManager().getApplicationLogo(getActivity().getApplicationInfo()));
    }



    // life cycle --------------------------------------------------------------
    
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    
    /* (non-Javadoc)
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Saved state takes precedence over arguments. On first creation getArguments() must not
        // be null.
        if (savedInstanceState != null) {
            section = savedInstanceState.getParcelable(ARGS_SECTION);
        } else {
            section = getArguments().getParcelable(ARGS_SECTION);
        }
        
        // apply action bar params
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            String title = getActionBarTitle();
            if (title != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(title);
            } else {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            processActionBarColor(actionBar);
            processActionBarLogo(actionBar);
        }
    }
    
    
    
    /* (non-Javadoc)
     * @see android.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-read in case the section changed after onCreate; the value comes from the same
        // bundle.
        if (savedInstanceState != null) {
            section = savedInstanceState.getParcelable(ARGS_SECTION);
        }
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only fills the section in when the earlier callbacks left it null.
        if (section == null && savedInstanceState != null) {
            section = savedInstanceState.getParcelable(ARGS_SECTION);
        }
    }
    
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, so a later restore yields null as well.
        outState.putParcelable(ARGS_SECTION, section);
    }
}
