package app.media.kit;

import app.R;

/** The drawables that the image loader shows in place of a missing image. */
public final class Drawables {
    public static final int ic_image = R.drawable.ic_image;

    private Drawables() {
    }
}
