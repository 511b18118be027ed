/*
 * Binds a list of image file paths to album_item cells. Each path is decoded at full size in
 * onBindViewHolder on the calling thread, every time a cell is bound, including when it scrolls
 * back into view. Cells are inflated with the context given to the constructor rather than the
 * parent's.
 */
package com.dalledex.blndmecam.b;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalledex.blndmecam.R;

import java.util.ArrayList;

/**
 * Shows the image of each file path in a grid cell.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<String> arrayList;

    public AlbumAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.album_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // If decodeFile cannot read a file it returns null, which leaves that cell empty.
        holder.img_album.setImageBitmap(BitmapFactory.decodeFile(arrayList.get(position)));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_album;

        public ViewHolder(View v) {
            super(v);
            img_album = (ImageView) v.findViewById(R.id.img_album);
        }
    }
}
