/*
 * Robolectric tests for AlbumActivity, which lists the folder at external storage plus
 * AlbumActivity.DIRECTORY_PATH. With no folder, the grid must be empty and back must finish the
 * activity. With two empty .jpg files, each tap must set Utility.shareFile to a different file in
 * that folder and start ShareImageActivity. Only names and listing matter here, so the files need
 * no image data.
 */
package com.dalledex.blndmecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.dalledex.blndmecam.Activities.AlbumActivity;
import com.dalledex.blndmecam.Activities.ShareImageActivity;
import com.dalledex.blndmecam.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The album grid lists the album folder; a tap opens the file in ShareImageActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Needs a set-up, visible activity, so the grid is inflated and laid out.
     */
    private static RecyclerView open(AlbumActivity activity) {
        return activity.findViewById(R.id.recy_album);
    }

    @Test
    public void missingFolderGivesEmptyGrid() {
        // Nothing is written first, so the activity finds no album folder.
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().visible().get();
        assertEquals(0, open(activity).getAdapter().getItemCount());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOpensFileInShareScreen() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + AlbumActivity.DIRECTORY_PATH);
        // mkdirs returns false when the folder already exists, so this also checks that the test
        // starts without one.
        assertTrue(dir.mkdirs());
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            new FileOutputStream(new File(dir, name)).close();
        }
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().visible().get();
        RecyclerView grid = open(activity);
        assertEquals(2, grid.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition needs a layout pass, which is why the activity was made
        // visible.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        File first = Utility.shareFile;
        assertEquals(dir, first.getParentFile());
        assertEquals(ShareImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(dir, Utility.shareFile.getParentFile());
        // The listing order is not assumed, so the test only checks that the two taps give
        // different files.
        assertNotEquals(first, Utility.shareFile);
    }
}
