/*
 * Full-screen picker that shows a fixed set of drawable thumbnails in a two-column grid and
 * records which one is tapped. A tap stores the cell's position in the static collage_id, then
 * nextactivity shows the interstitial ad if one has finished loading and closes the activity. The
 * interstitial is created and its first load started in onCreate, and AdReloadListener starts a
 * new load each time a shown ad is closed. Since collage_id and myImages are static, the choice
 * outlives this activity for the rest of the process.
 */
package com.dalledex.blndmecam.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalledex.blndmecam.R;
import com.dalledex.blndmecam.util.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Bageground_Selector extends Activity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Holds a position in myImages; it stays 2 until a tap replaces it, and being static it keeps
     * the last choice across instances of this screen.
     */
    public static int collage_id = 2;
    /**
     * The order of this array fixes the positions: index 0 is thumb11 and index 31 is thumb42, so
     * tapping the first cell sets collage_id to 0.
     */
    public static int[] myImages = {
            R.drawable.thumb11,
            R.drawable.thumb12,
            R.drawable.thumb13,
            R.drawable.thumb14,
            R.drawable.thumb15,
            R.drawable.thumb16,
            R.drawable.thumb17,
            R.drawable.thumb18,
            R.drawable.thumb19,
            R.drawable.thumb20,
            R.drawable.thumb21,
            R.drawable.thumb22,
            R.drawable.thumb23,
            R.drawable.thumb24,
            R.drawable.thumb25,
            R.drawable.thumb26,
            R.drawable.thumb27,
            R.drawable.thumb28,
            R.drawable.thumb29,
            R.drawable.thumb30,
            R.drawable.thumb31,
            R.drawable.thumb32,
            R.drawable.thumb33,
            R.drawable.thumb34,
            R.drawable.thumb35,
            R.drawable.thumb36,
            R.drawable.thumb37,
            R.drawable.thumb38,
            R.drawable.thumb39,
            R.drawable.thumb40,
            R.drawable.thumb41,
            R.drawable.thumb42

    };

    private InterstitialAd mInterstitialAdMob;


    /**
     * The ad is shown only if already loaded; when none is ready the activity just closes without
     * showing one.
     */
    public void nextactivity() {
        showAdmobInterstitial();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cardview_frames);
        // The ad has to be created before loadAdmobAd, which loads into this field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        initComponents();
    }

    private void initComponents() {

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MyAdapter(this, myImages);
        mRecyclerView.setAdapter(mAdapter);


        ImageView select_back = (ImageView) findViewById(R.id.img_back);

        select_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rl_ads=(RelativeLayout)findViewById(R.id.rl_ads);

        if(Utility.isNetworkAvailable(getApplicationContext()))
        {
            Utility.bannerAds(getApplicationContext(), rl_ads);
        }

    }


    /**
     * Shows one card per entry of the array it is given, with no copy, so getItemCount follows the
     * array's length.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        final Bageground_Selector activity;

        private int[] mImages;

        public MyAdapter(Bageground_Selector activity, int[] myImages) {
            this.activity = activity;
            mImages = myImages;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_adapter, parent, false);
            // The cardview_adapter layout must contain views with ids txt and img, which
            // ViewHolder looks up.
            return new ViewHolder(Bageground_Selector.this, v);
        }

        @Override
        public int getItemCount() {
            return mImages.length;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.mImageView.setImageResource(mImages[position]);
        }

        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView mTextView;
            public ImageView mImageView;

            public ViewHolder(Bageground_Selector selector, View v) {
                super(v);
                mTextView = (TextView) v.findViewById(R.id.txt);
                mImageView = (ImageView) v.findViewById(R.id.img);
                // The whole card is the click target, so a tap anywhere on it selects that image.
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getPosition gives this holder's place in the grid, so tapping the third card
                // stores 2, the index of thumb13.
                collage_id = getPosition();
                activity.nextactivity();
            }
        }
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);

    }


    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(Utility.str_full);

        // Attaching the listener here means every interstitial made by this method reloads itself
        // after being dismissed.
        interstitial.setAdListener(new AdReloadListener(this));
        return interstitial;
    }

    private void showAdmobInterstitial() {
        // If loading is still in progress or has failed, isLoaded is false and nothing is shown.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    class AdReloadListener extends AdListener {
        final Bageground_Selector activity;

        AdReloadListener(Bageground_Selector activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded() {

        }

        // Load the next interstitial once the current one is dismissed
        @Override
        public void onAdClosed() {
            // Starting a new load at once lets a later tap in this same activity find a ready ad.
            activity.loadAdmobAd();
        }

        @Override
        public void onAdOpened() {

        }
    }
}
