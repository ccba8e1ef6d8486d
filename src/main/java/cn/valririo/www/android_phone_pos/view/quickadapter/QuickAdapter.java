/*
 * Keeps its own copy of the rows and adds one footer position after them while the footer
 * container holds any view. Row holders are created with click listeners that read the holder's
 * adapter position at tap time, so taps report the right row after inserts, moves and recycling.
 * onBindViewHolder calls convert only for row positions.
 */
package cn.valririo.www.android_phone_pos.view.quickadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each row inflated from one layout and filled by
 * convert, with an optional footer below the rows. Taps on a row and on the child views named
 * by addChildClickViewIds go to their listeners with the row's position.
 */
public abstract class QuickAdapter<T, VH extends QuickViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(QuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(QuickAdapter<?, ?> adapter, View view, int position);
    }

    /**
     * View type of the footer position; rows use type 0.
     */
    private static final int TYPE_FOOTER = -1;

    private final int layoutResId;
    private final List<T> data = new ArrayList<>();
    private final List<Integer> childClickViewIds = new ArrayList<>();
    /**
     * One container holds every footer view, so the footer is a single adapter position however
     * many views are added.
     */
    private FrameLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public QuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** Fills holder's views for item. */
    protected abstract void convert(VH holder, T item);

    /**
     * Returns the live list, so a caller that changes it directly must also call a notify method
     * to update the rows.
     */
    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getItemPosition(T item) {
        return data.indexOf(item);
    }

    /** Replaces the rows with list. */
    public void setList(Collection<? extends T> list) {
        // The items of list are copied in, so later changes to list do not reach the adapter.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The ids are read when a row holder is created, so ids added after rows exist reach only
     * holders created later.
     */
    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public boolean hasFooterLayout() {
        // A container emptied by removeAllFooterView counts as no footer, so the footer row goes
        // away while the container is kept.
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new FrameLayout(footer.getContext());
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (footerLayout != null) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 rows and a footer view give 4 positions, and the last of them is the
        // footer.
        return data.size() + (hasFooterLayout() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the rows can be the footer; with 3 rows, that is position 3.
        return position == data.size() ? TYPE_FOOTER : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The single footer container may still be attached to a parent from an earlier
            // holder, and a view can have only one parent, so it is detached before a new holder
            // takes it.
            if (footerLayout.getParent() != null) {
                ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            }
            return (VH) new QuickViewHolder(footerLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        VH holder = (VH) new QuickViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at tap time, and taps during a pending layout update, which
            // report NO_POSITION, are dropped.
            int position = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        for (int id : childClickViewIds) {
            View child = view.findViewById(id);
            // Ids not present in this row's layout are skipped.
            if (child != null) {
                child.setOnClickListener(v -> {
                    int position = holder.getBindingAdapterPosition();
                    if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemChildClickListener.onItemChildClick(this, v, position);
                    }
                });
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            convert(holder, data.get(position));
        }
    }
}
