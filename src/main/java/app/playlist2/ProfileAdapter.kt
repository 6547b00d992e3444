/*
 * Lists PlayList profiles in a RecyclerView, one row per profile with its nick, a repeating
 * avatar, a check mark for the active url, and refresh and info buttons. Each holder attaches its
 * focus and click listeners once, when it is created. Those listeners read the holder's profile,
 * which onBindViewHolder sets, and pass it to the adapter's onFocus, onSelect, onRefresh or onInfo
 * callbacks. The buttons show only while the row or one of them holds focus, and both the focus
 * handlers and binding re-check that state. Item ids come from each profile's id, so rows keep
 * their identity across updates.
 */
package app.playlist2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import app.tortania.ClickHandler
import binding.ItemProfileBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.PlayList

class ProfileAdapter(
    var listOfUser: List<PlayList>,
    val activeUrl: String?,
    val onFocus: (PlayList) -> Unit,
    val onSelect: (PlayList) -> Unit,
    val onRefresh: (PlayList) -> Unit,
    val onInfo: (PlayList) -> Unit
) : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {

    /**
     * Written on row focus with bindingAdapterPosition, so it becomes -1 when a row without a
     * bound position gains focus.
     */
    var selectedIndex = 0
    val avatarIcons = listOf(
        R.drawable.icon_user, R.drawable.icon_user1, R.drawable.icon_user2,
        R.drawable.icon_user3, R.drawable.icon_user4
    )

    init {
        // Stable ids assume that every PlayList id in listOfUser is unique.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = listOfUser[position].id.toLong()

    override fun getItemCount(): Int = listOfUser.size

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val item = listOfUser[position]
        holder.profile = item
        val binding = holder.binding
        binding.tvProfileName.text = item.nick
        // Avatars repeat every five rows: position 7 gives 7 % 5 = 2, the third icon.
        val iconIndex = position % avatarIcons.size
        binding.ivIcon.setImageResource(avatarIcons[iconIndex])
        val activeCheck = binding.ivActiveCheck
        // With a null activeUrl, the check shows only for an item whose url is also null.
        if (item.url == activeUrl) {
            activeCheck.visibility = View.VISIBLE
        } else {
            activeCheck.visibility = View.GONE
        }
        val containerProfile = binding.containerProfile
        val nameView = binding.tvProfileName
        // A rebound row that still holds focus keeps its buttons visible instead of being reset to
        // the idle look.
        if (!containerProfile.hasFocus() && !binding.ivRefresh.hasFocus() && !binding.ivInfo.hasFocus()) {
            holder.setButtonsVisible(false)
            nameView.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, R.color.light_gray))
        } else {
            holder.setButtonsVisible(true)
            if (!containerProfile.hasFocus()) {
                // When focus sits on a button rather than on the row, the name keeps its current
                // colour.
                return
            }
            nameView.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, R.color.yellow))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile, parent, false)
        // Look up each child view in turn; the id of the first missing one is reported
        var missingId = R.id.container_profile
        val containerProfile = ViewBindings.findChildViewById<View>(view, R.id.container_profile) as LinearLayout?
        if (containerProfile != null) {
            missingId = R.id.iv_active_check
            val ivActiveCheck = ViewBindings.findChildViewById<View>(view, R.id.iv_active_check) as ImageView?
            if (ivActiveCheck != null) {
                missingId = R.id.iv_icon
                val ivIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_icon) as ImageView?
                if (ivIcon != null) {
                    missingId = R.id.iv_info
                    val ivInfo = ViewBindings.findChildViewById<View>(view, R.id.iv_info) as ImageView?
                    if (ivInfo != null) {
                        missingId = R.id.iv_refresh
                        val ivRefresh = ViewBindings.findChildViewById<View>(view, R.id.iv_refresh) as ImageView?
                        if (ivRefresh != null) {
                            missingId = R.id.layout_buttons
                            val layoutButtons = ViewBindings.findChildViewById<View>(view, R.id.layout_buttons) as LinearLayout?
                            if (layoutButtons != null) {
                                missingId = R.id.tv_profile_name
                                val tvProfileName = ViewBindings.findChildViewById<View>(view, R.id.tv_profile_name) as TextView?
                                if (tvProfileName != null) {
                                    // The inflated root must be a LinearLayout, otherwise this
                                    // cast throws.
                                    val binding = ItemProfileBinding(
                                        view as LinearLayout, containerProfile, ivActiveCheck, ivIcon,
                                        ivInfo, ivRefresh, layoutButtons, tvProfileName
                                    )
                                    return ProfileViewHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    inner class ProfileViewHolder(
        val binding: ItemProfileBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind; the profile click and action listeners ignore clicks while it
         * is null.
         */
        var profile: PlayList? = null

        /**
         * Listeners are attached once per holder, not on each bind, so they read profile when the
         * event happens and follow the holder through recycling.
         */
        init {
            val containerProfile = binding.containerProfile
            val ivRefresh = binding.ivRefresh
            val ivInfo = binding.ivInfo

            // Row focus colours the name, shows the buttons and passes the profile to onFocus.
            containerProfile.onFocusChangeListener = FocusChangeHandler(this, 0, this@ProfileAdapter)

            ivRefresh.onFocusChangeListener = app.ui.focus.FocusChangeHandler(5, this)

            // Focus on the info button shows the buttons when gained and defers hiding them
            // through resetButtons when lost.
            ivInfo.onFocusChangeListener = SearchFocusListener(0, this)

            ivRefresh.setOnClickListener(ProfileClickListener(this, this@ProfileAdapter, 0))

            ivInfo.setOnClickListener(ProfileActionListener(this, this@ProfileAdapter, 0))

            ivRefresh.setOnClickListener(ClickHandler(this, 4, this@ProfileAdapter))

            // Likewise overrides the earlier info listener, so info clicks go to onInfo.
            ivInfo.setOnClickListener(ProfileClickListener(this, this@ProfileAdapter, 1))

            // A click on the row itself sends its profile to onSelect.
            containerProfile.setOnClickListener(ProfileActionListener(this, this@ProfileAdapter, 1))
        }

        fun setButtonsVisible(visible: Boolean) {
            // GONE rather than INVISIBLE, so hidden buttons take no room in the row.
            val v = if (visible) View.VISIBLE else View.GONE
            binding.ivRefresh.visibility = v
            binding.ivInfo.visibility = v
        }

        fun resetButtons() {
            // Posting waits until the focus change has finished, so the check sees the view that
            // received focus rather than the one that lost it.
            binding.root.post {
                // Hidden only when neither the row nor one of its buttons took the focus.
                if (!binding.containerProfile.hasFocus() && !binding.ivRefresh.hasFocus() && !binding.ivInfo.hasFocus()) {
                    setButtonsVisible(false)
                }
            }
        }
    }
}
