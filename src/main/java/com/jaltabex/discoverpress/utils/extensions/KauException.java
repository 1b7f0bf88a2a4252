package com.jaltabex.discoverpress.utils.extensions;

import k.y.c.l_2;

/**
 * Unchecked, so throwing methods need not declare it.
 */
public final class KauException extends RuntimeException {
    public KauException(String message) {
        super(message);
        l_2.c(message, "message");
    }
}
