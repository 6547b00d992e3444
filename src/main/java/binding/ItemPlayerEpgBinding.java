/*
 * Holds the card and four text views of one EPG programme card. It has no inflate or bind, so
 * whoever constructs it must pass in views found elsewhere, and getRoot returns the card itself.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/** One programme card of the catch-up player's EPG list (layout item_player_epg). */
public final class ItemPlayerEpgBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;

    /**
     * Nothing here checks for null despite the annotations; they only mark what callers are
     * expected to pass.
     */
    public ItemPlayerEpgBinding(@NonNull MaterialCardView card, @NonNull TextView dateText,
                                @NonNull TextView descriptionText, @NonNull TextView timeText,
                                @NonNull TextView titleText) {
        this.card = card;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return card;
    }
}
