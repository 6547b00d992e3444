/*
 * Shows a two-pane movie browser, a category list beside a five-column poster grid, and drives it
 * by remote-control keys. When the view is created it reads the session playlist, starts category
 * loading in the view model's scope, installs empty adapters, and hands the view model's loading,
 * categories and streams LiveData to handler objects. The shared baseViewModel.creditsLive value
 * picks which pane each key acts on. handleKeyDown moves the adapters' selection and stores
 * categoryIndex and streamIndex in movieViewModel. Category changes post refreshRunnable on a
 * main-thread handler after cancelling any pending post, so a burst of presses ends in a single
 * post.
 */
package com.tv.qsmart.screen.movie

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.MovieSeriesBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.movieinfo.MovieInfo
import com.tv.qsmart.viewmodel.BaseViewModel
import app.episodes.ui.CenterScrollRunnable
import app.ui.focus.FocusChangeHandler
import app.helper.AppUtils
import app.helper.StreamHolder
import javax.inject.Inject
import app.keyboard.CustomKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.adapter.MovieCategoryAdapter
import app.adapter.MovieStreamAdapter
import app.movie.CenterScroller
import moviescreen.MovieBaseFragment
import app.movie.MovieCategoriesHandler
import app.movie.MovieFocusStateHandler
import app.movie.MovieLoadingHandler
import app.movie.MovieCategoryLoader
import app.movie.checkAndForceCategoryReset
import app.movie.MovieRunnable
import app.movie.MovieStreamsListHandler
import app.repository.SessionPlayList

class Movie : MovieBaseFragment(), View.OnClickListener {

  companion object {
    /**
     * Serves as the zero for the repeat count, the fallback profile index and the first-column
     * test; DEFAULT_FLAG - 1, that is -1, clears the grid selection.
     */
    const val DEFAULT_FLAG = 0
    /**
     * Negative positions are ignored. The smooth path lets a CenterScroller run through the layout
     * manager. The instant path posts a CenterScrollRunnable and needs a LinearLayoutManager,
     * which the grid's GridLayoutManager satisfies. Key handling passes smooth as !isKeyDown, so a
     * held key jumps instead of animating.
     */
    @JvmStatic
    fun scrollToPosition(recyclerView: RecyclerView, adapterPosition: Int, smooth: Boolean) {
      if (adapterPosition < 0) return
      if (smooth) {
        val smoothScroller =
          CenterScroller(recyclerView.context).apply { targetPosition = adapterPosition }
        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
      } else {
        val linearLayoutManager = (recyclerView.layoutManager as? LinearLayoutManager) ?: return
        recyclerView.post(CenterScrollRunnable(recyclerView, linearLayoutManager, adapterPosition, 2))
      }
    }
  }

  lateinit var binding: MovieSeriesBinding
  var playList: PlayList? = null
  @Inject
  lateinit var sessionPlayList: SessionPlayList
  /**
   * DPAD_RIGHT does nothing while this is false, and category moves by UP or DOWN set it back to
   * false.
   */
  var categoryChanged = false
  lateinit var customKeyboard: CustomKeyboard
  val baseViewModel: BaseViewModel by activityViewModels()
  val movieViewModel: MovieViewModel by viewModels()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = MovieSeriesBinding.inflateMovie(inflater)
    return binding.root
  }

  override fun onDestroyView() {
    // The shimmer animation is stopped while the binding is still usable, before the view is torn
    // down.
    binding.shimmerContainer.stopShimmer()
    super.onDestroyView()
  }

  /**
   * While true, onResume returns before it checks whether a refresh is needed.
   */
  var firstResume = true
  override fun onResume() {
    super.onResume()

    // A visible shimmer means the screen is still in its loading state, so resuming only restarts
    // the animation and skips the refresh check.
    if (binding.shimmerContainer.visibility == View.VISIBLE) {
      binding.shimmerContainer.startShimmer()
      return
    }

    if (firstResume) return

    val adapter = (binding.categoryList.adapter as? MovieCategoryAdapter)
    val selectedCategory = adapter?.selectedCategory

    // Only the category ids "-2" and "-3" trigger a refresh on resume, posted after 100 ms and
    // replacing any refresh still pending.
    if (
      selectedCategory?.category_id == "-2" ||
        selectedCategory?.category_id == "-3"
    ) {
      handler.removeCallbacks(refreshRunnable)
      handler.postDelayed(refreshRunnable, 100)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    // The keyboard's key listener is empty, so keys pressed on it trigger no extra action here.
    customKeyboard =
      CustomKeyboard(requireContext()).apply { onKeyListener = { } }

    baseViewModel.credits = 2

    playList = sessionPlayList.currentPlayList
    // This reset and the category load below are separate IO launches with no join, so nothing
    // orders one before the other. Both run in viewModelScope and can outlive this view.
    movieViewModel.viewModelScope.launch(Dispatchers.IO) {
      checkAndForceCategoryReset(movieViewModel)
    }

    // Categories load only when a current playlist exists; the loader gets that playlist's url and
    // id together with the category URL built from it.
    playList?.let {
      val categories =
        AppUtils.getVodCategoriesUrl(it)
      val currentUrl = sessionPlayList.currentPlayList

      currentUrl?.let { current ->
        val url = current.url
        val id = current.id
        movieViewModel.viewModelScope.launch(Dispatchers.IO) {
          MovieCategoryLoader(
            movieViewModel,
            url,
            id,
            categories,
          ).load()
        }
      }
    }

    // handleKeyDown casts both adapters without checks, so empty adapters are installed before any
    // data arrives.
    binding.categoryList.adapter =
      MovieCategoryAdapter(mutableListOf(), { })

    // The grid's cache of 50 views and its prefetch of 20 items keep rows ready during fast D-pad
    // scrolling. Clearing the recycled pool drops view holders left from an earlier view.
    binding.streamList.run {
      setHasFixedSize(true)

      setItemViewCacheSize(50)

      recycledViewPool.clear()

      // The column count must stay equal to columnCount, because the UP, DOWN and LEFT arithmetic
      // steps by that value.
      layoutManager =
        GridLayoutManager(context, columnCount).apply {
          isItemPrefetchEnabled = true
          initialPrefetchItemCount = 20
        }
      adapter =
        MovieStreamAdapter(
          emptyList<MovieStream>().toTypedArray(),
          emptyList<MovieStream>().toTypedArray(),
          { }
        )
    }
    // The system soft keyboard is suppressed here, and ENTER on the field opens customKeyboard
    // instead.
    binding.searchEdit.showSoftInputOnFocus = false
    binding.searchEdit.onFocusChangeListener = FocusChangeHandler(4, this)

    val focusStateHandler = MovieFocusStateHandler(this)
    // Every change of the active pane goes to the focus-state handler.
    baseViewModel.creditsLive.observe(viewLifecycleOwner) { focusStateHandler.invoke(it) }

    playList?.let { currentPlaylist ->
      binding.profileName.text = currentPlaylist.nick

      val icons =
        listOf(
          R.drawable.icon_user,
          R.drawable.icon_user1,
          R.drawable.icon_user2,
          R.drawable.icon_user3,
          R.drawable.icon_user4
        )

      val allProfilesList = sessionPlayList.playLists
      // The icon is chosen by the playlist's position among all profiles, matched on both url and
      // nick. A null list falls back to 0, a missing match (-1) is clamped to 0, and the result
      // wraps over the five icons. For example, index 7 gives 7 % 5 = 2, which is icon_user2.
      val profileIndex =
        allProfilesList?.indexOfFirst { it.url == currentPlaylist.url && it.nick == currentPlaylist.nick }
          ?: DEFAULT_FLAG

      val safeIndex = if (profileIndex < 0) 0 else profileIndex
      val iconResId = icons[safeIndex % icons.size]

      binding.profileIcon.setImageResource(iconResId)
      binding.profileIcon.visibility = View.VISIBLE
    }

    val focusHandler = MovieLoadingHandler(this)
    movieViewModel.isLoading.observe(viewLifecycleOwner) { focusHandler.invoke(it) }

    val categoriesHandler = MovieCategoriesHandler(this)
    movieViewModel.categories.observe(viewLifecycleOwner) { categoriesHandler.invoke(it) }

    val streamListHandler = MovieStreamsListHandler(this)
    movieViewModel.movieStreams.observe(viewLifecycleOwner) { streamListHandler.invoke(it) }
  }

  // creditsLive: 1 = category list is active, 2 = stream grid is active
  fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // True only for auto-repeated events (repeatCount above 0). Held keys then scroll without
    // animation, and held LEFT and BACK are ignored.
    val isKeyDown = event != null && event.repeatCount > DEFAULT_FLAG

    when (keyCode) {
      KeyEvent.KEYCODE_ENTER,
      KeyEvent.KEYCODE_DPAD_CENTER -> {
        // ENTER on the search field opens the custom keyboard and does nothing else.
        if (binding.searchEdit.hasFocus()) {
          customKeyboard.show(binding.searchEdit, false)
          return true
        }

        // Only in the grid pane does ENTER act. It publishes the whole stream array through
        // StreamHolder.streams, opens MovieInfo with the selected stream, its index and the
        // category name, and stores both indexes in movieViewModel. An empty grid consumes the key
        // without acting, and every branch returns true.
        return when (baseViewModel.creditsLive.value) {
          2 -> {
            val adapter1 = binding.categoryList.adapter
            adapter1?.let {
              adapter1 as MovieCategoryAdapter
              val adapter2 = binding.streamList.adapter
              adapter2?.let { adapter ->
                adapter as MovieStreamAdapter
                if (adapter.streams.isEmpty()) return true

                StreamHolder.streams = adapter.streams

                val categoryName = adapter1.selectedCategory.category_name

                val intent =
                  Intent(requireContext(), MovieInfo::class.java).apply {

                    putExtra("movieStream", (adapter).streams.get(adapter.selectedPosition))

                    putExtra("MOVIE_STREAM_INDEX", adapter.selectedPosition)

                    putExtra("categoryName", categoryName)
                  }

                startActivity(intent)

                movieViewModel.categoryIndex = adapter1.selectedIndex
                movieViewModel.streamIndex = adapter.selectedPosition

                true
              }
                  ?: true
            }
                ?: true
          }
          else -> true
        }
      }
      KeyEvent.KEYCODE_DPAD_RIGHT -> {
        // RIGHT acts only after categoryChanged is set. In the grid it advances one item and wraps
        // across rows, so position 4 moves to 5, the first poster of the next row. The last item
        // stays put. In other panes it calls refundCredits(1).
        if (categoryChanged) {
          if (binding.searchEdit.hasFocus()) {
            return true
          }
          binding.searchEdit.clearFocus()
          return when (baseViewModel.creditsLive.value) {
            2 -> {
              val adapter = binding.streamList.adapter
              adapter?.let {
                // While the grid is navigated the category list's layout stays frozen, and the
                // grid's layout is unfrozen.
                binding.categoryList.suppressLayout(true)
                binding.streamList.suppressLayout(false)

                val currentPosition = (adapter as MovieStreamAdapter).selectedPosition
                if (currentPosition < adapter.streams.size - 1) {
                  adapter.select(currentPosition + 1)
                  binding.streamList.scrollToPosition(currentPosition + 1)
                }
                true
              }
                  ?: true
            }
            else -> {
              baseViewModel.refundCredits(1)
              true
            }
          }
        }
        return true
      }
      KeyEvent.KEYCODE_DPAD_UP -> {
        if (binding.searchEdit.hasFocus()) return true

        return when (baseViewModel.creditsLive.value) {
          1 -> {
            val adapter = binding.categoryList.adapter

            adapter?.let {
              binding.categoryList.suppressLayout(false)

              (adapter as MovieCategoryAdapter).apply {
                // Moving up a category resets streamIndex to 0 and updates the highlight and the
                // title. It then scrolls the list and re-posts the refresh 500 ms later, so
                // holding the key refreshes only once it stops.
                if (movieViewModel.categoryIndex > 0) {
                  categoryChanged = false
                  movieViewModel.categoryIndex--
                  movieViewModel.streamIndex = 0
                  setSelectedPosition(movieViewModel.categoryIndex)
                  binding.categoryName.text = selectedCategory.category_name

                  scrollToPosition(
                    binding.categoryList,
                    movieViewModel.categoryIndex,
                    !isKeyDown
                  )

                  handler.removeCallbacks(refreshRunnable)
                  handler.postDelayed(refreshRunnable, 500)
                }
              }
            }
            true
          }
          2 -> {
            val adapter = binding.streamList.adapter
            adapter?.let {
              binding.categoryList.suppressLayout(true)
              binding.streamList.suppressLayout(false)
              val currentPosition = (adapter as MovieStreamAdapter).selectedPosition
              // UP moves one row back, for example from 7 to 2. From the top row (positions 0 to
              // 4) it unfreezes both lists and moves focus to the search field.
              if (currentPosition >= columnCount) {
                adapter.select(currentPosition - columnCount)
                binding.streamList.scrollToPosition(currentPosition - columnCount)
              } else {
                binding.categoryList.suppressLayout(false)
                binding.streamList.suppressLayout(false)
                binding.searchEdit.requestFocus()
              }
              true
            }
                ?: true
          }
          else -> {
            return true
          }
        }
      }
      KeyEvent.KEYCODE_DPAD_DOWN -> {
        // DOWN from the search field un-highlights the active pane's adapter and gives focus back
        // to that pane's list.
        if (binding.searchEdit.hasFocus()) {
          binding.searchEdit.clearFocus()
          val focusTarget: View =
            when (baseViewModel.creditsLive.value) {
              1 -> {
                (binding.categoryList.adapter as? MovieCategoryAdapter)?.setHighlighted(false)
                binding.categoryList
              }
              2 -> {
                (binding.streamList.adapter as? MovieStreamAdapter)?.setHighlighted(false)
                binding.streamList
              }
              else -> return true
            }
          focusTarget.requestFocus()
          return true
        }

        binding.searchEdit.clearFocus()
        return when (baseViewModel.creditsLive.value) {
          1 -> {
            val adapter = binding.categoryList.adapter
            adapter?.let {
              binding.categoryList.suppressLayout(false)

              val categoryCount = (adapter as MovieCategoryAdapter).categories.size
              // DOWN stops at the last category and otherwise does the same index, title, scroll
              // and delayed-refresh steps as UP.
              if (movieViewModel.categoryIndex < categoryCount - 1) {
                movieViewModel.categoryIndex++
                movieViewModel.streamIndex = 0
                adapter.setSelectedPosition(movieViewModel.categoryIndex)
                binding.categoryName.text = adapter.selectedCategory.category_name
                categoryChanged = false

                scrollToPosition(
                  binding.categoryList,
                  movieViewModel.categoryIndex,
                  !isKeyDown
                )

                handler.removeCallbacks(refreshRunnable)
                handler.postDelayed(refreshRunnable, 500)
              }
              true
            }
                ?: true
          }
          2 -> {
            val adapter = binding.streamList.adapter
            adapter?.let {
              binding.categoryList.suppressLayout(true)
              binding.streamList.suppressLayout(false)
              val currentPosition = (adapter as MovieStreamAdapter).selectedPosition
              // DOWN moves one row forward only if that position exists. With 8 streams, position
              // 2 moves to 7, but position 3 stays, because 8 is beyond the last index of 7.
              val newPosition = currentPosition + columnCount
              if (newPosition <= (adapter.streams.size - 1)) {
                adapter.select(newPosition)
                binding.streamList.scrollToPosition(newPosition)
              }
              true
            }
                ?: true
          }
          else -> {
            return true
          }
        }
      }
      KeyEvent.KEYCODE_DPAD_LEFT -> {
        // Held LEFT presses and LEFT on the search field are consumed with no effect.
        if (isKeyDown) return true

        if (binding.searchEdit.hasFocus()) return true

        if (binding.searchEdit.hasFocus()) {
          binding.searchEdit.clearFocus()
          baseViewModel.consumeCredits(1) {
            if (it) {
              baseViewModel.refundCredits(1)
            }
          }
          return true
        } else {
          binding.searchEdit.clearFocus()
          return when (baseViewModel.creditsLive.value) {
            2 -> {
              val adapter = binding.streamList.adapter
              adapter?.let {
                binding.categoryList.suppressLayout(true)
                binding.streamList.suppressLayout(false)
                val firstElementIndex =
                  (adapter as MovieStreamAdapter).selectedPosition

                // The first column (position % 5 == 0), or a position of 0 or less such as the -1
                // left by BACK, counts as the left edge. There the search text is cleared, both
                // lists are unfrozen, and the activity finishes if consumeCredits(1) reports true.
                // Otherwise the selection moves one item left, for example from 6 to 5.
                if ((firstElementIndex % columnCount == DEFAULT_FLAG) || firstElementIndex <= DEFAULT_FLAG) {
                  binding.searchEdit.text?.clear()
                  binding.categoryList.suppressLayout(false)
                  binding.streamList.suppressLayout(false)
                  baseViewModel.consumeCredits(1) {
                    if (it) {
                      requireActivity().finish()
                    }
                  }
                } else {
                  adapter.select(firstElementIndex - 1)
                  binding.streamList.scrollToPosition(firstElementIndex - 1)
                }
                true
              }
                  ?: true
            }
            else -> {
              // Outside the grid, LEFT consumes one credit and refunds it when the callback
              // reports true.
              baseViewModel.consumeCredits(1) {
                if (it) {
                  baseViewModel.refundCredits(1)
                }
              }
              true
            }
          }
        }
      }
      KeyEvent.KEYCODE_BACK -> {
        // Held BACK is ignored. Otherwise the search text is always cleared and the custom
        // keyboard dismissed before focus is handled.
        if (isKeyDown) {
          return true
        }
        binding.searchEdit.text?.clear()
        customKeyboard.dismiss()
        // BACK on the search field returns focus to the active pane in the same way as DOWN does.
        if (binding.searchEdit.hasFocus()) {
          binding.searchEdit.clearFocus()
          val focusTarget: View =
            when (baseViewModel.creditsLive.value) {
              1 -> {
                (binding.categoryList.adapter as? MovieCategoryAdapter)?.setHighlighted(false)
                binding.categoryList
              }
              2 -> {
                (binding.streamList.adapter as? MovieStreamAdapter)?.setHighlighted(false)
                binding.streamList
              }
              else -> return true
            }
          focusTarget.requestFocus()
          return true
        }

        // In the grid, BACK deselects the poster with -1 and hands key control to the category
        // list. The value is set directly rather than posted, so the next key already sees pane 1.
        return when (baseViewModel.creditsLive.value) {
          2 -> {
            val adapter = binding.streamList.adapter
            adapter?.let {
              // The grid's layout is frozen below, so its selected poster is cleared on its view.
              binding.streamList.findViewHolderForAdapterPosition((adapter as MovieStreamAdapter).selectedPosition)?.itemView?.isSelected = false
              (adapter as MovieStreamAdapter).select(DEFAULT_FLAG - 1)
              binding.categoryList.suppressLayout(false)
              binding.streamList.suppressLayout(true)
              baseViewModel.creditsLive.value = 1
            }
            true
          }
          1 -> {
            // BACK in the category pane finishes the activity when consumeCredits(1) reports true.
            baseViewModel.consumeCredits(1) {
              if (it) {
                requireActivity().finish()
              }
            }
            true
          }
          else -> {
            baseViewModel.consumeCredits(1) {
              if (it) {
                baseViewModel.refundCredits(1)
              }
            }
            true
          }
        }
      }
      else -> return true
    }
  }
  // The left arrow and the menu text open the drawer (focus level 0).
  override fun onClick(v: View?) {
    // postValue delivers on the main thread later, so a key handled before delivery still sees the
    // old pane.
    baseViewModel.creditsLive.postValue(0)
  }

  /**
   * Shows the shimmer in place of the grid and the empty view. While it stays visible, onResume
   * only restarts the shimmer animation.
   */
  fun showLoadingState() {
    binding.shimmerContainer.apply {
      visibility = View.VISIBLE
      startShimmer()
    }
    binding.streamList.visibility = View.GONE
    binding.emptyLayout.visibility = View.GONE
  }

  /**
   * The grid's span count and the step used by every row and column move in handleKeyDown.
   */
  private val columnCount: Int = 5
  /**
   * Runs on the main looper, and each post of refreshRunnable is preceded by removeCallbacks so
   * only one is ever pending.
   */
  private val handler = Handler(Looper.getMainLooper())
  private val refreshRunnable = MovieRunnable(this, 0)
}
