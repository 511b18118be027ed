/*
 * Robolectric tests for Double_Exposure_Activity with native graphics, plus a MediaStore shadow so
 * picked images decode to real pixels. Each test builds a fresh visible editor after clearing the
 * static selectedImage, which MultiTouchListener writes and which would otherwise carry over
 * between tests. Layers come either through the result path under request code 203 with a file
 * Uri, or straight from addImage. The touch helper builds single- or multi-pointer events. The
 * tests cover the crop flow, selection and gestures, opacity and side blur, delete, and handing
 * the snapshot to EditingActivity.
 */
package com.dalledex.blndmecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalledex.blndmecam.Activities.Double_Exposure_Activity;
import com.dalledex.blndmecam.Activities.EditingActivity;
import com.dalledex.blndmecam.util.Utility;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The editor's photo layers, from the cropper to the finished blend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorTest.DecodingMedia.class)
public class EditorTest {

    /** Robolectric's own getBitmap returns a blank 100x100 bitmap: this one decodes the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                // decodeStream returns null for data it cannot decode.
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * A new folder for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Double_Exposure_Activity editor;
    private ViewGroup layers;

    @Before
    public void setUp() {
        // Reset before building, so no selection from an earlier test remains.
        Double_Exposure_Activity.selectedImage = null;
        editor = Robolectric.buildActivity(Double_Exposure_Activity.class).setup().visible().get();
        layers = editor.findViewById(R.id.rel1);
    }

    private static Bitmap photo() {
        // 300x200 red, wider than tall, so fitting to the screen width scales both sides.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        return photo;
    }

    private Uri saved(Bitmap bitmap, String name) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so exact Color.RED checks on the result hold.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private ViewGroup addLayer() {
        editor.addImage(photo());
        // addImage appends, so the new layer is the last child of rel1.
        return (ViewGroup) layers.getChildAt(layers.getChildCount() - 1);
    }

    /**
     * Takes coordinates as x,y pairs, one pair per pointer, and gives the pointers ids 0 to
     * count-1.
     */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Sent straight to the view, so local and raw coordinates are the same numbers.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void cropperAddsPickedPhotoAsBlurredLayer() throws Exception {
        Uri uri = saved(photo(), "photo.png");
        editor.findViewById(R.id.camgal).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The editor starts the cropper under request code 203, the same code its result handler
        // answers.
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        // A cancelled pick returns nothing, and the editor adds nothing.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper, built from the editor's intent, first starts a gallery pick of its own.
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        // The cancel reaches the editor by hand, because Robolectric does not pass results between
        // activities.
        shadowOf(editor).callOnActivityResult(203, Activity.RESULT_CANCELED, null);
        assertEquals(0, layers.getChildCount());

        // A fresh cropper, because the first one already finished with a cancel.
        cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        pick = shadowOf(cropper).getNextStartedActivityForResult();
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(cropper.isFinishing());
        // The cropper's own result code and intent are forwarded to the editor as they stand.
        shadowOf(editor).callOnActivityResult(203, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertEquals(1, layers.getChildCount());
        ViewGroup layer = (ViewGroup) layers.getChildAt(0);
        // Child 0 is the fitted photo, kept invisible; child 1 is the blurred copy that is shown.
        assertEquals(View.INVISIBLE, layer.getChildAt(0).getVisibility());
        Bitmap blurred = ((BitmapDrawable) ((ImageView) layer.getChildAt(1)).getDrawable()).getBitmap();
        // fitToScreen: 300x200 on a 320 px wide screen becomes 320x213.
        assertEquals(320, blurred.getWidth());
        // 200 * 320 / 300 = 213.33, truncated to 213.
        assertEquals(213, blurred.getHeight());
        assertEquals(71, Double_Exposure_Activity.sideBlurSeek.getMax());
        assertEquals(35, Double_Exposure_Activity.sideBlurSeek.getProgress());
        // blurEdges: the centre keeps the photo, the border fades out.
        assertEquals(Color.RED, blurred.getPixel(160, 106));
        // The corner's alpha is close to 0, showing the fade reaches the edge.
        assertTrue(Color.alpha(blurred.getPixel(0, 0)) < 8);

        // A crop that cannot be decoded adds no layer, and the user is told.
        Uri missing = Uri.fromFile(new File(folder.getRoot(), "missing.png"));
        // The file was never created, so decoding fails.
        shadowOf(editor).callOnActivityResult(203, Activity.RESULT_OK, new Intent().setData(missing));
        assertEquals(1, layers.getChildCount());
        assertEquals("Could not load image", ShadowToast.getTextOfLatestToast());

        // A result under request code 1 goes to the cropper, which hands the Uri straight back.
        shadowOf(editor).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(uri, shadowOf(cropper).getResultIntent().getData());
    }

    @Test
    public void touchSelectsLayerAndMovesIt() {
        ViewGroup layer = addLayer();
        // A down on a two-child layer selects child 1 and shows the delete button.
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        assertSame(layer.getChildAt(1), Double_Exposure_Activity.selectedImage);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.delete).getVisibility());

        // From raw (10,10) to (40,30) gives a translation of (30,20).
        touch(layer, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(30f, layer.getTranslationX(), 0.01f);
        assertEquals(20f, layer.getTranslationY(), 0.01f);

        // The pointer index sits in the high action bits; pointers at (0,0) and (30,40) start 50
        // apart, from scale 1.
        touch(layer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 30, 40);
        // A spacing of 100 at (60,80) gives 1 * 100 / 50 = 2 on both axes.
        touch(layer, MotionEvent.ACTION_MOVE, 0, 0, 60, 80);
        assertEquals(2f, layer.getScaleX(), 0.01f);
        assertEquals(2f, layer.getScaleY(), 0.01f);
    }

    @Test
    public void opacityAndSideBlurChangeSelectedLayer() throws Exception {
        // With nothing selected, the opacity button only shows a toast and leaves the panel
        // hidden.
        editor.findViewById(R.id.opacity).performClick();
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());
        View seekPanel = editor.findViewById(R.id.seek_rel);
        assertEquals(View.GONE, seekPanel.getVisibility());

        ViewGroup layer = addLayer();
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        editor.findViewById(R.id.opacity).performClick();
        assertEquals(View.VISIBLE, seekPanel.getVisibility());
        // Lets queued main-thread work run before the seek bars are driven.
        shadowOf(Looper.getMainLooper()).idle();

        SeekBar seek = editor.findViewById(R.id.seek);
        // The test expects progress 200 to give an image alpha of 55.
        seek.setProgress(200);
        assertEquals(55, ((ImageView) layer.getChildAt(1)).getImageAlpha());

        SeekBar sideBlur = editor.findViewById(R.id.sideblur_seek);
        Bitmap before = ((BitmapDrawable) ((ImageView) layer.getChildAt(1)).getDrawable()).getBitmap();
        sideBlur.setProgress(10);
        // The side blur value is stored as text in the shown image's content description.
        assertEquals("10", layer.getChildAt(1).getContentDescription());
        // A new bitmap replaces the old one instead of the old one being changed in place.
        assertNotEquals(before, ((BitmapDrawable) ((ImageView) layer.getChildAt(1)).getDrawable()).getBitmap());

        // With a second, later photo, the side blur of the first layer still blurs the first one.
        Bitmap tall = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        // A taller photo is added as a second layer, and no touch follows it.
        shadowOf(editor).callOnActivityResult(203, Activity.RESULT_OK, new Intent().setData(saved(tall, "tall.png")));
        sideBlur.setProgress(20);
        Bitmap reblurred = ((BitmapDrawable) ((ImageView) layer.getChildAt(1)).getDrawable()).getBitmap();
        // Still the fitted size of the first, wider photo, so the tall one did not take its place.
        assertEquals(320, reblurred.getWidth());
        assertEquals(213, reblurred.getHeight());
        assertEquals(Color.RED, reblurred.getPixel(160, 106));

        // After a drag on a seek, the tutorial overlays hide one after the other on touch.
        touch(seek, MotionEvent.ACTION_DOWN, 20, 5);
        // A finished drag on a seek bar is what brings up the tutorial overlays checked below.
        touch(seek, MotionEvent.ACTION_UP, 30, 5);
        View tutorial1 = editor.findViewById(R.id.tutrel);
        View tutorial2 = editor.findViewById(R.id.tutrel1);
        touch(tutorial1, MotionEvent.ACTION_DOWN, 1, 1);
        // The first tap hides tutrel and reveals tutrel1.
        assertEquals(View.GONE, tutorial1.getVisibility());
        assertEquals(View.VISIBLE, tutorial2.getVisibility());
        touch(tutorial2, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.GONE, tutorial2.getVisibility());

        editor.findViewById(R.id.opacity).performClick();
        // A second click on opacity hides the panel again.
        assertEquals(View.GONE, seekPanel.getVisibility());
    }

    @Test
    public void deleteRemovesSelectedLayer() {
        ViewGroup layer = addLayer();
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        editor.findViewById(R.id.delete).performClick();
        // Delete empties the layer's children; the layer itself stays in rel1.
        assertEquals(0, layer.getChildCount());
        assertNull(Double_Exposure_Activity.selectedImage);
        // With no selection left, the delete button is hidden again.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.delete).getVisibility());
        // The layer no longer takes touches, so it cannot be selected again.
        touch(layer, MotionEvent.ACTION_DOWN, 0, 0);
        assertNull(Double_Exposure_Activity.selectedImage);
    }

    @Test
    public void doneHandsSnapshotToEditingActivity() {
        // Cleared so the later non-null check proves that done set it.
        Utility.image_Edit = null;
        editor.findViewById(R.id.done).performClick();
        // With no layer, done shows a toast and starts nothing.
        assertEquals("Please select image..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Done needs a selected layer, so one is added and touched first.
        touch(addLayer(), MotionEvent.ACTION_DOWN, 10, 10);
        editor.findViewById(R.id.done).performClick();
        View canvas = editor.findViewById(R.id.rel);
        assertNotNull(Utility.image_Edit);
        // The snapshot has the same size as rel.
        assertEquals(canvas.getWidth(), Utility.image_Edit.getWidth());
        assertEquals(canvas.getHeight(), Utility.image_Edit.getHeight());
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // Started under request code 1, the same code that, with RESULT_OK and a Uri, sends a
        // result back to the cropper in the first test.
        assertEquals(1, started.requestCode);
        assertEquals(EditingActivity.class.getName(), started.intent.getComponent().getClassName());
    }
}
