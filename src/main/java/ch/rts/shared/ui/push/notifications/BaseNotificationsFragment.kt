/*
 * Shows received push notifications in a RecyclerView and sends row actions on to subclasses. When
 * the view is created, it binds the layout to the view model, clears status-bar notifications, and
 * sets up the toolbar, dividers and swipe handling. It then observes the view model's items and
 * submits each list to the adapter. Row taps mark the item read and are tracked before the
 * subclass's onNotificationClicked runs.
 */
package ch.rts.shared.ui.push.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import ch.rts.push.domain.model.NotificationData
import ch.rts.push.service.PushRepository
import ch.rts.shared.R
import ch.rts.shared.databinding.FragmentNotificationsBinding
import ch.rts.shared.ui.recyclerview.SwipeableItemsCallback
import ch.rts.shared.utils.LifecycleLogFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseNotificationsFragment : LifecycleLogFragment(R.layout.fragment_notifications), NotificationsActionHandler {

    private var _binding: FragmentNotificationsBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, while _binding is null.
     */
    val binding: FragmentNotificationsBinding get() = _binding!!

    val viewModel: NotificationsViewModel by viewModel()
    val repository: PushRepository = get()
    private val viewHolderFactory: BaseNotifViewHolderFactory = get()

    /**
     * Built once per fragment and reused when the view is recreated; onDestroyView only detaches
     * it from the RecyclerView.
     */
    private lateinit var adapter: NotificationsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentNotificationsBinding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.handler = this

        initUI()
        subscribeUI()
    }

    private fun subscribeUI() {
        // Tied to viewLifecycleOwner, so no list is delivered after onDestroyView; every emission
        // also records the screen's last visit before submitting.
        viewModel.items.observe(viewLifecycleOwner, { listItems ->
            viewModel.setScreenNotifLastVisit()
            adapter.submitList(listItems) // Notify all changes
        })
    }

    fun initUI() {
        removeStatusBarNotifications() // Clear statut bar of notifications
        setupActionBar()

        // Keep the existing adapter when the view is recreated
        if (!::adapter.isInitialized) {
            adapter = NotificationsAdapter(viewHolderFactory, this@BaseNotificationsFragment)
        }

        binding.recyclerView.run {
            setHasFixedSize(true)
            val itemDecor = DividerItemDecoration(this@BaseNotificationsFragment.context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_vertical_list)?.let {
                itemDecor.setDrawable(it)
                addItemDecoration(itemDecor)
            }
            adapter = this@BaseNotificationsFragment.adapter



            // The callback gets the view model, a delete icon and a background colour, and the
            // factory's swipeable holder classes are registered on it.
            ItemTouchHelper(SwipeableItemsCallback(requireContext(), viewModel, R.drawable.ic_delete_regular, R.color.delete_item_background).apply {
                registerViewHolders(viewHolderFactory.swipeableClasses)
            }).attachToRecyclerView(this)
        }

        customizeUi(binding.container.findViewById<ImageView>(R.id.emptyImageView))
    }

    private fun setupActionBar() {
        // Without an AppCompatActivity host, no options menu is requested and the toolbar is not
        // made the action bar.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).apply {
                setHasOptionsMenu(true)
                setSupportActionBar(binding.toolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowTitleEnabled(true)
            }
        }
    }

    private fun removeStatusBarNotifications() {
        // cancelAll removes every notification this app has posted; the null check skips it if the
        // service is missing.
        val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancelAll()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.notifications_options_menu, menu)
        menu.findItem(R.id.notification_settings)?.let {
            customizeMenuItem(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the settings item is handled here, and it is tracked before the subclass opens
        // settings; other items go to the default handling.
        return if (item.itemId == R.id.notification_settings) {
            viewModel.trackOpenSettings()
            openNotificationSettings()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onItemClicked(notification: NotificationData, position: Int) {
        viewModel.markAsRead(notification)
        viewModel.trackOpenNotification()
        onNotificationClicked(notification, position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so the RecyclerView's reference to it is dropped; this
        // comes before clearing _binding, after which binding would throw.
        binding.recyclerView.adapter = null
        _binding = null
    }

    /**
     * Subclass hooks: style the settings item and the empty-state image, and react to a tapped
     * notification.
     */
    abstract fun customizeMenuItem(item: MenuItem)
    abstract fun customizeUi(imgEmptyNotificationView: ImageView)
    abstract fun onNotificationClicked(notification: NotificationData, position: Int)
}
