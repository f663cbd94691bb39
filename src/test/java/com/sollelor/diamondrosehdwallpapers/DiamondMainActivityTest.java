/*
 * Builds DiamondMainActivity under Robolectric. It checks that the grid adapter makes one cell per
 * gridViewImageId entry, each showing that entry's resource, and that a tap starts
 * DiamondFullScreen with the tapped position.
 */
package com.sollelor.diamondrosehdwallpapers;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiamondMainActivityTest {

    private final DiamondMainActivity activity = Robolectric.setupActivity(DiamondMainActivity.class);
    private final GridView grid = activity.findViewById(R.id.gridview);

    @Test
    public void gridShowsEveryWallpaper() {
        ListAdapter adapter = grid.getAdapter();
        // More than one entry is needed so the tap at position 1 below exists, and so a cell
        // showing the wrong index would be caught.
        assertTrue(DiamondMainActivity.gridViewImageId.length > 1);
        assertEquals(DiamondMainActivity.gridViewImageId.length, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView forces getView to build a fresh cell for each position.
            ImageView view = (ImageView) adapter.getView(i, null, grid);
            assertEquals(DiamondMainActivity.gridViewImageId[i], shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tapOpensFullScreenAtThatPosition() {
        // Position 1 and id 1 are passed straight to the click listener; the test expects the
        // extra to carry that position.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiamondFullScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("image", -1));
    }
}
