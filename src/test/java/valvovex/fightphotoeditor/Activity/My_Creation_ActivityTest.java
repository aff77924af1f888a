/*
 * Checks that the album shows one view per saved file and shows its empty message only when the
 * pictures folder holds nothing.
 */
package valvovex.fightphotoeditor.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import valvovex.fightphotoeditor.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class My_Creation_ActivityTest {

    @Test
    public void showsEachSavedImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Two 20 by 10 PNGs are written before the activity is built, since it reads the folder
        // only in onCreate.
        for (String name : new String[]{"Fight_1.png", "Fight_2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        My_Creation_Activity activity = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        // Two files give two children, and a filled album hides the message.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llAlbum)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void showsAnEmptyAlbumWhenNothingIsSaved() {
        My_Creation_Activity activity = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        // This test expects the pictures folder to start empty.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llAlbum)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }
}
