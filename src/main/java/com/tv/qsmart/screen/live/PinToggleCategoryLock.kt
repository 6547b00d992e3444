/*
 * Runs after the user enters a PIN for a live category. On a match, it toggles the selected
 * category's id in the adapter's unlocked set, passes the set to LockCategoryUpdater, redraws the
 * list and shows a toast; a mismatch only shows an error toast.
 */
package com.tv.qsmart.screen.live

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import p6.CategoryListAdapter
import com.tv.qsmart.model.LiveCategory

class PinToggleCategoryLock(pin: String, adapter: RecyclerView.Adapter<*>, unlock: Boolean, that: Live, currentCategory: LiveCategory) : Function1<String, Unit> {
    final val pin: String
    final val adapter: RecyclerView.Adapter<*>
    final val unlock: Boolean
    final val that: Live
    final val currentCategory: LiveCategory

    init {
        this.pin = pin
        this.adapter = adapter
        this.unlock = unlock
        this.that = that
        this.currentCategory = currentCategory
    }

    override fun invoke(enteredPin: String) {
    if (enteredPin == pin) {
        val catAdapter = adapter as CategoryListAdapter
        val toggler = LockCategoryUpdater(that, currentCategory)
        // If the adapter has no unlocked set, nothing is toggled, but the updater still receives
        // null.
        val current = catAdapter.unlockedIds
        if (current != null) {
            // The toggled category is the adapter's selected one, read by selectedIndex, not
            // currentCategory.
            val catId = catAdapter.categories[catAdapter.selectedIndex].category_id
            if (current.contains(catId)) {
                current.remove(catId)
            } else {
                current.add(catId)
            }
        }
        toggler.invoke(current)
        catAdapter.notifyDataSetChanged()
        // The message follows the unlock flag given at construction, not the direction the toggle
        // actually took.
        Toast.makeText(that.requireContext(),
        if (unlock) "Category Unlocked Successfully" else "Category Locked Successfully",
        Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(that.requireContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show()
    }
    }
}
