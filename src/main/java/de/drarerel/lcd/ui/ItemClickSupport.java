/*
 * Row listeners are set as rows attach and cleared as they detach, so a recycled view carries the
 * listener only while it is shown. One shared OnClickListener turns the tapped view into its
 * adapter position at click time, so the position stays right after items move.
 */
package de.drarerel.lcd.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds row taps to a RecyclerView: each attached row gets a click listener that reports the row's
 * adapter position.
 */
public final class ItemClickSupport {
    private final RecyclerView _recyclerView;
    private OnItemClickListener _onItemClickListener;

    private final View.OnClickListener _onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION while the adapter has pending changes or the
            // item was removed. Such taps are dropped, as are taps made before a listener is set.
            int position = _recyclerView.getChildViewHolder(v).getAdapterPosition();
            if (_onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                _onItemClickListener.onItemClicked(_recyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        _recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Replaces any click listener that the row's own binding set.
                view.setOnClickListener(_onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        _onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
