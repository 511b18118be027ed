/*
 * Opens a fresh StickerActivity for each of its four grids, checks the grid's item count, taps
 * position 1, and expects the screen to finish with RESULT_OK. The chosen drawable is read from
 * the static StickerActivity.stiker_image rather than from a result intent. A final fresh activity
 * checks that imgBack finishes with RESULT_CANCELED. Each grid needs its own activity because a
 * tap finishes it.
 */
package com.dalledex.blndmecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dalledex.blndmecam.Activities.StickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap in any of the four grids returns that sticker; back returns nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void tapInEachGridReturnsItsSticker() {
        // Each row holds the RecyclerView id, its expected item count, and the drawable expected
        // after tapping position 1.
        int[][] grids = {
                {R.id.recy_bald_beard, 48, R.drawable.sticker_2},
                {R.id.recy_ears_glasses, 16, R.drawable.b3},
                {R.id.recy_lips_moustache_noses, 16, R.drawable.l8},
                {R.id.recy_pimple_scar, 48, R.drawable.text_2},
        };
        for (int[] grid : grids) {
            StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().visible().get();
            RecyclerView view = activity.findViewById(grid[0]);
            assertEquals(grid[1], view.getAdapter().getItemCount());
            // findViewHolderForAdapterPosition returns null for items that are not laid out, so
            // position 1 must fit on screen after visible().
            view.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // Because the field is static, a tap that failed to set it would leave the previous
            // grid's value here, not zero.
            assertEquals(grid[2], StickerActivity.stiker_image);
        }

        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().visible().get();
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
