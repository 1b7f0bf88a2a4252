/*
 * Static entry points for clearing cached files, signing in and checking activation, all reached
 * through Companion. clearCache and request first check the activated flag; when it is false they
 * fail the callback with a notActivated error whose text comes from the static context. The work
 * then goes through PressKitSession. If the session is not ready, neither action calls its
 * callback.
 */
package app.api;

import android.content.Context;

import app.R;
import app.api2.HttpMethod;

import java.io.File;
import java.io.PrintStream;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PressKitClient {
    /**
     * Checked by clearCache, request and isActivated before any work.
     */
    public static boolean activated;
    /**
     * Supplies the notActivated message text. When it is null, the message becomes the text null.
     */
    public static android.content.Context context;
    public static final app.api.PressKitClient.PressKitActions Companion = new PressKitActions();

    public static final class PressKitActions {

        public final void clearCache(ResultCallback<? super Void, ? super ApiError> completionHandler) {
            if (ensureActivated(completionHandler)) {
                PressKitSession.Helper helper = PressKitSession.helper;
                if (PressKitSession.Companion.isReady()) {
                    PrintStream out = System.out;
                    helper.getStatus();
                    StringBuilder builder = new StringBuilder();
                    Context appContext = PressKitSession.appContext;
                    File filesDir;
                    String absolutePath;
                    if (appContext != null && (filesDir = appContext.getFilesDir()) != null) {
                        absolutePath = filesDir.getAbsolutePath();
                    } else {
                        absolutePath = null;
                    }
                    // With no app context the path begins with the text null, so a relative
                    // null/PressKit directory is the one cleared.
                    String path = builder.append((Object) absolutePath).append(File.separator).append("PressKit").toString();
                    helper.clearDirectory(new File(path));
                    // Success is reported once clearDirectory returns, and its outcome is not
                    // checked.
                    completionHandler.succeed(null);
                }
            }
        }

        public final void request(Map<String, String> parameters,
                ResultCallback<? super UserProfile, ? super ApiError> completionHandler) {
            boolean proceed;
            // Same check as ensureActivated.
            if (!PressKitClient.activated) {
                Context c = PressKitClient.context;
                completionHandler.failed(new ApiError(ErrorCode.notActivated,
                        String.valueOf(c == null ? null : c.getString(R.string.NotActivated))));
                proceed = false;
            } else {
                proceed = true;
            }
            if (proceed) {
                if (PressKitSession.Companion.isReady()) {
                    PrintStream out = System.out;
                    // parameters go in as the query map and the body map is empty. Auth is not
                    // required, and 200 is the expected status.
                    PressKitSession.Companion.request("signin", null, HttpMethod.POST, false, parameters, MapsKt.emptyMap(), 200,
                            new SignInCallback(completionHandler));
                }
            }
        }

        /**
         * Returns true when activated. Otherwise it fails the callback with notActivated and
         * returns false, so callers must stop.
         */
        public final <T> boolean ensureActivated(ResultCallback<? super T, ? super ApiError> completionHandler) {
            if (!PressKitClient.activated) {
                ErrorCode notActivated = ErrorCode.notActivated;
                Context c = PressKitClient.context;
                String string = String.valueOf(c == null ? null : c.getString(R.string.NotActivated));
                completionHandler.failed(new ApiError(notActivated, string));
                return false;
            }
            return true;
        }

        /**
         * True only when activated and the stored user token is not empty.
         */
        public final boolean isActivated() {
            if (PressKitClient.activated) {
                PressKitSession.Helper helper = PressKitSession.helper;
                boolean hasUser = !"".equals(helper.getUserToken());
                PrintStream out = System.out;
                Intrinsics.stringPlus("Got USer", Boolean.valueOf(hasUser));
                PrintStream out1 = System.out;
                helper.getUserToken();
                return hasUser;
            }
            return false;
        }

        public PressKitActions() {
            super();
        }
    }
}
