package com.jaltabex.presskit.ui.viewmodels;

import android.support.v4.media.MediaBrowserCompat;

/**
 * Callback passed when unsubscribing from the root media id.
 */
public final class UnsubscribeCallback extends MediaBrowserCompat.SubscriptionCallback {
}
