/*
 * Scales a view and a page to a screen size according to FitPolicy, doing all the work in the
 * constructor. The constructor fills fittedSize, scaledPageSize and the scale fields. HEIGHT sets
 * only heightScale and WIDTH sets only widthScale, so the other one stays 0. The three helpers
 * keep the aspect ratio and floor the side they derive. A null fitMode throws NullPointerException
 * at the switch.
 */
package app.soltator.fit;

import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

public class FitCalculator {
    public final Size pageSize;
    public final Size viewSize;
    public final Size screenSize;

    public FitPolicy fitMode;
    public boolean fitEachPage;

    public SizeF fittedSize;
    public float widthScale;
    public float heightScale;
    public SizeF scaledPageSize;

    public FitCalculator(FitPolicy fitMode, Size viewSize, Size pageSize, Size screenSize, boolean fitEachPage){
        this.fitMode = fitMode;
        this.viewSize = viewSize;
        this.pageSize = pageSize;
        this.screenSize = screenSize;
        this.fitEachPage = fitEachPage;

        switch (fitMode){
            case HEIGHT:
            {
                // heightScale becomes screenHeight / pageHeight: a screen height of 1920 over a
                // page height of 800 gives 2.4, so a view 500 high fits to 1200.
                scaledPageSize = fitToHeight(pageSize, this.screenSize.getHeight());
                heightScale = (scaledPageSize.getHeight() / pageSize.getHeight());

                fittedSize = fitToHeight(viewSize, viewSize.getHeight() * this.heightScale);
            }
            break;
            case BOTH:
            {
                // This local shadows the field: it is the width of the view fitted within the
                // screen, divided by the view's own width.
                float widthScale = fitWithin(viewSize, this.screenSize.getWidth(), this.screenSize.getHeight()).getWidth() / viewSize.getWidth();
                scaledPageSize = fitWithin(pageSize, pageSize.getWidth() * widthScale, this.screenSize.getHeight());
                heightScale = (scaledPageSize.getHeight() / pageSize.getHeight());

                fittedSize = fitWithin(viewSize, this.screenSize.getWidth(), viewSize.getHeight() * this.heightScale);
                this.widthScale = (fittedSize.getWidth() / viewSize.getWidth());
            }
            break;
            case WIDTH:
            default:
            {
                fittedSize = fitToWidth(viewSize, this.screenSize.getWidth());
                widthScale = (fittedSize.getWidth() / viewSize.getWidth());

                scaledPageSize = fitToWidth(pageSize, pageSize.getWidth() * this.widthScale);
            }
            break;
        }
    }

    /**
     * The quotient called scaledWidth is really a height. A 1000x500 view within 800x600: 800/2 =
     * 400 fits, giving 800x400. Within 1600x600, 800 exceeds 600, so the width becomes
     * floor(600*2) = 1200, giving 1200x600.
     */
    public final SizeF fitWithin(Size viewSize, float maxWidth, float maxHeight) {
        // resize to match maxWidth
        float widthRatio = viewSize.getWidth() / (float)viewSize.getHeight();
        float scaledWidth = (float)Math.floor(maxWidth / widthRatio);
        if (scaledWidth > maxHeight) {
            scaledWidth = (float)Math.floor(maxHeight * widthRatio);
            maxWidth = scaledWidth;

        } else {
            maxHeight = scaledWidth;
        }

        return new SizeF(maxWidth, maxHeight);
    }

    /**
     * Width is kept as given and the height is floored: 600x800 at width 300 gives 300x400.
     */
    public final SizeF fitToWidth(Size viewSize, float maxWidth) {
        float widthRatio = viewSize.getWidth() / (float)viewSize.getHeight();
        float maxHeight = (float)Math.floor(maxWidth / widthRatio);

        return new SizeF(maxWidth, maxHeight);
    }

    /**
     * Height is kept as given and the width is floored: 600x800 at height 400 gives 300x400.
     */
    public final SizeF fitToHeight(Size viewSize, float maxHeight) {
        float heightRatio = viewSize.getHeight() / (float)viewSize.getWidth();
        float maxWidth = (float)Math.floor(maxHeight / heightRatio);

        return new SizeF(maxWidth, maxHeight);
    }

}
