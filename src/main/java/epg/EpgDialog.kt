/*
 * Shows the programme guide for one stream in a dialog with two lists: days in lvDate and the
 * programmes of the chosen day in lvEpg. onCreate sets the binding and registers observers on
 * FullScreenViewModel's LiveData, then picks the stream from the launching activity's extras and
 * starts either a per-day portal fetch or a stream-meta request. Results come back through
 * epgArchives, whose observer builds the day adapter once and swaps in programme adapters.
 * viewMode (1 = days, 2 = programmes) decides which list moveSelection steps through, and day
 * steps reach the programme list through the debounced scrollRunnable on the main-thread handler.
 */
package epg

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import binding.AlertdialogEpgBinding
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.fullvideo.FullScreenViewModel
import app.epg.EpgListingCallback
import app.epg.initPortalEpgCoroutine
import app.dialog.EpgInfoListener
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import app.helper.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.repository.SessionPlayList

/**
 * context is cast to AppCompatActivity in onCreate, so the dialog must be created from one.
 * streamIndex picks the entry in the stream array, and useEpgChannelId selects per-day portal
 * loading over the single stream-meta request.
 */
class EpgDialog(
    private val context: Context,
    val viewModel: FullScreenViewModel,
    private val streamIndex: Int,
    private val sessionPlayList: SessionPlayList,
    val epgDialogCallback: EpgInfoListener,
    private val useEpgChannelId: Boolean,
) : AppCompatDialog(context, R.style.CustomDialogTheme) {

    /**
     * Read from sessionPlayList in onCreate. Every fetch path dereferences it with !!, so a
     * session without a current playlist throws as soon as a fetch is made.
     */
    private var playList: PlayList? = null
    private var streams: Array<LiveStream>? = null
    lateinit var alertdialogEpgBinding: AlertdialogEpgBinding
    /**
     * Bound to the main looper, so scrollRunnable touches the views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val scrollRunnable = Runnable {
        // Shows the programmes of the date the selection rested on, fetching an empty portal day.
        val dateAdapter = alertdialogEpgBinding.lvDate.adapter as EpgDateAdapter? ?: return@Runnable
        // getOrNull returns null for an index outside the items, for example -1 or one past the
        // last day, and the runnable then does nothing.
        val current = dateAdapter.items.getOrNull(dateAdapter.selectedPosition) ?: return@Runnable
        val channelId = epgChannelId
        // The list is cleared before fetching so the previous day's programmes are not shown while
        // the new day loads. The loaded day then arrives through the epgArchives observer.
        if (current.listOfEpgData.isEmpty() && useEpgChannelId && channelId != null) {
            alertdialogEpgBinding.lvEpg.adapter = null
            viewModel.loadPortalEpgForDate(playList!!, channelId, dateAdapter.selectedPosition)
        } else {
            alertdialogEpgBinding.lvEpg.adapter = EpgProgramAdapter(current.listOfEpgData, useEpgChannelId)
        }
    }
    /**
     * Last value from nowPlayingIndex. It preselects and scrolls the programme list whenever an
     * adapter is built from a Success state.
     */
    private var channelIndex = 0
    private var epgChannelId: String? = null

    /**
     * This function is used to show epg
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every other member reads alertdialogEpgBinding, so none of them may run before this
        // assignment.
        setContentView(AlertdialogEpgBinding.inflate(LayoutInflater.from(context)).also { alertdialogEpgBinding = it }.root)

        playList = sessionPlayList.currentPlayList

        // Both lists stay hidden until the first Success state arrives.
        alertdialogEpgBinding.lvDate.visibility = View.INVISIBLE
        alertdialogEpgBinding.lvEpg.visibility = View.INVISIBLE
        // The observers use this dialog as lifecycle owner. If a LiveData on the view model is
        // null, its branch is never registered.
        viewModel.epgArchives?.observe(this) { resource ->

            when (resource) {
                is ResponseState.Success -> {
                    alertdialogEpgBinding.lvDate.visibility = View.VISIBLE
                    alertdialogEpgBinding.lvEpg.visibility = View.VISIBLE

                    val currentIndex = viewModel.currentIndex?.value ?: 0

                    // The day adapter is built only on the first Success. Later Success states
                    // keep the same adapter and only redraw it.
                    if (alertdialogEpgBinding.lvDate.adapter == null) {
                        alertdialogEpgBinding.lvDate.adapter = EpgDateAdapter(resource.response)
                        (alertdialogEpgBinding.lvDate.adapter as EpgDateAdapter).apply {
                            selectedPosition = currentIndex
                            notifyDataSetChanged()
                        }
                        alertdialogEpgBinding.lvDate.scrollToPosition(currentIndex)


                        // In portal mode the preselected day may not be loaded yet. For example,
                        // with currentIndex 3 and day 3 empty, loadPortalEpgForDate is called for
                        // index 3.
                        if(useEpgChannelId){
                            epgChannelId?.let { channelId ->
                                val currentArchive = resource.response.getOrNull(currentIndex)
                                if (currentArchive != null && currentArchive.listOfEpgData.isEmpty()) {
                                    viewModel.loadPortalEpgForDate(playList!!, channelId, currentIndex)
                                }
                            }
                        }

                    } else {
                        (alertdialogEpgBinding.lvDate.adapter as EpgDateAdapter).notifyDataSetChanged()
                    }

                    val dateAdapter = alertdialogEpgBinding.lvDate.adapter as EpgDateAdapter
                    // The guard skips the programme update when the selection is out of range, for
                    // example currentIndex 7 with only 5 days.
                    if (dateAdapter.selectedPosition in 0 until resource.response.size) {
                        val topArchive = resource.response[dateAdapter.selectedPosition]

                        if (topArchive.listOfEpgData.isNotEmpty()) {
                            alertdialogEpgBinding.lvEpg.adapter = EpgProgramAdapter(topArchive.listOfEpgData, useEpgChannelId).apply {
                                selectedPosition = channelIndex
                                notifyDataSetChanged()
                            }
                            // Position 0 is already at the top, so scrolling is only needed past
                            // the first row.
                            if (channelIndex > INITIAL_INDEX) {
                                scrollToPosition(channelIndex)
                            }
                            // Programs of the selected date are shown: move from the date list (1) to the program list (2)
                            viewModel.viewMode?.let { viewMode ->
                                if (viewMode.value == 1 &&
                                    dateAdapter.selectedPosition == currentIndex) {
                                    // Focus moves only while the selection is still the view
                                    // model's currentIndex, not after the user has stepped to
                                    // another day. postValue delivers the new mode to the viewMode
                                    // observer below.
                                    viewMode.postValue(2)
                                }
                            }
                        } else {
                            // A day without programmes leaves the programme list empty.
                            alertdialogEpgBinding.lvEpg.adapter = null
                        }
                    }
                }
                is ResponseState.Error -> {
                    resource.throwable.message
                }
                else -> {}
            }
        }



        viewModel.nowPlayingIndex?.observe(this) {
            channelIndex = it

            if (alertdialogEpgBinding.lvEpg.adapter != null) {
                (alertdialogEpgBinding.lvEpg.adapter as EpgProgramAdapter).apply {
                    // The comparison avoids a redraw and a scroll when the same index is posted
                    // again.
                    if (selectedPosition != it) {
                        selectedPosition = it
                        notifyDataSetChanged()
                        this@EpgDialog.scrollToPosition(it)
                    }
                }
            }
        }

        // Mirrors the view model's day index into the day list and loads or shows that day at
        // once, with the same fetch-or-show choice as scrollRunnable. positionCount is expected to
        // lie inside items, because it is indexed directly.
        viewModel.currentIndex?.observe(this) { positionCount ->

            if (alertdialogEpgBinding.lvDate.adapter != null) {
                (alertdialogEpgBinding.lvDate.adapter as EpgDateAdapter).apply {
                    if (selectedPosition != positionCount) {
                        selectedPosition = positionCount
                        notifyDataSetChanged()
                        alertdialogEpgBinding.lvDate.scrollToPosition(positionCount)
                        val current = items[selectedPosition]

                        val channelId = epgChannelId
                        if (current.listOfEpgData.isEmpty() && useEpgChannelId && channelId != null) {
                            alertdialogEpgBinding.lvEpg.adapter = null
                            viewModel.loadPortalEpgForDate(playList!!, channelId, positionCount)
                        }else{
                            alertdialogEpgBinding.lvEpg.adapter = EpgProgramAdapter(current.listOfEpgData, useEpgChannelId)
                        }
                    }
                }
            }
        }

        // View modes: 1 = date list focused, 2 = program list focused
        viewModel.viewMode?.observe(this) { mode ->
            when (mode) {
                // Day list focused: layouts are unfrozen, the day list is drawn normally and the
                // programme highlight is hidden.
                1 -> {
                    alertdialogEpgBinding.lvDate.suppressLayout(false)
                    alertdialogEpgBinding.lvEpg.suppressLayout(false)
                    (alertdialogEpgBinding.lvDate.adapter as EpgDateAdapter?)?.apply {
                        grayStyle = false
                        notifyDataSetChanged()
                    }
                    (alertdialogEpgBinding.lvEpg.adapter as EpgProgramAdapter?)?.apply {
                        selectionHidden = true
                        notifyDataSetChanged()
                    }
                }
                // Programme list focused: the day list is grayed and the programme highlight is
                // shown.
                2 -> {
                    (alertdialogEpgBinding.lvDate.adapter as EpgDateAdapter?)?.apply {
                        grayStyle = true
                        notifyDataSetChanged()
                    }
                    (alertdialogEpgBinding.lvEpg.adapter as EpgProgramAdapter?)?.apply {
                        selectionHidden = false
                        notifyDataSetChanged()
                    }
                }
                else -> {
                    (alertdialogEpgBinding.lvDate.adapter as EpgDateAdapter?)?.apply {
                        // Any other mode de-emphasises both lists.
                        grayStyle = true
                        notifyDataSetChanged()
                    }
                    (alertdialogEpgBinding.lvEpg.adapter as EpgProgramAdapter?)?.apply {
                        selectionHidden = true
                        notifyDataSetChanged()
                    }
                }
            }
        }

        // Throws ClassCastException if the dialog was not created from an AppCompatActivity.
        val listStream = (context as AppCompatActivity).intent.extras
        if (listStream != null) {
            val serializable = listStream.getSerializable("streamList")
            // as? yields null for a missing extra or one of another type, which leads to the
            // fallback below.
            streams = serializable as? Array<LiveStream>
            // A missing, mistyped or empty "streamList" extra falls back to the handed-over list.
            if (streams.isNullOrEmpty()) streams = FullScreenVideoActivity.streamList

            // The header and fetch run only when streamIndex falls inside a non-empty array.
            streams?.takeIf { it.isNotEmpty() && streamIndex < it.size }?.get(streamIndex)?.let { streamInfo ->

                if (useEpgChannelId) {
                    // The portal's day tables take the channel's own id. epgChannelId is only
                    // ever set on this path, so the fetches above are skipped in the other mode.
                    epgChannelId = streamInfo.stream_id
                    // The job runs in viewModelScope on the IO dispatcher, so closing the dialog
                    // does not cancel it.
                    viewModel.viewModelScope.launch(Dispatchers.IO) { initPortalEpgCoroutine(viewModel, playList!!, epgChannelId!!) }
                }else{
                    val streamUrl = AppUtils.getLiveStreamInfoUrl(playList!!, streamInfo)
                    val epgTime2 = viewModel.epgTime
                    // epgTime is taken as hours and converted to seconds. For example, "2" gives
                    // 7200, and null becomes "0", giving 0. A non-numeric string throws
                    // NumberFormatException.
                    val epgTime = (epgTime2 ?: "0").toInt() * 3600
                    viewModel.repository.getLiveStreamMeta(streamUrl, EpgListingCallback(viewModel, epgTime))
                }

                // Shows the logo drawable until the stream icon has loaded.
                Glide.with(alertdialogEpgBinding.streamIcon).load(streamInfo.stream_icon).placeholder(R.drawable.logo).into(alertdialogEpgBinding.streamIcon)
                alertdialogEpgBinding.epgTitle.text = streamInfo.name
            }
        }
        // Key events go to EpgDialogKeyListener, which receives this dialog.
        setOnKeyListener(EpgDialogKeyListener(this))
    }


    /**
     * Moves the selection of the focused list by one step
     */
    fun moveSelection(isNext: Boolean) {
        // Only modes 1 and 2 move a selection. Any other value, or null, leaves both lists
        // untouched.
        val viewMode = viewModel.viewMode?.value
        if (viewMode == 1) {
            (alertdialogEpgBinding.lvDate.adapter as EpgDateAdapter?)?.apply {
                val newPosition = if (isNext) selectedPosition + 1 else selectedPosition - 1
                // There is no wrap-around. From the last day, a next step is ignored, and from day
                // 0, a previous step is ignored.
                if (newPosition in items.indices) {
                    selectedPosition = newPosition
                    notifyDataSetChanged()
                    // The day list scrolls at once, while the programme list waits for
                    // scrollRunnable.
                    alertdialogEpgBinding.lvDate.scrollToPosition(selectedPosition)
                    // Debounce: run scrollRunnable only after 500ms of no further navigation
                    handler.removeCallbacks(scrollRunnable)
                    // For example, three quick steps within 500ms leave only one pending run, for
                    // the last day reached.
                    handler.postDelayed(scrollRunnable, 500L)
                }
            }
        } else if (viewMode == 2) {
            (alertdialogEpgBinding.lvEpg.adapter as EpgProgramAdapter?)?.apply {
                val newPosition = if (isNext) selectedPosition + 1 else selectedPosition - 1
                if (newPosition in items.indices) {
                    selectedPosition = newPosition
                    notifyDataSetChanged()
                    // Programme steps only redraw and scroll. No data is fetched.
                    scrollToPosition(selectedPosition)
                }
            }
        }
    }

    /**
     * Acts only on the programme list. With a LinearLayoutManager the row is placed 250 pixels
     * below the list's start edge instead of at the edge.
     */
    fun scrollToPosition(position: Int) {
        val layoutManager = alertdialogEpgBinding.lvEpg.layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position, 250)
        } else {
            alertdialogEpgBinding.lvEpg.scrollToPosition(position) // fallback for non-LinearLayoutManager
        }
    }

    private companion object {
        /**
         * Index of the first programme row. channelIndex must be greater than this before the list
         * is scrolled.
         */
        private const val INITIAL_INDEX = 0
    }
}
