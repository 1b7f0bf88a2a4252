/*
 * Copies of R.id values for the player's fragments; seekBar and ivPlayPauseDetail read the same
 * R.id fields as app.ViewIds, so both give equal ids.
 */
package app.media.player;

import app.R;

/** The view ids that the player's fragments look up. */
public final class ViewIds {
    public static final int rvAllSongs = R.id.rvAllSongs;
    public static final int ivSongImage = R.id.ivSongImage;
    public static final int tvSongName = R.id.tvSongName;
    public static final int tvCurTime = R.id.tvCurTime;
    public static final int seekBar = R.id.seekBar;
    public static final int ivPlayPauseDetail = R.id.ivPlayPauseDetail;

    private ViewIds() {
    }
}
