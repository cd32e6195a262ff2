/*
 * Feeds a list view with one row per score record, showing its ordinal number, time, moves and
 * whether a hint was taken. Rows reuse their views through a holder kept in each view's tag, and
 * the row at the selected position gets a bordered background. The records are PhotoInfo objects
 * whose fields carry score columns as ScoreDao fills them: url holds the time, image path holds
 * the moves and title holds the hint flag.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvavel.puzzleapps.hotsexypuzzle.R;
import com.norvavel.puzzleapps.hotsexypuzzle.model.PhotoInfo;

import java.util.ArrayList;

/**
 *  This class is the adapter class for showing game board list
 */
public class BoardListAdapter extends BaseAdapter {
    // holds the list of game boards played in level
    private ArrayList<PhotoInfo> boards;
    private LayoutInflater inflater;
    private String noText = "No";
    private String yesText = "Yes";
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    // This Constructor, initializes the layout inflater using Application context
    public BoardListAdapter(Context context) {
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clear() {
        // After this, getCount reports 0 and getItem returns null.
        boards = null;
        inflater = null;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setBoards(ArrayList<PhotoInfo> list) {
        boards = list;
        // Tells the attached list to ask again for count and rows; a null list shows as empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (boards != null) {
            return boards.size();
        }
        return 0;
    }

    @Override
    public PhotoInfo getItem(int position) {
        if (boards != null) {
            return boards.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoInfo board = getItem(position);
        if (convertView == null) {
            // Inflation and view lookup happen only for a new row, since a recycled view already
            // carries its holder in its tag.
            convertView = inflater.inflate(R.layout.boardlist_activity, null);
            BoardViewHolder holder = new BoardViewHolder();
            holder.noView = convertView.findViewById(R.id.no_textview);
            holder.timeView = convertView.findViewById(R.id.time_textview);
            holder.movesView = convertView.findViewById(R.id.moves_textview);
            holder.hintView = convertView.findViewById(R.id.helptaken_textview);
            convertView.setTag(holder);
        }
        BoardViewHolder holder = (BoardViewHolder) convertView.getTag();
        if (holder != null && board != null) {
            holder.movesView.setText(board.getImagePath());
            holder.timeView.setText(board.getUrl());
            // Rows are numbered from 1, so position 0 shows "1".
            holder.noView.setText(String.valueOf(position + 1));
            // The comparison ignores case, so "TRUE" and "true" both show Yes and any other text
            // shows No; the title must be non-null here.
            boolean hintTaken = board.getTitle().equalsIgnoreCase("true");
            if (hintTaken) {
                holder.hintView.setText(yesText);
            } else {
                holder.hintView.setText(noText);
            }
            // Both branches set the background because a recycled view may still carry the
            // highlight of another position.
            if (selectedPosition == position) {
                convertView.setBackgroundResource(R.drawable.rounded_rectangle_blue_border);
            } else {
                convertView.setBackgroundResource(R.color.transparent);
            }
        }
        return convertView;
    }

    static class BoardViewHolder {
        TextView noView;
        TextView timeView;
        TextView movesView;
        TextView hintView;
    }
}
