/*
 * Moves and zooms a PDFView over time. Decelerating 400 ms ValueAnimators scroll the Y or X offset
 * or change the zoom, and an OverScroller computes fling positions. Every start first calls
 * stopAnimation(), so at most one animator runs and any fling halts. The cancelled animator's
 * listener then reloads pages and hides the scroll handle. The X and Y listeners clear the
 * animating flag when their scroll ends or is cancelled.
 */
package app.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import app.soltator.fit.ScrollMode;

import com.jaltabex.presskit.PressReader.PDFView;

public class ScrollAnimator {
    public ValueAnimator animator;
    public PDFView pdfView;
    /**
     * OverScroller only computes positions over time and moves nothing itself. flinging is set by
     * fling() and cleared by stopAnimation().
     */
    public OverScroller scroller;
    public boolean flinging = false;
    public boolean animating = false;

    /**
     * The animated value is a zoom level, passed to zoomCenteredTo together with the point (x, y)
     * fixed at construction.
     */
    public class PointAnimationListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        public final float x;
        public final float y;

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animator) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animator) {
        }

        public PointAnimationListener(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            ScrollAnimator.this.pdfView.zoomCenteredTo(floatValue, new PointF(this.x, this.y));
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            // Unlike the cancel path, a finished zoom also snaps to a page. This listener never
            // touches the animating flag.
            ScrollAnimator.this.pdfView.loadPages();
            ScrollAnimator.this.pdfView.performPageSnap();
            ScrollAnimator.hideScrollHandle(ScrollAnimator.this);
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
            ScrollAnimator.this.pdfView.loadPages();
            ScrollAnimator.hideScrollHandle(ScrollAnimator.this);
        }
    }

    /**
     * The animated value drives the X offset while Y stays at its current offset. animateXOffset()
     * uses this listener.
     */
    public class XAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            ScrollAnimator.this.pdfView.moveTo(floatValue, ScrollAnimator.this.pdfView.getCurrentYOffset(), true);
            // Each frame loads the page at the new offset, so pages appear during the scroll and
            // not only at its end.
            ScrollAnimator.this.pdfView.loadPageByOffset();
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            ScrollAnimator.this.pdfView.loadPages();
            ScrollAnimator.this.animating = false;
            ScrollAnimator.hideScrollHandle(ScrollAnimator.this);
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
            ScrollAnimator.this.pdfView.loadPages();
            ScrollAnimator.this.animating = false;
            ScrollAnimator.hideScrollHandle(ScrollAnimator.this);
        }
    }

    /**
     * The animated value drives the Y offset while X stays at its current offset.
     * animateToOffset() uses this listener.
     */
    public class YAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            ScrollAnimator.this.pdfView.moveTo(ScrollAnimator.this.pdfView.getCurrentXOffset(), floatValue, true);
            ScrollAnimator.this.pdfView.loadPageByOffset();
        }

        /**
         * ValueAnimator.cancel() on a running animator calls onAnimationCancel and then
         * onAnimationEnd, so an interrupted scroll runs this end path as well.
         */
        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            // After a vertical scroll in SINGLE mode at the minimum zoom, the view jumps again to
            // its current page. The float comparison is exact, so a zoom even slightly above the
            // minimum skips this.
            if (ScrollAnimator.this.pdfView.getPageViewType() == ScrollMode.SINGLE && ScrollAnimator.this.pdfView.getZoom() == ScrollAnimator.this.pdfView.getMinZoom()) {
                PDFView view = ScrollAnimator.this.pdfView;
                view.jumpTo(view.getCurrentPage(), true);
            }
            ScrollAnimator.this.pdfView.loadPages();
            ScrollAnimator.this.animating = false;
            ScrollAnimator.hideScrollHandle(ScrollAnimator.this);
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
            ScrollAnimator.this.pdfView.loadPages();
            ScrollAnimator.this.animating = false;
            ScrollAnimator.hideScrollHandle(ScrollAnimator.this);
        }
    }

    public ScrollAnimator(PDFView pdfView) {
        this.pdfView = pdfView;
        this.scroller = new OverScroller(pdfView.getContext());
    }

    /**
     * Static helper shared by all three listeners; the null check covers a view that has no scroll
     * handle.
     */
    public static void hideScrollHandle(ScrollAnimator scrollAnimator) {
        if (scrollAnimator.pdfView.getScrollHandle() != null) {
            scrollAnimator.pdfView.getScrollHandle().hide();
        }
    }

    /**
     * from and to are Y offsets. For example, moving from 0 to -800 covers most of the 800 units
     * early in the 400 ms, because the interpolator decelerates.
     */
    public void animateToOffset(float from, float to) {
        stopAnimation();
        this.animator = ValueAnimator.ofFloat(from, to);
        YAnimationListener listener = new YAnimationListener();
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(listener);
        this.animator.addListener(listener);
        this.animator.setDuration(400L);
        this.animator.start();
    }

    /**
     * zoomFrom and zoomTo are zoom levels, not offsets; the centre point is held by the listener
     * for every frame.
     */
    public void animateToPoint(float centerX, float centerY, float zoomFrom, float zoomTo) {
        stopAnimation();
        this.animator = ValueAnimator.ofFloat(zoomFrom, zoomTo);
        this.animator.setInterpolator(new DecelerateInterpolator());
        PointAnimationListener listener = new PointAnimationListener(centerX, centerY);
        this.animator.addUpdateListener(listener);
        this.animator.addListener(listener);
        this.animator.setDuration(400L);
        this.animator.start();
    }

    /**
     * The scroller clamps its end position to minX..maxX and minY..maxY. Its positions are applied
     * outside this class.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        stopAnimation();
        this.flinging = true;
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    /**
     * Cancelling runs the listener's cancel path at once, which reloads pages and hides the
     * handle. Clearing the field afterwards means a second stop leaves that animator alone, and
     * forceFinished(true) runs even when no fling is active.
     */
    public void stopAnimation() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.animator = null;
        }
        this.flinging = false;
        this.scroller.forceFinished(true);
    }

    /**
     * Mirrors animateToOffset for the X offset, with the X listener driving each frame.
     */
    public void animateXOffset(float from, float to) {
        stopAnimation();
        this.animator = ValueAnimator.ofFloat(from, to);
        XAnimationListener listener = new XAnimationListener();
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(listener);
        this.animator.addListener(listener);
        this.animator.setDuration(400L);
        this.animator.start();
    }
}
