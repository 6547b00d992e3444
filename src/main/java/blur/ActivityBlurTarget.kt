package blur

import android.content.Context
import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderScriptBlur

/** How BlurView blurs the activity's window content behind a dialog: RenderScriptBlur's way. */
class ActivityBlurTarget(context: Context?) : BlurAlgorithm by RenderScriptBlur(context)
