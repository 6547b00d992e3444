/*
 * Reacts to a new live category list. A null or empty list shows a full-screen, blurred,
 * non-cancelable "Connection Failed" dialog, but only when the playlist is absent or fails
 * checkExpiry and there is internet; every empty case then returns. A non-empty list gets
 * Favorites appended. If the adapter already holds the same ids in the same order, only hideLocked
 * is refreshed. Otherwise a new adapter is built with the locked ids, the profile name and icon
 * are set, and the saved category index is restored, scrolled to and handed to
 * live.onCategorySelected.
 */
package app.live.callbacks

import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.stb.qsmart.R
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.live.Live
import p6.CategoryListAdapter
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import android.view.View

class LiveCategoriesUpdater(private val live: Live) : (List<LiveCategory>?) -> Unit {
    override fun invoke(categories: List<LiveCategory>?) {
        if (categories.isNullOrEmpty()) {
            // A valid playlist with no categories returns silently, without a dialog.
            if ((live.playList == null || !live.checkExpiry(live.playList!!))) {
                if (live.hasInternet()) {
                    try {
                        val availableDialogLayout =
                            live.layoutInflater.inflate(R.layout.dialog_no_internet, null)
                        val blurView = availableDialogLayout.findViewById<BlurView>(R.id.blurView)
                        val targetView: ViewGroup =
                            (live.requireActivity().window.decorView.findViewById(android.R.id.content) as ViewGroup)
                        val windowBackground =
                            live.requireActivity().window.decorView.background
                        // The blur samples the activity's content view, clears each frame with the
                        // window background, and auto-updates so it follows changes behind the
                        // dialog.
                        blurView.setupWith(targetView, RenderScriptBlur(live.requireContext()))
                            .setFrameClearDrawable(windowBackground)
                            .setBlurRadius(20f)
                            .setBlurAutoUpdate(true)
                        // The image and message are found by child position inside the BlurView's
                        // first child: image at 0, message at 2. If the layout differs, the safe
                        // casts give null and those views stay unchanged.
                        val newView = blurView.getChildAt(0)
                        val boxView = newView as? ViewGroup
                        val captivePortalImage = boxView?.getChildAt(0) as? ImageView
                        captivePortalImage?.setImageResource(R.drawable.captive_portal)
                        val textTitle = availableDialogLayout.findViewById<TextView>(R.id.tv_title)
                        textTitle.text = "Connection Failed"
                        val tvMessage = boxView?.getChildAt(2) as? TextView
                        tvMessage?.text =
                            "Could not connect to Playlist.\nPlease contact your service provider\n\nURL: ${live.playList?.url ?: "Unknown URL"}"
                        val btnCancel =
                            availableDialogLayout.findViewById<Button>(R.id.btn_settings)
                        btnCancel.text = "Cancel"
                        // Shown over the screen as MainActivity shows its own; the splash goes.
                        val dialog = android.app.Dialog(live.requireContext(), R.style.AnnouncementDialogTheme)
                        dialog.setContentView(availableDialogLayout)
                        dialog.setCancelable(false)
                        dialog.window?.apply {
                            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        }
                        // The button hides the loading indicator and closes the dialog; it retries
                        // nothing.
                        btnCancel.setOnClickListener {
                            live.binding.progress.visibility = View.GONE
                            dialog.dismiss()
                        }
                        // Posted on this failure path too, so isReady observers see true even
                        // though no categories loaded.
                        live.liveViewModel.isReady.postValue(true)
                        dialog.show()
                    } catch (e: Exception) {
                    }
                }
            }
            return
        }
        // Favorites always goes last, and its id "favorites" is checked further down.
        val categoriesWithFavorites = categories + listOf(LiveCategory("favorites", "Favorites", ""))

        val current = live.binding.categoryList.adapter as? CategoryListAdapter
        if (current != null) {
            val oldIds = current.categories.map { category -> category.category_id }
            val newIds = categoriesWithFavorites.map { category -> category.category_id }
            // Only ids and their order are compared, so a renamed category with an unchanged id
            // keeps the old adapter.
            if (oldIds == newIds) {
                val state = live.baseViewModel.creditsLive.value
                // Credits state 2 turns hideLocked on; neither this path nor the rebuild below
                // ever sets it back to false.
                if (state == 2) {
                    current.hideLocked = true
                }
                return
            }
        }
        // Colon-separated ids. Empty pieces from doubled, leading or trailing colons are dropped,
        // and null gives an empty list; e.g. "3::7:" becomes [3, 7].
        val lockedFromServer = live.liveViewModel.lockCategory
            ?.split(":")
            ?.filter { id -> id.isNotEmpty() }
            .orEmpty()
        // Case-insensitive substring match on the category name; Favorites never matches.
        val adultIds = categoriesWithFavorites
            .filter { category ->
                val name = category.category_name.lowercase()
                name.contains("adult") || name.contains("xxx") || name.contains("porn")
            }
            .map { category -> category.category_id }

        // distinct drops an id that is both adult-named and locked by the server.
        val lockedCategories = (adultIds + lockedFromServer)
            .distinct()
            .toCollection(ArrayList())

        live.binding.categoryList.adapter =
            CategoryListAdapter(categoriesWithFavorites, lockedCategories, LiveCategorySelectCallback(live))
        val stateNow = live.baseViewModel.creditsLive.value
        if (stateNow == 2) {
            (live.binding.categoryList.adapter as? CategoryListAdapter)?.hideLocked = true
        }
        // The unchecked cast holds because the adapter was assigned just above.
        val adapter = live.binding.categoryList.adapter as CategoryListAdapter


        live.playList?.let { playlist ->
            live.binding.profileName.text = playlist.nick
            
            // Profile icons, indexed by the profile's position
            val profileIcons = listOf(
                R.drawable.icon_user,
                R.drawable.icon_user1,
                R.drawable.icon_user2,
                R.drawable.icon_user3,
                R.drawable.icon_user4
            )
            
            // Pick the icon by the profile's position in the session list, cycling through the icons
            val index = (live.sessionPlayList.playLists?.indexOfFirst { it.url == playlist.url && it.nick == playlist.nick } ?: 0).coerceAtLeast(0)
            // indexOfFirst gives -1 when no session entry matches and a null list gives 0;
            // coerceAtLeast turns -1 into 0. The modulo cycles the five icons, e.g. position 7
            // uses icon 7 % 5 = 2.
            live.binding.profileIcon.setImageResource(profileIcons[index % profileIcons.size])
            live.binding.profileIcon.isVisible = true
        }

        // When the saved index is 0 and the selected category is Favorites,
        // move the selection to index 1 if more categories exist
        val isFavoritesPosition1 = live.liveViewModel.categoryIndex == 0 && 
            adapter.selectedCategory.category_id == "favorites" && 
            adapter.categories.size > 1

        // The rewrite to 1 is also stored in categoryIndex, so later reads of the saved index
        // agree with the adapter.
        adapter.selectedIndex = when {
            isFavoritesPosition1 -> {
                live.liveViewModel.categoryIndex = 1
                1
            }
            else -> live.liveViewModel.categoryIndex
        }
        
        // Jumps without animation, before the selection callback runs.
        Live.scrollListTo(live.binding.categoryList, adapter.selectedIndex, smooth = false)
        
        // Runs on every rebuild, even when the index is unchanged, so the restored category is
        // always re-applied.
        adapter.selectedCategory.let { category ->
            live.onCategorySelected(category)
        }
    }
}
