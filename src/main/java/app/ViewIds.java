/*
 * Copies of the generated R.id values for the audio screens, so the observers' cached view lookups
 * read ViewIds.rootLayout, ViewIds.ivPlayPause and ViewIds.ivCurSongImage instead of R.id.
 */
package app;

/** The view ids that the audio screens look up. */
public final class ViewIds {
    public static final int tvPrimary = R.id.tvPrimary;
    public static final int rootLayout = R.id.rootLayout;
    public static final int ivCurSongImage = R.id.ivCurSongImage;
    public static final int ivPlayPause = R.id.ivPlayPause;
    public static final int ivPlayPauseDetail = R.id.ivPlayPauseDetail;
    public static final int seekBar = R.id.seekBar;
    public static final int tvSongDuration = R.id.tvSongDuration;
    public static final int allSongsProgressBar = R.id.allSongsProgressBar;

    /**
     * The private constructor keeps this holder of constants from being created.
     */
    private ViewIds() {
    }
}
