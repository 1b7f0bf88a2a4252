/*
 * Receives download progress, state changes with an unzip flag, and errors.
 */
package app.api;

import java.io.Serializable;

public interface DownloadListener extends Serializable {
    void onProgress(float progress);

    void onStateChanged(ContentType type, boolean unzip);

    void onError(ApiError error);

}
