/*
 * Lets the user pick one sticker image from the app's assets and return it to the calling screen.
 * Six category buttons each show their own grid and hide the other five, refill the shared
 * Stickers list from their assets folder through listStickers, and attach a new adapter and item
 * listener; the back button starts EditActivity instead. setResult is called with no intent, so
 * the picked bitmap reaches the caller only through the static bmpFinalSticker. Nothing is listed
 * until a category is clicked.
 */
package valvovex.fightphotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import valvovex.fightphotoeditor.Adapter.GridStickerAdapter;
import valvovex.fightphotoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Sticker picker. Each category button lists one assets folder into its own grid. Tapping an item
 * decodes that asset into bmpFinalSticker, sets RESULT_OK and finishes.
 */
public class StickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * imgback returns to the editor. The other six are category buttons, each paired with the grid
     * that has the same suffix.
     */
    ImageView imgback, imgbloodys, imgbrows, imgeyes, imgpiercings, imgscars, imgcollection;

    /**
     * After any category click exactly one of these is VISIBLE; before the first click, visibility
     * comes from the layout.
     */
    GridView gridbloodys, gridbrows, grideyes, gridpiercings, gridscars, gridcollection;

    /**
     * Replaced with a new adapter on every category click.
     */
    private GridStickerAdapter gridStickerAdapter;
    /**
     * Static, so it outlives this activity; set just before finish and left holding the last
     * picked sticker.
     */
    public static Bitmap bmpFinalSticker;
    /**
     * Asset paths for the category opened last. listStickers replaces it, and item listeners read
     * it when tapped, so a position indexes the list that belongs to the visible grid.
     */
    ArrayList<String> Stickers;


    /**
     * Only inflates and binds; no grid gets an adapter until a category button is clicked.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        Bind();
    }

    /**
     * Every button here routes to onClick. The grids are only looked up here and get their
     * adapters and listeners in onClick.
     */
    private void Bind() {
        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(this);
        imgbloodys = findViewById(R.id.imgbloodys);
        imgbloodys.setOnClickListener(this);
        imgbrows = findViewById(R.id.imgbrows);
        imgbrows.setOnClickListener(this);
        imgeyes = findViewById(R.id.imgeyes);
        imgeyes.setOnClickListener(this);
        imgpiercings = findViewById(R.id.imgpiercings);
        imgpiercings.setOnClickListener(this);
        imgscars = findViewById(R.id.imgscars);
        imgscars.setOnClickListener(this);
        imgcollection = findViewById(R.id.imgcollection);
        imgcollection.setOnClickListener(this);


        gridbloodys = findViewById(R.id.gridbloodys);
        gridbrows = findViewById(R.id.gridbrows);
        grideyes = findViewById(R.id.grideyes);
        gridpiercings = findViewById(R.id.gridpiercings);
        gridscars = findViewById(R.id.gridscars);
        gridcollection = findViewById(R.id.gridcollection);

    }
    /**
     * Replaces Stickers with "folder/name" for each entry directly under the given assets folder.
     * For example, an asset a.png in "eyes" gives "eyes/a.png". If list returns null or throws,
     * the list stays empty and the grid shows nothing.
     */
    private void listStickers(String folder) {
        Stickers = new ArrayList<String>();
        Stickers.clear();
        AssetManager assetManager = getResources().getAssets();
        String[] files = null;
        try {
            files = assetManager.list(folder);
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    Stickers.add(folder + "/" + files[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Each category case runs the same steps in this order: hide the other five grids, show
        // its own, list its folder, then set the adapter and listener. Listing must come before
        // the adapter because the adapter is built from the Stickers field.
        switch (v.getId()) {
            case R.id.imgbloodys:

                gridbrows.setVisibility(View.GONE);
                gridcollection.setVisibility(View.GONE);
                grideyes.setVisibility(View.GONE);
                gridscars.setVisibility(View.GONE);
                gridpiercings.setVisibility(View.GONE);
                gridbloodys.setVisibility(View.VISIBLE);
                listStickers("bloodys");
                gridStickerAdapter = new GridStickerAdapter(this, Stickers);
                gridbloodys.setAdapter(gridStickerAdapter);
                // A tap at position p opens Stickers.get(p). For example, if "bloodys" lists
                // b1.png and b2.png, p = 1 opens "bloodys/b2.png".
                gridbloodys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            // If the asset cannot be opened, the IOException is only logged; no
                            // result is set and the picker stays open.
                            istr = assetManager.open(Stickers.get(position));
                            Bitmap bitmap = BitmapFactory.decodeStream(istr);
                            istr.close();
                            // The bitmap is stored before setResult and finish so that it is in
                            // place by the time the caller is resumed.
                            bmpFinalSticker = bitmap;
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                break;
            // Same steps for the "brows" folder, showing gridbrows and hiding the rest.
            case R.id.imgbrows:

                gridbloodys.setVisibility(View.GONE);
                gridcollection.setVisibility(View.GONE);
                grideyes.setVisibility(View.GONE);
                gridscars.setVisibility(View.GONE);
                gridpiercings.setVisibility(View.GONE);
                gridbrows.setVisibility(View.VISIBLE);
                listStickers("brows");
                gridStickerAdapter = new GridStickerAdapter(this, Stickers);
                gridbrows.setAdapter(gridStickerAdapter);
                // Reads Stickers at tap time, which still holds the "brows" list because any later
                // category click would also have hidden this grid.
                gridbrows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(Stickers.get(position));
                            Bitmap bitmap = BitmapFactory.decodeStream(istr);
                            // The stream is closed after decodeStream returns. If open throws,
                            // istr stays null and the catch runs instead.
                            istr.close();
                            bmpFinalSticker = bitmap;
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                break;
            // Same steps for the "eyes" folder and grideyes.
            case R.id.imgeyes:

                gridbrows.setVisibility(View.GONE);
                gridcollection.setVisibility(View.GONE);
                gridbloodys.setVisibility(View.GONE);
                gridscars.setVisibility(View.GONE);
                gridpiercings.setVisibility(View.GONE);
                grideyes.setVisibility(View.VISIBLE);
                listStickers("eyes");
                gridStickerAdapter = new GridStickerAdapter(this, Stickers);
                grideyes.setAdapter(gridStickerAdapter);
                // For example, with "eyes" listing e1.png, e2.png and e3.png, a tap at position 2
                // decodes "eyes/e3.png" into bmpFinalSticker.
                grideyes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(Stickers.get(position));
                            Bitmap bitmap = BitmapFactory.decodeStream(istr);
                            istr.close();
                            bmpFinalSticker = bitmap;
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                break;
            // Same steps for the "piercings" folder and gridpiercings.
            case R.id.imgpiercings:

                gridbrows.setVisibility(View.GONE);
                gridcollection.setVisibility(View.GONE);
                grideyes.setVisibility(View.GONE);
                gridscars.setVisibility(View.GONE);
                gridbloodys.setVisibility(View.GONE);
                gridpiercings.setVisibility(View.VISIBLE);
                listStickers("piercings");
                gridStickerAdapter = new GridStickerAdapter(this, Stickers);
                gridpiercings.setAdapter(gridStickerAdapter);
                gridpiercings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(Stickers.get(position));
                            Bitmap bitmap = BitmapFactory.decodeStream(istr);
                            istr.close();
                            bmpFinalSticker = bitmap;
                            // The result carries only the code RESULT_OK; the bitmap itself
                            // travels through the static field.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                break;
            // Same steps for the "scars" folder and gridscars.
            case R.id.imgscars:

                gridbrows.setVisibility(View.GONE);
                gridcollection.setVisibility(View.GONE);
                grideyes.setVisibility(View.GONE);
                gridbloodys.setVisibility(View.GONE);
                gridpiercings.setVisibility(View.GONE);
                gridscars.setVisibility(View.VISIBLE);
                listStickers("scars");
                gridStickerAdapter = new GridStickerAdapter(this, Stickers);
                gridscars.setAdapter(gridStickerAdapter);
                // Each click attaches a new listener to gridscars, replacing the one set by an
                // earlier click.
                gridscars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(Stickers.get(position));
                            Bitmap bitmap = BitmapFactory.decodeStream(istr);
                            istr.close();
                            bmpFinalSticker = bitmap;
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                break;

            case R.id.imgback:
                // Starts EditActivity. CLEAR_TOP with SINGLE_TOP returns to the editor below,
                // keeping its work, and finishes this picker with no result.
                Intent editintent = new Intent(this, EditActivity.class);
                // No setResult call here, so the picker returns no sticker by this path.
                editintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(editintent);
                break;

            // Same steps for the "collection" folder and gridcollection. If that folder has no
            // entries, the grid is shown empty and no tap can pick anything.
            case R.id.imgcollection:

                gridbrows.setVisibility(View.GONE);
                grideyes.setVisibility(View.GONE);
                gridbloodys.setVisibility(View.GONE);
                gridpiercings.setVisibility(View.GONE);
                gridscars.setVisibility(View.GONE);
                gridcollection.setVisibility(View.VISIBLE);
                listStickers("collection");
                gridStickerAdapter = new GridStickerAdapter(this, Stickers);
                gridcollection.setAdapter(gridStickerAdapter);
                // As in the other categories, a tap decodes the chosen asset, stores it in
                // bmpFinalSticker, sets RESULT_OK and finishes.
                gridcollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(Stickers.get(position));
                            Bitmap bitmap = BitmapFactory.decodeStream(istr);
                            istr.close();
                            bmpFinalSticker = bitmap;
                            setResult(Activity.RESULT_OK);
                            finish();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                break;
        }


    }
}
