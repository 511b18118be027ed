/*
 * Creates an empty JPEG under external storage, points the static Utility.shareFile at it before
 * building ShareImageActivity, and checks that the image view got a drawable. It then checks that
 * the share button starts a chooser wrapping an ACTION_SEND with an image type and a FileProvider
 * content Uri for that file, and that the back control finishes the screen.
 */
package com.dalledex.blndmecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.dalledex.blndmecam.Activities.ShareImageActivity;
import com.dalledex.blndmecam.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The share control sends the shown file through a chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareSendsFileAsContentUri() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "BlandMePhoto");
        // The folder must exist before FileOutputStream can create the file, and its name must
        // match the path checked at the end.
        dir.mkdirs();
        Utility.shareFile = new File(dir, "a.jpg");
        // Opening and closing the stream leaves an empty file, so a real path exists when the
        // activity starts.
        new FileOutputStream(Utility.shareFile).close();
        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class).setup().visible().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.img_share)).getDrawable());

        activity.findViewById(R.id.btn_share).performClick();
        // Robolectric records started intents instead of launching them, so the chooser is read
        // back here, with the real send intent inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.dalledex.blndmecam.fileprovider", stream.getAuthority());
        // Only the suffix is checked, because the part of the path before the folder name comes
        // from the provider's path mapping.
        assertTrue(stream.getPath().endsWith("/BlandMePhoto/a.jpg"));

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
