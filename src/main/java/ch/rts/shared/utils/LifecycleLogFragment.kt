/*
 * Logs each Fragment lifecycle callback and onSaveInstanceState through Timber, with the
 * fragment's toString, but only when logLifecycle is true. In most callbacks super runs first, so
 * each log line is written after the framework step has finished.
 */
package ch.rts.shared.utils

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import timber.log.Timber

open class LifecycleLogFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    /**
     * Off by default, so nothing is logged; subclasses can override it or set it to turn logging
     * on.
     */
    open var logLifecycle: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (logLifecycle) Timber.d("onAttach $this")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (logLifecycle) Timber.d("onCreate $this")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike the other callbacks, this one does not call super; it only writes the log line.
        if (logLifecycle) Timber.d("onViewCreated $this")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (logLifecycle) Timber.d("onActivityCreated $this")
    }

    override fun onStart() {
        super.onStart()
        if (logLifecycle) Timber.d("onStart $this")
    }

    override fun onResume() {
        super.onResume()
        if (logLifecycle) Timber.d("onResume $this")
    }

    override fun onPause() {
        super.onPause()
        if (logLifecycle) Timber.d("onPause $this")
    }

    override fun onStop() {
        super.onStop()
        if (logLifecycle) Timber.d("onStop $this")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (logLifecycle) Timber.d("onDestroyView $this")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (logLifecycle) Timber.d("onDestroy $this")
    }

    override fun onDetach() {
        super.onDetach()
        if (logLifecycle) Timber.d("onDetach $this")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (logLifecycle) Timber.d("onSaveInstanceState $this")
    }
}
