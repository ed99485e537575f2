/*
 * Adapts BaseWebViewFragment to this app. Each arg property reads from the navigation arguments
 * held in args. The action handler comes from the hosting activity. URLs passed to handleDeeplink
 * are routed through RTSNavUtils with this fragment's NavController.
 */
package ch.rts.rtsinfo.ui.web

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.rts.rtsinfo.utilities.RTSNavUtils
import ch.rts.shared.extensions.requireRTSActivity
import ch.rts.shared.ui.web.BaseWebViewFragment
import ch.rts.shared.utils.WebViewInterface

class WebViewFragment : BaseWebViewFragment() {

    override val argUrl: String
        get() = args.url

    override val argTitle: String
        get() = args.title

    override val argIsOnBoarding: Boolean
        get() = args.isOnBoarding

    override val argShowToolbar: Boolean
        get() = args.showToolbar

    override val argShouldTrack: Boolean
        get() = args.shouldTrack

    /**
     * A missing or null levels argument becomes an empty array, so the base class always receives
     * a non-null array.
     */
    override val argLevels: Array<String>
        get() = args.levels ?: arrayOf()

    /**
     * This is looked up on every access rather than cached, so it always reflects the activity the
     * fragment is attached to at that moment.
     */
    override val webViewInterfaceActionHandler: WebViewInterface.ActionHandler
        get() = requireRTSActivity().webInterfaceActionHandler

    override fun handleDeeplink(url: String) {
        RTSNavUtils.navigateToLink(requireContext(), findNavController(), url)
    }

    /**
     * navArgs parses the arguments Bundle lazily on first use, so the getters above can only be
     * read once the fragment has its arguments.
     */
    private val args: WebViewFragmentArgs by navArgs()
}
