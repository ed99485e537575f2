package ch.rts.rtskit.ui;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import ch.rts.rtskit.R;

/**
 * Keeps the options menu so the refresh item can be swapped for a progress view.
 */
abstract public class BaseFragment extends Fragment {

    private Menu optionsMenu;
    private View refreshIndeterminateProgressView;
    private boolean refreshing;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected void setRefreshActionItemState(boolean refreshing) {
        // The flag changes only once the menu and item exist, so an early call is dropped and a
        // later identical call still applies.
        if (refreshing == this.refreshing)
            return;

        if (optionsMenu == null)
            return;

        final MenuItem refreshItem = optionsMenu.findItem(R.id.menu_refresh);

        if (refreshItem == null)
            return;

        if (refreshing) {
            if (refreshIndeterminateProgressView == null) {
                // Inflated with the action bar's themed context, then cached and reused for later
                // refreshes.
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getActionBar().getThemedContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                refreshIndeterminateProgressView = inflater.inflate(R.layout.actionbar_indeterminate_progress, null);
            }
            this.refreshing = true;
            refreshItem.setActionView(refreshIndeterminateProgressView);
        } else {
            refreshItem.setActionView(null);
            this.refreshing = false;
        }
    }

    protected static void setMenuItemVisibility(Menu menu, int menuItemId, boolean visibility) {
        // A missing item is ignored.
        final MenuItem menuItem = menu.findItem(menuItemId);
        if (menuItem != null) {
            menuItem.setVisible(visibility);
        }
    }

    /**
     * Do handle a Back button press and return {@code true} if you handled the press.
     * <br />
     * Return {@code false} if you want the default back-press behavior.
     *
     * @return {@code true} if you handled the back button press and don't want default behavior to apply.
     */
    public boolean handleBackPressed() {
        return false;
    }
}
