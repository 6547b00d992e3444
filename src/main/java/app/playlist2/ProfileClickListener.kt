package app.playlist2

import android.view.View

/**
 * Kind 0 sends the holder's profile to onRefresh; any other kind sends it to onInfo. Clicks on
 * an unbound holder (profile null) are ignored.
 */
class ProfileClickListener(
    val holder: ProfileAdapter.ProfileViewHolder,
    val adapter: ProfileAdapter,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val profile = this.holder.profile
                if (profile != null) {
                    this.adapter.onRefresh.invoke(profile)
                }
            }
            else -> {
                val profile = this.holder.profile
                if (profile != null) {
                    this.adapter.onInfo.invoke(profile)
                }
            }
        }
    }
}
