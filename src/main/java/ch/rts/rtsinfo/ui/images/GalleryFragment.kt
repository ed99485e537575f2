/*
 * Shows an article's images as a swipeable full-screen pager with a thumbnail strip and a caption,
 * driven by a view model created from the navigation argument's article id. The gallery list feeds
 * both adapters. Page swipes report the position to the view model, and its selected-item stream
 * moves the pager, caption and strip together. Tapping an image flips a shared uiVisible flag that
 * hides the caption and strip, and the strip also stays hidden when there is at most one image.
 */
package ch.rts.rtsinfo.ui.images

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ch.rts.domain.model.Article
import ch.rts.domain.model.Element
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentGalleryBinding
import ch.rts.shared.extensions.dpToPixels
import ch.rts.shared.extensions.toEscenicImageUri
import ch.rts.shared.extensions.visibleOrGone
import ch.rts.shared.images.GlideApp
import com.github.chrisbanes.photoview.PhotoView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GalleryFragment : Fragment(R.layout.fragment_gallery) {

    companion object {
        private const val IS_PUSH = "is_push"
        const val SOURCE_ID = "sourceId"
        const val UI_VISIBLE = "uiVisible"
    }

    private lateinit var binding: FragmentGalleryBinding

    private val args: GalleryFragmentArgs by navArgs()

    /**
     * The article id from the navigation arguments is passed as the Koin parameter when the view
     * model is created.
     */
    private val viewModel: GalleryViewModel by viewModel { parametersOf(args.articleId) }

    private lateinit var galleryPagerAdapter: GalleryPagerAdapter
    private lateinit var galleryThumbnailsAdapter: GalleryThumbnailsAdapter

    /**
     * Read by the observers and by toggleUiVisibility; true means the caption and thumbnail strip
     * are shown.
     */
    private var uiVisible = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGalleryBinding.bind(view)
        subscribeUI(savedInstanceState == null)
        binding.setBottomPaddingInsets(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
    }

    private fun subscribeUI(coldStart: Boolean) {
        val metrics = resources.displayMetrics

        galleryPagerAdapter = GalleryPagerAdapter()
        binding.galleryPager.adapter = galleryPagerAdapter
        binding.galleryPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Swipes only report the position here; the caption and strip are updated by the
                // selectedItemLiveData observer.
                viewModel.selectItem(position)
            }

        })
        val margin = 16.dpToPixels(requireContext())
        binding.galleryPager.pageMargin = margin

        galleryThumbnailsAdapter = GalleryThumbnailsAdapter(viewModel)
        binding.galleryThumbnailsRv.setHasFixedSize(true)
        binding.galleryThumbnailsRv.adapter = galleryThumbnailsAdapter

        // Offset that places the selected thumbnail near the middle of the strip: on a 1080 px
        // wide screen where 54.dpToPixels gives 162, (1080 - 162) / 2 = 459 px from the left edge.
        val scrollOffsetToMiddle =
            (metrics.widthPixels - 54.dpToPixels(requireContext())).div(2)

        // Positions at or beyond the pager's current count are ignored, so a selection that
        // arrives before the gallery list is set changes nothing.
        viewModel.selectedItemLiveData.observe(viewLifecycleOwner, Observer { pos ->
            if (galleryPagerAdapter.count > pos) {
                binding.imageTitle.text = galleryPagerAdapter.getElement(pos)?.imageAlt
                binding.galleryThumbnailsRv.scrollToPosition(pos)
                (binding.galleryThumbnailsRv.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(pos, scrollOffsetToMiddle)
                binding.galleryThumbnailsRv.visibleOrGone(galleryPagerAdapter.count > 1 && uiVisible, true)
                binding.galleryPager.currentItem = pos
            }
        })

        viewModel.articleLiveData.observe(viewLifecycleOwner, Observer<Article> { })

        viewModel.galleryLiveData.observe(viewLifecycleOwner, Observer { elementList ->
            binding.galleryThumbnailsRv.visibleOrGone(
                elementList.size > 1 && uiVisible, true
            )
            // Both adapters receive the same list, which keeps thumbnail and page indexes aligned
            // with the selected position.
            galleryThumbnailsAdapter.submitList(elementList)
            galleryPagerAdapter.setElementList(elementList)
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SOURCE_ID, args.articleId)
    }

    /**
     * Called from a tap on any pager image. The caption becomes INVISIBLE and keeps its layout
     * space, while the strip becomes GONE; for example, with one image the strip stays GONE even
     * when uiVisible turns true.
     */
    internal fun toggleUiVisibility() {
        uiVisible = !uiVisible
        binding.imageTitle.visibility =
            if (uiVisible) View.VISIBLE else View.INVISIBLE
        binding.galleryThumbnailsRv.visibility = if (
            galleryThumbnailsAdapter.itemCount <= 1 || !uiVisible
        ) View.GONE else View.VISIBLE
    }

    inner class GalleryPagerAdapter : PagerAdapter() {
        private var elementList: List<Element> = listOf()

        /**
         * Replaces the whole list and asks the pager to rebuild its pages.
         */
        fun setElementList(elementList: List<Element>) {
            this.elementList = elementList
            notifyDataSetChanged()
        }

        override fun getCount(): Int = elementList.count()

        /**
         * Returns null instead of throwing when the position is outside the list.
         */
        fun getElement(position: Int): Element? = try {
            elementList[position]
        } catch (e: Exception) {
            null
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity check is enough
         * to match a view to its key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val item = elementList[position]
            val inflater =
                container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent; the layout params are supplied by addView below.
            val view = inflater.inflate(R.layout.gallery_image_viewer, null)
            val photoView = view.findViewById<PhotoView>(R.id.element_image)
            photoView.setOnClickListener { toggleUiVisibility() }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // A started spinner is shown until Glide loads the image into the PhotoView.
            val placeHolder = CircularProgressDrawable(container.context)
                .apply {
                    setStyle(CircularProgressDrawable.LARGE)
                    start()
                }

            GlideApp.with(container.context)
                .load(item.imageUrl?.toEscenicImageUri(1920, 1080))
                .placeholder(placeHolder)
                .fitCenter()
                .into(photoView)

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The key is the view returned by instantiateItem, so it can be removed directly.
            container.removeView(`object` as View)
        }
    }
}
