/*
 * Drives the shared letterbox controller from a per-fragment PlayerViewModel built from the
 * navigation arguments. The view model supplies the main media and its related list. play() turns
 * that list into an InfoArrayPlaylist and hands it to the controller. The controller's position
 * LiveData moves the seek bar unless the user is dragging it. Player events, received between
 * onStart and onStop, update the play/pause button and the chapter used for downloads. Auto-play
 * is tried both in onResume and when the main media arrives, each time only if the controller is
 * not already on that urn.
 */
package ch.rts.rtsinfo.ui.player

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.extensions.isAudio
import ch.rts.domain.extensions.isVideo
import ch.rts.domain.model.Element
import ch.rts.offline.DownloadUtils
import ch.rts.offline.repository.OfflineMediaRepository
import ch.rts.picinpic.extensions.canEnterPicInPicMode
import ch.rts.rtsinfo.AppViewModel
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentPlayerBinding
import ch.rts.rtsinfo.extentions.continuousPlaybackEnabled
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.ui.article.ArticlePagerFragment
import ch.rts.rtsinfo.utilities.SeekBarHelper
import ch.rts.shared.animations.FAST_OUT_LINEAR_IN
import ch.rts.shared.animations.LINEAR_OUT_SLOW_IN
import ch.rts.shared.extensions.findMainController
import ch.rts.shared.extensions.getElementUrl
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.shareIntent
import ch.rts.shared.extensions.toEscenicImageUri
import ch.rts.shared.extensions.visible
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.extensions.visibleOrInvisible
import ch.rts.shared.images.GlideApp
import ch.rts.shared.model.InfoArrayPlaylist
import ch.rts.shared.utils.LifecycleLogFragment
import ch.rts.shared.utils.TextCreator
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition
import ch.srg.mediaplayer.SRGMediaPlayerController
import ch.srg.srgmediaplayer.fragment.SRGLetterbox
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Plays a video or an audio with the main controller, and lists the related media (or the
 * playlist) below it. Reached by the to_player action, or as a page of ArticlePagerFragment.
 */
class PlayerFragment : LifecycleLogFragment(R.layout.fragment_player), SRGLetterboxController.Listener {

    private val args: PlayerFragmentArgs by navArgs()
    private val appViewModel: AppViewModel by sharedViewModel()
    private val analytics: AnalyticsProxy = getKoin().get()
    private val offlineMediaRepository: OfflineMediaRepository = getKoin().get()
    /**
     * Lazy because requireMainActivity needs the fragment attached; it is first used in play or
     * enterPicInPic.
     */
    private val picInPicManager by lazy { requireMainActivity().picInPicManager }
    /**
     * Looked up on first access, then kept for the whole fragment, across views.
     */
    private val letterboxController: SRGLetterboxController by lazy { findMainController() }

    private lateinit var viewModel: PlayerViewModel

    private var _binding: FragmentPlayerBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView.
     */
    private val binding get() = _binding!!

    private val textCreator = TextCreator()
    private val seekBarHelper = SeekBarHelper()
    /**
     * Set by each play(); while it is null, updatePlaylistIndicator falls back to the index in the
     * related list.
     */
    private var playlist: InfoArrayPlaylist? = null
    /**
     * True while the thumb is dragged, so position updates from the controller do not move it
     * under the finger.
     */
    private var userSeeking = false

    /**
     * Only the direct parent is checked.
     */
    private val isInsidePager get() = parentFragment is ArticlePagerFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = Slide(Gravity.BOTTOM).apply {
            duration = 300
            interpolator = FAST_OUT_LINEAR_IN
            mode = Slide.MODE_IN
        }
        returnTransition = Slide(Gravity.BOTTOM).apply {
            duration = 250
            interpolator = LINEAR_OUT_SLOW_IN
            mode = Slide.MODE_OUT
        }

        // Scoped to this fragment, not the activity, so each player page gets a view model for its
        // own arguments.
        viewModel = ViewModelProvider(
            this,
            PlayerViewModel.Factory(
                getKoin().get(),
                getKoin().get(),
                getKoin().get(),
                args.element,
                args.urn,
                args.playerAnalytics,
                args.playlistId
            )
        ).get(PlayerViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentPlayerBinding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.textCreator = textCreator
        binding.viewModel = viewModel
        binding.letterboxController = letterboxController
        binding.downloadStatuses = offlineMediaRepository.getDownloadManagerStatuses()
        // Inside the pager the pager's own background already pads the top.
        binding.topPaddingInsets = !isInsidePager

        initUI()
        subscribeUI()

        viewModel.loadRelatedMedia(args.displayShowName, args.playlistElements)
    }

    private fun initUI() {
        if (isInsidePager) {
            // The pager shows its own toolbar
            binding.toolbar.gone()
        } else {
            binding.toolbar.visible()
            requireMainActivity().setSupportActionBar(binding.toolbar)
            requireMainActivity().supportActionBar?.setDisplayShowTitleEnabled(false)
            requireMainActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // The player view of the main controller goes into the letterbox container.
        SRGLetterbox().apply {
            letterboxController = this@PlayerFragment.letterboxController
            // commitNow attaches the letterbox fragment synchronously, before integrationMode is
            // set on it.
            this@PlayerFragment.childFragmentManager.beginTransaction()
                .replace(R.id.letterbox_container, this)
                .commitNow()
            integrationMode = SRGLetterbox.IntegrationMode.FILL
        }

        // recyclerView and the other nullable views are absent from some configurations of
        // fragment_player, so every access to them is guarded.
        binding.recyclerView?.adapter = RelatedMediaAdapter(viewLifecycleOwner, viewModel, offlineMediaRepository)

        binding.imageView?.setOnClickListener { viewModel.mainMedia.value?.let { play(it) } }

        binding.buttonPlayPause?.setOnClickListener {
            // A failing controller call is only logged, and the button keeps its previous state
            // because updatePlayPauseState is skipped.
            try {
                if (letterboxController.isPlaying()) letterboxController.pause()
                else letterboxController.play()

                updatePlayPauseState()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        binding.buttonPrevious?.setOnClickListener { playNeighbour(-1) }
        binding.buttonNext?.setOnClickListener { playNeighbour(1) }

        binding.seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags rewrite the label; progress set by the position observer writes the
                // label itself.
                if (fromUser) binding.mediaProgress?.text = textCreator.duration(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                userSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                userSeeking = false
                // Playing the same urn from a position seeks to it.
                letterboxController.urn?.let { letterboxController.play(it, seekBar.progress.toLong()) }
            }
        })
    }

    private fun subscribeUI() {
        viewModel.mainMedia.observe(viewLifecycleOwner) { element ->
            binding.element = element
            updatePlaylistIndicator()
            binding.seekBar?.max = seekBarHelper.duration(element)
            binding.imageView?.let { imageView ->
                GlideApp.with(imageView)
                    .load(element.imageUrl?.toEscenicImageUri(1280, 720))
                    .into(imageView)
            }
            requireActivity().invalidateOptionsMenu()
            // A main media known only after its fetch (urn or playlist) starts here.
            if (args.autoPlay && isResumed && letterboxController.urn != element.mediaUrn) {
                play(element)
            }
        }

        viewModel.relatedMedias.observe(viewLifecycleOwner) { medias ->
            (binding.recyclerView?.adapter as? RelatedMediaAdapter)?.submitList(medias)
            // An empty list shows the empty view; a non-empty one hides it again, even after an
            // earlier error.
            binding.emptyView?.visibleOrGone(medias.isEmpty())
            updatePlaylistIndicator()
        }

        viewModel.refreshing.observe(viewLifecycleOwner) { loading ->
            binding.loadingIndicator?.visibleOrInvisible(loading)
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            Timber.e("Player: $error")
            binding.emptyView?.visible()
        }

        // A row of the related list was tapped: that media is played with the same playlist.
        viewModel.eventElementMediaClicked.observe(viewLifecycleOwner) { elementMedia ->
            elementMedia.origin?.let { play(it) }
        }

        // A null article means no download. A non-null one starts with the chapter that
        // onMediaPlayerEvent recorded.
        viewModel.canStartDownload.observe(viewLifecycleOwner) { article ->
            if (article != null) {
                DownloadUtils.startDownloadOrAskForPermission(
                    viewModel.getCurrentChapterValue(),
                    viewModel.mainMedia.value,
                    article,
                    offlineMediaRepository,
                    this,
                    analytics
                )
            }
        }

        letterboxController.mediaPositionAsLiveData.observe(viewLifecycleOwner) { position ->
            if (!userSeeking) {
                binding.seekBar?.progress = position.toInt()
                binding.mediaProgress?.text = textCreator.duration(position)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered from onStart to onStop, so a stopped page receives no player events.
        letterboxController.registerListener(this)
        // Opened on the media the controller already plays, no event comes: the loaded chapter is taken now.
        letterboxController.mediaComposition?.let { onMediaPlayerEvent(letterboxController, null, null, letterboxController.urn, it) }
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
        // Inside the pager only the current page is resumed, so only that page starts playing.
        if (args.autoPlay) {
            // The urn check keeps a page that comes back to the media already playing from
            // restarting it.
            viewModel.mainMedia.value?.let { if (letterboxController.urn != it.mediaUrn) play(it) }
        }
        // The element's id is marked as read each time the page resumes.
        args.element?.let { viewModel.setNotificationAsRead(it.id) }
        updatePlayPauseState()
    }

    override fun onStop() {
        super.onStop()
        letterboxController.unregisterListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.recyclerView?.adapter = null
        _binding = null
    }

    /**
     * Plays the element with the main controller; the related media are its playlist, so
     * continuous playback goes on with the next one.
     */
    private fun play(element: Element) {
        // An element without a media urn cannot be played and is ignored.
        val urn = element.mediaUrn ?: return
        // A running picture in picture is stopped before the main controller takes over.
        picInPicManager.stop()
        // If no related list has loaded yet, the playlist holds only this element, so continuous
        // playback has nothing to move on to.
        val medias: List<ElementMedia> = viewModel.relatedMedias.value ?: listOf(ElementMedia(args.displayShowName, element))
        // A new observer is added for each play; it is bound to the view lifecycle and is dropped
        // with the view.
        playlist = InfoArrayPlaylist(medias).also { infoPlaylist ->
            infoPlaylist.getPosition().observe(viewLifecycleOwner) { updatePlaylistIndicator() }
        }
        // -1 when the continuous playback preference is off, 0 otherwise.
        letterboxController.setContinuousPlaybackDelay(if (requireContext().continuousPlaybackEnabled()) 0 else -1)
        letterboxController.setAudioFocusBehaviorFlag(2)
        letterboxController.setPlaylistDelegate(playlist)
        letterboxController.play(urn, null)
        letterboxController.setAnalyticsEnabled(true)
        letterboxController.setMute(false)
        // For video the still image is hidden; for audio it stays visible.
        if (urn.isVideo()) binding.imageView?.gone()
        // The mini player stays hidden while the player itself is shown.
        requireMainActivity().forceMiniPlayerVisibility(false)
        viewModel.trackPageView()
        updatePlayPauseState()
    }

    /**
     * Plays the media before (-1) or after (1) the current one in the related list.
     */
    private fun playNeighbour(step: Int) {
        // Without a related list there is no neighbour to play.
        val medias = viewModel.relatedMedias.value ?: return
        // With 3 media and the main media at index 1, step -1 plays index 0 and step 1 plays index
        // 2. From index 2, step 1 gives 3, and getOrNull turns that into no action. If the main
        // media is not in the list, current is -1 and step 1 plays index 0.
        val current = medias.indexOfFirst { it.urn == viewModel.mainMedia.value?.mediaUrn }
        medias.getOrNull(current + step)?.let { viewModel.onElementClicked(it) }
    }

    private fun updatePlaylistIndicator() {
        val count = viewModel.relatedMedias.value?.size ?: 0
        // The playlist's own position comes first. Before any play, the index in the related list
        // is used, and -1 if the main media is not in it.
        val position = playlist?.getPosition()?.value ?: (viewModel.relatedMedias.value
            ?.indexOfFirst { it.urn == viewModel.mainMedia.value?.mediaUrn } ?: -1)
        // With 5 related media and position 2, the string receives 3 and 5. The indicator stays
        // hidden for a single media or a position of -1.
        binding.playlistIndicator?.visibleOrGone(count > 1 && position >= 0)
        binding.playlistIndicator?.text = getString(R.string.player_playlist_indicator, position + 1, count)
    }

    private fun updatePlayPauseState() {
        val playing = letterboxController.isPlaying()
        binding.buttonPlayPause?.contentDescription =
            getString(if (playing) R.string.exo_controls_pause_description else R.string.exo_controls_play_description)
        binding.buttonPlayPause?.setImageState(if (playing) MainActivity.STATE_SET_PAUSE else MainActivity.STATE_SET_PLAY, true)
        binding.audioLoading?.visibleOrGone(letterboxController.isLoading)
    }

    override fun onMediaPlayerEvent(
        controller: SRGLetterboxController,
        mp: SRGMediaPlayerController?,
        event: SRGMediaPlayerController.Event?,
        mediaIdentifier: String?,
        mediaComposition: MediaComposition?
    ) {
        // The chapter being played is the one a download takes, when it is this page's media.
        if (mediaIdentifier != null && mediaIdentifier == viewModel.mainMedia.value?.mediaUrn) {
            // Picks the chapter whose urn equals chapterUrn; null if none matches or the
            // composition is null.
            viewModel.setCurrentChapter(mediaComposition?.chapterList?.firstOrNull { it.urn == mediaComposition.chapterUrn })
        }
        // _binding is null outside the span from onViewCreated to onDestroyView, and events that
        // arrive then only update the chapter.
        if (_binding != null) updatePlayPauseState()
    }

    //region MENU

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.player_options_menu, menu)
        val media = viewModel.mainMedia.value
        // Audio can be downloaded, video can go to picture in picture.
        menu.findItem(R.id.player_download)?.isVisible = media?.isAudio() == true
        // Picture in picture also requires that the device allows it for this package.
        menu.findItem(R.id.enter_pic_in_pic)?.isVisible =
            media?.isVideo() == true && requireContext().canEnterPicInPicMode(requireContext().packageName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The close is tracked with its source: "button" here, "pic_in_pic" in
                // enterPicInPic.
                viewModel.trackClosePlayer("button")
                findNavController().navigateUp()
            }
            R.id.user_share -> {
                viewModel.mainMedia.value?.let { element ->
                    shareIntent(analytics, element, "${element.title} ${getElementUrl(element.url)}")
                }
            }
            R.id.player_download -> {
                // The download itself is started only in the canStartDownload observer in
                // subscribeUI.
                viewModel.downloadClicked(viewModel.mainMedia.value?.mediaUrn)
            }
            R.id.enter_pic_in_pic -> {
                enterPicInPic()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    //endregion

    /**
     * Hands the playing video over to the picture in picture activity, at the same position and
     * with the same playlist, then leaves the player.
     */
    private fun enterPicInPic() {
        val element = viewModel.mainMedia.value ?: return
        val medias: List<ElementMedia> = viewModel.relatedMedias.value ?: listOf(ElementMedia(args.displayShowName, element))
        // If the main media is not in the list, -1 is raised to 0, so picture in picture starts at
        // the first media.
        val position = medias.indexOfFirst { it.urn == element.mediaUrn }.coerceAtLeast(0)
        // The position is taken before release; a null value becomes 0, the start of the media.
        val seekTo = letterboxController.mediaPositionAsLiveData.value ?: 0L
        // The main controller is released before picture in picture starts its own playback.
        letterboxController.release()
        picInPicManager.start(medias, position, seekTo, requireContext().continuousPlaybackEnabled(), true)
        viewModel.trackClosePlayer("pic_in_pic")
        // Inside the pager the page stays where it is; only a standalone player navigates up.
        if (!isInsidePager) findNavController().navigateUp()
    }
}
