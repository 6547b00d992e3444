package app.playlist2

import android.view.View

/**
 * Kind 0 sends the holder's profile to onInfo; any other kind sends it to onSelect. Clicks with no
 * bound profile are ignored.
 */
class ProfileActionListener(
    val holder: ProfileAdapter.ProfileViewHolder,
    val adapter: ProfileAdapter,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val profile = this.holder.profile
                if (profile != null) {
                    this.adapter.onInfo.invoke(profile)
                }
            }
            else -> {
                val profile = this.holder.profile
                if (profile != null) {
                    this.adapter.onSelect.invoke(profile)
                }
            }
        }
    }
}
