package com.jaltabex.discoverpress.utils.extensions

import android.view.ViewPropertyAnimator

/**
 * Animates both scales to the same value, e.g. 0.9f for a pressed button.
 */
fun ViewPropertyAnimator.scaleXY(value: Float): ViewPropertyAnimator = scaleX(value).scaleY(value)
