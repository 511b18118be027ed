/*
 * Binds a list of drawable resource ids to sticker_item cells, one per position, in list order.
 * The list is kept as passed, not copied, so the caller must notify the adapter of any change to
 * it.
 */
package com.dalledex.blndmecam.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalledex.blndmecam.R;

import java.util.ArrayList;

/**
 * Shows each drawable id in a grid cell.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    private final ArrayList<Integer> arrayList;

    public StickerAdapter(ArrayList<Integer> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Sets the image on every bind, so a recycled holder never keeps the previous sticker.
        holder.img_sticker.setImageResource(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds the ImageView once per inflated cell, so binding needs no lookup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_sticker;

        public ViewHolder(View v) {
            super(v);
            img_sticker = (ImageView) v.findViewById(R.id.img_sticker);
        }
    }
}
