/*
 * Robolectric tests of the share screen. setUp leaves the state a save would: Glob._url pointing
 * at a file path and a 40 by 30 bitmap in EditActivity.bmpFinalSave, both read when the screen is
 * created. The tests cover the preview and save progress, sharing to four specific apps or a
 * chooser, the album button, interstitial reloading, the online check, and the rate prompt, whose
 * visit count and rated flag live in Glob's preferences and carry across visits.
 */
package valvovex.fightphotoeditor.Activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import valvovex.fightphotoeditor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The three arrays run in parallel: index i gives a share button, the package its intent must
     * target, and the name in its missing-app toast.
     */
    private static final int[] APP_BUTTONS = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram, R.id.iv_Hike};
    private static final String[] APP_PACKAGES = {"com.whatsapp", "com.facebook.katana", "com.instagram.android",
            "com.bsb.hike"};
    private static final String[] APP_NAMES = {"WhatsApp", "Facebook", "Instagram", "Hike"};

    private static final int WIFI = ConnectivityManager.TYPE_WIFI;

    private File saved;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the path matters; the file is never written, since checks compare it as a Uri or as
        // text.
        saved = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "saved.png");
        Glob._url = saved.getAbsolutePath();
        EditActivity.bmpFinalSave = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    }

    private ShareActivity open() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /** Opens the share screen, lets 3 s pass, and tells whether a rate dialog came up. */
    private boolean visitBringsRateDialog() {
        // Comparing the shown-dialog count before and after lets the helper run many times in one
        // test, as the list grows across visits.
        int before = ShadowDialog.getShownDialogs().size();
        open();
        // The prompt appears only after a delay, so the main looper's clock is advanced 3 s before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ShadowDialog.getShownDialogs().size() > before;
    }

    @Test
    public void showsTheSavedImageItsPathTheSaveProgressAndABlinkingAlbumButton() throws Exception {
        ShareActivity activity = open();
        ImageView preview = activity.findViewById(R.id.ivFinalImage);
        assertSame(EditActivity.bmpFinalSave, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        assertEquals(Glob._url, ((TextView) activity.findViewById(R.id.ic_path)).getText().toString());
        assertNotNull(activity.findViewById(R.id.album_btn).getAnimation());

        View frame = activity.findViewById(R.id.saveimageframe);
        ProgressBar progress = activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The loop waits in real time, draining the main looper every 100 ms so queued updates
        // run, and stops after 15 s so a stuck bar fails the asserts instead of hanging.
        long deadline = System.currentTimeMillis() + 15000;
        while (progress.getProgress() < 100 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void eachAppButtonSendsTheImageToItsOwnAppOrToastsWhenItIsMissing() throws Exception {
        ShareActivity activity = open();
        // With activity checking on, startActivity fails for an intent nothing can handle, so each
        // button's first click takes the missing-app path.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (int i = 0; i < APP_BUTTONS.length; i++) {
            activity.findViewById(APP_BUTTONS[i]).performClick();
            assertEquals(APP_NAMES[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());

            ComponentName app = new ComponentName(APP_PACKAGES[i], APP_PACKAGES[i] + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
            activity.findViewById(APP_BUTTONS[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            assertEquals(APP_PACKAGES[i], sent.getPackage());
            assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(Glob.app_name + " Created By : " + Glob.app_link, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void moreOpensAChooserWithTheSameShare() {
        ShareActivity activity = open();
        activity.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share in EXTRA_INTENT, so action, type and stream are checked on
        // the inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void albumOpensMyCreationAndFinishes() {
        ShareActivity activity = open();
        activity.findViewById(R.id.album_btn).performClick();
        assertEquals(My_Creation_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialIsLoadedOnCreateAndAgainAfterItCloses() {
        ShareActivity activity = open();
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAdMob");
        assertTrue(ad.isLoaded());
        // show clears the loaded flag and then calls onAdClosed, so isLoaded being true afterwards
        // means the activity's listener loaded again on close.
        ad.show();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void isOnlineForAConnectedOrConnectingNetworkOnly() {
        ShareActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(activity.isOnline());
        // CONNECTING counts as online and DISCONNECTED does not; a null active network is offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(activity.isOnline());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(activity.isOnline());
    }

    @Test
    public void firstVisitPromptsAfterThreeSecondsAndRatingThenPromptsEveryFifthVisit() {
        ShareActivity activity = open();
        // Draining only the tasks already due shows no dialog, proving the prompt waits; idling 3
        // s then brings it up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(Glob.app_link), store.getData());
        // A never-stored count reads 1, so this first visit prompted and moved the count to 2;
        // rating then leaves 2 and sets isRated.
        assertEquals(2, Glob.getPref(activity, "dialog_count"));
        assertTrue(Glob.getBoolPref(activity, "isRated"));
        boolean[] prompts = {false, false, false, false, true}; // counts 2, 3, 4, 5, then 1 again
        // Each visit is a new ShareActivity, so only the preferences carry state; being rated does
        // not stop the prompt once the count cycles.
        for (int visit = 0; visit < prompts.length; visit++) {
            assertEquals("visit " + visit, prompts[visit], visitBringsRateDialog());
        }
    }

    @Test
    public void laterAndNoThanksRestartTheCountAndClearRated() {
        Context context = RuntimeEnvironment.getApplication();
        for (int button : new int[]{R.id.remindlater, R.id.nothanks}) {
            // Each button starts from the same stored state, rated with a count of 1, so each run
            // begins with a prompting visit.
            Glob.setBoolPref(context, "isRated", true);
            Glob.setPref(context, "dialog_count", 1);
            assertTrue(visitBringsRateDialog());
            assertEquals(2, Glob.getPref(context, "dialog_count"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            // Either button sends the count back to 1 and clears the rated flag, so the next visit
            // prompts again.
            assertEquals(1, Glob.getPref(context, "dialog_count"));
            assertFalse(Glob.getBoolPref(context, "isRated"));
        }
    }

    @Test
    public void rateWithNothingToOpenTheStoreGetsAToast() {
        // With activity checking on, the VIEW intent for Glob.app_link has no handler, so rating
        // falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(visitBringsRateDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
