/*
 * Shows a three-column grid of magazines passed in as a JSON string extra, with two decorative
 * circles drifting up and down behind it. onCreate decodes the extra into issues, builds the grid,
 * reads the tablet flag and then starts the background. The background animation restarts itself
 * until onDestroy cancels it. The analytics sent on opening reuse Session values such as the
 * email, login, organization and code that CodeActivity stores.
 */
package com.jaltabex.discoverpress.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.jaltabex.discoverpress.R;
import com.jaltabex.discoverpress.adapters.ListItem;
import com.jaltabex.discoverpress.utils.Extra;
import com.jaltabex.discoverpress.utils.analytic;
import com.jaltabex.discoverpress.utils.base.BaseActivity;
import com.jaltabex.discoverpress.utils.extensions.KauException;
import com.jaltabex.discoverpress.utils.prefs.Session;

import app.api.Magazine;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ListActivity extends BaseActivity {

   /**
    * Null when the intent carries no magazine extra; bind then adds nothing.
    */
   public ArrayList<Magazine> issues;
   public FirebaseAnalytics firebaseAnalytics;
   /**
    * Created with the activity, so the click binding in initRecyclerView and the items added by
    * bind share one adapter.
    */
   public final FastItemAdapter<IItem<?,?>> fastAdapter = new FastItemAdapter<>();

   /**
    * Appends to whatever the adapter already holds, and calls notifyDataSetChanged even for null
    * input.
    */
   private void bind(ArrayList<Magazine> src) {
       if(src != null)
        for (Magazine magazine: src){
            // Each item is configured through a Kotlin function object that hands its config the
            // magazine. Returning Unit.INSTANCE satisfies the Kotlin function type from Java.
            fastAdapter.add(new ListItem(new Function1<ListItem.Config, Unit>() {
                @Override
                public Unit invoke(ListItem.Config config) {
                   config.setIssue(magazine);
                    return Unit.INSTANCE;
                }
            }));
        }
      fastAdapter.notifyDataSetChanged();
    }

     /**
      * Set in onCreate before initBackground runs, so the delayed animation reads the final value.
      * It selects a 12-pixel swing instead of 16.
      */
     public boolean isTablet;

    private void initBackground() {
        View view = findViewById(R.id.top_circle_left);
        Drawable drawable = ContextCompat.getDrawable (this,R.drawable.azure_circle_shape);
        // A missing drawable throws KauException rather than leaving the circle without a
        // background.
        if(drawable != null)
            view.setBackground(drawable);
        else  throw  new KauException("Drawable with id 2131230827 not found");
         view = findViewById(R.id.top_circle_right);
        drawable = ContextCompat.getDrawable(this,R.drawable.yellow_circle_shape);
        if(drawable != null)
        view.setBackground(drawable);
        else
            throw  new  KauException("Drawable with id 2131231208 not found");
        // Both circles are stretched to the full screen width in pixels, for example 1080 on a
        // display 1080 pixels wide.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        view = findViewById(R.id.top_circle_right);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
         view = findViewById(R.id.top_circle_left);
        layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        // Starts the drift 500 ms later. Posting through backgroundStart lets onDestroy drop the
        // start if the screen closes first.
        backgroundStart.postDelayed((Runnable)(new Runnable() {
            public final void run() {
               initBackgroundAnim();
            }
        }), 500L);
    }

    private void initBackgroundAnim() {
        // One pass moves the left circle to -16 (or -12 on a tablet) times anim over 6 s. Its end
        // action flips anim and calls this method again, so the passes alternate. On a phone
        // starting with anim 1: left goes to -16 and right to +16; on the next pass left goes to
        // +16 and right to -16.
        findViewById(R.id.top_circle_left).animate().translationY((this.isTablet ? -12.0F : -16.0F) * (float)this.anim).withLayer().setDuration(6000L).withEndAction((Runnable)(new Runnable() {
            public final void run() {
                anim *= -1;
                initBackgroundAnim();
            }
        })).start();
        // The right circle has no end action. It moves opposite to the left over the same 6 s and
        // is restarted by the left circle's loop.
        findViewById(R.id.top_circle_right).animate().translationY((this.isTablet ? 12.0F : 16.0F) * (float)this.anim).withLayer().setDuration(6000L).start();

    }
     /**
      * Direction sign of the drift; only ever 1 or -1.
      */
     public int anim = 1;
    private final Handler backgroundStart = new Handler();


    private final void initRecyclerView() {
        ListItem.Companion.bindClickEvents(fastAdapter);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);


        // Three columns per row. The item animator is removed below, so adapter changes appear
        // without animation.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.clearOnScrollListeners();
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(fastAdapter);

        OverScrollDecoratorHelper.setUpOverScroll((RecyclerView) findViewById(R.id.recycler_view), OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        bind(issues);

    }
    /**
     * String.valueOf turns a missing Session value into the text "null" rather than dropping the
     * key.
     */
    private  final void  sendAnalytic(){

       HashMap<String, String> map = new HashMap<>();
        map.put("$email",String.valueOf(Session.INSTANCE.getEmail()));
        map.put("login",String.valueOf(Session.INSTANCE.getLoging()));
        map.put("organization",String.valueOf(Session.INSTANCE.getOrganization()));
        map.put("code",String.valueOf(Session.INSTANCE.getCode()));

        analytic.Companion companion = analytic.Companion;
        Context appContext = getApplicationContext();
        companion.sendAnalytic(appContext, map,"View_All_Titles");


    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_list);

        // Obtain the FirebaseAnalytics instance.

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics = instance;

        FirebaseAnalytics firebaseAnalytics
                = this.firebaseAnalytics;


        firebaseAnalytics.setCurrentScreen(this, "All titles", null);
        FlurryAgent.logEvent("View_All_Titles");

        this.getWindow().getDecorView().setSystemUiVisibility(1280);
        if (Build.VERSION.SDK_INT >= 23) {
            findViewById(R.id.base_layout).setSystemUiVisibility(findViewById(R.id.base_layout).getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }

        // The extra is a JSON list that Gson parses into Magazine objects. It must be read before
        // initRecyclerView, which binds issues.
        String issues = this.getIntent().getStringExtra(Extra.INSTANCE.getMAG());
        if (issues != null) {
             Type listType = (new TypeToken<List<? extends Magazine>>() {}).getType();
            this.issues = (ArrayList<Magazine>) (new Gson().fromJson(issues, listType));
        }

        ((ImageView)this.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });

            }
        });

        ((LinearLayout)this.findViewById(R.id.top)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick( View it) {
                RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
                 if (recyclerView != null)
                    recyclerView.smoothScrollToPosition(0);
                }
            });

        // Order matters: the grid needs issues decoded above, and isTablet must be set before
        // initBackground schedules the animation that reads it.
        initRecyclerView();
        Resources resources = this.getResources();
        isTablet = resources == null ? false : resources.getBoolean(R.bool.isTablet);


        initBackground();
        sendAnalytic();
        }

    @Override public void onDestroy() {
        // The background loop ends here: its pending start is dropped, and a cancelled animation
        // skips its end action, which would start the next pass.
        backgroundStart.removeCallbacksAndMessages(null);
        findViewById(R.id.top_circle_left).animate().cancel();
        findViewById(R.id.top_circle_right).animate().cancel();
        super.onDestroy();
    }

}
