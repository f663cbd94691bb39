/*
 * Shows the app's wallpaper images full screen in a ViewPager, opened at the position passed in
 * the "image" extra, with a banner ad above and three buttons acting on the page in view. Save and
 * share both fetch the current page's bitmap on the UI thread. An AsyncTask then writes it as a
 * new numbered JPEG into a folder named after the app on external storage, and share goes on to
 * send that file through a FileProvider URI. Set-wallpaper first asks in a dialog whether to
 * stretch or fit, then hands the bitmap to WallpaperManager. All three tasks share one
 * non-cancelable progress dialog, shown in onPreExecute and dismissed when the task ends.
 */
package com.sollelor.diamondrosehdwallpapers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.sollelor.diamondrosehdwallpapers.Adapter.ViewPagerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class DiamondFullScreen extends AppCompatActivity {

    ViewPagerAdapter adapter;
    ViewPager viewpager;
    /**
     * One progress dialog reused by the save, share and wallpaper tasks; onCreate makes it
     * non-cancelable, so the user cannot close it while a task runs.
     */
    ProgressDialog savedialog;
    ImageView setwallpaper, save, share, LargeImage;
    /**
     * currentItem holds the pager position taken by the latest save, share or wallpaper action;
     * currentImage holds only the start position from the intent.
     */
    int currentItem , currentImage;
    /**
     * Bitmap of the page being saved or shared, set on the UI thread just before its task starts
     * and read later by doInBackground.
     */
    Bitmap savebitmap;
    AdView fullScreenBanner;
    Dialog dialog;
    private FragmentManager fragmentManager;
    int path;
    /**
     * Target folder under the external storage root, rebuilt from the app_name string on every
     * save or share.
     */
    File folder;


    /*ON CREATE Method*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diamond_activity_full_screen);

        //get the selected image position from the intent
        fragmentManager = getSupportFragmentManager();
        // getExtras returns null for an intent without extras, so the caller must put the "image"
        // int; if the extras exist but lack that key, position 0 is used.
        Bundle extras = getIntent().getExtras();
        currentImage = extras.getInt("image", 0);

        //register view
        viewpager = findViewById(R.id.viewpager);
        // LoadBanner adds the ad into banner_container, so it needs the layout set just above.
        LoadBanner();

        //call viewpager adapte
        adapter = new ViewPagerAdapter(this, DiamondMainActivity.gridViewImageId);
        // The save, share and wallpaper code index the same DiamondMainActivity.gridViewImageId
        // array with the pager's current position, so the start position must be a valid index
        // into it.
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(currentImage);

        //register view
        save = findViewById(R.id.save);
        share = findViewById(R.id.share);
        setwallpaper = findViewById(R.id.wallpape);
        savedialog = new ProgressDialog(this);
        savedialog.setCancelable(false);

        // call set image
        Setimages();

        // Wallpaper does not act at once: it opens the stretch/fit dialog, and the choice there
        // starts SetWallpaper.
        setwallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayDialog();
                setwallpaper.playSoundEffect(SoundEffectConstants.CLICK);

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save.playSoundEffect(SoundEffectConstants.CLICK);
                SaveImage();

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                share.playSoundEffect(SoundEffectConstants.CLICK);
                ShareImage();


            }
        });

    }

    /*SAVE CURRENT IMAGE TO STORAGE*/
    private void SaveImage() {

        // Position and bitmap are taken here on the UI thread, so a swipe while the task runs does
        // not change what gets written.
        currentItem = viewpager.getCurrentItem();

        // The cast holds only for bitmap resources; any other drawable type throws
        // ClassCastException here.
        savebitmap =
                ((BitmapDrawable) getResources().getDrawable(DiamondMainActivity.gridViewImageId[currentItem]))
                        .getBitmap();

        folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));


        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {

                // mkdir makes only the last folder level and its result is ignored; if the folder
                // still does not exist, createNewFile below throws IOException and the task is
                // cancelled.
                if (!folder.exists()) {
                    folder.mkdir();
                }

                Random rnd = new Random();

                // Names run from 0 to 9999. A repeated number makes createNewFile return false,
                // and another number is drawn, so no earlier file is overwritten.
                File file = new File(folder, rnd.nextInt(10000) + ".jpg");
                try {

                    while (!file.createNewFile()) {
                        file = new File(folder, rnd.nextInt(10000) + ".jpg");
                    }


                    // createNewFile has already made the file empty on disk; this stream fills it.
                    FileOutputStream ostream = new FileOutputStream(file);

                    // JPEG, to match the .jpg name and the image/jpeg type that share sends.
                    savebitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);


                    ostream.close();

                    Uri uri = Uri.fromFile(file);
                    InputStream input = null;
                    try {
                        input = getContentResolver().openInputStream(uri);
                        input.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    cancel(false);
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(false);
                }
                // An I/O failure cancels the task, so onCancelled shows the failure toast instead.
                return null;
            }

            @Override
            protected void onPreExecute() {

                // Runs on the UI thread before doInBackground, so the dialog is up before any file
                // work starts.
                savedialog.setMessage("Save Images.....");
                savedialog.show();

            }

            @Override
            protected void onPostExecute(Object o) {

                // Reached only when the JPEG was written and closed without an I/O error.
                new StyleableToast.Builder(DiamondFullScreen.this).text("Download Sucessfulli........")
                        .textColor(getResources().getColor(R.color.Toast_Text_Color))
                        .backgroundColor(getResources().getColor(R.color.Toast_Background_Color))
                        .iconStart(R.drawable.ic_right).show();
                savedialog.dismiss();
            }

            @Override
            protected void onCancelled(Object o) {
                Toast.makeText(DiamondFullScreen.this, "Faild To Download , Plz Check Application Permition.....", Toast.LENGTH_SHORT).show();
                savedialog.dismiss();
            }
        }.execute();


    }

    /*LOAD AD*/
    public void LoadBanner() {

        // Instantiate an AdView view
        fullScreenBanner = new AdView(this, getString(R.string.FullScreenBanner), AdSize.BANNER_HEIGHT_90);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(fullScreenBanner);

        // Request an ad
        fullScreenBanner.loadAd();


        fullScreenBanner.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

        });

    }

    /**
     * Writes the current page to a new numbered JPEG the same way SaveImage does, then offers it
     * to other apps through a send chooser.
     */
    public void ShareImage() {
        currentItem = viewpager.getCurrentItem();
        savebitmap =
                ((BitmapDrawable) getResources().getDrawable(DiamondMainActivity.gridViewImageId[currentItem]))
                        .getBitmap();

        folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {

                if (!folder.exists()) {
                    folder.mkdir();
                }

                Random rnd = new Random();
                File file = new File(folder, rnd.nextInt(10000) + ".jpg");
                try {
                    while (!file.createNewFile()) {
                        file = new File(folder, rnd.nextInt(10000) + ".jpg");
                    }
                    FileOutputStream ostream = new FileOutputStream(file);

                    savebitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);


                    ostream.close();
                    Intent intent = new Intent(Intent.ACTION_SEND);

                    // The authority must match a FileProvider declared for the app and the file
                    // must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(DiamondFullScreen.this, "com.sollelor.diamondrosehdwallpapers.fileprovider", file);

                    InputStream input = null;
                    try {
                        input = getContentResolver().openInputStream(uri);
                        input.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    String appName = getApplicationContext().getPackageName();
                    // The content URI goes in EXTRA_STREAM, and the text extra adds a store link
                    // built from the package name.
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_TEXT, "Download From : http://play.google.com/store/apps/details?id=" + appName);
                    startActivity(Intent.createChooser(intent, "Share image using"));

                } catch (IOException e) {
                    // An IOException here only prints its trace and does not cancel the task, so
                    // no failure toast appears and onPostExecute just closes the dialog.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                savedialog.setMessage("Saving Image....");
                savedialog.show();
            }

            @Override
            protected void onPostExecute(Object o) {
                if (savedialog.isShowing()) {
                    savedialog.dismiss();

                }
            }
        }.execute();

    }

    /*SET IMAGE TO IN PHONE WALLPAPER*/
    public void SetWallpaper(final String Type) {

        // Type is "fit" or "str" as passed from DisplayDialog; any other value leaves the
        // wallpaper as it is.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                // Reads currentItem, which onPreExecute set on the UI thread before this runs.
                Bitmap bitmap =
                        ((BitmapDrawable) getResources().getDrawable(DiamondMainActivity.gridViewImageId[currentItem]))
                                .getBitmap();


                WallpaperManager wall = WallpaperManager.getInstance(getApplicationContext());
                // These return 0 or less when no size has been requested. createScaledBitmap
                // throws IllegalArgumentException for a width or height of 0 or below, so "fit"
                // then sets the image unscaled, and only "fit" scales it.
                int width = wall.getDesiredMinimumWidth();
                int height = wall.getDesiredMinimumHeight();

                // Example: with a desired minimum of 2160 by 1920, "fit" scales the image to
                // exactly 2160 by 1920 regardless of its own aspect ratio, while "str" passes the
                // bitmap unchanged.
                Bitmap setbm = Type.equals("fit") && width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
                try {
                    if (Type.equals("fit")) {
                        wall.setBitmap(setbm);
                    } else if (Type.equals("str")) {
                        wall.setBitmap(bitmap);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(false);
                }


                return null;
            }

            @Override
            protected void onPreExecute() {
                // Set here on the UI thread before doInBackground reads it, so the wallpaper is
                // the page in view when the size was picked.
                currentItem = viewpager.getCurrentItem();
                savedialog.setMessage("Set Image To Wallpaper....");
                savedialog.show();

            }

            @Override
            protected void onPostExecute(Object o) {
                // The success toast appears only while the progress dialog is still up.
                if (savedialog.isShowing()) {
                    Toast.makeText(DiamondFullScreen.this, "Set Wallpaper successfully......", Toast.LENGTH_SHORT).show();
                    savedialog.dismiss();
                }
            }

            // AsyncTask's onCancelled(Result) calls this no-argument form by default, so it runs
            // after cancel in doInBackground.
            @Override
            protected void onCancelled() {
                Toast.makeText(DiamondFullScreen.this, "Faild Download , Check App Permition...", Toast.LENGTH_SHORT).show();
                savedialog.dismiss();

            }
        }.execute();

    }


    /*SET IMAGE TO BUTTON*/
    public void Setimages() {

        // Needs save, setwallpaper and share already looked up, which onCreate does before calling
        // this.
        save.setImageResource(R.drawable.downloadgrod);
        setwallpaper.setImageResource(R.drawable.ic_wallpaper_black_24dp);
        share.setImageResource(R.drawable.ic_share_black_24dp);
    }

    /*SELECT WALLPAPER SIZE DIALOG*/
    public void DisplayDialog() {

        // A new Dialog on each call, kept in the field so the card listeners below can dismiss it.
        dialog = new Dialog(this);
        // requestWindowFeature must come before setContentView, or the Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.diamond_select_wallpaper_size);

        // A transparent window background leaves only the layout's own cards drawn.
        dialog.getWindow().setBackgroundDrawableResource
                (android.R.color.transparent);

        CardView Txt_str;
        CardView Txt_fit;


        Txt_str = dialog.findViewById(R.id.txt_Stretch);
        Txt_fit = dialog.findViewById(R.id.txt_fitToDisplay);


        Txt_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SetWallpaper only starts its task, so the dialog closes at once while the
                // progress dialog takes over.
                SetWallpaper("str");
                dialog.dismiss();
            }
        });

        Txt_fit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SetWallpaper("fit");
                dialog.dismiss();
            }
        });


        dialog.show();
    }


}
