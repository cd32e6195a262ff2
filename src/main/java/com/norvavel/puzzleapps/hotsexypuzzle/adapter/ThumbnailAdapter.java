/*
 * Supplies a grid with square image cells, one per drawable id in the list given to setImageIds.
 * The constructor derives the cell size once from the screen width, column count, spacing and
 * padding, and every cell's image view gets that size. Each getView call decodes the picture at
 * the cell size and falls back to a fixed drawable when decoding yields nothing.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.util.GameUtils;

import java.util.ArrayList;

/**
 * This class is adapter class for GridView to display photo thumbnails
 */
public class ThumbnailAdapter extends BaseAdapter {

    // holds picture resource ids
    private ArrayList<Integer> imageIds;
    private LayoutInflater inflater;
    /**
     * One instance is shared by every thumbnail view this adapter creates.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private int screenWidth = 0;
    private int columns = 0;
    // height of item (which is equal to width)
    private int itemHeight = 0;
    private float padding = 0;
    private float spacing = 0;
    // width of item 
    private int itemWidth = 0;
    // Context of this grid view
    private Context context;
    // This Constructor, initializes the GridView layout parameters using Application context
    public ThumbnailAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = GameUtils.getScreenWidth(this.context);
        columns = this.context.getResources().getInteger(R.integer.grid_columns);
        spacing = this.context.getResources().getDimension(R.dimen.grid_view_spacing);
        padding = this.context.getResources().getDimension(R.dimen.grid_view_padding);
        // height of item is equal to width of each item, so it forms square
        itemWidth = (int) ((screenWidth - (((columns - 1) * spacing) * 1d + (2 * padding) * 1d)) / (columns * 1d));
        itemHeight = itemWidth; // forms square
        layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
    }

    public void setImageIds(ArrayList<Integer> list) {
        imageIds = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (imageIds != null) {
            return imageIds.size();
        }
        return 0;
    }

    @Override
    public Integer getItem(int position) {
        if (imageIds != null) {
            return imageIds.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridcolum, null);
                ThumbnailViewHolder holder = new ThumbnailViewHolder();
                holder.thumbnailView = convertView.findViewById(R.id.thumbnail_imageview);
                // Applied only at inflation, because a recycled view keeps the layout params it
                // was given.
                holder.thumbnailView.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            }
            ThumbnailViewHolder holder = (ThumbnailViewHolder) convertView.getTag();
            // Unboxed to int, so this relies on setImageIds having supplied a list with a non-null
            // id at this position.
            int resId = getItem(position);
            // Decoding runs on every call, recycled views included, so the shown picture always
            // matches the current position.
            Bitmap bitmap = GameUtils.decodeSampledBitmap(context, resId, itemWidth, itemHeight);
            if (bitmap != null) {
                holder.thumbnailView.setImageBitmap(bitmap);
            } else {
                holder.thumbnailView.setImageResource(R.drawable.logoo);
            }
            return convertView;
    }

    static class ThumbnailViewHolder {
        ImageView thumbnailView;
    }
}
