package app.reader.core;

import app.R;

/** The layouts that the download screen inflates. */
public final class LayoutIds {
    public static final int activity_download = R.layout.activity_download;
    public static final int logo = R.layout.logo;

    private LayoutIds() {
    }
}
