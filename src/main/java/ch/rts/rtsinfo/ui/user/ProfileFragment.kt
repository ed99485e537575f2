/*
 * Shows the account profile screen. onCreate sets fade animations for when this screen is covered
 * and when it is shown again, and onViewCreated binds the inflated layout and reports analytics.
 * onActivityCreated then makes the bound toolbar the host activity's action bar, with an up arrow
 * and the profile title. The binding is set in onViewCreated and first read in onActivityCreated,
 * so it depends on that lifecycle order.
 */
package ch.rts.rtsinfo.ui.user

import android.os.Bundle
import android.transition.Fade
import android.view.View
import androidx.fragment.app.Fragment
import ch.rts.analytics.AnalyticsProxy
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentProfileBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.shared.animations.FAST_OUT_LINEAR_IN
import ch.rts.shared.animations.LINEAR_OUT_SLOW_IN
import org.koin.android.ext.android.getKoin

class ProfileFragment : Fragment(R.layout.fragment_profile) {
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProfileBinding
    private val analyticsProxy: AnalyticsProxy = getKoin().rootScope.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Exit runs when another destination replaces this one; reenter runs when navigating back
        // to it.
        exitTransition = Fade(Fade.OUT).apply {
            duration = 300
            interpolator = LINEAR_OUT_SLOW_IN
        }
        reenterTransition = Fade(Fade.IN).apply {
            duration = 300
            interpolator = FAST_OUT_LINEAR_IN
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentProfileBinding.bind(view)

        // A null state means the fragment was created fresh rather than restored, so the Chartbeat
        // hit is sent once per real visit. trackScreen runs on every view creation and gets this
        // same flag.
        if (savedInstanceState == null) {
            analyticsProxy.trackChartbeat("mon-compte", listOf("app", "settings"))
        }
        analyticsProxy.trackScreen(savedInstanceState == null, "mon-compte", listOf("app", "settings"))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireMainActivity().setSupportActionBar(binding.toolbar)
        requireMainActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requireMainActivity().supportActionBar?.title = getString(R.string.user_profile)
    }
}
