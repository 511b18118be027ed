/*
 * Asks the package manager for every MAIN/LAUNCHER activity in the app's package and builds each
 * one through Robolectric with the launch intent. For each, it checks that the window is shown and
 * that the rl_ads slot's first child is an AdView banner. It then requires exactly two launchers,
 * Double_Exposure_Activity and AlbumActivity. Last, it clears the active network on the shadow
 * ConnectivityManager and checks that AlbumActivity leaves the slot empty. That step has to come
 * last because the shadow's network state is shared for the rest of the test.
 */
package com.dalledex.blndmecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.dalledex.blndmecam.Activities.AlbumActivity;
import com.dalledex.blndmecam.Activities.Double_Exposure_Activity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts each MAIN/LAUNCHER activity the way the launcher does, through its whole
 * lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherActivitiesOpenWithTheirLayouts() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dalledex.blndmecam");
        // The query resolves against the manifest Robolectric loaded for this app, so the list
        // holds exactly the entries declared as launchers.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : launchers) {
            names.add(info.activityInfo.name);
            // asSubclass throws ClassCastException if a launcher entry names a class that is not
            // an Activity, which fails the test at once.
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // Copying main keeps ACTION_MAIN and the LAUNCHER category, so each activity receives
            // the same intent the launcher would send.
            Intent start = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // setup drives create, start, postCreate and resume; visible then attaches the window,
            // which isShown needs before it can be true.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, start).setup().visible();
            Activity activity = controller.get();
            assertTrue(activity.getWindow().getDecorView().isShown());
            ViewGroup ads = activity.findViewById(R.id.rl_ads);
            // The activity name is the failure message, so a missing slot says which screen lacks
            // it.
            assertNotNull(info.activityInfo.name, ads);
            // A network is up, so each screen puts a banner into its slot.
            assertTrue(ads.getChildAt(0) instanceof AdView);
        }
        assertTrue(names.contains(Double_Exposure_Activity.class.getName()));
        assertTrue(names.contains(AlbumActivity.class.getName()));
        // The size check, together with the two contains checks, proves that no other launcher
        // entry exists.
        assertEquals(2, names.size());

        // With no network no banner is asked for.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) album.findViewById(R.id.rl_ads)).getChildCount());
    }
}
