/*
 * Every child of one RecyclerView shares a single click listener, which turns a tap into the
 * child's adapter position and passes it to one OnItemClickListener.
 */
package com.seltetra.fancykeyboard.localad;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item clicks for a RecyclerView: each child gets a click listener when it is attached, and the
 * click reports the child's adapter position.
 */
public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The position is read at click time, not at attach, so an item that moved reports where it is
     * now; a tap on a child with NO_POSITION is dropped.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before setOnItemClickListener, or after it is given null, are ignored.
            if (mOnItemClickListener != null) {
                int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                }
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Setting the listener on each attach replaces any click listener the adapter set on the
        // child; detaching leaves it in place.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Each call registers another attach listener and nothing is stored on the view, so call it
     * once per RecyclerView.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
