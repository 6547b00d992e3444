/*
 * Finds the six views of the subscription dialog during construction and keeps them in public
 * fields; bind is the only way to create an instance. It uses plain findViewById with no id
 * checks, so a view missing from the layout leaves its field null instead of throwing.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.stb.qsmart.R;

/** Binds subscription_dialog: the device service's text, the MAC, the device key, its QR code and the countdown. */
public final class SubscriptionDialogBinding {
    @NonNull
    private final View rootView;

    public final TextView tvSubtitle;
    public final TextView mac;
    public final TextView tvDeviceKey;
    public final ImageView ivQr;
    public final TextView tvCountdown;
    public final Button refresh;

    /**
     * Looks each view up once; the fields are final, so a view replaced in the tree later is not
     * picked up.
     */
    private SubscriptionDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
        this.mac = rootView.findViewById(R.id.mac);
        this.tvDeviceKey = rootView.findViewById(R.id.tv_device_key);
        this.ivQr = rootView.findViewById(R.id.iv_qr);
        this.tvCountdown = rootView.findViewById(R.id.tv_countdown);
        this.refresh = rootView.findViewById(R.id.refresh);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionDialogBinding bind(@NonNull View rootView) {
        return new SubscriptionDialogBinding(rootView);
    }
}
