package com.jaltabex.discoverpress.utils.base

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the catalogue screens that draw under the status bar and report server errors.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The system status bar height in pixels, or 0 when the system does not define it.
     */
    fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Shows the error's message to the user.
     */
    fun errorOccured(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
