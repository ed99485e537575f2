/*
 * Fragment that hosts the settings layout, slides in and out from the right, and installs the
 * layout's toolbar as the activity's action bar with the title and up arrow shown.
 */
package ch.rts.rtsinfo.ui.settings

import android.os.Bundle
import android.transition.Slide
import android.transition.Visibility
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentSettingsBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.shared.animations.FAST_OUT_LINEAR_IN
import ch.rts.shared.animations.LINEAR_OUT_SLOW_IN

class SettingsWrapperFragment : Fragment(R.layout.fragment_settings) {

    private var binding: FragmentSettingsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter uses fast-out-linear-in over 300 ms and return uses linear-out-slow-in over the
        // same time, both from the right edge.
        enterTransition = Slide(Gravity.RIGHT).apply {
            duration = 300
            interpolator = FAST_OUT_LINEAR_IN
            mode = Visibility.MODE_IN
        }
        returnTransition = Slide(Gravity.RIGHT).apply {
            duration = 300
            interpolator = LINEAR_OUT_SLOW_IN
            mode = Visibility.MODE_OUT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up the toolbar
        requireMainActivity().setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
        // setSupportActionBar must run first, because the title and up-arrow calls act on the
        // action bar it installs.
        requireMainActivity().supportActionBar?.setDisplayShowTitleEnabled(true)
        requireMainActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.binding = FragmentSettingsBinding.bind(view)
    }
}
