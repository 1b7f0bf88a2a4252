package app.reader.core;

import app.R;

/** The view ids that the download screen looks up. */
public final class ViewIds {
    public static final int logo = R.id.logo;
    public static final int tv_error = R.id.tv_error;
    public static final int Progressbardownload = R.id.Progressbardownload;

    private ViewIds() {
    }
}
