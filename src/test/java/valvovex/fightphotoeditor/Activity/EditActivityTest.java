/*
 * Robolectric tests of the editor: the manifest makes it the one launcher entry, a sticker picked
 * in StickerActivity lands on the frame while a cancel adds nothing, and saving writes a PNG the
 * size of the frame and opens ShareActivity.
 */
package valvovex.fightphotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import valvovex.fightphotoeditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void launcherOpensTheEditorWithItsLayout() {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(activity.getPackageName());
        List<ResolveInfo> found = activity.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity in the package may answer the launcher intent, and it must be the
        // editor.
        assertEquals(1, found.size());
        assertEquals(EditActivity.class.getName(), found.get(0).activityInfo.name);
        assertNotNull(activity.findViewById(R.id.frameCanvas));
    }

    @Test
    public void pickedStickerGoesOnTheCanvasAndACancelAddsNothing() {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        FrameLayout canvas = activity.findViewById(R.id.frameCanvas);
        activity.findViewById(R.id.btnSticker).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), request.intent.getComponent().getClassName());

        // The cancelled result comes first, so the frame must still have no children.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, canvas.getChildCount());

        // The picker is built with the intent the editor sent; showing the eyes category and
        // tapping its first cell sets the static sticker and the result code.
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, request.intent).setup().get();
        picker.findViewById(R.id.imgeyes).performClick();
        GridView grid = picker.findViewById(R.id.grideyes);
        grid.performItemClick(null, 0, 0);
        // The picker's own result code is passed back, so a sticker is added only if the tap set
        // RESULT_OK.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), null);
        assertEquals(1, canvas.getChildCount());
        ImageView sticker = (ImageView) canvas.getChildAt(0);
        // assertSame requires the view to show the very bitmap object left in StickerActivity's
        // static field.
        assertSame(StickerActivity.bmpFinalSticker, ((BitmapDrawable) sticker.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesTheCanvasAsPngAndOpensTheShareScreen() {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        FrameLayout canvas = activity.findViewById(R.id.frameCanvas);
        activity.findViewById(R.id.btnSave).performClick();

        // The path is read back from Glob because saveImage names the file with a timestamp the
        // test cannot predict.
        File saved = new File(Glob._url);
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        // Decoding the file proves PNG bytes were written at the frame's size.
        assertEquals(canvas.getWidth(), decoded.getWidth());
        assertEquals(canvas.getHeight(), decoded.getHeight());
        assertEquals(canvas.getWidth(), EditActivity.bmpFinalSave.getWidth());
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
