/*
 * Shows one image view per file in the app's external pictures folder, where EditActivity saves,
 * with a message when there are none.
 */
package valvovex.fightphotoeditor.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valvovex.fightphotoeditor.R;

import java.io.File;
import java.util.Arrays;

/**
 * The album: every image the editor saved into its pictures folder, oldest first.
 */
public class My_Creation_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        LinearLayout album = findViewById(R.id.llAlbum);
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A null folder or a null listing both leave the album empty.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            // Paths compare as strings, so Fight_<millis>.png names fall in save order while the
            // timestamps keep the same digit count.
            Arrays.sort(files);
            for (File file : files) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                album.addView(image);
            }
        }
        findViewById(R.id.tvEmpty).setVisibility(album.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
