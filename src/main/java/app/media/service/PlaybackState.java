/*
 * Loading stages of MediaLibrary; INITIALIZED and ERROR count as finished.
 */
package app.media.service;

public enum PlaybackState
{
    STATE_CREATED,
    STATE_INITIALIZING,
    STATE_INITIALIZED,
    STATE_ERROR

}
