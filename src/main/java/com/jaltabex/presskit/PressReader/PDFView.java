package com.jaltabex.presskit.PressReader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.reader.ScrollAnimator;
import app.soltator.fit.FitCalculator;
import app.soltator.fit.FitPolicy;
import app.soltator.fit.ScrollMode;
import app.soltator.fit.ZoomLimits;
import app.soltator.listener.PageListener;
import app.soltator.listener.ReadyListener;
import app.soltator.listener.SizeListener;
import app.soltator.listener.TouchListener;
import app.soltator.listener.ViewListeners;
import app.soltator.pdf.PdfDocumentLoader;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

/**
 * The reader's PDF view. It lays the document's pages out one under the other by their sizes,
 * fitted to the view by the builder's FitPolicy, and draws each one as a plain white page (drawing
 * a page's content is a renderer's work, left out here). It scrolls, flings, zooms and jumps
 * between pages, and tells the builder's listeners of the load (pageListener with the page
 * count), of a load error (readyListener), of each page change (sizeListener with the page and the
 * page count) and of a single tap (touchListener).
 * Offsets are the translation of the pages in the view, so they are 0 or less once the pages are
 * larger than the view.
 */
public class PDFView extends View {

    /** A handle that follows the scroll position, hidden when a scroll or zoom ends. */
    public interface ScrollHandle {
        void setScroll(float position);

        void hide();
    }

    /**
     * The document to show and how: fill in the fields, then load().
     */
    public class PdfDocumentBuilder {
        public final PdfDocumentLoader loader;
        /** The holder the view keeps its listeners in; null gives it a new one. */
        public final ViewListeners listeners;
        public boolean enableSwipe = true;
        public boolean enableDoubletap = true;
        public boolean enableZoom = true;
        public int defaultPage = 0;
        public PageListener pageListener;
        public SizeListener sizeListener;
        public ReadyListener readyListener;
        public TouchListener touchListener;
        public boolean enableAnnotationRendering = false;
        public String password = null;
        public ScrollHandle scrollHandle = null;
        public boolean enableAntialiasing = true;
        /** Space between pages, in dp. */
        public int spacing = 0;
        /** Each page gets the space that makes it fill the view on its own. */
        public boolean autoSpacing = false;
        /** At the minimum zoom, a scroll ends with the current page centred. */
        public boolean pageSnap = false;
        /** At the minimum zoom, a fling moves one page. */
        public boolean pageFling = false;
        public boolean fitEachPage = false;
        public FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        /** SINGLE acts as pageSnap and pageFling together. */
        public ScrollMode scrollMode = ScrollMode.CONTINUOUS;

        public PdfDocumentBuilder(PdfDocumentLoader loader, ViewListeners listeners) {
            this.loader = loader;
            this.listeners = listeners != null ? listeners : new ViewListeners();
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    public boolean loaded;
    public boolean prepared;
    /** Set by jumpTo; the page listener may clear it. */
    public boolean pageJumped;
    /** Cleared when the reader stops; work on the document's pages ends then. */
    public boolean isRunning = true;

    private final ScrollAnimator animator;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint pagePaint = new Paint();
    private ReadyListener loadErrorListener;
    private PdfDocumentBuilder builder;
    private ViewListeners listeners = new ViewListeners();
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    private int pageCount;
    private int currentPage;
    /** Page sizes at zoom 1, and where each page starts down the document. */
    private SizeF[] pageSizes = new SizeF[0];
    private float[] pageStarts = new float[0];
    private float documentHeight;
    private float documentWidth;
    private float currentXOffset;
    private float currentYOffset;
    private float zoom = ZoomLimits.minZoom;
    private boolean scrolling;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = new ScrollAnimator(this);
        pagePaint.setColor(Color.WHITE);
        Gestures gestures = new Gestures();
        gestureDetector = new GestureDetector(context, gestures);
        scaleDetector = new ScaleGestureDetector(context, gestures);
    }

    public void setOnLoadError(ReadyListener listener) {
        loadErrorListener = listener;
    }

    public boolean getRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Sets the current page without moving the view. */
    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public PdfDocument.Meta getDocumentMeta() {
        return pdfDocument == null ? null : pdfiumCore.getDocumentMeta(pdfDocument);
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    public float getZoom() {
        return zoom;
    }

    public float getMinZoom() {
        return ZoomLimits.minZoom;
    }

    public ScrollMode getPageViewType() {
        return builder == null ? ScrollMode.CONTINUOUS : builder.scrollMode;
    }

    public ScrollHandle getScrollHandle() {
        return builder == null ? null : builder.scrollHandle;
    }

    /** Opens the document off the main thread; the listeners hear of it on the main thread. */
    private void load(final PdfDocumentBuilder documentBuilder) {
        recycle();
        builder = documentBuilder;
        listeners = documentBuilder.listeners;
        listeners.pageListener = documentBuilder.pageListener;
        listeners.sizeListener = documentBuilder.sizeListener;
        listeners.touchListener = documentBuilder.touchListener;
        if (documentBuilder.readyListener != null) {
            loadErrorListener = documentBuilder.readyListener;
        }
        pagePaint.setAntiAlias(documentBuilder.enableAntialiasing);
        isRunning = true;
        final PdfiumCore core = new PdfiumCore(getContext());
        Thread loading = new Thread(() -> {
            try {
                PdfDocument document = documentBuilder.loader.openDocument(core, documentBuilder.password);
                mainHandler.post(() -> onDocumentOpened(documentBuilder, core, document));
            } catch (Throwable t) {
                mainHandler.post(() -> onLoadFailed(documentBuilder));
            }
        }, "pdf-loader");
        loading.setDaemon(true);
        loading.start();
    }

    private void onDocumentOpened(PdfDocumentBuilder documentBuilder, PdfiumCore core, PdfDocument document) {
        if (builder != documentBuilder) {
            core.closeDocument(document);
            return;
        }
        pdfiumCore = core;
        pdfDocument = document;
        pageCount = core.getPageCount(document);
        if (getWidth() > 0 && getHeight() > 0) {
            showDocument();
        }
    }

    private void onLoadFailed(PdfDocumentBuilder documentBuilder) {
        if (builder == documentBuilder && loadErrorListener != null) {
            loadErrorListener.onReady();
        }
    }

    /** Once the document is open and the view has its size: lays out, then opens at the default page. */
    private void showDocument() {
        layoutPages();
        if (listeners.pageListener != null) {
            listeners.pageListener.onPage(pageCount);
        }
        int page = Math.max(0, Math.min(builder.defaultPage, pageCount - 1));
        moveTo(currentXOffset, pageOffset(page), false);
        showPage(page);
    }

    private void recycle() {
        animator.stopAnimation();
        if (pdfDocument != null) {
            pdfiumCore.closeDocument(pdfDocument);
        }
        builder = null;
        pdfDocument = null;
        pageCount = 0;
        currentPage = 0;
        pageSizes = new SizeF[0];
        pageStarts = new float[0];
        documentHeight = 0;
        documentWidth = 0;
        currentXOffset = 0;
        currentYOffset = 0;
        zoom = getMinZoom();
    }

    /** The size of each page fitted to the view, and where it starts, at zoom 1. */
    private void layoutPages() {
        Size viewSize = new Size(getWidth(), getHeight());
        Size[] sizes = new Size[pageCount];
        Size widest = new Size(0, 0);
        Size tallest = new Size(0, 0);
        for (int i = 0; i < pageCount; i++) {
            sizes[i] = pdfiumCore.getPageSize(pdfDocument, i);
            if (sizes[i].getWidth() > widest.getWidth()) {
                widest = sizes[i];
            }
            if (sizes[i].getHeight() > tallest.getHeight()) {
                tallest = sizes[i];
            }
        }
        FitPolicy policy = builder.pageFitPolicy;
        FitCalculator whole = pageCount == 0 ? null : new FitCalculator(policy, widest, tallest, viewSize, false);
        float spacing = builder.spacing * getResources().getDisplayMetrics().density;
        pageSizes = new SizeF[pageCount];
        pageStarts = new float[pageCount];
        documentWidth = 0;
        float top = 0;
        for (int i = 0; i < pageCount; i++) {
            SizeF size;
            if (builder.fitEachPage) {
                size = new FitCalculator(policy, sizes[i], sizes[i], viewSize, true).fittedSize;
            } else {
                float widthScale = policy == FitPolicy.HEIGHT ? whole.heightScale : whole.widthScale;
                float heightScale = policy == FitPolicy.WIDTH ? whole.widthScale : whole.heightScale;
                size = new SizeF(sizes[i].getWidth() * widthScale, sizes[i].getHeight() * heightScale);
            }
            pageSizes[i] = size;
            float space = builder.autoSpacing ? Math.max(spacing, viewSize.getHeight() - size.getHeight()) : spacing;
            pageStarts[i] = top + (builder.autoSpacing ? space / 2 : 0);
            top += size.getHeight() + space;
            documentWidth = Math.max(documentWidth, size.getWidth());
        }
        documentHeight = pageCount == 0 ? 0 : top - (builder.autoSpacing ? 0 : spacing);
    }

    /** The Y offset that shows the page centred, or from its top when it is taller than the view. */
    private float pageOffset(int page) {
        if (page < 0 || page >= pageCount) {
            return currentYOffset;
        }
        float height = pageSizes[page].getHeight() * zoom;
        return -pageStarts[page] * zoom + Math.max(0, (getHeight() - height) / 2);
    }

    /**
     * Moves the view to the page; withAnimation scrolls there (unless it is there already). The
     * listeners hear of the page at once.
     */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, pageCount - 1));
        float offset = pageOffset(page);
        if (withAnimation && offset != currentYOffset) {
            animator.animateToOffset(currentYOffset, offset);
        } else {
            animator.stopAnimation();
            moveTo(currentXOffset, offset, true);
        }
        pageJumped = true;
        showPage(page);
    }

    private void showPage(int page) {
        currentPage = page;
        if (listeners.sizeListener != null) {
            listeners.sizeListener.onSize(page, pageCount);
        }
    }

    /**
     * Moves the pages to the offsets, kept within the document (a document narrower or shorter
     * than the view is centred); moveHandle moves the scroll handle along.
     */
    public void moveTo(float offsetX, float offsetY, boolean moveHandle) {
        float width = documentWidth * zoom;
        float height = documentHeight * zoom;
        currentXOffset = width <= getWidth() ? (getWidth() - width) / 2 : Math.max(getWidth() - width, Math.min(0, offsetX));
        currentYOffset = height <= getHeight() ? (getHeight() - height) / 2 : Math.max(getHeight() - height, Math.min(0, offsetY));
        ScrollHandle handle = getScrollHandle();
        if (moveHandle && handle != null && height > getHeight()) {
            handle.setScroll(-currentYOffset / (height - getHeight()));
        }
        invalidate();
    }

    /** Makes the page at the middle of the view the current one, telling the listeners if it changed. */
    public void loadPageByOffset() {
        if (pageCount == 0) {
            return;
        }
        int page = 0;
        float middle = (getHeight() / 2f - currentYOffset) / zoom;
        while (page + 1 < pageCount && pageStarts[page + 1] <= middle) {
            page++;
        }
        if (documentHeight * zoom > getHeight() && currentYOffset <= getHeight() - documentHeight * zoom) {
            page = pageCount - 1;
        }
        if (page != currentPage) {
            showPage(page);
        }
    }

    /** Brings the visible pages up to date; a plain page needs only a redraw. */
    public void loadPages() {
        invalidate();
    }

    /** With page snap (or in SINGLE mode), at the minimum zoom, centres the current page. */
    public void performPageSnap() {
        if (builder == null || pageCount == 0 || zoom != getMinZoom()
                || !(builder.pageSnap || builder.scrollMode == ScrollMode.SINGLE)) {
            return;
        }
        loadPageByOffset();
        float offset = pageOffset(currentPage);
        if (offset != currentYOffset) {
            animator.animateToOffset(currentYOffset, offset);
        }
    }

    /** Zooms to the level, within the zoom limits, keeping the pivot where it is on screen. */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        float newZoom = Math.max(getMinZoom(), Math.min(ZoomLimits.maxZoom, zoom));
        float ratio = newZoom / this.zoom;
        this.zoom = newZoom;
        moveTo(pivot.x - (pivot.x - currentXOffset) * ratio, pivot.y - (pivot.y - currentYOffset) * ratio, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pdfDocument == null || w == 0 || h == 0) {
            return;
        }
        if (pageSizes.length != pageCount || oldw == 0 || oldh == 0) {
            showDocument();
        } else {
            layoutPages();
            moveTo(currentXOffset, pageOffset(currentPage), false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pageSizes.length; i++) {
            float top = currentYOffset + pageStarts[i] * zoom;
            float bottom = top + pageSizes[i].getHeight() * zoom;
            if (bottom < 0 || top > getHeight()) {
                continue;
            }
            float left = currentXOffset + (documentWidth - pageSizes[i].getWidth()) / 2 * zoom;
            canvas.drawRect(left, top, left + pageSizes[i].getWidth() * zoom, bottom, pagePaint);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!animator.flinging) {
            return;
        }
        if (animator.scroller.computeScrollOffset()) {
            moveTo(animator.scroller.getCurrX(), animator.scroller.getCurrY(), true);
            loadPageByOffset();
        } else {
            animator.flinging = false;
            loadPages();
            ScrollAnimator.hideScrollHandle(animator);
            performPageSnap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pdfDocument == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            if (!animator.flinging && animator.animator == null) {
                loadPages();
                ScrollAnimator.hideScrollHandle(animator);
                performPageSnap();
            }
        }
        return handled || super.onTouchEvent(event);
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            animator.stopAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            TouchListener touchListener = listeners.touchListener;
            return touchListener != null && touchListener.onTouch(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!builder.enableDoubletap || !builder.enableZoom) {
                return false;
            }
            float target = zoom < 2 * getMinZoom() ? 2 * getMinZoom() : getMinZoom();
            animator.animateToPoint(e.getX(), e.getY(), zoom, target);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!builder.enableSwipe) {
                return false;
            }
            scrolling = true;
            moveTo(currentXOffset - distanceX, currentYOffset - distanceY, true);
            loadPageByOffset();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!builder.enableSwipe) {
                return false;
            }
            if ((builder.pageFling || builder.scrollMode == ScrollMode.SINGLE) && zoom == getMinZoom()) {
                int page = currentPage + (velocityY < 0 ? 1 : -1);
                page = Math.max(0, Math.min(page, pageCount - 1));
                animator.animateToOffset(currentYOffset, pageOffset(page));
                return true;
            }
            int minX = (int) Math.min(0, getWidth() - documentWidth * zoom);
            int minY = (int) Math.min(0, getHeight() - documentHeight * zoom);
            animator.fling((int) currentXOffset, (int) currentYOffset, (int) velocityX, (int) velocityY, minX, 0, minY, 0);
            invalidate();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!builder.enableZoom) {
                return false;
            }
            zoomCenteredTo(zoom * detector.getScaleFactor(), new PointF(detector.getFocusX(), detector.getFocusY()));
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return builder.enableZoom;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            loadPages();
            ScrollAnimator.hideScrollHandle(animator);
            performPageSnap();
        }
    }
}
