/*
 * Effect tiles reuse StickerAdapter's image tiles and add a highlight: getView paints the tile at
 * the stored position colorAccent and every other tile transparent.
 */
package photo.video.armyphotosuit.aaaaaaaa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import photo.video.armyphotosuit.R;

/**
 * The effect tiles; the selected tile stands on a colorAccent background.
 */
public class EffectAdapter extends StickerAdapter {

    /**
     * -1 matches no position, so no tile is highlighted until one is chosen.
     */
    private int selected = -1;

    public EffectAdapter(Context context, ArrayList<Integer> images) {
        super(context, images);
    }

    /**
     * Only stores the position; the highlight shows the next time getView builds the tiles.
     */
    public void selectedPosition(int position) {
        selected = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tile = super.getView(position, convertView, parent);
        // Both colours are set every time because a recycled tile may still carry the highlight.
        tile.setBackgroundColor(position == selected
                ? ContextCompat.getColor(parent.getContext(), R.color.colorAccent) : Color.TRANSPARENT);
        return tile;
    }
}
