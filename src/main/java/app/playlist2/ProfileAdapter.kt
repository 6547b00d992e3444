package app.playlist2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.e_2
import androidx.activity.w_2
import androidx.recyclerview.widget.RecyclerView
import app.tortania.ClickHandler
import com.google.android.material.datepicker.c_2
import com.stb.qsmart.R
import com.tv.qsmart.model.PlayList

/**
 * Rows are keyed by PlayList.id; ids must be unique because stable ids are enabled. The row whose
 * url equals activeUrl gets the check mark; a null activeUrl marks only rows whose url is null.
 */
class ProfileAdapter(
    var listOfUser: List<PlayList>,
    val activeUrl: String?,
    val onPlay: (PlayList) -> Unit,
    val onInfo: (PlayList) -> Unit,
    val onRefresh: (PlayList) -> Unit,
    val onOption: (PlayList) -> Unit
) : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {

    /**
     * Written by the row focus handler; -1 when the focused holder had no adapter position.
     */
    var selectedIndex = 0
    val avatarIcons = listOf(
        R.drawable.icon_user, R.drawable.icon_user1, R.drawable.icon_user2,
        R.drawable.icon_user3, R.drawable.icon_user4
    )

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = listOfUser[position].id

    override fun getItemCount(): Int = listOfUser.size

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val item = listOfUser[position]
        holder.profile = item
        val binding = holder.binding
        (binding.h as TextView).text = item.nick
        // Avatars cycle by position: with 5 icons, position 7 gets avatarIcons[2].
        val iconIndex = position % avatarIcons.size
        (binding.d as ImageView).setImageResource(avatarIcons[iconIndex])
        val activeCheck = binding.c as ImageView
        if (item.url == activeUrl) {
            activeCheck.visibility = View.VISIBLE
        } else {
            activeCheck.visibility = View.GONE
        }
        val containerProfile = binding.b as LinearLayout
        val nameView = binding.h as TextView
        // A rebind must not undo focus styling: buttons stay visible while the row or either
        // button has focus, and the name turns yellow only when the row container itself holds
        // focus.
        if (!containerProfile.hasFocus() && !(binding.f as ImageView).hasFocus() && !(binding.e as ImageView).hasFocus()) {
            holder.setButtonsVisible(false)
            nameView.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, R.color.light_gray))
        } else {
            holder.setButtonsVisible(true)
            if (!containerProfile.hasFocus()) {
                // Focus is on a button, so the name colour is left as it is.
                return
            }
            nameView.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, R.color.yellow))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile, parent, false)
        // Look up each child view in turn; the id of the first missing one is reported
        var missingId = R.id.container_profile
        val containerProfile = w_2.n(R.id.container_profile, view) as LinearLayout?
        if (containerProfile != null) {
            missingId = R.id.iv_active_check
            val ivActiveCheck = w_2.n(R.id.iv_active_check, view) as ImageView?
            if (ivActiveCheck != null) {
                missingId = R.id.iv_icon
                val ivIcon = w_2.n(R.id.iv_icon, view) as ImageView?
                if (ivIcon != null) {
                    missingId = R.id.iv_info
                    val ivInfo = w_2.n(R.id.iv_info, view) as ImageView?
                    if (ivInfo != null) {
                        missingId = R.id.iv_refresh
                        val ivRefresh = w_2.n(R.id.iv_refresh, view) as ImageView?
                        if (ivRefresh != null) {
                            missingId = R.id.layout_buttons
                            val layoutButtons = w_2.n(R.id.layout_buttons, view) as LinearLayout?
                            if (layoutButtons != null) {
                                missingId = R.id.tv_profile_name
                                val tvProfileName = w_2.n(R.id.tv_profile_name, view) as TextView?
                                if (tvProfileName != null) {
                                    val binding = c_2(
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
        // Reached only when a lookup returned null; missingId then names the first absent view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    inner class ProfileViewHolder(
        val binding: c_2
    ) : RecyclerView.ViewHolder(binding.a as LinearLayout) {

        var profile: PlayList? = null

        init {
            val containerProfile = binding.b as LinearLayout
            val ivRefresh = binding.f as ImageView
            val ivInfo = binding.e as ImageView

            // Row focus colours the name, shows the buttons and plays the profile through onPlay.
            containerProfile.onFocusChangeListener = FocusChangeHandler(this, 0, this@ProfileAdapter)

            ivRefresh.onFocusChangeListener = app.ui.focus.FocusChangeHandler(5, this)

            ivInfo.onFocusChangeListener = SearchFocusListener(0, this)

            ivRefresh.setOnClickListener(ProfileClickListener(this, this@ProfileAdapter, 0))

            ivInfo.setOnClickListener(ProfileActionListener(this, this@ProfileAdapter, 0))

            // Replaces the refresh listener set above; View holds a single click listener, so only
            // the last assignment per view is used.
            ivRefresh.setOnClickListener(ClickHandler(this, 4, this@ProfileAdapter))

            // Likewise overrides the earlier info listener, so info clicks go to onOption.
            ivInfo.setOnClickListener(ProfileClickListener(this, this@ProfileAdapter, 1))

            containerProfile.setOnClickListener(ProfileActionListener(this, this@ProfileAdapter, 1))
        }

        fun setButtonsVisible(visible: Boolean) {
            val v = if (visible) View.VISIBLE else View.GONE
            (binding.f as ImageView).visibility = v
            (binding.e as ImageView).visibility = v
        }

        /**
         * Posted rather than run at once, so it runs after the current focus change finishes.
         */
        fun resetButtons() {
            (binding.a as LinearLayout).post(e_2(18, this))
        }
    }
}
