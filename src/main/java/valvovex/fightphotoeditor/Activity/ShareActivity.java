/*
 * Final screen after an image is saved: it shows the edited bitmap and the saved file's path,
 * sends that file to a chosen app or opens the creations list, and runs a timed progress overlay,
 * a rate prompt and an interstitial ad around those actions. onCreate builds the ad and starts
 * loading it, then bindView wires the views and starts the progress thread, then rateUs reads
 * stored preferences to decide whether to schedule the rate dialog. Every share button sends the
 * file at Glob._url. The rate dialog's buttons write the same "dialog_count" and "isRated"
 * preferences that rateUs reads on the next visit.
 */
package valvovex.fightphotoeditor.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import valvovex.fightphotoeditor.R;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivWhatsApp, ivFacebook, ivInstagram, ivHike, ivShareMore, back;
    private TextView tvFinalImagePath;
    private TextView txtSave;
    private ImageView ivFinalImage;
    public LinearLayout nativeAdContainer;
    private LinearLayout llForMyCreation;
    private String strSavedImage;
    private TextView album_btn;
    /**
     * Open counter loaded from the "dialog_count" preference in rateUs; static, and advanced and
     * saved again by the rate button's handler.
     */
    static int dialogCount;

    private NativeAd nativeAd;

    private ProgressBar progressBar;
    /**
     * Current progress from 0 to 100. The background thread in setProgressBar writes it, and the
     * runnables that thread posts to the main thread read it.
     */
    private int progressStatus = 0;
    private FrameLayout saveimageframe;
    /**
     * Created along with the activity on the main thread, so runnables posted to it can touch
     * views.
     */
    private Handler handler = new Handler();

    private InterstitialAd mInterstitialAdMob;
    private String TAG = "Shareactiity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The ad object must exist before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = buildAdmobFullAd();
        loadAdmobAd();

        // bindView assigns album_btn, so the blink animation below has to start after it.
        bindView();
        rateUs();
        Animation a = AnimationUtils.loadAnimation(this, R.anim.blink);
        album_btn.startAnimation(a);

    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network getActiveNetworkInfo gives null, so the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private void rateUs() {
        dialogCount = Glob.getPref(this, "dialog_count");
        Log.d(TAG, "onCreate: pref" + dialogCount);
        if (dialogCount == 1) {
            if (!isFinishing()) {
                Log.d(TAG, "onCreate: pref");
                // Fires after 3000 ms. isFinishing is checked again inside because the activity
                // may have closed during the wait.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!isFinishing())
                            showRateDialog();
                    }
                }, 3000);
            }
        }
        // With "isRated" true the count cycles through 1 to 5. An open that reads 1 schedules the
        // dialog and stores 2, opens reading 2 to 5 store 3 to 6, and 6 is stored as 1, so the
        // dialog comes on every fifth open. With "isRated" false the count is not advanced here.
        if (Glob.getBoolPref(this, "isRated")) {
            dialogCount = dialogCount + 1;
            if (dialogCount == 6) {
                dialogCount = 1;
            }
            Glob.setPref(this, "dialog_count", dialogCount);
        }
    }

    private void bindView() {
        // progressBar and saveimageframe must be found before setProgressBar starts its thread,
        // because the runnables it posts use both.
        progressBar = findViewById(R.id.progressBar);
        saveimageframe = findViewById(R.id.saveimageframe);
        setProgressBar();
        tvFinalImagePath = findViewById(R.id.ic_path);
        tvFinalImagePath.setText(Glob._url);
        ivFinalImage = findViewById(R.id.ivFinalImage);


        // Shows the static bitmap held in EditActivity.bmpFinalSave rather than reading the file
        // back from Glob._url.
        ivFinalImage.setImageBitmap(EditActivity.bmpFinalSave);
        ivFinalImage.setOnClickListener(this);

        ivWhatsApp = findViewById(R.id.iv_whatsapp);
        ivWhatsApp.setOnClickListener(this);


        ivFacebook = findViewById(R.id.iv_facebook);
        ivFacebook.setOnClickListener(this);

        ivInstagram = findViewById(R.id.iv_instagram);
        ivInstagram.setOnClickListener(this);

        ivHike = findViewById(R.id.iv_Hike);
        ivHike.setOnClickListener(this);


        ivShareMore = findViewById(R.id.iv_Share_More);
        ivShareMore.setOnClickListener(this);
        album_btn = findViewById(R.id.album_btn);
        album_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Built on every click. The four app-specific cases reuse it and only add a package; the
        // last two cases ignore it.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String message = Glob.app_name + " Created By : " + Glob.app_link;
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));

        switch (v.getId()) {

            case R.id.iv_whatsapp:

                // setPackage limits delivery to that one app. If the app is absent, startActivity
                // throws and the catch shows a toast. The next three cases work the same way.
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_facebook:

                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.iv_instagram:

                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.iv_Hike:

                try {
                    shareIntent.setPackage("com.bsb.hike");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }


                break;

            case R.id.iv_Share_More:

                Intent shareWith = new Intent(Intent.ACTION_SEND);
                shareWith.setType("image/*");

                String messages = Glob.app_name + " Create By : " + Glob.app_link;
                shareWith.putExtra(Intent.EXTRA_TEXT, messages);

                shareWith.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));
                startActivity(Intent.createChooser(shareWith, "Share Image using"));

                break;
            case R.id.album_btn:
                // Opens the creations screen, shows the interstitial only if one has loaded, and
                // finishes this screen so that back does not return here.
                startActivity(new Intent(this, My_Creation_Activity.class));
                showAdmobInterstitial();
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Counts from 1 to 100 with a 30 ms sleep per step, about 3 seconds in all. Each step posts
     * the current value to the main thread through handler.
     */
    private void setProgressBar() {
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;
                    // Update the progress bar; hide the frame once it is full
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressStatus);
                            if (progressStatus == 100)
                                saveimageframe.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    public void showRateDialog() {
        // Translucent full-screen dialog: width and height are the display's pixels times 1.0, so
        // a 1080x1920 display gives a 1080x1920 window. setCancelable(false) means back and
        // outside touches do not close it; only the three buttons do.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = (int) ((displayMetrics.heightPixels * 1.0));
        int width = (int) ((displayMetrics.widthPixels * 1.0));
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawableResource(R.color.primarytrans);
        dialog.getWindow().setLayout(width, height);
        dialog.setContentView(R.layout.rate_dialog);
        TextView rate = dialog.findViewById(R.id.rate);
        TextView later = dialog.findViewById(R.id.remindlater);
        TextView nothanks = dialog.findViewById(R.id.nothanks);
        ImageView imageView = dialog.findViewById(R.id.img);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.blink);
        imageView.setAnimation(a);

        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the store link, then adds one to the static count and saves it, and sets
                // "isRated" true, which starts the five-open cycle in rateUs.
                gotoStore();
                dialogCount = dialogCount + 1;
                Glob.setPref(ShareActivity.this, "dialog_count", dialogCount);
                Glob.setBoolPref(ShareActivity.this, "isRated", true);
                dialog.dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both this button and "No thanks" reset the count to 1 and clear "isRated". Only
                // this one sets Glob.dialog, which showRateDialog checks before showing.
                Glob.dialog = true;
                Glob.setBoolPref(ShareActivity.this, "isRated", false);
                Glob.setPref(ShareActivity.this, "dialog_count", 1);
                dialog.cancel();
            }
        });
        nothanks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the rate button, this one leaves Glob.dialog as it is.
                Glob.setBoolPref(ShareActivity.this, "isRated", false);
                Glob.setPref(ShareActivity.this, "dialog_count", 1);
                dialog.cancel();
            }
        });
        // The listeners are attached either way, but the dialog appears only while Glob.dialog is
        // true.
        if (Glob.dialog) {
            dialog.show();
        }
    }

    public void gotoStore() {
        Uri marketUri = Uri.parse(Glob.app_link);
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NEW_TASK with CLEAR_TASK opens the link in a fresh task. If no app can handle the link,
        // the toast is shown instead.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ShareActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private InterstitialAd buildAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        // onAdClosed loads a new ad so that a later showAdmobInterstitial call has one ready;
        // onAdLoaded and onAdOpened do nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // If no ad has loaded yet, nothing is shown and the caller carries on.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
