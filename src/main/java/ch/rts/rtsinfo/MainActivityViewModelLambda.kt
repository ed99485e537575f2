/*
 * Resolves the AppViewModel through Koin only when invoked. The lookup uses the stored lifecycle
 * owner and passes along the optional qualifier and parameters.
 */
package ch.rts.rtsinfo

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MainActivityViewModelLambda(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<AppViewModel> {
    override fun invoke(): AppViewModel = owner.getViewModel(AppViewModel::class, qualifier, parameters)
}
