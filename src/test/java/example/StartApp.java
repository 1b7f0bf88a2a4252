package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api2.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.NewsstandServer;

/**
 * Starts the app as a user's launch does, with Robolectric as the host and the stand-in server
 * running, and shows its first screen: the texts it shows, and a screenshot in
 * target/start-screen.png. Run it with (README):
 *
 *     mvn -B -q test -Dtest=StartApp -Dstart=true
 *
 * Without -Dstart=true it is skipped. It does the host's part only: the application is the
 * manifest's (DPApp), the first activity the manifest's launcher, and each next screen the one the
 * app itself starts; it sets nothing of the app's but the server's address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Assume.assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));

        NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));
        ApiUrls.base = server.start(0);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
            if (launcher == null) {
                throw new AssertionError("the manifest has no launcher activity");
            }
            Intent intent = new Intent(main).setPackage(null)
                    .setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            System.out.println("Server: " + ApiUrls.base);
            System.out.println("Application: " + context.getClass().getName());

            // Each screen that closes itself hands on to the one it started.
            Activity activity = start(intent);
            Intent next;
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = start(next);
            }
            shadowOf(Looper.getMainLooper()).idle();

            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() == 0 || decor.getHeight() == 0) {
                // Not laid out by a traversal yet: lay it out at the display's size.
                android.util.DisplayMetrics display = context.getResources().getDisplayMetrics();
                decor.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, display.widthPixels, display.heightPixels);
            }
            System.out.println();
            System.out.println("First screen: " + activity.getClass().getName());
            printTexts(decor);

            File png = new File("target/start-screen.png");
            png.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        } finally {
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text views that are shown, in the order of the view tree: their text, or their hint. */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = " " + view.getResources().getResourceEntryName(view.getId());
                } catch (android.content.res.Resources.NotFoundException e) {
                    // an id made at run time: none to show
                }
            }
            if (text.getText().length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + id + "] " + text.getText());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + id + ", hint] " + text.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
