/*
 * Handles a PIN entry for locking or unlocking one category. On a match it adds or removes the
 * category id in the shared set and saves the set, colon-joined, into the view model's
 * lockCategory. It then rebuilds the category list from the loaded categories, or from an empty
 * list when none are loaded, and shows a toast whose text follows the adult flag rather than the
 * unlocking flag. On a mismatch only an error toast appears.
 */
package com.tv.qsmart.screen.live

import android.widget.Toast
import com.tv.qsmart.model.LiveCategory

class PinCheckHandler(
    private val expectedPin: String,
    private val unlocking: Boolean,
    private val lockedCategories: MutableSet<String>,
    private val category: LiveCategory,
    private val live: PortalLive,
    private val adult: Boolean
) : Function1<String, Unit> {
    override fun invoke(enteredPin: String) {
        if (enteredPin == expectedPin) {
            if (unlocking) {
                lockedCategories.remove(category.category_id)
            } else {
                lockedCategories.add(category.category_id)
            }

            live.portalViewModel.lockCategory =
                lockedCategories.joinToString(":")

            live.populateCategories(
                live.portalViewModel.categories.value ?: emptyList()
            )

            Toast.makeText(
                live.requireContext(),
                if (adult) "Category Unlocked (If not Adult)" else "Category Locked",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                live.requireContext(),
                "Incorrect PIN",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
