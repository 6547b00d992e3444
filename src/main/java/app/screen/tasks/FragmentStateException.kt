package app.screen.tasks

import androidx.fragment.app.Fragment

/**
 * Bir fragment ile ilişkili ihlaller için temel istisna.
 */
abstract class FragmentStateException(
    val fragment: Fragment,
    reason: String?,
) : RuntimeException(reason)
