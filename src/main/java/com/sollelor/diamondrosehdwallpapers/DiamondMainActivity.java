/*
 * Lists the wallpapers of the static gridViewImageId array in a GridView through an anonymous
 * BaseAdapter that recycles ImageView cells. A tap starts DiamondFullScreen with the tapped grid
 * position as the int extra "image". The array's order is therefore the shared contract between
 * the two screens: position n here must mean entry n over there.
 */
package com.sollelor.diamondrosehdwallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Home screen: a grid of every wallpaper. A tap opens DiamondFullScreen at that position.
 */
public class DiamondMainActivity extends AppCompatActivity {

    /**
     * The wallpapers, as bitmap drawables: DiamondFullScreen casts each to BitmapDrawable.
     */
    public static int[] gridViewImageId = {
            R.drawable.wallpaper1, R.drawable.wallpaper2, R.drawable.wallpaper3
    };

    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diamond_activity_main);

        gridView = findViewById(R.id.gridview);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return gridViewImageId.length;
            }

            @Override
            public Object getItem(int position) {
                return gridViewImageId[position];
            }

            @Override
            public long getItemId(int position) {
                // Ids are simply positions, matching the index the click listener passes on.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is a cell this adapter made earlier, so the cast holds. Only a fresh
                // cell needs layout params and a scale type. The image is set on every call
                // because a recycled cell still shows its previous wallpaper.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(DiamondMainActivity.this);
                    // Cells fill the column width and take their height from the screen width in
                    // whole pixels, e.g. 1080 * 8 / 9 = 960 px tall on a 1080 px wide display.
                    imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                            getResources().getDisplayMetrics().widthPixels * 8 / 9));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                imageView.setImageResource(gridViewImageId[position]);
                return imageView;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DiamondMainActivity.this, DiamondFullScreen.class);
                // The extra carries the grid position, not the resource id, so the receiver must
                // index the same array.
                intent.putExtra("image", position);
                startActivity(intent);
            }
        });
    }
}
