/*
 * Extension helpers for Android views. They cover Glide image loading, visibility toggles, margin
 * and padding setters, keyboard and snackbar calls, scroll-driven floating button hiding, and
 * RecyclerView setup. Each Glide loader builds a RequestOptions chain, sets it as the default
 * options on the manager from Glide.with(context), then loads into the view. The margin and
 * padding helpers share one side bitmask: 1 is left, 2 right, 4 top and 8 bottom, so 3 means
 * horizontal, 12 vertical and 15 all sides.
 */
@file:JvmName("ViewUtilsKt")

package com.jaltabex.discoverpress.utils.extensions

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ApplicationVersionSignature

fun ImageView.loadImg(url: String?, placeholder: Int) {

    // A placeholder of 0 means none, so options.placeholder is skipped then.
    val options = (RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA) as RequestOptions)
            .transform(CenterCrop()) as RequestOptions


    if (placeholder != 0) {
        options.placeholder(placeholder)
    }

    // TextUtils.isEmpty treats null and "" alike, so an empty url loads nothing and the view keeps
    // whatever it showed, placeholder included.
    if (!TextUtils.isEmpty(url)) {
        val requestManager = Glide.with(context)
        // The options go on as request manager defaults, so the asDrawable request below picks up
        // the cache strategy, crop and placeholder without applying them itself.
        requestManager.setDefaultRequestOptions(options)
        requestManager.asDrawable().load(url).into(this)
    }

}

/**
 * Unlike loadImg, an empty url does not leave the view untouched; the placeholder resource is
 * loaded as the image instead.
 */
fun ImageView.loadImgCircle(url: String?, placeholder: Int) {
    // Glide applies the two transforms in the listed order, and dontAnimate turns off the default
    // cross-fade when the image arrives.
    val options = ((RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA) as RequestOptions)
            .transform(CircleCrop(), CenterCrop()) as RequestOptions)
            .dontAnimate() as RequestOptions

    if (placeholder != 0) {
        options.placeholder(placeholder)
    }

    if (!url.isNullOrEmpty()) {
        val requestManager = Glide.with(context)
        requestManager.setDefaultRequestOptions(options)
        requestManager.asDrawable().load(url).into(this)
    } else {
        val request = Glide.with(context).asDrawable().load(placeholder)
        // ApplicationVersionSignature keys the cached result by app version, so the resource is
        // decoded again after an app update instead of reusing an old cache entry.
        val signature = ApplicationVersionSignature.obtain(context)
        request.apply(RequestOptions().signature(signature) as RequestOptions)
                .into(this)
    }
}

/**
 * A null drawable is a no-op, so the view keeps its current content.
 */
fun ImageView.loadImgDrawable(drawable: Drawable?) {
    if(drawable!= null){
        val options = ((RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA) as RequestOptions)
                .transform(CenterCrop()) as RequestOptions)
                .dontAnimate() as RequestOptions
        val requestManager = Glide.with(context)
        requestManager.setDefaultRequestOptions(options)
        requestManager.load(drawable).into(this)
    }
}


/**
 * Same flow as loadImgDrawable, but with CircleCrop added before CenterCrop for a round result.
 */
fun ImageView.loadImgDrawableCircle(drawable: Drawable?) {
    if(drawable!= null){
        val options = ((RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA) as RequestOptions)
                .transform(CircleCrop(), CenterCrop()) as RequestOptions)
                .dontAnimate() as RequestOptions
        val requestManager = Glide.with(context)
        requestManager.setDefaultRequestOptions(options)
        requestManager.load(drawable).into(this)
    }
}

/**
 * Unlike the other loaders, there is no null check and no disk cache strategy here; only the
 * circle transforms and dontAnimate are set.
 */
fun ImageView.loadBitmapCircle(bitmap: Bitmap?) {
    val options = (RequestOptions().transform(CircleCrop(), CenterCrop()) as RequestOptions)
            .dontAnimate() as RequestOptions
    val requestManager = Glide.with(context)
    requestManager.setDefaultRequestOptions(options)
    requestManager.load(bitmap).into(this)
}


fun ImageView.loadImgRoundedCorner(url: String?, radius: Int, placeholder: Int) {
    // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped bounds;
    // radius is in pixels.
    val options = ((RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA) as RequestOptions)
            .transform(CenterCrop(), RoundedCorners(radius)) as RequestOptions)
            .dontAnimate() as RequestOptions

    if (placeholder != 0) {
        options.placeholder(placeholder)
    }

    if (!TextUtils.isEmpty(url)) {
        val requestManager = Glide.with(context)
        requestManager.setDefaultRequestOptions(options)
        requestManager.asDrawable().load(url).into(this)
    }
}
/**
 * colorRes is a resource id resolved through ContextCompat. SRC_IN then paints that colour only
 * where the indeterminate drawable already has pixels.
 */
fun ProgressBar.color(colorRes: Int) {
    indeterminateDrawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN)
}

/**
 * If the view is not VISIBLE, action runs at once with no animation. Otherwise the image shrinks
 * and fades out, action runs once at the midpoint, and the image grows and fades back in.
 */
inline fun <T : ImageView> T.fadeScaleTransition(duration: Long = 500, minScale: Float = 0.7f, crossinline action: (T) -> Unit) {
    if (visibility != View.VISIBLE) {
        // do not apply animations if not visible
        action(this)
        return
    }

    // The update listener fires on every frame past the midpoint; this flag keeps action to a
    // single call.
    var transitioned = false
    // Keyframes 1, 0, 1 sit at fractions 0, 0.5 and 1, so the value reaches 0 exactly at the turn.
    val animator = ValueAnimator.ofFloat(1f, 0f, 1f)
    animator.duration = duration

    animator.addUpdateListener {
        val value = (it.animatedValue as Float)
        // With minScale 0.7 and value 0.5, the scale is 0.7 + 0.3 * 0.5 = 0.85. At value 0 it
        // reaches the floor of 0.7.
        val newScale = minScale + (1 - minScale) * value
        scaleX = newScale
        scaleY = newScale

        // imageAlpha takes 0 to 255 and fades only the image, not the view background. Value 0.5
        // gives 127.
        imageAlpha = (255f * (value)).toInt()

        // Past the midpoint the image is at its smallest and fully transparent, so the content
        // swap in action is hidden.
        if (it.animatedFraction > 0.5f) {
            if (!transitioned) {
                transitioned = true
                action(this)
            }
        }
    }
    animator.start()
}
/**
 * Builds a RecyclerView with a vertical LinearLayoutManager that fills its parent. configs runs
 * last, so it can override the layout manager, params or adapter.
 */
inline fun Context.fullLinearRecycler(adapter: RecyclerView.Adapter<*>? = null, configs: (RecyclerView) -> Unit = {}): RecyclerView {
    val recyclerView = RecyclerView(this).apply {
        layoutManager = LinearLayoutManager(context)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (adapter != null) {
            this.adapter = adapter
        }
        configs(this)
    }
    return recyclerView
}
/**
 * The cast throws if the view has no parent or its parent is not a ViewGroup.
 */
@KauUtils
val View.parentViewGroup: ViewGroup
    get() = parent as ViewGroup
/**
 * Reading returns the larger of the two scales; writing sets both to the same value.
 */
inline var View.scaleXY: Float
    get() = Math.max(scaleX, scaleY)
    set(value) {
        scaleX = value
        scaleY = value
    }

/**
 * Returns the text with leading and trailing whitespace trimmed, so whitespace-only input reads as
 * "".
 */
val EditText.value: String
    get() {
        return this.text.toString().trim()
    }
val TextInputEditText.value: String
    get() {
        return this.text.toString().trim()
    }
@KauUtils
inline fun <T : View> T.gone(): T {
    visibility = View.GONE
    return this
}

/**
 * A false condition forces VISIBLE rather than leaving the current visibility alone.
 */
@KauUtils
inline fun <T : View> T.goneIf(condition: Boolean): T {
    visibility = if (condition) View.GONE else View.VISIBLE
    return this
}

fun FloatingActionButton.hideIf(condition: Boolean) {
    if (condition) hide() else show()
}

/**
 * Focus is cleared first, then the keyboard is hidden through this view's window token.
 */
@KauUtils
inline fun View.hideKeyboard() {
    clearFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Each call adds another scroll listener to the recycler; nothing here removes it.
 */
fun FloatingActionButton.hideOnDownwardsScroll(recycler: RecyclerView) {
    recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // When scrolling settles and isShown is false, show() runs. This also covers stops after
            // a downward scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isShown) {
                show()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Positive dy runs hide() and negative dy runs show(). Each is guarded by isShown, so
            // repeated scroll events do not call it again.
            if (dy > 0 && isShown) {
                hide()
            } else if (dy < 0 && !isShown) {
                show()
            }
        }
    })
}

/**
 * With attachToRoot false, the parent only supplies layout params and the inflated view is
 * returned unattached.
 */
@KauUtils
inline fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

@KauUtils
inline fun <T : View> T.invisible(): T {
    visibility = View.INVISIBLE
    return this
}

/**
 * Unlike goneIf, a true condition keeps the view's space in the layout.
 */
@KauUtils
inline fun <T : View> T.invisibleIf(condition: Boolean): T {
    visibility = if (condition) View.INVISIBLE else View.VISIBLE
    return this
}

@KauUtils
inline val View.isGone: Boolean
    get() = visibility == View.GONE

/**
 * isShown is true only when the view and all its ancestors are visible, so a hidden parent also
 * makes this true.
 */
@KauUtils
inline val FloatingActionButton.isHidden: Boolean
    get() = !isShown

@KauUtils
inline val View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE

@KauUtils
inline val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

@KauUtils
inline fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}
/**
 * 15 sets all four sides.
 */
@KauUtils
inline fun View.setMargin(margin: Int) = setMargins(this, margin, 15)

@KauUtils
inline fun View.setMarginBottom(margin: Int) = setMargins(this, margin, 8)

/**
 * 3 is left and right.
 */
@KauUtils
inline fun View.setMarginHorizontal(margin: Int) = setMargins(this, margin, 3)

@KauUtils
inline fun View.setMarginLeft(margin: Int) = setMargins(this, margin, 1)

@KauUtils
inline fun View.setMarginRight(margin: Int) = setMargins(this, margin, 2)

@KauUtils
inline fun View.setMarginTop(margin: Int) = setMargins(this, margin, 4)

/**
 * 12 is top and bottom.
 */
@KauUtils
inline fun View.setMarginVertical(margin: Int) = setMargins(this, margin, 12)

/**
 * Returns false and changes nothing if layoutParams is not MarginLayoutParams. For sides 12, the
 * and-checks give 0 for left and right, so those margins stay, and nonzero for top and bottom,
 * which take margin.
 */
@KauUtils
fun setMargins(view: View, margin: Int, sides: Int): Boolean {
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return false
    params.setMargins(
            if ((sides and 1) > 0) margin else params.leftMargin,
            if ((sides and 4) > 0) margin else params.topMargin,
            if ((sides and 2) > 0) margin else params.rightMargin,
            if ((sides and 8) > 0) margin else params.bottomMargin
    )
    return true
}

/**
 * Counts as a tap only if the finger lifts less than 100 ms after touching down. For example, down
 * at 1000 and up at 1080 fires, while up at 1150 does not.
 */
@SuppressLint("ClickableViewAccessibility")
inline fun View.setOnSingleTapListener(crossinline onSingleTap: (view: View, event: MotionEvent) -> Unit) {
    setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                // DOWN must return true to consume the gesture; otherwise the matching UP never
                // reaches this listener.
                MotionEvent.ACTION_DOWN -> {
                }
                MotionEvent.ACTION_UP -> {
                    val clickTime = event.eventTime - event.downTime
                    if (clickTime < 100) {
                        onSingleTap(view, event)
                    }
                }
                else -> return false
            }
            // DOWN and UP are consumed even when no tap fires; all other actions fall through with
            // false.
            return true
        }
    })
}

@KauUtils
inline fun View.setPadding(padding: Int) = setPadding(this, padding, 15)

/**
 * Uses the same side bitmask as setMargins. It needs no cast, because padding lives on the view
 * itself.
 */
@KauUtils
fun setPadding(view: View, padding: Int, sides: Int) = view.setPadding(
        if ((sides and 1) > 0) padding else view.paddingLeft,
        if ((sides and 4) > 0) padding else view.paddingTop,
        if ((sides and 2) > 0) padding else view.paddingRight,
        if ((sides and 8) > 0) padding else view.paddingBottom
)
@KauUtils
inline fun View.setPaddingBottom(padding: Int) = setPadding(this, padding, 8)

@KauUtils
inline fun View.setPaddingHorizontal(padding: Int) = setPadding(this, padding, 3)

@KauUtils
inline fun View.setPaddingLeft(padding: Int) = setPadding(this, padding, 1)

@KauUtils
inline fun View.setPaddingRight(padding: Int) = setPadding(this, padding, 2)

@KauUtils
inline fun View.setPaddingTop(padding: Int) = setPadding(this, padding, 4)

@KauUtils
inline fun View.setPaddingVertical(padding: Int) = setPadding(this, padding, 12)

/**
 * Ids of 0 or less are skipped, so passing 0 leaves the current text in place.
 */
@KauUtils
inline fun TextView.setTextIfValid(@StringRes id: Int) {
    if (id > 0) {
        text = context.getString(id)
    }
}

fun FloatingActionButton.showIf(condition: Boolean) {
    // Mirror of hideIf: showIf(condition) behaves like hideIf(!condition).
    if (condition) show() else hide()
}
/**
 * The view takes focus first, because showSoftInput targets the focused view; SHOW_IMPLICIT marks
 * the request as not user-initiated.
 */
@KauUtils
inline fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Resolves the string resource and delegates to the String overload.
 */
inline fun View.snackbar(@StringRes id: Int, duration: Int = Snackbar.LENGTH_LONG, builder: (Snackbar) -> Unit = {}): Snackbar {
    return snackbar(context.getString(id), duration, builder)
}

inline fun View.snackbar(text: String, duration: Int = Snackbar.LENGTH_LONG, builder: (Snackbar) -> Unit = {}): Snackbar {

    val snackbar = Snackbar.make(this, text, duration)
    // Builder runs before snackbar.show(), so its changes are applied first.
    builder(snackbar)
    snackbar.show()
    return snackbar
}

@KauUtils
inline fun <T : View> T.visible(): T {
    visibility = View.VISIBLE
    return this
}

/**
 * A false condition gives GONE, not INVISIBLE, so the view's space collapses.
 */
@KauUtils
inline fun <T : View> T.visibleIf(condition: Boolean): T {
    visibility = if (condition) View.VISIBLE else View.GONE
    return this
}

/**
 * Replaces any existing layout manager with a vertical LinearLayoutManager before setting the
 * adapter.
 */
fun RecyclerView.withLinearAdapter(rvAdapter: RecyclerView.Adapter<*>): RecyclerView {
    layoutManager = LinearLayoutManager(context)
    adapter = rvAdapter
    return this
}
