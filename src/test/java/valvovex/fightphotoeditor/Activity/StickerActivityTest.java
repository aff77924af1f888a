/*
 * Robolectric tests of the sticker picker: each category button shows only its own grid, filled
 * from the asset folder of the same name; tapping a cell stores the decoded sticker, sets
 * RESULT_OK and finishes; and the back button starts the editor.
 */
package valvovex.fightphotoeditor.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import valvovex.fightphotoeditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    /**
     * Index i of the three arrays is one category: its asset folder, its button and its grid.
     */
    private static final String[] FOLDERS = {"bloodys", "brows", "eyes", "piercings", "scars", "collection"};
    private static final int[] BUTTONS = {R.id.imgbloodys, R.id.imgbrows, R.id.imgeyes, R.id.imgpiercings,
            R.id.imgscars, R.id.imgcollection};
    private static final int[] GRIDS = {R.id.gridbloodys, R.id.gridbrows, R.id.grideyes, R.id.gridpiercings,
            R.id.gridscars, R.id.gridcollection};

    @Test
    public void eachCategoryListsItsOwnFolderInItsOwnGridAndHidesTheOthers() throws Exception {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        for (int category = 0; category < FOLDERS.length; category++) {
            activity.findViewById(BUTTONS[category]).performClick();
            for (int grid = 0; grid < GRIDS.length; grid++) {
                // Every grid is checked after each click, so a category must both show its own
                // grid and hide the other five.
                assertEquals(FOLDERS[category] + " shown, grid " + grid,
                        grid == category ? View.VISIBLE : View.GONE, activity.findViewById(GRIDS[grid]).getVisibility());
            }
            GridView grid = activity.findViewById(GRIDS[category]);
            String[] files = activity.getAssets().list(FOLDERS[category]);
            // At least two files are required because the tap test picks position 1 of the scars
            // grid.
            assertTrue(files.length >= 2);
            assertEquals(files.length, grid.getAdapter().getCount());
            // The first item must be the folder joined to the first name the asset listing
            // returns, so the adapter keeps the listing's order.
            assertEquals(FOLDERS[category] + "/" + files[0], grid.getAdapter().getItem(0));
            // Passing no convertView forces a new cell, whose drawable must hold a decoded bitmap.
            ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
            assertNotNull(((BitmapDrawable) cell.getDrawable()).getBitmap());
        }
    }

    @Test
    public void tappingAStickerHandsItBackWithResultOk() throws Exception {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        activity.findViewById(R.id.imgscars).performClick();
        GridView grid = activity.findViewById(R.id.gridscars);
        grid.performItemClick(null, 1, 1);

        Bitmap expected;
        try (InputStream in = activity.getAssets().open((String) grid.getAdapter().getItem(1))) {
            expected = BitmapFactory.decodeStream(in);
        }
        // The asset is decoded afresh, so sameAs compares pixels rather than object identity.
        assertTrue(expected.sameAs(StickerActivity.bmpFinalSticker));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensTheEditor() {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // Back is checked by the component of the next started intent, not by a result.
        activity.findViewById(R.id.imgback).performClick();
        assertEquals(EditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
