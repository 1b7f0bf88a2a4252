/*
 * Coroutine body that renders a thumbnail for each page of an open PdfRenderer and hands it to
 * ReadActivity on the UI thread. Pages are opened, rendered and closed one at a time, as
 * PdfRenderer allows only one open page. The loop stops early once the activity's PDFView reports
 * it is no longer running. After the loop, whether it finished or broke off, the renderer is
 * closed, so this coroutine owns it and nothing may use it afterwards.
 */
package app.reader.listeners;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;

import app.press.core.ViewIds;
import app.reader.adapters.PageThumbnail;

import com.jaltabex.presskit.PressReader.Activity.ReadActivity;
import com.jaltabex.presskit.PressReader.PDFView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

@DebugMetadata(c = "com.jaltabex.presskit.PressReader.Activity.ReadActivity$thumbnailscreate$1", f = "ReadActivity.kt", l = {}, m = "invokeSuspend")
public final class ThumbnailsCreateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ReadActivity activity;
    public final PdfRenderer renderer;
    public final Ref.IntRef scaleRef;

    public ThumbnailsCreateCoroutine(ReadActivity readActivity, PdfRenderer pdfRenderer, Ref.IntRef scale, Continuation<? super ThumbnailsCreateCoroutine> completion) {
        super(2, (Continuation) completion);
        this.activity = readActivity;
        this.renderer = pdfRenderer;
        this.scaleRef = scale;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ThumbnailsCreateCoroutine(activity, renderer, scaleRef, (Continuation) completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        // Runs a fresh copy that shares the same activity, renderer and scale reference, so the
        // scale is read as each page renders, not when the coroutine was created.
        return new ThumbnailsCreateCoroutine(activity, renderer, scaleRef, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Index of the last page: 5 pages give 4 and the loop covers 0..4, while an empty document
        // gives -1 and goes straight to closing the renderer.
        int pageCount = ((PDFView) activity._$_findCachedViewById(ViewIds.pdfView)).getPageCount() - 1;
        if (pageCount >= 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                PdfRenderer.Page openPage = renderer.openPage(i);
                // Checked after the page is opened, so this branch closes the page itself before
                // breaking; the renderer is then closed after the loop.
                if (!((PDFView) activity._$_findCachedViewById(ViewIds.pdfView)).isRunning) {
                    openPage.close();
                    break;
                }
                if (activity.isTablet) {
                    // Page size is in points (1/72 inch), so this renders at scaleRef.element dots
                    // per inch. For example, 612pt at 144 gives 1224px.
                    Bitmap createBitmap = Bitmap.createBitmap((openPage.getWidth() * scaleRef.element) / 72, (openPage.getHeight() * scaleRef.element) / 72, Bitmap.Config.ARGB_8888);
                    openPage.render(createBitmap, null, null, 1);
                    ReadActivity readActivity = activity;
                    Intrinsics.checkNotNullExpressionValue(createBitmap, "pageBitmap");
                    if (readActivity != null) {
                        Intrinsics.checkNotNullParameter(createBitmap, "image");
                        // Aspect ratio as width over height: a 1224x1584 page gives about 0.773
                        // and takes the else branch to a 154x200 thumbnail, while a landscape
                        // 1584x1224 page gives about 1.294 and a 200x154 one.
                        float width = ((float) createBitmap.getWidth()) / ((float) createBitmap.getHeight());
                        // Fit the thumbnail into a 200px box, keeping the aspect ratio
                        int scaledWidth = 200;
                        int scaledHeight;
                        if (width > 1.0f) {
                            scaledHeight = (int) (200 / width);
                        } else {
                            scaledWidth = (int) (200 * width);
                            scaledHeight = 200;
                        }
                        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(createBitmap, scaledWidth, scaledHeight, true);
                        Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "createScaledBitmap(image, width, height, true)");
                        ReadActivity readActivity2 = activity;
                        Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "pageBitmap");
                        PageThumbnail pageThumbnail = new PageThumbnail(createScaledBitmap, i == 0, i, activity.isTablet);
                        if (readActivity2 != null) {
                            // The bitmaps are made on this coroutine's thread, but adding each
                            // thumbnail is posted to the UI thread with runOnUiThread.
                            readActivity2.runOnUiThread(() -> ReadActivity.addThumbnail(readActivity2, pageThumbnail));
                        } else {
                            throw null;
                        }
                    } else {
                        throw null;
                    }
                } else {
                    // On phones the page is rendered at one pixel per point and passed on
                    // unscaled, so a 612x792 page becomes a 612x792 bitmap.
                    Bitmap createBitmap2 = Bitmap.createBitmap(openPage.getWidth(), openPage.getHeight(), Bitmap.Config.ARGB_8888);
                    openPage.render(createBitmap2, null, null, 1);
                    ReadActivity readActivity3 = activity;
                    Intrinsics.checkNotNullExpressionValue(createBitmap2, "pageBitmap");
                    PageThumbnail pageThumbnail2 = new PageThumbnail(createBitmap2, i == 0, i, activity.isTablet);
                    if (readActivity3 != null) {
                        readActivity3.runOnUiThread(() -> ReadActivity.addThumbnail(readActivity3, pageThumbnail2));
                    } else {
                        throw null;
                    }
                }
                // Set after each rendered page, so the flag is already true once the first
                // thumbnail has been queued.
                activity.thumbnailsScrollable = true;
                openPage.close();
                if (i == pageCount) {
                    break;
                }
                i = next;
            }
        }
        renderer.close();
        return Unit.INSTANCE;
    }
}
