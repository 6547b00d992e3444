/*
 * Holds typed references to the views of one already-inflated layout, so callers reach them
 * without repeated ID lookups. The static bind method takes the root view and looks up ten child
 * views by resource ID in a fixed order. It hands them to the second constructor, and it requires
 * the root itself to be a LinearLayout. Both constructors only store their arguments in final
 * fields, so a binding never changes after creation. A child that is absent stops the lookups and
 * raises a NullPointerException that names the missing ID.
 */
package binding;

public final class InfoRowBinding {
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout root;

    @androidx.annotation.NonNull
    public final android.widget.TextView labelTop;

    @androidx.annotation.NonNull
    public final android.widget.TextView primaryText;

    @androidx.annotation.NonNull
    public final android.widget.TextView secondaryText;

    @androidx.annotation.NonNull
    public final android.widget.TextView tertiaryText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView iconImage;

    /**
     * Typed as a plain View so it can hold either the LinearLayout passed by the first constructor
     * or the AppCompatImageView passed by the second; callers needing image methods must cast.
     */
    @androidx.annotation.NonNull
    public final android.view.View separator;

    /**
     * Also a plain View: the first constructor stores a TextView here and the second an
     * AppCompatImageView, so its concrete class depends on which constructor built the binding.
     */
    @androidx.annotation.NonNull
    public final android.view.View divider;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rowContainer;

    @androidx.annotation.NonNull
    public final android.widget.TextView footerText;

    @androidx.annotation.NonNull
    public final android.widget.TextView footerValue;

    /**
     * The argument order differs from the second constructor, with iconImage and rowContainer
     * coming right after labelTop, so positional calls must match this signature exactly; each
     * argument is stored as given with no checks.
     */
    public InfoRowBinding(
            @androidx.annotation.NonNull android.widget.LinearLayout root,
            @androidx.annotation.NonNull android.widget.TextView labelTop,
            @androidx.annotation.NonNull android.widget.ImageView iconImage,
            @androidx.annotation.NonNull android.widget.LinearLayout rowContainer,
            @androidx.annotation.NonNull android.widget.LinearLayout separator,
            @androidx.annotation.NonNull android.widget.TextView primaryText,
            @androidx.annotation.NonNull android.widget.TextView secondaryText,
            @androidx.annotation.NonNull android.widget.TextView tertiaryText,
            @androidx.annotation.NonNull android.widget.TextView divider,
            @androidx.annotation.NonNull android.widget.TextView footerText,
            @androidx.annotation.NonNull android.widget.TextView footerValue) {
        this.root = root;
        this.labelTop = labelTop;
        this.iconImage = iconImage;
        this.rowContainer = rowContainer;
        this.separator = separator;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.divider = divider;
        this.footerText = footerText;
        this.footerValue = footerValue;
    }

    /**
     * bind uses this constructor; its AppCompat parameter types match the locals in bind, so a
     * child of another class fails with ClassCastException at the lookup, not here.
     */
    public InfoRowBinding(
            @androidx.annotation.NonNull android.widget.LinearLayout root,
            @androidx.annotation.NonNull android.widget.TextView labelTop,
            @androidx.annotation.NonNull android.widget.TextView primaryText,
            @androidx.annotation.NonNull android.widget.TextView secondaryText,
            @androidx.annotation.NonNull android.widget.TextView tertiaryText,
            @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView iconImage,
            @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView separator,
            @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView divider,
            @androidx.annotation.NonNull android.widget.LinearLayout rowContainer,
            @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView footerText,
            @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView footerValue) {
        this.root = root;
        this.labelTop = labelTop;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.iconImage = iconImage;
        this.separator = separator;
        this.divider = divider;
        this.rowContainer = rowContainer;
        this.footerText = footerText;
        this.footerValue = footerValue;
    }

    /**
     * Binds card_live_stream (the live stream card): the second constructor's view types. A missing
     * view is named in a NullPointerException.
     */
    @androidx.annotation.NonNull
    public static InfoRowBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Set before each lookup, so after a break it still holds the ID of the view that was not
        // found.
        int id;
        // Each failed lookup breaks out to the code after the block, while full success returns
        // from inside it, so reaching the throw always means one lookup returned null.
        missingId: {
            id = com.stb.qsmart.R.id.tv_number;
            // findChildViewById returns null when no child has the ID; its generic result is cast
            // to the declared local type on assignment.
            android.widget.TextView tvNumber = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) break missingId;
            id = com.stb.qsmart.R.id.text_title;
            android.widget.TextView textTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) break missingId;
            id = com.stb.qsmart.R.id.epg_category;
            android.widget.TextView epgCategory = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (epgCategory == null) break missingId;
            id = com.stb.qsmart.R.id.epg_info;
            android.widget.TextView epgInfo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (epgInfo == null) break missingId;
            id = com.stb.qsmart.R.id.icon;
            androidx.appcompat.widget.AppCompatImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (icon == null) break missingId;
            id = com.stb.qsmart.R.id.iv_archive;
            androidx.appcompat.widget.AppCompatImageView ivArchive = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivArchive == null) break missingId;
            id = com.stb.qsmart.R.id.iv_play;
            androidx.appcompat.widget.AppCompatImageView ivPlay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) break missingId;
            id = com.stb.qsmart.R.id.main_root_view;
            android.widget.LinearLayout mainRootView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mainRootView == null) break missingId;
            id = com.stb.qsmart.R.id.epg_time;
            androidx.appcompat.widget.AppCompatTextView epgTime = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (epgTime == null) break missingId;
            id = com.stb.qsmart.R.id.epg_description;
            androidx.appcompat.widget.AppCompatTextView epgDescription = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (epgDescription == null) break missingId;
            // Fields receive the views as follows: tv_number to labelTop, text_title to
            // primaryText, epg_category to secondaryText, epg_info to tertiaryText, icon to
            // iconImage, iv_archive to separator, iv_play to divider, main_root_view to
            // rowContainer, epg_time to footerText, epg_description to footerValue.
            return new InfoRowBinding((android.widget.LinearLayout) rootView, tvNumber, textTitle, epgCategory, epgInfo,
                    icon, ivArchive, ivPlay, mainRootView, epgTime, epgDescription);
        }
        // Lookups stop at the first miss, so if epg_info and icon are both absent only epg_info is
        // reported: id still holds R.id.epg_info and getResourceName yields a name of the form
        // package:id/epg_info.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
