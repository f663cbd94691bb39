/*
 * Runs DiamondFullScreen under Robolectric with native graphics, opened at position 1, and checks
 * its pager, banner, save, share and set-wallpaper buttons. The buttons' work runs in AsyncTasks,
 * so clickAndWait sends that work to its own thread and waits before letting the main looper
 * deliver the results. The wallpaper tests replace WallpaperManager with a shadow that records the
 * suggested size and the bitmap that is set. Saved files are looked for in an external-storage
 * folder named after the app.
 */
package com.sollelor.diamondrosehdwallpapers;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiamondFullScreenTest {

    /**
     * The host's wallpaper service, as on a device: it keeps the size that a launcher suggests and
     * the bitmap that is set.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowDeviceWallpaperManager {
        /**
         * Static, so the tests can read the recorded values through the class without reaching the
         * shadow instance. Each test that relies on them suggests dimensions first.
         */
        static int width;
        static int height;
        static Bitmap wallpaper;

        @Implementation
        protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
            width = minimumWidth;
            height = minimumHeight;
        }

        @Implementation
        protected int getDesiredMinimumWidth() {
            return width;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return height;
        }

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = fullImage;
            // A nonzero return is what WallpaperManager gives for a wallpaper that was set; zero
            // would mean failure.
            return 1;
        }
    }

    /**
     * JUnit makes a new test instance per test method, so each test gets a freshly created,
     * started and resumed activity showing position 1.
     */
    private final DiamondFullScreen activity = Robolectric.buildActivity(DiamondFullScreen.class,
            new Intent(RuntimeEnvironment.getApplication(), DiamondFullScreen.class).putExtra("image", 1))
            .setup().get();
    private final File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));

    /**
     * Clicks the view, lets the task it starts finish on its background thread, then runs the main looper.
     */
    private void clickAndWait(View view) throws InterruptedException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Must come before the click so that the task the click starts runs on this executor.
        // shutdown lets awaitTermination return as soon as that task ends, and the 10 s limit
        // turns a hung task into a test failure. Idling afterwards runs the results the task
        // posted to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        view.performClick();
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shownBitmap() {
        // This is the full-size bitmap of the wallpaper at position 1. The Stretch option is
        // expected to set it unchanged.
        return ((BitmapDrawable) activity.getResources().getDrawable(DiamondMainActivity.gridViewImageId[1])).getBitmap();
    }

    @Test
    public void pagerHasEveryWallpaperFromThePassedPosition() {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(DiamondMainActivity.gridViewImageId.length, pager.getAdapter().getCount());
        // The pager must open at the passed extra, not at page 0.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bannerIsInItsContainer() {
        LinearLayout container = activity.findViewById(R.id.banner_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void saveWritesJpegAndShowsStyledToast() throws Exception {
        clickAndWait(activity.findViewById(R.id.save));

        File[] files = folder.listFiles();
        // One click saves exactly one file.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        byte[] signature = new byte[2];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(2, in.read(signature));
        }
        // Every JPEG file begins with the start-of-image marker FF D8, so these two bytes show
        // that real JPEG data was written, not just a name.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, signature);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        // Compared character for character, spelling included, so any change to the message text
        // must change this line too.
        assertEquals("Download Sucessfulli........", toast.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.Toast_Text_Color), toast.getCurrentTextColor());
        assertFalse(activity.savedialog.isShowing());
    }

    @Test
    public void failedSaveShowsFailureToast() throws Exception {
        // Putting a plain file where the folder should be means the save can neither create the
        // folder nor write into it, which drives the failure branch. assertTrue also proves the
        // path was free beforehand.
        assertTrue(folder.createNewFile());

        clickAndWait(activity.findViewById(R.id.save));

        assertEquals("Faild To Download , Plz Check Application Permition.....", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.savedialog.isShowing());
    }

    @Test
    public void shareStartsChooserWithProviderUri() throws Exception {
        clickAndWait(activity.findViewById(R.id.share));

        // Share is expected to start a chooser that wraps the actual ACTION_SEND intent, read out
        // below.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content uri under this provider authority, so the receiving app reads it
        // through the provider.
        assertEquals("com.sollelor.diamondrosehdwallpapers.fileprovider", uri.getAuthority());
        // Sharing also leaves the image in the app folder.
        assertEquals(1, folder.listFiles().length);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));
        assertFalse(activity.savedialog.isShowing());
    }

    @Test
    @Config(shadows = ShadowDeviceWallpaperManager.class)
    public void setWallpaperStretchesOrFits() throws Exception {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // Gives the shadow a desired size of 300 x 500. Fit is expected to produce exactly that
        // size, and Stretch is expected to ignore it.
        wallpaperManager.suggestDesiredDimensions(300, 500);

        activity.findViewById(R.id.wallpape).performClick();
        // The wallpaper button only opens a dialog. The option inside that dialog is what starts
        // the background task.
        clickAndWait(ShadowDialog.getLatestDialog().findViewById(R.id.txt_Stretch));
        Bitmap wallpaper = ShadowDeviceWallpaperManager.wallpaper;
        assertEquals(shownBitmap().getWidth(), wallpaper.getWidth());
        assertEquals(shownBitmap().getHeight(), wallpaper.getHeight());
        assertEquals("Set Wallpaper successfully......", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.wallpape).performClick();
        clickAndWait(ShadowDialog.getLatestDialog().findViewById(R.id.txt_fitToDisplay));
        wallpaper = ShadowDeviceWallpaperManager.wallpaper;
        assertEquals(300, wallpaper.getWidth());
        assertEquals(500, wallpaper.getHeight());
    }

    @Test
    @Config(shadows = ShadowDeviceWallpaperManager.class)
    public void fitWithoutDesiredSizeStillSetsWallpaper() throws Exception {
        // A desired size of 0 x 0 must not stop Fit from setting a wallpaper and reporting
        // success.
        WallpaperManager.getInstance(activity).suggestDesiredDimensions(0, 0);

        activity.findViewById(R.id.wallpape).performClick();
        clickAndWait(ShadowDialog.getLatestDialog().findViewById(R.id.txt_fitToDisplay));

        assertEquals("Set Wallpaper successfully......", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.savedialog.isShowing());
    }
}
