/*
 * Gives the categories list screen slide transitions on top of the shared main categories list
 * behaviour. Transitions are set in onCreate, before any view exists. The app bar gets a
 * transition name once the view is built.
 */
package ch.rts.rtsinfo.ui.categories

import android.os.Bundle
import android.transition.Slide
import android.transition.Visibility
import android.view.Gravity
import android.view.View
import androidx.core.view.ViewCompat
import ch.rts.shared.animations.FAST_OUT_LINEAR_IN
import ch.rts.shared.animations.LINEAR_OUT_SLOW_IN
import ch.rts.shared.ui.categories.MainCategoriesListFragment

class CategoriesListFragment: MainCategoriesListFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both slides use the right edge over 300 ms: entering only animates appearing views,
        // returning only disappearing ones.
        enterTransition = Slide(Gravity.RIGHT).apply {
            duration = 300L
            interpolator = FAST_OUT_LINEAR_IN
            mode = Visibility.MODE_IN
        }
        returnTransition = Slide(Gravity.RIGHT).apply {
            duration = 300L
            interpolator = LINEAR_OUT_SLOW_IN
            mode = Visibility.MODE_OUT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding comes from the parent class and is ready only after super.onViewCreated;
        // "app_bar" must match the name on the other screen.
        ViewCompat.setTransitionName(binding.appBar, "app_bar")
    }

}
