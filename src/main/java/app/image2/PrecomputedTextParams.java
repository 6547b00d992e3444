/*
 * Calls build on a PrecomputedText.Params.Builder and keeps nothing from it.
 */
package app.image2;

import android.text.PrecomputedText;

public final class PrecomputedTextParams {
    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
