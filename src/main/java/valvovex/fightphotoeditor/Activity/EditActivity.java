/*
 * Builds a picture by stacking sticker images on a FrameLayout and saves it as a PNG. On
 * RESULT_OK, the sticker result reads the chosen bitmap from StickerActivity's static field and
 * centers a new ImageView on the frame. Saving draws the frame into bmpFinalSave, writes it to the
 * app's external pictures folder, puts the path in Glob._url and opens ShareActivity.
 */
package valvovex.fightphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import valvovex.fightphotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The editor and launcher. Its sticker button asks StickerActivity for a sticker and puts it on
 * the canvas; its save button writes the canvas as a PNG and opens ShareActivity.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_STICKER = 1;

    /** The last saved canvas; ShareActivity previews it. */
    public static Bitmap bmpFinalSave;

    private FrameLayout frameCanvas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        frameCanvas = findViewById(R.id.frameCanvas);
        findViewById(R.id.btnSticker).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSticker:
                startActivityForResult(new Intent(this, StickerActivity.class), REQUEST_STICKER);
                break;
            case R.id.btnSave:
                saveImage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // StickerActivity returns no data: the picked sticker is in its static bmpFinalSticker.
        if (requestCode == REQUEST_STICKER && resultCode == RESULT_OK) {
            ImageView sticker = new ImageView(this);
            sticker.setImageBitmap(StickerActivity.bmpFinalSticker);
            // Later children draw on top, so each new sticker covers earlier ones; WRAP_CONTENT
            // with CENTER keeps the bitmap's own size.
            frameCanvas.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private void saveImage() {
        // The bitmap matches the frame's pixel size, e.g. a 1080 by 1080 frame gives 1080 by 1080
        // at 4 bytes per pixel.
        bmpFinalSave = Bitmap.createBitmap(frameCanvas.getWidth(), frameCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        frameCanvas.draw(new Canvas(bmpFinalSave));
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "Fight_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmpFinalSave.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
            // After a failed write, Glob._url is left as it was and the share screen is not
            // opened.
            return;
        }
        // The path must be set before ShareActivity starts, since that screen reads it from Glob.
        Glob._url = file.getAbsolutePath();
        startActivity(new Intent(this, ShareActivity.class));
    }
}
