/*
 * Runs the whole app under Robolectric from the launcher intent and follows it from screen to
 * screen. A pending permission request is answered as a full grant, both in the app's permission
 * state and through onRequestPermissionsResult. After each activity starts, the main looper is run
 * for 15 s so its timers fire, and the next started intent is built as the next activity. This
 * continues until an activity starts nothing. The last screen's wallpapers, if it has a grid, are
 * printed by resource name, and its window is drawn into a PNG.
 */
package com.sollelor.diamondrosehdwallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: the launcher intent, a user who grants the permissions, each
 * started activity followed into the next. Prints the screen it ends on and saves a screenshot.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(DiamondSpleshScreen.class, launch).setup().get();
        System.out.println("Started " + activity.getClass().getSimpleName());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // The system's permission dialog, answered here as a user who grants.
            shadowOf(activity).getNextStartedActivity();
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every permission is answered as granted.
            int[] results = new int[request.requestedPermissions.length];
            // Granting at the app level as well means later permission checks, including those on
            // return, also see them as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            System.out.println("Granted " + String.join(", ", request.requestedPermissions));
        }
        // 15 s covers the splash screen's 3 s hand-off and its 15 s fallback.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Started " + activity.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }

        System.out.println("Showing " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        View grid = activity.findViewById(R.id.gridview);
        // Only the home screen has this grid; on other screens the lookup gives null and no list
        // is printed.
        if (grid != null) {
            for (int i = 0; i < ((GridView) grid).getCount(); i++) {
                System.out.println("  wallpaper " + i + ": "
                        + activity.getResources().getResourceEntryName(DiamondMainActivity.gridViewImageId[i]));
            }
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup has laid it out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory, which is the project root
        // under Maven, so the file lands in its target folder.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
