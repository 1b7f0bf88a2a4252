package app.reader.core;

import app.R;

/** The strings that the download screen shows. */
public final class StringResources {
    public static final int APIError = R.string.APIError;

    private StringResources() {
    }
}
