/*
 * Splash screen that first makes sure storage read and write permissions are granted, then shows
 * its layout while an interstitial ad loads. Three paths race to leave the screen: a 15-second
 * timer, a 3-second wait after an ad error, or a loaded ad. Whichever runs first while Ad_Show is
 * true clears it, so the others do nothing. The ad path starts the main activity underneath
 * without finishing, shows the ad, and finishes when the ad is dismissed; the other two start the
 * main activity and finish at once. If permissions were missing, the request result decides
 * whether to go straight to the main activity, ask again, or offer the app settings.
 */
package com.sollelor.diamondrosehdwallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiamondSpleshScreen extends AppCompatActivity {

    /**
     * True from the end of LoadAd until one path leaves the screen or the activity is destroyed.
     */
    boolean Ad_Show = false;
    private InterstitialAd SpleshInter;
    /**
     * Delays in milliseconds: 3 s after an ad error, and 15 s as the upper bound on the whole
     * wait.
     */
    int sec_3 = 3000;
    int sec_15 = 15000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set; the layout itself is set later
        // in setView, only once permissions are granted.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


        // When permissions are missing, the request is sent and no layout is shown;
        // onRequestPermissionsResult carries on from there.
        if (checkAndRequestPermissions()) {
            setView();
        }


    }

    /**
     * SpleshInter is assigned only in LoadAd, so null here means setView has not yet run.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the app settings screen before the layout was set: check the permissions again.
        if (SpleshInter == null && checkAndRequestPermissions()) {
            setView();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash stops the pending timers and ad callbacks from going home.
        Ad_Show = false;
        if (SpleshInter != null) {
            SpleshInter.destroy();
        }
        super.onDestroy();
    }

    private void setView() {

        setContentView(R.layout.diamond_activity_splesh_screen);


        // Fallback exit. Example: the ad loads at 2 s and clears Ad_Show, so this check at 15 s
        // does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Ad_Show) {
                    HomeScreen();
                }
            }
        }, sec_15);

        LoadAd();
    }

    private void LoadAd() {

        SpleshInter = new InterstitialAd(this, getString(R.string.Splesh_Intersiyal_));

        SpleshInter.loadAd();

        // Ad_Show is raised only at the end of this method, after the listener is attached.
        SpleshInter.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Example: an error at 1 s leads home at 4 s, and the 15 s timer then finds
                // Ad_Show false.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, sec_3);

                Log.d("Ad_Error", ad + " , " + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);

                // The ad is shown only if no other path has left yet; if the timer fired first,
                // the loaded ad is never shown.
                if (SpleshInter.isAdLoaded()) {
                    if (Ad_Show) {

                        // The main activity starts first so it sits underneath the ad; the splash
                        // stays open until onInterstitialDismissed finishes it.
                        HomeScreenWithoutFinish();

                        Ad_Show = false;
                        SpleshInter.show();
                        // Turns off the animation for the activity started just above.
                        overridePendingTransition(0, 0);
                    }
                }

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Closing the ad finishes the splash, leaving the main activity started in
                // onAdLoaded.
                finish();
            }
        });

        Ad_Show = true;
    }

    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(DiamondSpleshScreen.this, DiamondMainActivity.class));
    }

    private void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(DiamondSpleshScreen.this, DiamondMainActivity.class));
        finish();
    }

    /*Permission Code*/
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {

            // Every permission is seeded as granted, then overwritten with the real results, so
            // perms.get never returns null. Example: if only WRITE was requested, READ keeps its
            // seeded grant. CAMERA is never requested by checkAndRequestPermissions, so it keeps
            // its seed and only the storage results decide.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

            // An empty result means the request was interrupted; nothing is done and the screen
            // stays without a layout.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {


                    // This path goes straight to the main activity, skipping the splash layout and
                    // the ad.
                    startActivity(new Intent(DiamondSpleshScreen.this, DiamondMainActivity.class));
                    finish();
                    Toast.makeText(DiamondSpleshScreen.this, "Permission_Granted", Toast.LENGTH_SHORT).show();
                } else {
                    // A true rationale means the user denied without choosing not to be asked
                    // again, so asking again can still show the system prompt; otherwise only the
                    // settings screen can grant them.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showDialogOK("Service Permissions are required for this app",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both buttons share this listener and are told apart by
                                        // which: OK asks again, Cancel closes the splash.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkAndRequestPermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                finish();
                                                break;
                                        }
                                    }
                                });
                    } else {
                        explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                    }
                }
            }
        }
    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    private void explain(String msg) {
        final android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Opens this app's details page in system settings; coming back triggers
                        // onRestart, which checks again.
                        startActivity(
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it requests
     * just the missing ones under REQUEST_ID_MULTIPLE_PERMISSIONS and returns false, and the
     * answer arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {


        int readPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

}
