/*
 * Extends MainActivity with a DrawerLayout holding a left and a right sidebar of sections, plus an
 * optional drop-down section list in the action bar. onCreate finds the sidebars, restores the
 * saved drop-down list and, when both an action bar and a drawer layout exist, builds the drawer
 * toggle. applyConfiguration later fills the sidebars and the list from the configuration, removes
 * sidebars that got no sections, re-evaluates the drawer lock and selects the active section.
 * Picks from a sidebar or from the list change the active section and call displaySection, and
 * closing a drawer also calls displaySection.
 */
package ch.rts.rtskit.ui;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.ui.sidebar.SectionsMenuAdapter;
import ch.rts.rtskit.ui.sidebar.SidebarView;
import ch.rts.rtskit.util.Log;

import java.util.ArrayList;

/**
 * The main acitvity with a left and a right navigation drawer
 */
public class SideMenusMainActivity extends MainActivity {

    /**
     * Bundle key that keeps the drop-down section list across recreation.
     */
    private static final String STATE_SECTIONS_MENU = "sectionsMenu";
    
    /**
     * Sections shown in the action bar list; null until restored from state or set by
     * applyConfiguration.
     */
    private ArrayList<Section> sectionsMenu;
    private SectionsMenuAdapter sectionsMenuAdapter;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private SidebarView sidebarViewLeft;
    private SidebarView sidebarViewRight;
    /**
     * Kept so applyConfiguration can reveal the right-sidebar action when the options menu was
     * built before right sections arrived.
     */
    private MenuItem sidebarRightMenuItem;

    @Override
    protected int getMainLayout() {
        return R.layout.side_menus_activity_main;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // sidebars
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        // Each sidebar gets a click listener only when the layout contains it.
        sidebarViewLeft = (SidebarView) findViewById(R.id.sidebar_left);
        if (sidebarViewLeft != null) {
            sidebarViewLeft.setOnSectionClickListener(this);
        }
        sidebarViewRight = (SidebarView) findViewById(R.id.sidebar_right);
        if (sidebarViewRight != null) {
            sidebarViewRight.setOnSectionClickListener(this);
        }

        // State restore
        if (savedInstanceState != null) {
            // Restored before addSectionMenu runs below, so the list is rebuilt from the same
            // sections.
            sectionsMenu = savedInstanceState.getParcelableArrayList(STATE_SECTIONS_MENU);
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // set up drawer toggle

            if (drawerLayout != null) {
                // Built only when both the action bar and the drawer layout exist; otherwise
                // drawerToggle stays null, which onPostCreate and onConfigurationChanged check
                // for.
                drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer,
                        R.string.drawer_open, R.string.drawer_close) {

                    /** Called when a drawer has settled in a completely closed state. */
                    public void onDrawerClosed(View view) {
                        invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                        // Closing a drawer redisplays the active section, which may have changed
                        // while the drawer was open.
                        displaySection(); // reload active section
                    }

                    /** Called when a drawer has settled in a completely open state. */
                    public void onDrawerOpened(View drawerView) {
                        invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                    }
                };
                drawerLayout.setDrawerListener(drawerToggle);
                // The sidebars may have no sections yet, in which case the drawers stay locked
                // closed until applyConfiguration fills them and calls addSideMenus again.
                addSideMenus();
            }
            addSectionMenu();
        }
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null; restore then leaves sectionsMenu null and no list is installed.
        outState.putParcelableArrayList(STATE_SECTIONS_MENU, sectionsMenu);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-evaluates the drawer lock after views have restored their state.
        addSideMenus();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    // action menu -------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The right-sidebar action stays as the inflated menu left it unless the right sidebar has
        // sections at this point.
        super.onCreateOptionsMenu(menu);

        // sidebar adaption
        if (sidebarViewRight != null && sidebarViewRight.hasSections()) {
            sidebarRightMenuItem = menu.findItem(R.id.menu_sidebar_right);
            if (sidebarRightMenuItem != null) {
                sidebarRightMenuItem.setVisible(true);
            }
        }
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean result;

        // handle action bar toggle
        if (drawerToggle.onOptionsItemSelected(item)) {
            result = true;

            // sidebar right 
        } else if (itemId == R.id.menu_sidebar_right) {
            // Opening the right drawer first closes the left one, so at most one is open; the
            // superclass still receives the item.
            if (drawerLayout.isDrawerOpen(sidebarViewRight)) {
                drawerLayout.closeDrawer(sidebarViewRight);
            } else {
                if (drawerLayout.isDrawerOpen(sidebarViewLeft)) {
                    drawerLayout.closeDrawer(sidebarViewLeft);
                }
                drawerLayout.openDrawer(sidebarViewRight);
            }
            result = super.onOptionsItemSelected(item);

            // default
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }





    // section menu navigation/selection ---------------------------------------

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Only a different section triggers displaySection; picking the current one again does
        // nothing, and the pick is always reported as handled.
        Section newSection = sectionsMenuAdapter.getItem(itemPosition);
        if (!newSection.equals(activeSection)) {
            activeSection = newSection;
            displaySection();
        }
        return true;
    }




    // ----- sidebar mgmt

    @Override
    public boolean onSectionClick(SidebarView view, Section section) {
        boolean result;
        // A section that starts its own activity returns false at once, leaving drawers and
        // sidebars untouched; otherwise the other sidebar's sections are cleared and the drawers
        // closed before the superclass handles the click.
        if (section.startActivity(this, null)) {
            result = false; // activity started, processing done
        } else {
            if (view == sidebarViewLeft) {
                sidebarViewRight.clearSections();
            } else if (view == sidebarViewRight) {
                sidebarViewLeft.clearSections();
            }
            drawerLayout.closeDrawers();
            result = super.onSectionClick(view, section);
        }
        return result;
    }


    @Override
    protected void applyConfiguration(ch.rts.rtskit.model.Configuration configuration) {
        super.applyConfiguration(configuration);

        // The section shown: the home section, unless one came with the launch intent or was chosen.
        Section defaultSection = getActiveSection();

        // A sidebar whose configured list is null or empty is removed from the drawer layout
        // rather than left empty.
        boolean isSideMenuMain = configuration.sectionsMain != null && configuration.sectionsMain.size() > 0; 
        if (isSideMenuMain) {
            sidebarViewLeft.setSections(configuration.sectionsMain);
        } else {
            drawerLayout.removeView(sidebarViewLeft);
        }

        boolean isSideMenuRight = configuration.sectionsRight != null && configuration.sectionsRight.size() > 0; 
        if (isSideMenuRight) {
            sidebarViewRight.setSections(configuration.sectionsRight);
            if (sidebarRightMenuItem != null) {
                sidebarRightMenuItem.setVisible(true);
            }
        } else {
            drawerLayout.removeView(sidebarViewRight);
        }

        // Runs after the sidebars are filled so the drawers unlock only when a side has sections.
        addSideMenus();

        // A null or empty list makes addSectionMenu do nothing, leaving any earlier adapter in
        // place.
        sectionsMenu = configuration.sectionsMenu;
        addSectionMenu();

        // The active section is looked up in the left sidebar first and in the right only when the
        // left does not select it.
        if (defaultSection != null && defaultSection.contentUri != null) {
            if (!sidebarViewLeft.selectSection(defaultSection)) {
                sidebarViewRight.selectSection(defaultSection);
            }
        }
    }



    /**
     * Add the sidemenus to the action bar if they have content
     */
    private void addSideMenus() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (drawerLayout != null) {
                // Either sidebar having sections unlocks both drawers and shows the up affordance;
                // with none, the drawers are locked closed.
                if ((sidebarViewLeft != null && sidebarViewLeft.hasSections())
                        || (sidebarViewRight != null && sidebarViewRight.hasSections())) {
                    actionBar.setDisplayShowHomeEnabled(true);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    invalidateOptionsMenu();

                } else {
                    Log.d("no sidemenus");
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }
        }
    }





    /**
     * Add the section menu navigation to the actionbar
     */
    private void addSectionMenu() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (sectionsMenu != null && sectionsMenu.size() > 0) {
                Log.d("adding SectionsMenu");
                // The list is given this activity as callback, so picks arrive in
                // onNavigationItemSelected.
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                sectionsMenuAdapter = new SectionsMenuAdapter(actionBar.getThemedContext(), sectionsMenu);
                actionBar.setListNavigationCallbacks(sectionsMenuAdapter, this);
                // The list shows the section shown when it holds it, else its first item.
                actionBar.setSelectedNavigationItem(Math.max(0, sectionsMenu.indexOf(getActiveSection())));
            }
        }
    }



    /**
     * @return <code>true</code> if one of the side menus is open
     */
    public boolean isDrawerOpen() {
        // The non-short-circuit | queries both drawers; false when there is no drawer layout.
        return ((drawerLayout != null) && 
                (drawerLayout.isDrawerOpen(sidebarViewLeft) | drawerLayout.isDrawerOpen(sidebarViewRight))); 
    }

}
