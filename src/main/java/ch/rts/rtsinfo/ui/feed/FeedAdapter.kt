/*
 * Renders a list of DisplayableElement rows as feed cards: getItemViewType picks a layout resource
 * from the element type, the Mode, the live flag and whether the row is the grid's first item, and
 * onCreateViewHolder maps that same resource id back to a holder class. onBindViewHolder first
 * applies the grid row height, then lets the holder fill its data binding with the shared
 * feedHelper, lifecycleOwner, playerMuted and the Glide request sized by screenWidth and
 * spanCount. The Glide preloader asks getPreloadItems for image URIs ahead of scrolling and gets
 * requests from getPreloadRequestBuilder. In the composition feed, a media card click records
 * lastSelectedId and navigates to the player; the next bind of that id calls onReadyToTransition
 * and clears it, and saveInstanceState/restoreInstanceState keep the pending id across recreation.
 */
package ch.rts.rtsinfo.ui.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewGroupCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter

import ch.rts.domain.extensions.isAnyVideo
import ch.rts.domain.extensions.isAudio
import ch.rts.domain.extensions.isMedia
import ch.rts.domain.extensions.isVideo
import ch.rts.domain.model.Element
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.ItemFeedDefaultBinding
import ch.rts.rtsinfo.databinding.ItemFeedLoadBinding
import ch.rts.rtsinfo.databinding.ItemFeedMediaBinding
import ch.rts.rtsinfo.databinding.ItemFeedMediaLiveBinding
import ch.rts.rtsinfo.databinding.ItemFeedNewsBigBinding
import ch.rts.rtsinfo.databinding.ItemFeedNewsBinding
import ch.rts.rtsinfo.databinding.ItemFeedPlaylistBigBinding
import ch.rts.rtsinfo.databinding.ItemFeedPlaylistBinding
import ch.rts.rtsinfo.databinding.ItemFeedStoryBinding
import ch.rts.rtsinfo.databinding.ItemFeedSummaryBinding
import ch.rts.rtsinfo.ui.composition.CompositionFeedViewModel
import ch.rts.shared.databinding.ItemFeedHeaderBinding
import ch.rts.shared.databinding.ItemFeedSwimlaneBinding
import ch.rts.shared.extensions.convertDecimalRatioToFraction
import ch.rts.shared.extensions.dpToPixels
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.isTablet
import ch.rts.shared.extensions.toEscenicImageUri
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.extensions.visibleOrInvisible
import ch.rts.shared.images.EscenicImageUri
import ch.rts.shared.images.GlideApp
import ch.rts.shared.images.GlideRequest
import ch.rts.shared.model.DisplayableElement
import ch.rts.shared.model.DisplayableElementDiffCallback
import ch.rts.shared.ui.adapter.SwimlaneAdapter
import ch.rts.shared.ui.recyclerview.BindableViewHolder
import ch.rts.shared.ui.views.AutoPlayableViewHolder
import ch.rts.shared.ui.views.CustomLetterboxView
import ch.rts.shared.ui.views.FeedHelper
import ch.rts.shared.utils.SharedUtils
import ch.rts.shared.utils.TextCreator

import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder

import java.lang.ref.WeakReference

import timber.log.Timber

/**
 * Adapter for the elements of a feed.
 *
 * @property feedHelper The [FeedHelper] provides helper functions to deal with
 * [DisplayableElement]'s inside the [FeedAdapter] and handles the user interaction
 * with the items inside this adapter.
 * @property playerMuted LiveData that observes, if the AutoPlay player is muted
 * @property request [GlideRequest] object for loading images
 * @property screenWidth The width of the screen, used to size the loaded images
 * @property mode How the elements should be shown
 * @param onReadyToTransition A given function which is called, when a transition can be
 *                            performed and the element is on its place
 */
class FeedAdapter(
  context: Context,
  val lifecycleOwner: WeakReference<LifecycleOwner>,
  val feedHelper: FeedHelper,
  val playerMuted: LiveData<Boolean>,
  var request: GlideRequest<Drawable>,
  private val screenWidth: Int,
  val mode: Mode = Mode.normal,
  private val onReadyToTransition: () -> Unit
) : ListAdapter<DisplayableElement, BindableViewHolder<DisplayableElement>>(
  DisplayableElementDiffCallback()
),
    ListPreloader.PreloadModelProvider<EscenicImageUri> {

  /**
   * Source of the small pictogram used by getMediaIcon for the media indicator.
   */
  private val resHelper = feedHelper.appResourcesHelper
  private val drawable: Drawable =
    ColorDrawable(ContextCompat.getColor(context, R.color.placeholder))
  /**
   * Number of grid columns; 1 means a plain list. It divides screenWidth for image sizes (1080 px
   * with 2 columns gives 540 px per image). Any value above 1 enables gridRowHeight and the big
   * layout for position 0. Set it before rows are bound, since it is read on each bind.
   */
  var spanCount = 1
  /**
   * Read once at construction; on a tablet, preloading is turned off and MediaViewHolder uses
   * other image ratios.
   */
  private val tabletMode = context.isTablet()
  /**
   * 360 dp in pixels, e.g. 1080 px at density 3; applied by setViewHeight only when mode is not
   * normal and spanCount is above 1.
   */
  private var gridRowHeight: Int = 360.dpToPixels(context) // row height used when shown as grid

  /**
   * Id of the media card last clicked in the composition feed; it stays set until that element is
   * bound again, which fires onReadyToTransition and resets it to null.
   */
  private var lastSelectedId: Long? = null

  /**
   * True while a shared element transition waits for the selected card to be bound again.
   */
  val expectsTransition: Boolean
    get() = lastSelectedId != null

  /**
   * The [Mode] changes the behaviour or appearance of this adapter.
   */
  enum class Mode {
    /**
     * In this mode setViewHeight never changes a row's height.
     */
    normal, // show items full width
    /**
     * Storytelling, news and timeline elements use item_feed_summary in this mode.
     */
    summary, // summarize the items more
    /**
     * In the shown code, any mode other than normal behaves the same in setViewHeight, and only
     * summary changes layouts.
     */
    tablet
  }

  init {
    // getItemId returns each element's itemId(), so ids must be unique and stable for the same
    // element across list updates. It is set in init because RecyclerView rejects this call once
    // observers are registered.
    setHasStableIds(true)
  }

  /**
   * The view type is itself a layout resource id (see getItemViewType), so it can be inflated
   * directly before choosing the holder.
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    @LayoutRes viewType: Int
  ): BindableViewHolder<DisplayableElement> {
    val layoutInflater = LayoutInflater.from(parent.context)
    val view = layoutInflater.inflate(viewType, parent, false)

    // return the apropriate viewHolder based on the layout
    return when (viewType) {
      // Each layout id here must match one that getItemViewType can return; an unmatched id falls
      // to DummyViewHolder.
      R.layout.item_feed_header -> HeaderViewHolder(view)
      R.layout.item_feed_load -> LoadMoreViewHolder(view)
      R.layout.item_feed_media -> MediaViewHolder(view)
      R.layout.item_feed_media_live -> MediaLiveViewHolder(view)
      R.layout.item_feed_news -> NewsViewHolder(view)
      R.layout.item_feed_news_big -> NewsViewBigHolder(view)
      R.layout.item_feed_playlist -> PlaylistViewHolder(view)
      R.layout.item_feed_playlist_big -> PlaylistBigViewHolder(view)
      R.layout.item_feed_story -> StoryViewHolder(view)
      R.layout.item_feed_summary -> SummaryViewHolder(view)
      R.layout.item_feed_swimlane -> SwimlaneHolder(view)
      else -> DummyViewHolder(view)
    }
  }

  /**
   * The height is set before binding, so the holder binds into a view that already has its grid
   * size.
   */
  override fun onBindViewHolder(holder: BindableViewHolder<DisplayableElement>, position: Int) {
    setViewHeight(holder, position)
    val item = getItem(position)
    holder.bind(item)
  }

  private fun setViewHeight(holder: BindableViewHolder<DisplayableElement>, position: Int) {
    // Rows meant to span or stretch (header, swimlane, load more, live media) keep their own
    // height. Every other row gets gridRowHeight in a non-normal mode with more than one column.
    // Nothing resets the height in list mode.
    if (Mode.normal != mode &&
      holder !is HeaderViewHolder &&
      holder !is SwimlaneHolder &&
      holder !is LoadMoreViewHolder &&
      holder !is MediaLiveViewHolder
    ) {
      holder.itemView.layoutParams.let { layoutParams ->
        if (spanCount > 1) {
          layoutParams.height = gridRowHeight
        }
      }
    }
  }

  /**
   * Backs the stable ids enabled in init.
   */
  override fun getItemId(position: Int): Long {
    return getItem(position).itemId()
  }

  @LayoutRes
  override fun getItemViewType(position: Int): Int {
    // isGridItem is true only for the first row of a multi-column grid. With spanCount 2, a news
    // element at position 0 gets item_feed_news_big and one at position 1 gets item_feed_news.
    // Summary mode still wins over the big layout.
    fun pick(
          element: DisplayableElement,
          isGridItem: Boolean
        ): Int =
      when (element.type) {
        DisplayableElement.Type.storytelling ->
          if (Mode.summary == mode) R.layout.item_feed_summary else R.layout.item_feed_story
        DisplayableElement.Type.loadMore -> R.layout.item_feed_load

        DisplayableElement.Type.swimlane -> R.layout.item_feed_swimlane

        DisplayableElement.Type.header -> R.layout.item_feed_header

        DisplayableElement.Type.audio,
        DisplayableElement.Type.video,
        DisplayableElement.Type.episode ->
          if (element.element?.isDeclaredLive() == true)
            R.layout.item_feed_media_live
          else R.layout.item_feed_media
        DisplayableElement.Type.news,
        DisplayableElement.Type.timeline ->
          if (Mode.summary == mode) R.layout.item_feed_summary
          else if (isGridItem) R.layout.item_feed_news_big
          else R.layout.item_feed_news
        // Summary mode does not apply to playlists; only the grid position selects the big layout.
        DisplayableElement.Type.playlist ->
          if (isGridItem) R.layout.item_feed_playlist_big
          else R.layout.item_feed_playlist
        else -> // for others we are not interested yet
          R.layout.item_feed_default
      }

    // Item 0 is a grid item only when spanCount is above 1.
    return pick(getItem(position), position == 0 && spanCount > 1)
  }

  // fill Glide Preloader with the image uris of the elements
  override fun getPreloadItems(position: Int): MutableList<EscenicImageUri> {

    // An empty list tells the preloader to fetch nothing for this position, so tablets never
    // preload.
    if (tabletMode) return mutableListOf()
    else {
      // No preloading for these elements
      when (getItemViewType(position)) {
        // Rows whose layouts show no image that loadImage fills are skipped before the item is
        // read.
        R.layout.item_feed_summary,
        R.layout.item_feed_header,
        R.layout.item_feed_default,
        R.layout.item_feed_load,
        R.layout.item_feed_swimlane -> return mutableListOf()
      }

      // Rows that reach this point are news, media, live media, playlist, big news, big playlist
      // and story layouts.
      val item = getItem(position)

      // Download images from the next elements in the adapter
      when (getItemViewType(position)) {
        R.layout.item_feed_news,
        R.layout.item_feed_media,
        R.layout.item_feed_media_live -> {

          val imageRatio = item?.element?.mediaRatioValue?.toDouble()

          val element = item?.element
          // Video elements on news or media rows are preloaded at the column size loadImage would
          // use: with screenWidth 1080 and spanCount 3 the width is 360 px, and the height comes
          // from SharedUtils for this element. All other rows fall through to an unsized URI.
          if (element != null && element.isAnyVideo()) {
            // Set up preloading for videos
            val imageUrl = element.imageUrl
            val maxWidth = screenWidth / spanCount
            val maxHeight = SharedUtils.getHeightInPixelsForMedia(element, screenWidth)
            val uri = (imageUrl ?: "").toEscenicImageUri(maxWidth, maxHeight)
            return mutableListOf(uri)
          }

        }
      }

      // Preload images if available
      if (item?.element?.imageUrl == null)
        return mutableListOf()

      else {
        // Built without size parameters, unlike the video URI above.
        return mutableListOf(EscenicImageUri.create(item.element?.imageUrl))
      }
    }
  }

  /**
   * Called by Glide's ListPreloader for each URI from getPreloadItems. It uses the current
   * request, so assigning a new request also changes later preloads.
   */
  override fun getPreloadRequestBuilder(item: EscenicImageUri): RequestBuilder<*> {
    return request.load(item)
  }

  /**
   * Sizes the image request to the width the view will have: the full screen for fullWidth,
   * otherwise one column. With screenWidth 1080, spanCount 2 and ratio 0.5625, width is 540 and
   * the height comes from SharedUtils for that ratio. dontTransform leaves the loaded image
   * untransformed for the view to lay out.
   */
  private fun loadImage(
    element: Element,
    image: ImageView,
    ratio: Double? = null,
    fullWidth: Boolean = false
  ) {
    val maxWidth = if (fullWidth) {
      screenWidth
    } else {
      screenWidth / spanCount
    }
    val imageHeight = SharedUtils.getHeightInPixelsForRatio(ratio, maxWidth)
    request.load(element.imageUrl?.toEscenicImageUri(maxWidth, imageHeight))
      .dontTransform()
      .into(image)
  }

  /**
   * Writes the key only while a transition is pending, so restoring a bundle without it leaves
   * lastSelectedId null.
   */
  fun saveInstanceState(outState: Bundle) {
    lastSelectedId?.let { outState.putLong(STATE_LAST_SELECTED_ID, it) }
  }

  /**
   * A pending id already set in memory is not overwritten by an older saved one.
   */
  fun restoreInstanceState(state: Bundle) {
    if (lastSelectedId == null && state.containsKey(STATE_LAST_SELECTED_ID)) {
      lastSelectedId = state.getLong(STATE_LAST_SELECTED_ID)
    }
  }

  /**
   * Falls back to the generic play icon when the helper has no pictogram for this element.
   */
  fun getMediaIcon(element: Element): Int {
    return resHelper.getSmallPicto(element) ?: R.drawable.ic_play
  }

// VIEW HOLDERS

  /*
   HeaderViewHolder
   */
  inner class HeaderViewHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView) {

    val binding = ItemFeedHeaderBinding.bind(itemView)

    init {
      // Marks the whole row as one transition group, so fragment transitions move it as a unit
      // instead of animating its children one by one; every holder below does the same.
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    override fun bind(item: DisplayableElement) {
      binding.textHeader.text = item.header
      // bgColor is a color resource id, with transparent when null; setting it on every bind stops
      // a recycled header from keeping the previous row's color.
      binding.container.setBackgroundResource(item.bgColor ?: R.color.transparent)
    }
  }

  /**
   * PlaylistViewHolder
   */
  inner class PlaylistViewHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView) {

    val binding = ItemFeedPlaylistBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    override fun bind(item: DisplayableElement) {

      // Playlist rows must carry an element; a null element throws here.
      val element = item.element!!

      binding.apply {
        feedHelper = this@FeedAdapter.feedHelper
        // The owner is held weakly, so the binding gets null once the owner has been collected.
        lifecycleOwner = this@FeedAdapter.lifecycleOwner.get()
        playerMuted = this@FeedAdapter.playerMuted

        this.element = element
        this.position = adapterPosition
        this.textCreator = TextCreator()
      }

      // Get first three elements with images, to display in the playlist card.
      val relatedElements = element.additionalElements ?: listOf()
      // Up to the first three related elements with a non-empty image URL fill the card; slots
      // without one are cleared (bindImage leaves a view without URL as it is, so their image too).
      relatedElements.filter { !it.imageUrl.isNullOrEmpty() }
        .let {
          binding.firstElement = it.getOrNull(0)
          binding.secondElement = it.getOrNull(1)
          binding.thirdElement = it.getOrNull(2)
          if (it.size < 2) GlideApp.with(binding.second).clear(binding.second)
          if (it.size < 3) GlideApp.with(binding.third).clear(binding.third)
        }

      // Applies the binding values now rather than on the next frame, so the row is measured with
      // its new content during the current layout pass.
      binding.executePendingBindings()
    }
  }

  /*
   PlaylistBigViewHolder
   */
  inner class PlaylistBigViewHolder(itemView: View) :
      BindableViewHolder<DisplayableElement>(itemView) {

    /**
     * Binds the same data as PlaylistViewHolder into the larger grid layout used for the first
     * grid row.
     */
    val binding = ItemFeedPlaylistBigBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    override fun bind(item: DisplayableElement) {

      val element = item.element!!

      binding.apply {
        feedHelper = this@FeedAdapter.feedHelper
        lifecycleOwner = this@FeedAdapter.lifecycleOwner.get()
        playerMuted = this@FeedAdapter.playerMuted

        this.element = element
        this.position = adapterPosition
        this.textCreator = TextCreator()
      }

      // Get first three elements with images, to display in the playlist card.
      val relatedElements = element.additionalElements ?: listOf()
      relatedElements.filter { !it.imageUrl.isNullOrEmpty() }
        .let {
          binding.firstElement = it.getOrNull(0)
          binding.secondElement = it.getOrNull(1)
          binding.thirdElement = it.getOrNull(2)
          // Clears the second and third images exactly as PlaylistViewHolder does when fewer
          // related elements have images.
          if (it.size < 2) GlideApp.with(binding.second).clear(binding.second)
          if (it.size < 3) GlideApp.with(binding.third).clear(binding.third)
        }

      binding.executePendingBindings()
    }
  }

  /*
    DummyViewHolder
   */
  inner class DummyViewHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView) {

    val binding: ItemFeedDefaultBinding = ItemFeedDefaultBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    /**
     * Fallback rows bind only the helper, element, position and text creator; no lifecycle owner
     * or mute state is passed to the layout.
     */
    override fun bind(item: DisplayableElement) {
      val element = item.element!!

      binding.apply {
        feedHelper = this@FeedAdapter.feedHelper
        this.element = element
        this.position = adapterPosition
        this.textCreator = TextCreator()
      }
      binding.executePendingBindings()
    }
  }

  /*
   NewsViewHolder
   */
  inner class NewsViewHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView),
      AutoPlayableViewHolder {

    val binding: ItemFeedNewsBinding = ItemFeedNewsBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    /**
     * Read from the binding, so it is null until the first bind sets an element.
     */
    override fun getMediaUrn(): String? {
      return binding.element?.mediaUrn
    }

    override fun getPlayerView(): CustomLetterboxView {
      return binding.letterboxView
    }

    /**
     * Auto-play needs a video URN and a non-tablet device; audio URNs and all tablets get a static
     * image.
     */
    override fun getAutoPlayable(): Boolean {
      return getMediaUrn()?.isVideo() == true && !binding.root.context.isTablet()
    }

    /**
     * Returning null here and in getMediaLoaderView leaves those views visible during playback;
     * MediaViewHolder instead returns title, date, bait and gradient.
     */
    override fun getMetadataViews(): List<View>? {
      // null to keep view visible
      return null
    }

    override fun getMediaIndicatorViews(): List<View> =
      listOf(binding.mediaIndicatorGroup)

    override fun getSoundToggleViews(): List<View> =
      listOf(binding.soundToggle)

    override fun getImageView(): ImageView =
      binding.imageView

    override fun getMediaLoaderView(): ProgressBar? {
      // null to keep view visible
      return null
    }

    override fun bind(item: DisplayableElement) {
      val element = item.element!!

      binding.apply {
        // Cards in a multi-column grid are shown minimized.
        setMinimize(spanCount != 1)
        feedHelper = this@FeedAdapter.feedHelper
        lifecycleOwner = this@FeedAdapter.lifecycleOwner.get()
        playerMuted = this@FeedAdapter.playerMuted

        this.element = element
        this.position = adapterPosition
        this.textCreator = TextCreator()
      }

      // Invisible rather than gone, so the player keeps its space in the layout even when it will
      // not auto-play.
      binding.letterboxView.visibleOrInvisible(getAutoPlayable())
      // Without auto-play the card uses 0.5625, height over width for 16:9, so a 1080 px wide
      // image is about 608 px high. Player and image get the same ratio so the player covers the
      // image exactly.
      val ratio = if (getAutoPlayable()) element.mediaRatio else 0.5625

      (binding.letterboxView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
          ratio.convertDecimalRatioToFraction()
      (binding.imageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
          ratio.convertDecimalRatioToFraction()

      binding.mediaIndicator.setImageResource(getMediaIcon(element))
      binding.mediaIndicatorGroup.visibleOrGone(element.isMedia())
      // The content description says audio or video even for non-media elements, whose indicator
      // is hidden just above.
      val infoText = if (element.mediaUrn.isAudio())
        R.string.title_audio
      else
        R.string.title_video
      binding.mediaIndicator.contentDescription = itemView.context.getString(infoText)

      // The sound toggle lets the helper switch app sound for this element's playback.
      binding.soundToggle.setOnClickListener { feedHelper.toggleAppSound(element) }
      // Sized to one column at the same ratio as the view, so the request matches the displayed
      // size.
      loadImage(element, binding.imageView, ratio)
      // Exposes the player's current URN to the layout, which can react to which media is playing.
      binding.observableUrn = binding.letterboxView.observableUrn
      binding.executePendingBindings()
    }
  }

  /*
   NewsBigViewHolder
   */
  inner class NewsViewBigHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView) {

    val binding: ItemFeedNewsBigBinding = ItemFeedNewsBigBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    override fun bind(item: DisplayableElement) {

      val element = item.element!!
      binding.apply {
        feedHelper = this@FeedAdapter.feedHelper
        lifecycleOwner = this@FeedAdapter.lifecycleOwner.get()
        playerMuted = this@FeedAdapter.playerMuted

        this.element = element
        this.position = adapterPosition
        this.textCreator = TextCreator()
      }
      binding.mediaIndicator.setImageResource(getMediaIcon(element))
      binding.mediaIndicatorGroup.visibleOrGone(element.isMedia())
      val infoText = if (element.mediaUrn.isAudio())
        R.string.title_audio
      else
        R.string.title_video
      // Without minutes the title container wraps its text; with minutes it stretches between its
      // constraints to share the row.
      binding.titleContainer.layoutParams.let {
        if (it is ConstraintLayout.LayoutParams) {
          it.width = if (element.minutes.isNullOrEmpty()) ViewGroup.LayoutParams.WRAP_CONTENT
            else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        }
      }
      // Always full screen width at 16:9, since this layout only appears for the first row of a
      // grid.
      loadImage(element, image = binding.imageView, ratio = 0.5625, fullWidth = true)
      binding.mediaIndicator.contentDescription = itemView.context.getString(infoText)

      binding.executePendingBindings()
    }
  }

  /*
    StoryViewHolder
   */
  inner class StoryViewHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView) {

    val binding: ItemFeedStoryBinding = ItemFeedStoryBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    /**
     * Story rows bind only helper, element and position; the layout does the rest.
     */
    override fun bind(item: DisplayableElement) {
      val element = item.element!!
      binding.apply {
        feedHelper = this@FeedAdapter.feedHelper
        this.element = element
        this.position = adapterPosition
      }
      binding.executePendingBindings()
    }
  }

  /* ==================================================================================
     MediaViewHolder
     ==================================================================================*/

  inner class MediaViewHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView),
    AutoPlayableViewHolder {

    val binding: ItemFeedMediaBinding = ItemFeedMediaBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    override fun getMediaUrn(): String? {
      return binding.element?.mediaUrn
    }

    override fun getPlayerView(): CustomLetterboxView {
      return binding.letterboxView
    }

    /**
     * Unlike NewsViewHolder, elements with highlighted text also never auto-play here.
     */
    override fun getAutoPlayable(): Boolean {
      return getMediaUrn()?.isVideo() == true &&
        binding.element?.hasHighlightedText() != true &&
        !binding.root.context.isTablet()
    }

    /**
     * These views are hidden or shown around playback so the title, date and bait do not cover the
     * running video.
     */
    override fun getMetadataViews(): List<View> =
      listOf(binding.mediaGradient, binding.title, binding.date, binding.bait)

    override fun getMediaIndicatorViews(): List<View> =
      listOf(binding.mediaIndicatorGroup)

    override fun getSoundToggleViews(): List<View> =
      listOf(binding.soundToggle)

    override fun getImageView(): ImageView =
      binding.imageView

    override fun getMediaLoaderView(): ProgressBar? {
      return null
    }

    override fun bind(item: DisplayableElement) {

      val element = item.element!!
      binding.apply {
        feedHelper = this@FeedAdapter.feedHelper
        lifecycleOwner = this@FeedAdapter.lifecycleOwner.get()
        playerMuted = this@FeedAdapter.playerMuted

        this.element = element
        this.position = adapterPosition
        this.textCreator = TextCreator()
      }

      binding.letterboxView.visibleOrInvisible(getAutoPlayable())
      // The first item on tablets is shown in 16:9
      val ratio = if (adapterPosition == 0 && tabletMode) 0.5625
        else if (getAutoPlayable()) element.mediaRatio
        else if (tabletMode) 1.0
        else 0.5625

      (binding.letterboxView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
        ratio.convertDecimalRatioToFraction()

      binding.soundToggle.setOnClickListener { feedHelper.toggleAppSound(element) }
      binding.mediaIndicator.setImageResource(getMediaIcon(element))

      val infoText = if (element.mediaUrn.isAudio())
        R.string.title_audio
      else
        R.string.title_video
      binding.mediaIndicator.contentDescription = itemView.context.getString(infoText)

      // Only the first row loads a full-screen-width image; all others load one column width.
      loadImage(element, binding.imageView, ratio, adapterPosition == 0)
      binding.observableUrn = binding.letterboxView.observableUrn
      binding.executePendingBindings()

      // The selected element is bound again, so the transition can start
      if (item.id.toLong() == lastSelectedId) {
        onReadyToTransition()
        lastSelectedId = null
      }

      // In the composition feed a click on the card opens the player with a shared element transition
      if (feedHelper is CompositionFeedViewModel) {
        // The layout's helper is removed, and the card listener below drives the click instead.
        binding.feedHelper = null
        binding.card.setOnClickListener {
          (feedHelper as CompositionFeedViewModel).position = adapterPosition
          lastSelectedId = item.id.toLong()
          // Each view is paired with a transition name that the player screen must use for the
          // shared element animation to match.
          it.findNavController().navigate(
            FeedFragmentDirections.toPlayer(
              item.element,
              (feedHelper as CompositionFeedViewModel).getRelatedMediaList(),
              recoId = element.recoId,
              sharedTransition = true
            ),
            FragmentNavigatorExtras(
              binding.card to "background",
              binding.cardContent to "card_content",
              binding.playerMirror to "page_content",
              binding.bait to "bait",
              binding.date to "date",
              binding.imageView to "image",
              binding.title to "title",
              binding.mediaDuration to "duration",
              binding.mediaGradient to "gradient",
              binding.mediaIndicator to "image_media_indicator"
            )
          )
        }
      }
    }
  }

  /* ==================================================================================
   MediaLiveViewHolder
   ==================================================================================*/

  inner class MediaLiveViewHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView),
      AutoPlayableViewHolder {

    /**
     * Same flow as MediaViewHolder but for elements declared live; it has no image load step, and
     * fewer views take part in the transition.
     */
    val binding: ItemFeedMediaLiveBinding = ItemFeedMediaLiveBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    override fun getMediaUrn(): String? {
      return binding.element?.mediaUrn
    }

    override fun getPlayerView(): CustomLetterboxView {
      return binding.letterboxView
    }

    /**
     * Auto-play is allowed only for video URNs without highlighted text on non-tablet devices, as
     * in MediaViewHolder.
     */
    override fun getAutoPlayable(): Boolean {
      return getMediaUrn()?.isVideo() == true &&
          binding.element?.hasHighlightedText() != true &&
          !binding.root.context.isTablet()
    }

    override fun getMetadataViews(): List<View>? {
      return null
    }

    override fun getMediaIndicatorViews(): List<View> =
        listOf(binding.mediaIndicatorGroup)

    override fun getSoundToggleViews(): List<View> =
        listOf(binding.soundToggle)

    override fun getImageView(): ImageView =
        binding.imageView

    override fun getMediaLoaderView(): ProgressBar? {
      return null
    }

    override fun bind(item: DisplayableElement) {

      val element = item.element!!
      binding.apply {
        feedHelper = this@FeedAdapter.feedHelper
        lifecycleOwner = this@FeedAdapter.lifecycleOwner.get()
        playerMuted = this@FeedAdapter.playerMuted

        this.element = element
        this.position = adapterPosition
        this.textCreator = TextCreator()
      }
      binding.letterboxView.visibleOrInvisible(getAutoPlayable())
      binding.soundToggle.setOnClickListener { feedHelper.toggleAppSound(element) }
      binding.mediaIndicator.setImageResource(getMediaIcon(element))

      // An auto-playing video uses its own ratio; otherwise 16:9, with no tablet or first-row
      // special case.
      val ratio = if (getAutoPlayable()) element.mediaRatio else 0.5625

      (binding.letterboxView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
        ratio.convertDecimalRatioToFraction()
      (binding.imageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
        ratio.convertDecimalRatioToFraction()

      binding.observableUrn = binding.letterboxView.observableUrn
      binding.executePendingBindings()

      // The selected element is bound again, so the transition can start
      if (item.id.toLong() == lastSelectedId) {
        onReadyToTransition()
        lastSelectedId = null
      }

      // In the composition feed a click on the card opens the player with a shared element transition
      if (feedHelper is CompositionFeedViewModel) {
        // Same navigation as MediaViewHolder with a shorter list of shared views: no bait, date,
        // duration or gradient.
        binding.feedHelper = null
        binding.card.setOnClickListener {
          (feedHelper as CompositionFeedViewModel).position = adapterPosition
          lastSelectedId = item.id.toLong()
          it.findNavController().navigate(
              FeedFragmentDirections.toPlayer(
                item.element,
                (feedHelper as CompositionFeedViewModel).getRelatedMediaList(),
                recoId = element.recoId,
                sharedTransition = true
              ),
              FragmentNavigatorExtras(
                  binding.card to "background",
                  binding.cardContent to "card_content",
                  binding.playerMirror to "page_content",
                  binding.imageView to "image",
                  binding.title to "title",
                  binding.mediaIndicator to "image_media_indicator"
              )
          )
        }
      }
    }
  }

  /*
   SummaryViewHolder
  */
  inner class SummaryViewHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView) {

    val binding: ItemFeedSummaryBinding = ItemFeedSummaryBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    /**
     * Summary mode rows bind the same values as the other cards but load no image themselves.
     */
    override fun bind(item: DisplayableElement) {
      val element = item.element!!

      binding.apply {
        feedHelper = this@FeedAdapter.feedHelper
        lifecycleOwner = this@FeedAdapter.lifecycleOwner.get()
        playerMuted = this@FeedAdapter.playerMuted

        this.element = element
        this.position = adapterPosition
        this.textCreator = TextCreator()
      }

      binding.executePendingBindings()
    }
  }

  /**
   * SwimlaneHolder Holds Swimlanes & Categories
   */
  inner class SwimlaneHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView) {

    val binding = ItemFeedSwimlaneBinding.bind(itemView)
    /**
     * Created when the holder is constructed during onCreateViewHolder, so it posts to that
     * thread's looper. It is kept per holder so recycle can cancel this row's pending tooltip
     * hide.
     */
    private val handler = Handler()

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
    }

    override fun bind(item: DisplayableElement) {
      // The categories button appears only when the item asks for an action. A tap opens category
      // ordering for this group, using empty strings when the group or its fields are null.
      binding.buttonCategories.visibleOrGone(item.showAction)
      binding.buttonCategories.setOnClickListener {
        val directions = NavGraphDirections.toCategoriesOrder(
          item.elementGroup?.id ?: "", item.elementGroup?.name ?: "")
        itemView.findNavController().navigate(directions)
      }
      binding.textHeader.text = item.elementGroup?.name
      val recyclerView = binding.recyclerView
      // Nothing below runs for an item without an elementGroup, so such a row keeps its old list
      // and tooltip.
      item.elementGroup?.let { elementGroup ->
        if (item.toolTipType != 0 ) {
          binding.tooltip.tooltipLayout.visibleOrGone(item.showAction)
          // hide the tooltip again after a while
          handler.postDelayed(object : Runnable {
            override fun run() {
              binding.tooltip?.tooltipLayout?.gone(true)
            }
          }, SharedUtils.TOOLTIP_HIDE_DELAY)

          if (item.toolTipType == 1) {
            binding.tooltip.tooltipContent.text =
              itemView.context.getString(R.string.tooltip_new_show, item.toolTipBody)}
          else if (item.toolTipType > 1) {
            binding.tooltip.tooltipContent.text =
              itemView.context.getString(R.string.tooltip_multi_new_show, item.toolTipBody)
          }
        }

        // The inner adapter is created once per inner RecyclerView, with the adapterPosition at
        // that first bind, and reused on later binds, so scrolling rebinds only submit a new list.
        val adapter: SwimlaneAdapter = if (recyclerView.adapter == null) {
          SwimlaneAdapter(adapterPosition, feedHelper)
        } else {
          recyclerView.adapter as SwimlaneAdapter
        }
        recyclerView.adapter = adapter
        // The divider is added only once; without this check each rebind would stack another
        // decoration and widen the gaps.
        if (recyclerView.itemDecorationCount == 0) {
          // add dividers between swimlanes
          val dividerItemDecoration = DividerItemDecoration(
            itemView.context,
            (recyclerView.layoutManager as LinearLayoutManager).orientation
          )
          // If the drawable cannot be loaded, the decoration keeps its default divider.
          ContextCompat.getDrawable(itemView.context, R.drawable.divider_horizontal_8dp)?.let {
            dividerItemDecoration.setDrawable(it)
          }
          recyclerView.addItemDecoration(dividerItemDecoration)
        }
        // submitList diffs against the previous group's elements, so a reused row updates in
        // place.
        adapter.submitList(elementGroup.elements)
      }
    }

    override fun recycle() {
      super.recycle()
      // Removes all pending callbacks on this handler, i.e. the tooltip hide task, so it cannot
      // run against a row that now shows another group.
      handler.removeCallbacksAndMessages(null)
      Timber.e("Tooltip Recycle")
    }
  }

  /**
   * LoadMoreViewHolder
   */
  inner class LoadMoreViewHolder(itemView: View) : BindableViewHolder<DisplayableElement>(itemView) {

    val binding = ItemFeedLoadBinding.bind(itemView)

    init {
      ViewGroupCompat.setTransitionGroup(itemView as ViewGroup, true)
      // deactivate item decoration
      itemView.setTag(R.id.mixed_feed_item_decoration, false)
    }

    override fun bind(item: DisplayableElement) {
      // The layout observes load-more state straight from the helper, e.g. to switch between the
      // button and a progress state.
      binding.loadMoreStateObservable = feedHelper.loadMoreStateObservable
      binding.loadMoreButton.setOnClickListener { feedHelper.loadMore() }
      // we also trigger the load event as soon as displayed
      feedHelper.loadMore()
      binding.executePendingBindings()
    }
  }

  /**
   * Static values
   */
  companion object {
    /**
     * Bundle key used by saveInstanceState and restoreInstanceState for the pending transition id.
     */
    private const val STATE_LAST_SELECTED_ID = "last_selected_id"
  }
}
