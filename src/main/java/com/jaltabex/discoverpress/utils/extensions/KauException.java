/*
 * Unchecked exception with a message that is rejected if null by Kotlin's parameter check.
 */
package com.jaltabex.discoverpress.utils.extensions;

import kotlin.jvm.internal.Intrinsics;

public final class KauException extends RuntimeException {
    public KauException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
