/*
 * Builds a double-exposure picture: a cropped photo is fitted to the screen, its edges are faded
 * to transparent, and it is stacked as a half-transparent, touch-movable layer over a chosen
 * background. The crop result arrives in onActivityResult, which passes it through
 * imageFromGallery to addImage; addImage uses fitToScreen and blurEdges to build the layer. Static
 * fields hold state that all the listener classes share: the selected layer view, whether the seek
 * panel is hidden, and the control views. Saving snapshots canvasLayout and hands the bitmap to
 * EditingActivity through Utility.image_Edit, after any loaded interstitial ad has been closed.
 */
package com.dalledex.blndmecam.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dalledex.blndmecam.MultiTouchListener.MultiTouchListener;
import com.dalledex.blndmecam.R;
import com.dalledex.blndmecam.util.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class Double_Exposure_Activity extends AppCompatActivity
{
    static LinearLayout opacityLayout;
    public static Boolean pendingNewImage;
    static ImageView startOverButton;
    static Bitmap savedBitmap;
    InterstitialAd mInterstitialAd;

    static LinearLayout cameraGalleryLayout;

    static ImageView doneButton;
    public static SeekBar opacitySeek;
    public static Button deleteButton;
    SeekBar.OnSeekBarChangeListener sideBlurListener;
    public static SeekBar sideBlurSeek;
    public static Bitmap originalBitmap;
    public static SharedPreferences tutorialPrefs;
    public static RelativeLayout seekPanel;
    public static RelativeLayout tutorialLayout1;
    public static RelativeLayout tutorialLayout2;
    static LinearLayout backLayout;
    /**
     * The chained assignment starts both flags as true, so the seek panel counts as hidden until
     * ToggleSeekClickListener shows it.
     */
    public static Boolean seekHidden = pendingNewImage  = true;
    /**
     * The image view whose opacity and edge blur the seek bars change, and which the delete button
     * removes; null means no layer is selected, and the listeners check it before acting.
     */
    public static ImageView selectedImage = null;
private InterstitialAd mInterstitialAdMob;
    SharedPreferences activityPrefs;
    Bitmap loadedBitmap;
    RelativeLayout contentLayout;
    RelativeLayout imageContainer;
    /**
     * Edge-fade radius in pixels of the fitted bitmap; addImage resets it to a sixth of the
     * shorter side and SideBlurSeekListener overwrites it with the seek value.
     */
    int blurRadius = 150;
    public static final float DEFAULT_BANDWIDTH_FRACTION = 0.75f;


    ImageView backgroundImage;
    LinearLayout footerLayout;
    ProgressBar progressBar;
    SharedPreferences defaultPrefs;
    RelativeLayout canvasLayout;
    /**
     * 32 background drawables, indexed by Bageground_Selector.collage_id in onResume, so that
     * index must stay within 0 to 31.
     */
    int[] backgroundIds =
            {
                    R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14,
                    R.drawable.bg15, R.drawable.bg16, R.drawable.bg17, R.drawable.bg18,
                    R.drawable.bg19, R.drawable.bg20, R.drawable.bg21, R.drawable.bg22,
                    R.drawable.bg23, R.drawable.bg24, R.drawable.bg25, R.drawable.bg26,
                    R.drawable.bg27, R.drawable.bg28, R.drawable.bg29, R.drawable.bg30,
                    R.drawable.bg31, R.drawable.bg32, R.drawable.bg33, R.drawable.bg34,
                    R.drawable.bg35, R.drawable.bg36, R.drawable.bg37, R.drawable.bg38,
                    R.drawable.bg39, R.drawable.bg40, R.drawable.bg41, R.drawable.bg42
            };

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.love_new_layout);

        // Two interstitials are kept: this one, created here and reloaded by AdCloseListener, and
        // the one from Utility that save_mg shows before opening the editor.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        getSupportActionBar().hide();

        mInterstitialAd = Utility.createNewIntAd(getApplicationContext());
        Utility.loadIntAdd();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backgroundImage = (ImageView)findViewById(R.id.image);
        cameraGalleryLayout = (LinearLayout)findViewById(R.id.camgal);
        opacityLayout = (LinearLayout)findViewById(R.id.opacity);
        doneButton = (ImageView)findViewById(R.id.done);
        deleteButton = (Button)findViewById(R.id.delete);
        startOverButton = (ImageView)findViewById(R.id.startover);
        contentLayout = (RelativeLayout)findViewById(R.id.forcalrel);
        footerLayout = (LinearLayout)findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);

        backLayout = (LinearLayout)findViewById(R.id.backs);
        opacitySeek = (SeekBar)findViewById(R.id.seek);
        // Both seek bars run 0 to 255, the alpha range of an ImageView; the blur bar's range is
        // rescaled per image in addImage.
        opacitySeek.setMax(0xff);
        opacitySeek.setProgress(0x7d);
        sideBlurSeek = (SeekBar)findViewById(R.id.sideblur_seek);
        sideBlurSeek.setMax(0xff);
        sideBlurSeek.setProgress(blurRadius);

        canvasLayout = (RelativeLayout)findViewById(R.id.rel);
        imageContainer = (RelativeLayout)findViewById(R.id.rel1);
        seekPanel = (RelativeLayout)findViewById(R.id.seek_rel);
        tutorialLayout1 = (RelativeLayout)findViewById(R.id.tutrel);
        tutorialLayout2 = (RelativeLayout)findViewById(R.id.tutrel1);

        footerLayout.setVisibility(View.VISIBLE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        activityPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        tutorialPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        backgroundImage.setBackgroundResource(R.drawable.bg2);
        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        canvasLayout.setBackgroundColor(Color.TRANSPARENT);

        cameraGalleryLayout.setOnClickListener(new CropClickListener(this));

        backLayout.setOnClickListener(new BackgroundClickListener(this));
        opacityLayout.setOnClickListener(new ToggleSeekClickListener(this));
        opacitySeek.setOnSeekBarChangeListener(new OpacitySeekListener(this));
        // The listener is kept in a field so that addImage can detach it while it sets the bar's
        // range and then attach it again.
        sideBlurSeek.setOnSeekBarChangeListener(sideBlurListener = new SideBlurSeekListener(this));
        startOverButton.setOnClickListener(new ExitClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        doneButton.setOnClickListener(new SaveClickListener(this));

        RelativeLayout layout = (RelativeLayout)findViewById(R.id.rl_ads);
        // The banner is requested only when Utility reports a network connection.
        if(Utility.isNetworkAvailable(getApplicationContext()))
        {
            Utility.bannerAds(getApplicationContext(), layout);
        }






    }

    protected void onResume()
    {
        super.onResume();
        // Runs again after returning from Bageground_Selector, so the background chosen there is
        // applied; collage_id must be a valid index into backgroundIds.
        backgroundImage.setBackgroundResource( backgroundIds[ Bageground_Selector.collage_id ]);
        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    private void loadAdmobAd() {
        this.mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The listener reloads this ad each time it is closed, so a fresh ad is ready for the next
     * showing.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(Utility.str_full);
        interstitial.setAdListener(new AdCloseListener(this));
        return interstitial;
    }

    /**
     * Scales the bitmap to fill either the screen width or the height left after contentLayout,
     * keeping its aspect ratio; small images are scaled up as well as large ones scaled down.
     */
    Bitmap fitToScreen(Bitmap originalBmp)
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float fittedWidth = dm.widthPixels;
        // contentLayout must already be laid out, or its height reads 0 and the whole screen
        // height counts as available.
        float fittedHeight = dm.heightPixels - contentLayout.getHeight();
        float originalWidth = originalBmp.getWidth();
        float originalHeight = originalBmp.getHeight();
        float ratioWidth = originalWidth / originalHeight;
        float ratioHeight = originalHeight / originalWidth;

        // Because && binds tighter than ||, this reads: wider than the screen, or (fits in height
        // and (w/h above 0.75 or h/w at most 1.5)). With 1080 by 1720 available, a 2000x1000 image
        // fits to width as 1080x540, while a 600x1600 image (w/h 0.375, h/w about 2.67) fits to
        // height as 645x1720.
        if(originalWidth > fittedWidth || !(originalHeight > fittedHeight) && (ratioWidth > 0.75F || !(ratioHeight > 1.5F))) {
            fittedHeight = fittedWidth * ratioHeight;
        } else {
            fittedWidth = fittedHeight * ratioWidth;
        }

        // The casts drop the fractions, and filtering is off, so scaling picks the nearest pixel.
        return Bitmap.createScaledBitmap(originalBmp, (int)fittedWidth, (int)fittedHeight, false);
    }

    /**
     * Returns a copy of the bitmap whose border fades to transparent. A rectangle inset by
     * blurRadius on each side is drawn with a blur mask filter into a blank bitmap, which gives an
     * alpha ramp around the inset edge. The source is then drawn with SRC_IN, which keeps source
     * pixels only where that mask has alpha. For a 900x600 bitmap and radius 100, the rectangle
     * runs from (100,100) to (800,500), and alpha falls off over about 100 pixels on either side
     * of that line.
     */
    Bitmap blurEdges(Bitmap fittedBmp, int blurRadius)
    {
        // The mask has the source's size and config, so the SRC_IN draw lines up pixel for pixel
        // at offset 0,0.
        Bitmap mask = Bitmap.createBitmap(fittedBmp.getWidth(), fittedBmp.getHeight(), fittedBmp.getConfig());
        Canvas canvas = new Canvas(mask);
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        Path maskPath = new Path();
        maskPath.moveTo(blurRadius, blurRadius);
        maskPath.lineTo(canvas.getWidth() - blurRadius, blurRadius);
        maskPath.lineTo(canvas.getWidth() - blurRadius, canvas.getHeight() - blurRadius);
        maskPath.lineTo(blurRadius, canvas.getHeight() - blurRadius);
        maskPath.lineTo(blurRadius, blurRadius);
        maskPath.close();
        canvas.drawPath(maskPath, maskPaint);
        // The paint's blur filter still applies here, but it only changes alpha, which SRC_IN then
        // takes from the mask already drawn.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(fittedBmp, 0.0F, 0.0F, maskPaint);
        return mask;
    }

    /**
     * Each image becomes one layer. The layer's first child is the unblurred fitted bitmap, kept
     * invisible so SideBlurSeekListener can re-blur from it, and its second child is the faded
     * copy the user sees. Layers are appended to imageContainer, so each new image sits above the
     * earlier ones.
     */
    public void addImage(Bitmap loadedBitmap)
    {
        Bitmap fittedBitmap = fitToScreen(loadedBitmap);
        RelativeLayout containingLayout = new RelativeLayout(getApplicationContext());
        ImageView fittedImageView = new ImageView(getApplicationContext());
        fittedImageView.setImageBitmap(fittedBitmap);
        fittedImageView.setVisibility(View.INVISIBLE);
        containingLayout.addView(fittedImageView);
        ImageView newSideBlurImage = new ImageView(getApplicationContext());

        // Detached so that setting max and progress below does not run SideBlurSeekListener, which
        // would re-blur whatever selectedImage currently is, or fail if it is null.
        sideBlurSeek.setOnSeekBarChangeListener(null);

        // The bar's range is a third of the shorter side and the start radius a sixth of it, so
        // the inset rectangle never collapses. A 1080x540 bitmap gets max 180 and radius 90; a
        // square takes the height branch, with the same result.
        if(fittedBitmap.getHeight() < fittedBitmap.getWidth()) {
            sideBlurSeek.setMax(fittedBitmap.getHeight() / 3);
            sideBlurSeek.setProgress(fittedBitmap.getHeight() / 6);
            blurRadius = fittedBitmap.getHeight() / 6;
        } else if(fittedBitmap.getWidth() < fittedBitmap.getHeight()) {
            sideBlurSeek.setMax(fittedBitmap.getWidth() / 3);
            sideBlurSeek.setProgress(fittedBitmap.getWidth() / 6);
            blurRadius = fittedBitmap.getWidth() / 6;
        } else {
            sideBlurSeek.setMax(fittedBitmap.getHeight() / 3);
            sideBlurSeek.setProgress(fittedBitmap.getHeight() / 6);
            blurRadius = fittedBitmap.getHeight() / 6;
        }

        newSideBlurImage.setImageBitmap(blurEdges(fittedBitmap, blurRadius));
        // The radius is stored as text on the view itself, so each layer carries its own current
        // blur value.
        newSideBlurImage.setContentDescription(blurRadius + "");
        // 125 of 255 makes a new layer roughly half transparent; the int setAlpha is used only at
        // or below Jelly Bean, and setImageAlpha on later versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
        {
            newSideBlurImage.setAlpha(125);
        }
        else
        {
            newSideBlurImage.setImageAlpha(125);
        }
        containingLayout.addView(newSideBlurImage);
        fittedImageView.setVisibility(View.INVISIBLE);
        sideBlurSeek.setOnSeekBarChangeListener(sideBlurListener);
        // Touch handling for the layer comes from MultiTouchListener and is attached to the layer,
        // not to either image view.
        containingLayout.setOnTouchListener(new MultiTouchListener());
        imageContainer.addView(containingLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled results and results without data are dropped here, before the request code is
        // looked at. 204 is the crop library's error result, which its branch below reports.
        if (resultCode != RESULT_OK && resultCode != 204 || result == null) return;
        // Request code 1 carries a picked image Uri, which is sent into the crop flow; the cropped
        // result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        switch (requestCode)
        {
            // The crop library's result carries the cropped image Uri.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult res = CropImage.getActivityResult(result);
                if (resultCode == RESULT_OK) {
                    this.imageFromGallery(res.getUri());
                } else if (resultCode == 204) {
                    Toast.makeText(getApplicationContext(), "Could not crop image: " + res.getError(), Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                Uri selectedImage = result.getData();
                CropImage.activity(selectedImage).start(this);
                break;
        }
    }
    /**
     * The image is decoded twice. loadedBitmap is fitted for display, and originalBitmap stays
     * full size. If loadedBitmap cannot be decoded, the user is told and no image is added.
     */
    private void imageFromGallery(Uri imageUri)
    {
        try {
            loadedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        this.addImage(loadedBitmap);
        // Tutorial step 1 becomes step 2 once an image has been added: every control except the
        // opacity button is disabled, steering the user to opacity next. commit writes the new
        // step synchronously.
        if (tutorialPrefs.getInt("tut", 0) == 1)
        {
            backLayout.setEnabled(false);
            cameraGalleryLayout.setEnabled(false);
            opacityLayout.setEnabled(true);
            startOverButton.setEnabled(false);
            deleteButton.setEnabled(false);
            doneButton.setEnabled(false);
            SharedPreferences.Editor editor = tutorialPrefs.edit();
            editor.putInt("tut", 2);
            editor.commit();
        }
    }

    /**
     * Hides the seek panel before the snapshot, so the panel is not captured along with the layers
     * and the background.
     */
    public void save_mg()
    {
        seekPanel.setVisibility(View.GONE);
        seekHidden = true;
        canvasLayout.setDrawingCacheEnabled(true);
        // createBitmap copies the drawing cache, which has to be done before the cache is disabled
        // on the next line, since disabling it lets the cache be released.
        Bitmap editedBitmap = Bitmap.createBitmap(this.canvasLayout.getDrawingCache());
        canvasLayout.setDrawingCacheEnabled(false);

        // The snapshot travels through a static field of Utility rather than the Intent.
        Utility.image_Edit = editedBitmap;
        final Intent intent = new Intent(getApplicationContext(), EditingActivity.class);

        // With an ad loaded, the editor opens only from onAdClosed, after the ad is dismissed, and
        // the ad is reloaded then. Otherwise the editor opens at once.
        if (mInterstitialAd.isLoaded()) {
            Utility.showIntAdd();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Removes the selected layer. The image bitmap is cleared and both child views are taken out
     * of the layer, but the empty layer view stays in imageContainer with its touch listener
     * removed. Afterwards nothing is selected, so the delete button and seek panel are hidden, and
     * seekHidden keeps the toggle in step.
     */
    class DeleteClickListener implements View.OnClickListener {

        private final Double_Exposure_Activity activity;

        DeleteClickListener(Double_Exposure_Activity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            if(selectedImage != null) {
                selectedImage.setImageBitmap(null);
                RelativeLayout parentLayout = (RelativeLayout)selectedImage.getParent();
                parentLayout.removeAllViews();
                parentLayout.setOnTouchListener(null);
                selectedImage = null;
                deleteButton.setVisibility(View.INVISIBLE);
                seekPanel.setVisibility(View.GONE);
                seekHidden = true;
            }
        }
    }

    class AdCloseListener extends AdListener {

        private final Double_Exposure_Activity activity;

        AdCloseListener(Double_Exposure_Activity activity) {
            this.activity = activity;
        }

        public void onAdClosed() {
            this.activity.loadAdmobAd();
        }

        public void onAdLoaded() {
        }

        public void onAdOpened() {
        }
    }

    /**
     * Opens Bageground_Selector; the chosen background is applied in onResume when this activity
     * comes back to the front.
     */
    class BackgroundClickListener implements View.OnClickListener {

        private final Double_Exposure_Activity activity;

        BackgroundClickListener(Double_Exposure_Activity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            this.activity.startActivity(new Intent(this.activity, Bageground_Selector.class));
        }
    }

    class CropClickListener implements View.OnClickListener {

        private final Double_Exposure_Activity activity;

        CropClickListener(Double_Exposure_Activity activity) {
            this.activity = activity;
        }

        /**
         * The seek panel is hidden before a new image arrives. No source Uri is passed, so picking
         * the image happens inside the crop flow, whose result returns to onActivityResult.
         */
        public void onClick(View v) {
            seekPanel.setVisibility(View.GONE);
            seekHidden = pendingNewImage = true;
            CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(this.activity);
            this.activity.showAdmobInterstitial();
        }
    }

    class ExitClickListener implements View.OnClickListener {

        private final Double_Exposure_Activity activity;

        ExitClickListener(Double_Exposure_Activity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            this.activity.finish();
        }

        class CancelDialogListener implements DialogInterface.OnClickListener {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }

        class ResetDialogListener implements DialogInterface.OnClickListener {

            private ExitClickListener exitListener;

            /**
             * Clears the whole composition: every layer is removed from imageContainer, the
             * background image is cleared, the selection is dropped, and the seek panel and delete
             * button are hidden.
             */
            public void onClick(DialogInterface dialog, int which) {
                seekPanel.setVisibility(View.GONE);
                Double_Exposure_Activity.pendingNewImage = Double_Exposure_Activity.seekHidden = true;
                Double_Exposure_Activity.deleteButton.setVisibility(View.INVISIBLE);
                this.exitListener.activity.imageContainer.removeAllViews();
                this.exitListener.activity.backgroundImage.setImageBitmap(null);
                this.exitListener.activity.canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                Double_Exposure_Activity.selectedImage = null;
                dialog.cancel();
            }
        }
    }

    class SaveClickListener implements View.OnClickListener {

        private final Double_Exposure_Activity activity;

        SaveClickListener(Double_Exposure_Activity activity) {
            this.activity = activity;
        }

        /**
         * Saving needs a selected layer; the snapshot itself takes everything in canvasLayout, not
         * just the selected layer.
         */
        public void onClick(View v) {
            if(selectedImage == null) {
                Toast.makeText(this.activity.getApplicationContext(), "Please select image..", Toast.LENGTH_SHORT).show();
            } else {
                Double_Exposure_Activity.savedBitmap = null;
                this.activity.save_mg();
            }

        }
    }

    private void showAdmobInterstitial() {
    }

    class SideBlurSeekListener implements SeekBar.OnSeekBarChangeListener {

        private final Double_Exposure_Activity activity;

        SideBlurSeekListener(Double_Exposure_Activity activity) {
            this.activity = activity;
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 is mapped to 1, so the blur filter and the inset always get a positive
            // radius. This re-blurs the selected image's fitted copy, the invisible first view of
            // its layer. selectedImage is non-null here only because the seek panel is shown just
            // after an image is selected.
            Bitmap fitted = ((BitmapDrawable)((ImageView)((RelativeLayout)selectedImage.getParent()).getChildAt(0)).getDrawable()).getBitmap();
            if(progress == 0) {
                selectedImage.setImageBitmap(this.activity.blurEdges(fitted, 1));
                selectedImage.setContentDescription("1");
                this.activity.blurRadius = 1;
            } else {
                selectedImage.setImageBitmap(this.activity.blurEdges(fitted, progress));
                selectedImage.setContentDescription(progress + "");
                this.activity.blurRadius = progress;
            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * After the first drag of the blur bar, a touch on the first tutorial overlay swaps it for
         * the second, and a touch on the second hides it. Each handler returns true, which
         * consumes the touch so it does not reach views below the overlay.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            tutorialLayout1.setOnTouchListener(new SideBlurTutorialTouchListener(this));
        }

        class SideBlurTutorialTouchListener implements View.OnTouchListener {

            private final SideBlurSeekListener seekListener;

            SideBlurTutorialTouchListener(SideBlurSeekListener seekListener) {
                this.seekListener = seekListener;
            }

            public boolean onTouch(View v, MotionEvent event) {
                tutorialLayout1.setVisibility(View.GONE);
                tutorialLayout2.setVisibility(View.VISIBLE);
                tutorialLayout2.setOnTouchListener(new SideBlurHideTouchListener(this));
                return true;
            }

            class SideBlurHideTouchListener implements View.OnTouchListener {

                private final SideBlurTutorialTouchListener touchListener;

                SideBlurHideTouchListener(SideBlurTutorialTouchListener touchListener) {
                    this.touchListener = touchListener;
                }

                public boolean onTouch(View v, MotionEvent event) {
                    tutorialLayout2.setVisibility(View.GONE);
                    return true;
                }
            }
        }
    }

    class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {

        private final Double_Exposure_Activity activity;

        OpacitySeekListener(Double_Exposure_Activity activity) {
            this.activity = activity;
        }

        /**
         * The bar is inverted: alpha is max minus progress, so moving right makes the layer more
         * transparent. Progress 0 gives alpha 255, fully opaque, and the starting progress of 125
         * gives 130. selectedImage must be non-null, which holds while the panel is shown.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int correctOpacity = opacitySeek.getMax() - progress;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
            {
                selectedImage.setAlpha(correctOpacity);
            }
            else
            {
                selectedImage.setImageAlpha(correctOpacity);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Sets up the same two-step tutorial overlay sequence as the blur bar, here after the
         * first drag of the opacity bar.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            tutorialLayout1.setOnTouchListener(new OpacityTutorialTouchListener(this));
        }

        class OpacityTutorialTouchListener implements View.OnTouchListener {

            private final OpacitySeekListener seekListener;

            OpacityTutorialTouchListener(OpacitySeekListener seekListener) {
                this.seekListener = seekListener;
            }

            public boolean onTouch(View v, MotionEvent event) {
                tutorialLayout1.setVisibility(View.GONE);
                tutorialLayout2.setVisibility(View.VISIBLE);
                tutorialLayout2.setOnTouchListener(new OpacityHideTouchListener(this));
                return true;
            }

            class OpacityHideTouchListener implements View.OnTouchListener {

                private final OpacityTutorialTouchListener touchListener;

                OpacityHideTouchListener(OpacityTutorialTouchListener touchListener) {
                    this.touchListener = touchListener;
                }

                public boolean onTouch(View v, MotionEvent event) {
                    tutorialLayout2.setVisibility(View.GONE);
                    return true;
                }
            }
        }
    }

    class ToggleSeekClickListener implements View.OnClickListener {

        private final Double_Exposure_Activity activity;

        ToggleSeekClickListener(Double_Exposure_Activity activity) {
            this.activity = activity;
        }

        /**
         * Shows or hides the seek panel, but only when a layer is selected. Every other place that
         * hides the panel also sets seekHidden to true, so this toggle never reads a stale state.
         */
        public void onClick(View v) {
            if(selectedImage == null) {
                Toast.makeText(this.activity.getApplicationContext(), "Select Image", Toast.LENGTH_LONG).show();
            } else if(seekHidden) {
                seekPanel.setVisibility(View.VISIBLE);
                seekHidden = false;
                pendingNewImage = true;
            } else {
                seekPanel.setVisibility(View.GONE);
                seekHidden = true;
            }

        }
    }
}
