/*
 * Drives the splash screen's storage-permission flow under Robolectric. Permission answers are fed
 * by calling onRequestPermissionsResult with the same result for both permissions and then idling
 * the main looper. A grant leads home; a denial with rationale shows a dialog that asks again or
 * finishes. A denial without rationale offers the app settings or finishes. The layout appears
 * only once both permissions are held, after which home opens three seconds later.
 */
package com.sollelor.diamondrosehdwallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiamondSpleshScreenTest {

    /**
     * The order matters: the request check compares these as a list against what the activity
     * asked for.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private DiamondSpleshScreen start() {
        return Robolectric.buildActivity(DiamondSpleshScreen.class).setup().get();
    }

    private void answer(DiamondSpleshScreen activity, int result) {
        // The request code must equal the activity's own constant, or the answer does not reach
        // its handling.
        activity.onRequestPermissionsResult(DiamondSpleshScreen.REQUEST_ID_MULTIPLE_PERMISSIONS, STORAGE,
                new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(android.app.Dialog dialog, int which) {
        // The dialog may be a framework or a support-library AlertDialog, so the button is found
        // through whichever type it is.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutPermissionsAsksForBothAndShowsNoLayout() {
        DiamondSpleshScreen activity = start();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void grantedAnswerOpensHome() {
        DiamondSpleshScreen activity = start();
        answer(activity, PackageManager.PERMISSION_GRANTED);

        assertEquals(DiamondMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Permission_Granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedWithRationaleAsksAgainOrFinishes() {
        DiamondSpleshScreen activity = start();
        // Rationale is set for only the read permission, yet the rationale dialog is still
        // expected.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();

        answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Service Permissions are required for this app", shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // A different request object proves the positive button asked for the permissions again.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertTrue(!activity.isFinishing());

        answer(activity, PackageManager.PERMISSION_DENIED);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedForGoodOffersAppSettingsOrFinishes() {
        DiamondSpleshScreen activity = start();

        // No rationale is set here, so the shadow reports false and the settings dialog is
        // expected instead.
        answer(activity, PackageManager.PERMISSION_DENIED);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen must open for this package, as a package: uri.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        answer(activity, PackageManager.PERMISSION_DENIED);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsGrantedInAppSettingsShowLayoutOnReturn() {
        ActivityController<DiamondSpleshScreen> controller = Robolectric.buildActivity(DiamondSpleshScreen.class).setup();
        // Granted after setup, while the activity still shows no layout, as if the user had
        // changed it in the app settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        // The layout must appear after the activity comes back through restart and resume, not
        // only on first creation.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void withPermissionsShowsLayoutAndGoesHomeThreeSecondsAfterNoAd() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        DiamondSpleshScreen activity = start();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        // 2900 ms plus the 100 ms below pins the hand-off to exactly 3000 ms: nothing has started
        // just before, and the home screen has started right at it.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(DiamondMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The 15 s fallback finds the flag cleared and starts nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
