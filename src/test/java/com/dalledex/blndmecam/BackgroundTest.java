/*
 * One test covers Bageground_Selector and Double_Exposure_Activity, which share the static
 * collage_id. A back press must leave a preset id unchanged and finish the selector. A tap on
 * position 5 of the 32-item grid must store 5 and finish. A newly built editor must then show the
 * matching background, which the test expects to be R.drawable.bg16.
 */
package com.dalledex.blndmecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dalledex.blndmecam.Activities.Bageground_Selector;
import com.dalledex.blndmecam.Activities.Double_Exposure_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The background grid sets collage_id, and the editor shows that background on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Test
    public void tappedThumbnailBecomesEditorBackground() {
        // Preset to a value other than 5, so the back check shows that back changes nothing.
        Bageground_Selector.collage_id = 2;
        Bageground_Selector back = Robolectric.buildActivity(Bageground_Selector.class).setup().visible().get();
        back.findViewById(R.id.img_back).performClick();
        assertTrue(back.isFinishing());
        assertEquals(2, Bageground_Selector.collage_id);

        Bageground_Selector selector = Robolectric.buildActivity(Bageground_Selector.class).setup().visible().get();
        RecyclerView grid = selector.findViewById(R.id.my_recycler_view);
        assertEquals(32, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(5, Bageground_Selector.collage_id);
        assertTrue(selector.isFinishing());

        // setup() drives the editor through onResume, where the background is applied.
        Double_Exposure_Activity editor = Robolectric.buildActivity(Double_Exposure_Activity.class).setup().get();
        ImageView background = editor.findViewById(R.id.image);
        // Identifies the drawable by the resource id it was created from.
        assertEquals(R.drawable.bg16, shadowOf(background.getBackground()).getCreatedFromResId());
    }
}
