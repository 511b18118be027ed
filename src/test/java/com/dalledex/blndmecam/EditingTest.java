/*
 * Runs EditingActivity once from start to finish with native graphics, so drawing, JPEG encoding
 * and decoding produce real pixels. A blue 200x300 snapshot is set before launch. A cancelled
 * sticker pick must add nothing, while an OK pick adds a view that moves by drag. Saving must
 * write exactly one file of the snapshot's size into the album folder and pass it through
 * shareFile to ShareImageActivity. A second instance checks that back finishes without saving or
 * setting a result.
 */
package com.dalledex.blndmecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalledex.blndmecam.Activities.AlbumActivity;
import com.dalledex.blndmecam.Activities.EditingActivity;
import com.dalledex.blndmecam.Activities.ShareImageActivity;
import com.dalledex.blndmecam.Activities.StickerActivity;
import com.dalledex.blndmecam.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Stickers over the blend, then the decorated picture saved into the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingTest {

    @Test
    public void stickerIsAddedAndPictureSavedIntoAlbum() {
        // Set before building, because initView reads it during setup.
        Utility.image_Edit = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Utility.image_Edit.eraseColor(Color.BLUE);
        // Cleared so the later equality proves that saving set it.
        Utility.shareFile = null;
        EditingActivity activity = Robolectric.buildActivity(EditingActivity.class).setup().visible().get();
        ViewGroup canvas = activity.findViewById(R.id.rel_edit);

        activity.findViewById(R.id.btn_sticker).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // Only img_edit is left after the cancel.
        assertEquals(1, canvas.getChildCount());

        // Set before the OK result, because the activity reads the choice from this static and not
        // from the Intent.
        StickerActivity.stiker_image = R.drawable.sticker_1;
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, canvas.getChildCount());
        // Runs pending layout so the new sticker has a size before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        View sticker = canvas.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // Events sent straight to the view carry equal local and raw coordinates, so the move from
        // 5 to 15 drags it by 10.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 15, 5, 0));
        assertEquals(10f, sticker.getTranslationX(), 0.01f);

        activity.findViewById(R.id.btn_save).performClick();
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + AlbumActivity.DIRECTORY_PATH);
        File[] saved = dir.listFiles();
        // Exactly one file, which needs the album folder to start empty in this test.
        assertEquals(1, saved.length);
        assertEquals(saved[0], Utility.shareFile);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // 200x300 whatever size rel_edit has on screen, because saveImage scales to the snapshot.
        assertEquals(200, picture.getWidth());
        assertEquals(300, picture.getHeight());
        // The sticker sits over the middle of the blue snapshot.
        assertTrue(Color.blue(picture.getPixel(5, 5)) > 200);
        // Thresholds of 200 and 128 leave room for JPEG's lossy colour.
        assertTrue(Color.blue(picture.getPixel(100, 150)) < 128);
        assertEquals(ShareImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh editing screen that still uses the same static snapshot.
        EditingActivity left = Robolectric.buildActivity(EditingActivity.class).setup().visible().get();
        left.findViewById(R.id.img_back).performClick();
        assertTrue(left.isFinishing());
        // Back saved nothing, so the folder still holds one file.
        assertEquals(1, dir.listFiles().length);
        assertNull(shadowOf(left).getResultIntent());
    }
}
