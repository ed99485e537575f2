package ch.rts.rtsinfo.utilities

import ch.rts.shared.utils.AppResourcesHelper

/**
 * The info app's resources: the generic ones of [AppResourcesHelper] as they are.
 */
class InfoResourcesHelper : AppResourcesHelper()
