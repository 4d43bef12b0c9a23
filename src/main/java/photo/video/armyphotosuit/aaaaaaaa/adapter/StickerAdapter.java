/*
 * Backs a tile list with image resource ids: each position shows its id's image in a padded
 * ImageView, and the boxed id is the item.
 */
package photo.video.armyphotosuit.aaaaaaaa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One tile for each image resource id in the list.
 */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> images;

    public StickerAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing a recycled view with a cast holds because every view this adapter returns is an
        // ImageView.
        ImageView tile = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // The padding is in raw pixels, 8 on each side.
        tile.setPadding(8, 8, 8, 8);
        tile.setImageResource(images.get(position));
        return tile;
    }
}
