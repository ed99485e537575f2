package ch.rts.shared.ui.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that shows one item of type T. Adapters call bind from onBindViewHolder.
 */
public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder {

    public BindableViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

    /**
     * Frees what bind set up. Does nothing by default.
     */
    public void recycle() {
    }
}
