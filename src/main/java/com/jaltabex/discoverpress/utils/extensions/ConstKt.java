/*
 * Holds shared constants: edge bit flags, cover sizes, button animation limits, magazine list ids,
 * download event ids, a channel id, a position key and one day in milliseconds.
 */
package com.jaltabex.discoverpress.utils.extensions;

public final class ConstKt {
    /**
     * Edge flags are single bits that combine by OR: HORIZONTAL 3 is LEFT_EDGE 1 | RIGHT_EDGE 2,
     * VERTICAL 12 is TOP_EDGE 4 | BOTTOM_EDGE 8, and ALL 15 sets all four bits.
     */
    public static final int BOTTOM_EDGE = 8;
    public static final int HORIZONTAL = 3;
    public static final int LEFT_EDGE = 1;
    public static final int RIGHT_EDGE = 2;
    public static final int TOP_EDGE = 4;
    public static final int VERTICAL = 12;
    public static final int ALL = 15;

    // Default cover size
    public static final int COVER_SIZE = 460;
    // Cover size for magazine cover
    public static final int MAG_COVER_SIZE = 800;

    // limits for button animation
    public static final float MIN_ALPHA = 0f;
    public static final float MAX_ALPHA = 1f;
    /**
     * A click animation shrinks the button from scale 1 to 0.9, using the 75 ms duration below.
     */
    public static final float BUTTON_MIN_ANIMATION_SCALE = .9f;
    public static final float BUTTON_MAX_ANIMATION_SCALE = 1f;
    public static final long BUTTON_CLICK_ANIMATION_DURATION = 75L;


    // magazine Id
    public static final int PURCHASED_ID = 0;
    public static final int DISCOVERED_ID = 1;
    public static final int DOWNLOADED_ID = 2;
    public static final int RECENT_ID = 3;


    // DownLoad progress
    public static final int DOWNLOAD_STARTED_MESSAGE_EVENT_ID = 0;
    public static final int DOWNLOAD_PROGRESS_MESSAGE_EVENT_ID = 1;
    public static final int PROCESSING_DOWNLOAD_MESSAGE_EVENT_ID = 2;
    public static final int DOWNLOAD_FINISHED_MESSAGE_EVENT_ID = 3;
    public static final int DOWNLOAD_FAILED_MESSAGE_EVENT_ID = 4;

    public static final String CHANNEL_ID = "discoverpress_channel";

    public static final String POSITION_TAG = "position";


    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000, which still fits in an int.
     */
    public static final int DAY_IN_MILLISECONDS = 86400000;
}
