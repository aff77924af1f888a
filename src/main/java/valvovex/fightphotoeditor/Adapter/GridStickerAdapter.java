/*
 * Supplies a grid with square image cells, one per asset path in the given list. Count, item and
 * id come straight from the list and its indices, and each cell's bitmap is decoded from assets
 * whenever the grid asks for it.
 */
package valvovex.fightphotoeditor.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One cell per sticker for the grids of StickerActivity. Each item is an asset path such as
 * "eyes/a.png", shown as an ImageView decoded from the app's assets.
 */
public class GridStickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> stickers;
    private final int cellSize;

    public GridStickerAdapter(Context context, ArrayList<String> stickers) {
        this.context = context;
        this.stickers = stickers;
        // 80 dp converted to pixels, e.g. a density of 2.0 gives 160 px square cells.
        this.cellSize = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A recycled cell keeps its size and scale type, so only new cells set them.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The asset is decoded again on every call, recycled cells included, and the stream closes
        // after decoding.
        try (InputStream in = context.getAssets().open(stickers.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the bitmap stops a recycled cell from still showing its previous sticker
            // when this asset fails to open.
            imageView.setImageBitmap(null);
        }
        return imageView;
    }
}
