/*
 * Shows one magazine issue, decoded from JSON in the launching intent, and lets the user open it
 * in PDF, article or audio mode in DownloadActivity. getDetails sends three PressKitSession
 * requests: one for the title record, one for the HTML description and one for the access rights,
 * which hide the controls that are not allowed. Opening the PDF also starts a 60-second timer. If
 * the timer fires, it sends "Meaningful_View", posts to the "add" endpoint and calls
 * Session.showPromo; onResume and onDestroy dispose it. dispatchTouchEvent tracks vertical drags:
 * performCalculations moves the content and fades the overlay, and on release
 * checkWhatShouldHappen either snaps the content back or slides it out and finishes. These drag
 * steps use linHeight, which getHeight measures after the first layout.
 */
package com.jaltabex.discoverpress.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jaltabex.discoverpress.R;
import com.jaltabex.discoverpress.net.ServiceGenerator;
import com.jaltabex.discoverpress.utils.Extra;
import com.jaltabex.discoverpress.utils.analytic;
import com.jaltabex.discoverpress.utils.base.BaseActivity;
import com.jaltabex.discoverpress.utils.extensions.ViewUtilsKt;
import com.jaltabex.discoverpress.utils.prefs.Session;
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity;
import com.jaltabex.presskit.ui.CustomTextView;

import app.api.AccessRights;
import app.api.ApiError;
import app.api.ContentType;
import app.api.DetailParsingCallback;
import app.api.IssueResponseCallback;
import app.api.JsonResponseCallback;
import app.api.Magazine;
import app.api.PressKitClient;
import app.api.PressKitItem;
import app.api.PressKitSession;
import app.api.ResultCallback;
import app.api.VoidResultAdapter;
import app.api2.ApiUrls;
import app.api2.HttpMethod;
import app.tracking.events.EventTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.collections.MapsKt;

/**
 * Displays Magazine details.
 *
 * Users can read the magazine, listen to it or check the details of the issue.
 *
 * The available options are fetched from the API and the controls
 * of the unavailable ones are hidden.
 */

public final class DetailsActivity extends BaseActivity {

	/**
	 * Config variable sent by the API to us.
	 *
	 * We use it to know what options we can display.
	 */
	public AccessRights PKOptions;

	/**
	 * The info of the magazine we get at startup.
	 */
	public Magazine issue;

	/**
	 * The ref title of the issue.
	 */
	public PressKitItem title;

	/**
	 * The detailed info of the magazine.
	 *
	 * The API give us more info than the first step. This is why we fetch the info again.
	 */
	public Magazine issueDetails;

	/**
	 * Whether the articles of the issue are available.
	 */
	public boolean gotArticle;


	/**
	 * dismissIconAnimated is true while the forward chevron is shown, and
	 * dismissIconAnimationFinish is false while a chevron animation is running; together they let
	 * the forward and reverse animations only alternate, each starting only after the previous one
	 * ended.
	 */
	public boolean dismissIconAnimated;
	public boolean dismissIconAnimationFinish = true;
	/**
	 * Duration in milliseconds of the snap-back and slide-out animations in checkWhatShouldHappen.
	 */
	public long animationDuration = 400;
	/**
	 * True between ACTION_DOWN and ACTION_UP; only then does a downward move start the forward
	 * chevron animation.
	 */
	public boolean userIsDraging;
	/**
	 * startY minus the current touch Y, so it is negative when the finger moves down: startY 300
	 * and current Y 450 give -150.
	 */
	public int deltaY;
	/**
	 * Set in setupUI; a release whose drag exceeded this distance is not passed on to the child
	 * views.
	 */
	public int mTouchSlop;
	/**
	 * startX is recorded on down and reset on up; only startY feeds deltaY.
	 */
	public int startX;
	public int startY;
	/**
	 * Height of the draggable layout in pixels, set once by getHeight after the first layout pass
	 * and 0 before it.
	 */
	public int linHeight;

	/**
	 * Timer started when the PDF is opened.
	 *
	 * If the user is reading for more than 1 minute, we send
	 * an analytic with the status "Meaningful_View".
	 */
	public Disposable timerSubscription;

	/**
	 * Used to log the screen and the viewed issue.
	 */
	public FirebaseAnalytics firebaseAnalytics;


	/**
	 * Get the details of the issue the API sent us.
	 *
	 * These details include the available options.
	 */
	private void getDetails(Magazine issue, PressKitItem title) {

		/**
		 * Get the PressKit title of the issue.
		 */
		ResultCallback<PressKitItem, ApiError> handler = new ResultCallback<PressKitItem, ApiError>() {
			@Override
			public void failed(@Nullable ApiError res) {
				PrintStream out = System.out;
				// A null error is ignored; otherwise errorOccured is posted with runOnUiThread, as
				// this callback is not assumed to run on the main thread.
				if (res != null) {
					runOnUiThread(() -> errorOccured(res.desc));
				}

			}

			@Override
			public void succeed(@Nullable PressKitItem res) {
				PrintStream out = System.out;
				out = System.out;
				out = System.out;
				// Only this success path assigns the title field, which the open* methods pass as
				// "PKTitle"; until it arrives that extra is null.
				DetailsActivity.this.title = res;
			}
		};
		// All three requests here use the same gate: ensureActivated receives the handler, and the
		// request is sent only when it returns true and the session is ready.
		if (PressKitClient.Companion.ensureActivated(handler)) {
			if (PressKitSession.Companion.isReady()) {
				// The item sent carries issue.title as its name, desc and ref; a 200 response is
				// parsed by JsonResponseCallback into the handler above.
				String path = ApiUrls.Companion.buildEndpoint$default(ApiUrls.Companion, "title", 0,
						null, null, 14);
				PressKitItem item = new PressKitItem();
				item.setName(issue.title);
				item.desc = issue.title;
				item.setRef(issue.title);
				PressKitSession.Companion.request(path, item,
						HttpMethod.GET, false, MapsKt.emptyMap(), MapsKt.emptyMap(), 200,
						new JsonResponseCallback(handler));
			}
		}

		String ref = title.ref;

		/**
		 * Get the detailed info of the issue.
		 */
		ResultCallback<Magazine, ApiError> issueHandler = new ResultCallback<Magazine, ApiError>() {
			@Override
			public void failed(@Nullable ApiError res) {
				PrintStream out = System.out;
				// The spinner is hidden even when the error is null, so a failed load never leaves
				// the screen spinning.
				runOnUiThread(() -> {
					findViewById(R.id.progress).setVisibility(View.GONE);
					if (res != null) {
						errorOccured(res.desc);
					}
				});
			}

			@Override
			public void succeed(final Magazine res) {
				final DetailsActivity activity = DetailsActivity.this;
				activity.runOnUiThread(new Runnable() {
					public final void run() {
						// A null result changes nothing, leaving the spinner visible and the
						// description hidden.
						if (res != null) {
							activity.issueDetails = res;
							PrintStream out = System.out;
							((CustomTextView) activity.findViewById(R.id.tv_text)).setText(Html.fromHtml(res.desc));
							ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress);
							// The spinner gives way to the description once it arrives.
							progress.setVisibility(View.GONE);
							((CustomTextView) activity.findViewById(R.id.tv_text))
									.setVisibility(View.VISIBLE);
						}

					}
				});
			}
		};

		/**
		 * Perform the API call.
		 */
		if (PressKitClient.Companion.ensureActivated(issueHandler)) {
			if (PressKitSession.Companion.isReady()) {
				// "?format=html" is appended so the description can be rendered with Html.fromHtml
				// in the success handler.
				String path = ApiUrls.Companion.buildEndpoint$default(ApiUrls.Companion, "issue", 0,
						null, issue, 6) + "?format=html";
				PressKitSession.Companion.request(path, title,
						HttpMethod.GET, false, MapsKt.emptyMap(), MapsKt.emptyMap(), 200,
						new IssueResponseCallback(issueHandler));
			}
		}

		/**
		 * Get the options for the issue.
		 */
		ResultCallback<AccessRights, ApiError> optionsHandler = new ResultCallback<AccessRights, ApiError>() {
			@Override
			public void failed(@Nullable ApiError res) {
				// A failed options request is silent, so the PDF, read and listen controls all
				// stay visible.
				PrintStream out = System.out;
			}

			@Override
			public void succeed(@Nullable final AccessRights res) {
				final DetailsActivity activity = DetailsActivity.this;
				activity.runOnUiThread(new Runnable() {

					public final void run() {
						if (res != null) {
							activity.PKOptions = res;

							/**
							 * No PDF: hide the main button.
							 */
							if (!res.pdf) {
								FrameLayout primaryFrame = (FrameLayout) activity
										.findViewById(R.id.primary_button_frame);
								primaryFrame.setVisibility(View.GONE);
							}

							/**
							 * No articles: hide the reading controls.
							 */
							if (!res.articles) {
								LinearLayout readLayout = (LinearLayout) activity.findViewById(R.id.ll_read);
								readLayout.setVisibility(View.GONE);
							} else {
								// openpdf forwards this flag, so a PDF opened before the options
								// arrive tells DownloadActivity that no articles exist.
								activity.gotArticle = true;
							}

							/**
							 * No audio: hide the listening controls.
							 */
							if (!res.audio) {
								LinearLayout listenLayout = (LinearLayout) activity.findViewById(R.id.ll_listen);
								listenLayout.setVisibility(View.GONE);
							}
						}

					}
				});
			}
		};

		/**
		 * Perform the API call.
		 */
		if (PressKitClient.Companion.ensureActivated(optionsHandler)) {
			if (PressKitSession.Companion.isReady()) {
				String path = ApiUrls.Companion.buildEndpoint$default(ApiUrls.Companion, "options", 0,
						null, issue, 6);
				PressKitSession.Companion.request(path, title,
						HttpMethod.GET, true, MapsKt.emptyMap(), MapsKt.emptyMap(), 200,
						new DetailParsingCallback(optionsHandler));
			}
		}

	}

	/**
	 * Send an analytic.
	 *
	 * We use the variable eventToSend to know what kind of analytic we want to send.
	 * It can be the following:
	 * - "View_Issue"
	 * - "View"
	 * - "Meaningful_View"
	 * @see analytic
	 */
	private void sendAnalytic(String eventToSend) {

		// Nothing is sent without an issue. Session values pass through String.valueOf, so a
		// missing email is sent as the text "null".
		Magazine issue = this.issue;
		if (issue != null) {
			HashMap<String, String> data = new HashMap<>();
			data.put("$email", String.valueOf(Session.INSTANCE.getEmail()));
			data.put("login", String.valueOf(Session.INSTANCE.getLoging()));
			data.put("organization", String.valueOf(Session.INSTANCE.getOrganization()));
			data.put("code", String.valueOf(Session.INSTANCE.getCode()));
			// The "title" entry holds issue.name, while "ref" holds issue.title.
			data.put("key", this.issue.key);
			data.put("title", this.issue.name);
			data.put("ref", issue.title);
			data.put("number", this.issue.number);
			analytic.Companion companion = analytic.Companion;
			Context applicationContext = getApplicationContext();
			companion.sendAnalytic(applicationContext, data, eventToSend);
		}
	}

	/**
	 * Called by the promo dialog listeners; the user's name and email are sent only when both the
	 * issue and the session organization id are present.
	 */
	final void sendInfo(final String userName, final String userEmail) {

		Magazine issue = this.issue;
		if (issue != null) {
			String organizationUID = Session.INSTANCE.getId();
			if (organizationUID != null) {
				ServiceGenerator.Companion.sendUserInfo(userName, userEmail, issue.name, organizationUID, null);
			}
		}
	}

	/**
	 * Fetch the views of our activity.
	 *
	 * Load the image and the texts.
	 */
	@SuppressLint("SetTextI18n")
	private void setupUI() {

		// Enabled before any AnimatedVectorDrawableCompat is created from resources below.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		ImageView dismiss = (ImageView) this.findViewById(R.id.dismiss);
		dismiss.setImageDrawable(AnimatedVectorDrawableCompat.create(
				this, R.drawable.animated_chevron)
		);

		((CardView) findViewById(R.id.cv_cover)).setOnClickListener(v -> openpdf());

		((ImageButton) this.findViewById(R.id.primary_btn)).setOnClickListener((v) -> {
			openpdf();
		});

		ImageButton secondaryButton = (ImageButton) this.findViewById(R.id.secondary_btn);
		secondaryButton.setOnClickListener((v) -> {
			openarticle();
		});

		ImageButton thirdButton = (ImageButton) this.findViewById(R.id.third_btn);
		thirdButton.setOnClickListener((v) -> {
			openaudio();
		});

		// Everything below needs the issue from the intent; without it no cover, texts, requests
		// or analytics are produced.
		Magazine issue = this.issue;
		if (issue != null) {
			HashMap<String, String> data = new HashMap<>();
			data.put("Key", issue.key);
			data.put("Name", issue.name);
			data.put("Number", issue.number);
			EventTracker.logEvent("View_Issue", data);

			ImageView cover = (ImageView) this.findViewById(R.id.cover);
			ApiUrls.Companion urls = ApiUrls.Companion;
			String coverKey = this.issue.key;
			String coverTitle = this.issue.title;
			// The cover URL is built from size "400", the issue key and title, with a placeholder
			// shown until it loads.
			ViewUtilsKt.loadImg(cover, urls.buildCoverUrl("400", coverKey, coverTitle), R.drawable.placeholder);
			((CustomTextView) this.findViewById(R.id.tv_title)).setText(issue.name);
			String date = issue.date;
			// A missing date leaves only a trailing space: number "12" and no date give "Numéro 12
			// ".
			String dateTime = date == null ? "" : this.getDateTime(date);

			((CustomTextView) this.findViewById(R.id.tv_subtitle)).setText("Numéro " + issue.number + ' ' + dateTime);
			// This local item, with name and ref set to issue.title, is what getDetails sends; the
			// title field is filled only by the server's reply.
			PressKitItem title = new PressKitItem();
			title.setName(issue.title);
			title.setRef(issue.title);
			getDetails(issue, title);

			// The "View_Issue" event goes both to EventTracker above and through sendAnalytic
			// here.
			sendAnalytic("View_Issue");
		}
	}

	/**
	 * Start a timer that will send the status "meaningful view"
	 * if the user is reading for more than 1 minute.
	 */
	private void startTimer() {
		// Disposing the previous subscription keeps at most one pending timer, since openpdf can
		// run several times.
		if (timerSubscription != null) {
			timerSubscription.dispose();
		}
		// Emits once after 60 seconds and is observed on the main thread, so sendAnalytic and
		// showPromo run on the UI thread.
		timerSubscription = Observable.timer(60L, TimeUnit.SECONDS, Schedulers.computation())
				.subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(tick -> {
					// The issue is checked again when the timer fires.
					if (issue != null) {
						sendAnalytic("Meaningful_View");
						Magazine currentIssue = issue;
						ResultCallback<Void, ApiError> handler = new ResultCallback<Void, ApiError>() {
							@Override
							public void failed(@Nullable ApiError res) {
								PrintStream out = System.out;
							}

							@Override
							public void succeed(@Nullable Void res) {
								PrintStream out = System.out;
							}
						};
						if (PressKitClient.Companion.ensureActivated(handler)) {
							if (PressKitSession.Companion.isReady()) {
								// POST to "add" expecting 204; both outcomes of the handler above
								// are ignored.
								String path = ApiUrls.Companion.buildEndpoint$default(ApiUrls.Companion, "add", 0,
										null, currentIssue, 6);
								PressKitItem item = new PressKitItem();
								item.setName(currentIssue.title);
								item.desc = currentIssue.title;
								item.setRef(currentIssue.title);
								PressKitSession.Companion.request(path, item,
										HttpMethod.POST, true, MapsKt.emptyMap(), MapsKt.emptyMap(), 204,
										new VoidResultAdapter(handler));
							}
						}

						// The promo is requested whether or not the POST was sent or succeeded.
						Session.INSTANCE.showPromo();
					}
				});
	}

	/**
	 * Open the article version of the magazine.
	 */
	public final void openarticle() {

		// All three open* methods launch DownloadActivity with the key, "PKIssue", "PKTitle" and a
		// ContentType mode; they differ in the extra flags.
		Intent openIntent = new Intent(this.getApplicationContext(), DownloadActivity.class);
		String key;
		Magazine issue = this.issue;
		if (issue != null) {
			key = issue.key;
		} else {
			key = null;
		}

		openIntent.putExtra("key", key);
		// Article mode passes withPdf and no "downloaded" flag.
		openIntent.putExtra("withPdf", true);
		openIntent.putExtra("mode", "article");
		openIntent.putExtra("mode", ContentType.article);
		openIntent.putExtra("PKIssue", issue);
		openIntent.putExtra("PKTitle", this.title);
		this.startActivity(openIntent);
	}

	/**
	 * Open the audio version of the magazine.
	 */
	public final void openaudio() {

		Intent openIntent = new Intent(this.getApplicationContext(), DownloadActivity.class);
		openIntent.putExtra("downloaded", true);
		String key;
		Magazine currentIssue = this.issue;
		if (currentIssue != null) {
			key = currentIssue.key;
		} else {
			key = null;
		}

		openIntent.putExtra("key", key);
		// Audio mode always passes gotArticle true, unlike openpdf, which passes the fetched
		// value.
		openIntent.putExtra("gotArticle", true);
		openIntent.putExtra("PKIssue", this.issue);
		openIntent.putExtra("PKTitle", this.title);
		openIntent.putExtra("mode", ContentType.audio);
		this.startActivity(openIntent);
	}

	/**
	 * Open the PDF version of the magazine.
	 */
	public final void openpdf() {

		PrintStream out = System.out;
		Intent openIntent = new Intent(this.getApplicationContext(), DownloadActivity.class);
		openIntent.putExtra("downloaded", true);
		String key;
		Magazine currentIssue = this.issue;
		if (currentIssue != null) {
			key = currentIssue.key;
		} else {
			key = null;
		}

		openIntent.putExtra("key", key);
		// Reflects the options response only if it has already arrived; otherwise false.
		openIntent.putExtra("gotArticle", this.gotArticle);
		openIntent.putExtra("mode", ContentType.pdf);
		openIntent.putExtra("PKIssue", this.issue);
		openIntent.putExtra("PKTitle", this.title);
		this.startActivity(openIntent);
		// The view analytic is sent after the launch, then the meaningful-view timer starts.
		sendAnalytic("View");
		// Each opening starts a new timer; startTimer disposes the previous one.
		this.startTimer();
	}

	/**
	 * Start the animation displaying the dismiss icon.
	 */
	private final void animateDismissIcon() {

		// Starts only from the reversed state with no animation running, so repeated move events
		// during one drag play it once.
		if (!this.dismissIconAnimated && this.dismissIconAnimationFinish) {

			dismissIconAnimated = true;
			dismissIconAnimationFinish = false;

			// A new drawable is created for every run rather than restarting the one already
			// shown.
			AnimatedVectorDrawableCompat dismissIcon = AnimatedVectorDrawableCompat.create(this,
					R.drawable.animated_chevron);
			((ImageView) this.findViewById(R.id.dismiss))
					.setImageDrawable((Drawable) dismissIcon);
			if (dismissIcon != null) {
				dismissIcon.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
					@Override
					public void onAnimationEnd(@Nullable Drawable drawable) {
						// Clearing the busy flag lets the reverse animation run next; the callback
						// removes itself so it fires once.
						dismissIconAnimationFinish = true;
						dismissIcon.unregisterAnimationCallback(this);
					}
				});
				dismissIcon.start();
			}
		}
	}

	/**
	 * Check what should happen on drag.
	 *
	 * Should we dismiss the dialog or bring back the content to it's initial position?
	 * Check the height of the activity and what is the current height we've reached.
	 */
	private final void checkWhatShouldHappen() {

		// With linHeight 900, a release with deltaY between -225 and 300 snaps back; below -225 it
		// dismisses, and above 300 neither branch runs, since upward drags never moved the
		// content.
		if (this.deltaY <= this.linHeight / 3 && this.deltaY >= -(this.linHeight / 4)) {
			// Called now and again in the end action; the flags let it play only when the forward
			// chevron has finished, so the second call covers a release made mid-animation.
			this.reverseDismissAnimation();
			((RelativeLayout) this.findViewById(R.id.draggable))
					.animate()
					.translationY(0.0F)
					.setDuration(this.animationDuration)
					.withLayer()
					.withEndAction(() -> {
						if (dismissIconAnimated && dismissIconAnimationFinish) {
							reverseDismissAnimation();
						}
					});

			((ImageView) this.findViewById(R.id.imgDarkOverlay)).animate()
					.alpha(1.0F)
					.setDuration(this.animationDuration).withLayer();
		} else if (this.deltaY < 0) {

			((RelativeLayout) this.findViewById(R.id.draggable))
					.animate()
					.translationY((float) this.linHeight)
					.setDuration(this.animationDuration)
					.withLayer();
			((ImageView) this.findViewById(R.id.imgDarkOverlay)).animate()
					.alpha(0.0F)
					.setDuration(this.animationDuration)
					.withEndAction(() -> {
						finish();
						overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom);
					});

		}
	}

	/**
	 * Format a timestamp in seconds as dd/MM/yyyy.
	 */
	private final String getDateTime(String timestamp) {

		// The string is parsed as seconds and multiplied by 1000 for Date; "86400" becomes
		// 86400000 ms. The format uses the device's default time zone and locale.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			long timestampNumber = Long.parseLong(timestamp);
			Date netDate = new Date(timestampNumber * 1000L);
			return sdf.format(netDate);
		} catch (Exception e) {
			// Any parse failure, such as "abc", returns the exception text, which setupUI then
			// puts into the subtitle.
			return e.toString();
		}
	}

	/**
	 * Get the height of the draggable content.
	 *
	 * Used to dismiss the current activity / bring back the content to the initial position.
	 */
	private final void getHeight() {
		((RelativeLayout) this.findViewById(R.id.draggable)).getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					// The listener removes itself on its first call, so linHeight is measured
					// once, after the layout has a real size.
					@Override
					public void onGlobalLayout() {
						((RelativeLayout) findViewById(R.id.draggable)).getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);

						linHeight = ((RelativeLayout) findViewById(R.id.draggable)).getHeight();
					}
				});
	}

	/**
	 * Calculate the opacity of the content and the transition you have to apply to it.
	 **/
	private final void performCalculations(MotionEvent ev) {

		// The alpha is computed from deltaY before this event updates it, as 1 - |deltaY| /
		// linHeight: linHeight 900 and deltaY -300 give 600/900 ≈ 0.67.
		int maxDistanceToSwipe = this.linHeight;
		int currentHeightFromBottom = this.deltaY;
		float alpha = (float) (maxDistanceToSwipe - (currentHeightFromBottom < 0 ? -1 * currentHeightFromBottom : currentHeightFromBottom)) / (float) this.linHeight;
		deltaY = (int) (startY - ev.getY());
		// Only downward drags move the content, at 0.8 of the finger distance: deltaY -200 gives
		// translationY 160.
		if (this.deltaY < 0) {
			((RelativeLayout) this.findViewById(R.id.draggable))
					.setTranslationY(-(0.8F * (float) this.deltaY));
			((ImageView) this.findViewById(R.id.imgDarkOverlay)).setAlpha(alpha);

			// The chevron animates only while a drag is in progress.
			if (this.userIsDraging) {
				this.animateDismissIcon();
			}
		}
	}

	/**
	 * Play the reversed chevron animation on the dismiss icon.
	 */
	private final void reverseDismissAnimation() {
		// Mirrors animateDismissIcon: it runs only from the forward state once no animation is
		// running, and ends in the reversed state.
		if (dismissIconAnimated && dismissIconAnimationFinish) {

			dismissIconAnimated = false;
			dismissIconAnimationFinish = false;

			AnimatedVectorDrawableCompat dismissIcon = AnimatedVectorDrawableCompat.create(this,
					R.drawable.reverse_animated_chevron);
			((ImageView) this.findViewById(R.id.dismiss))
					.setImageDrawable(dismissIcon);
			if (dismissIcon != null) {
				dismissIcon.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
					@Override
					public void onAnimationEnd(@Nullable Drawable drawable) {
						dismissIconAnimationFinish = true;
						dismissIcon.unregisterAnimationCallback(this);
					}
				});
				dismissIcon.start();
			}

		}
	}

	/**
	 * Track the drag gesture used to dismiss the activity.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		// A new gesture resets deltaY so checkWhatShouldHappen never sees a previous drag's
		// distance.
		case MotionEvent.ACTION_DOWN:
			startX = (int) ev.getX();
			startY = (int) ev.getY();
			deltaY = 0;
			userIsDraging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			this.performCalculations(ev);
			break;
		// On release the snap-back or dismiss is chosen; a drag longer than the touch slop returns
		// false without calling super, so child views do not receive this ACTION_UP.
		case MotionEvent.ACTION_UP:
			userIsDraging = false;
			startX = 0;
			startY = 0;
			checkWhatShouldHappen();
			if (Math.abs(deltaY) > mTouchSlop) {
				return false;
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {

		// The back button uses the same slide-out transition as a drag dismiss.
		super.onBackPressed();
		overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The slide-in transition is set before super.onCreate.
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
		// Below Android O the orientation is locked to portrait; on O and later it is left
		// unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_details);
		this.getWindow().getDecorView().setSystemUiVisibility(1280);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
		}

		RelativeLayout draggable = (RelativeLayout) this.findViewById(R.id.draggable);
		// Offsets the draggable content by the status bar height, matching the transparent status
		// bar set just above.
		ViewUtilsKt.setMarginTop(draggable, this.getStatusBarHeight());
		String singularMag;
		Intent intent = this.getIntent();
		// A missing MAG extra leaves issue null, and every issue-dependent step below then does
		// nothing.
		if ((singularMag = intent.getStringExtra(Extra.INSTANCE.getMAG())) != null) {
			issue = (Magazine) (new Gson()).fromJson(singularMag, Magazine.class);
		}

		// The issue must be parsed before analytics and setupUI, which both read it.
		analytics();
		// With dismissIconAnimated still false at this point, this call returns without effect.
		this.reverseDismissAnimation();
		this.setupUI();
	}

	@Override
	public void onDestroy() {

		// Disposing stops a pending timer from sending analytics or showing the promo after the
		// activity is gone.
		Disposable timer = this.timerSubscription;
		if (timer != null) {
			timer.dispose();
		}

		super.onDestroy();
	}

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		// Registered after the content view exists, so the listener can measure the inflated
		// layout.
		this.getHeight();
	}

	@Override
	public void onResume() {

		super.onResume();
		PrintStream out = System.out;
		// Returning from DownloadActivity before the 60 seconds end cancels the timer, so
		// "Meaningful_View" is sent only if the user stays away a full minute.
		Disposable timer = timerSubscription;
		if (timer != null) {
			timer.dispose();
		}

	}

	/**
	 * Logs the screen as "Issue" and, when an issue is present, a "view_item" event with issue and
	 * session fields.
	 */
	private void analytics() {
		// get & store global instance of FirebaseAnalytics
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// set the current screen
		firebaseAnalytics.setCurrentScreen(this, "Issue", null);
		// create "view_item" event on Firebase Analytics

		Magazine issue = this.issue;
		if (issue != null) {

			Bundle analyticsBundle = new Bundle();
			analyticsBundle.putString("issue_name", issue.name);
			analyticsBundle.putString("issue_number", issue.number);
			analyticsBundle.putString("organization_login", Session.INSTANCE.getLoging());
			analyticsBundle.putString("organization_name", Session.INSTANCE.getOrganization());
			analyticsBundle.putString("user_email", Session.INSTANCE.getEmail());
			analyticsBundle.putString("item_id", issue.key);
			// Name "Mag" and number "12" give "Mag Nº12".
			analyticsBundle.putString("item_name", issue.name + " Nº" + issue.number);
			analyticsBundle.putString("content_type", "issue");
			analyticsBundle.putString("organization_id", Session.INSTANCE.getId());
			firebaseAnalytics.logEvent("view_item", analyticsBundle);
		}
	}
}
