/*
 * An AppCompat base activity that, on creation, lays content out behind the system bars and hides
 * the status and navigation bars, which a swipe reveals only briefly. On Android P and later it
 * also lets the window extend into display cutouts on the short edges, and it offers a long toast
 * helper.
 */
package app.base

import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

abstract class BaseThemedActivity : AppCompatActivity() {

    private val _dataLoading = MutableLiveData<Boolean>(false)
    private val prefs by lazy { getSharedPreferences("FILE_NAME", MODE_PRIVATE) }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ───── System bars ─────
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // The cutout mode field only exists from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    override fun onPause() = super.onPause()
    override fun onResume() = super.onResume()
    override fun onDestroy() = super.onDestroy()
}
