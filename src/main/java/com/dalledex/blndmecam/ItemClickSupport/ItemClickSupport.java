/*
 * Sends clicks on a RecyclerView's item views to a single OnItemClickListener, together with the
 * adapter position. One shared View.OnClickListener is set on the children that exist at
 * construction and on each child attached later, so new and recycled rows are covered alike. The
 * instance is stored as a tag on the RecyclerView, which lets addTo return the existing one
 * instead of adding a second attach listener.
 */
package com.dalledex.blndmecam.ItemClickSupport;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalledex.blndmecam.R;

/**
 * Reports clicks on a RecyclerView's item views, each with its adapter position.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    /**
     * May be null or replaced at any time; clicks that arrive while it is null are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Works because the click listener is only ever set on direct children of the
                // RecyclerView; during a pending adapter change, getAdapterPosition may return
                // NO_POSITION, and that value is passed on unchanged.
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Set again on every attach, which replaces any click listener that the
                    // adapter put on the item's root view.
                    view.setOnClickListener(mOnClickListener);
                }

                // Nothing is undone on detach: the view keeps the listener and gets it again on
                // its next attach.
                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        // Children laid out before this object existed get no attach callback, so they receive the
        // listener here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        }
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    /**
     * Attaches once per RecyclerView; a later call returns the same support object.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    /**
     * Returns this so a call can follow addTo in a chain.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
