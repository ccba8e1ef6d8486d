/*
 * Shows a tree held by a TreeManager as a flat RecyclerView list, with an indent and an
 * expand/collapse arrow in front of each row. The manager owns the tree and the mapping from list
 * positions to nodes; the adapter reads it to bind rows and to report count and view type.
 * Subclasses create and bind the item views through two abstract hooks. onCreateViewHolder wraps
 * each item in a row container holding the indent space and arrow, and attaches a click handler.
 * That handler asks the manager to expand or collapse the node, then sends the matching
 * RecyclerView change notifications.
 */
package com.quarinex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import tree.TreeManager;
import tree.TreeNode;

import treeres.ResDimen;
import treeres.ResDrawable;
import treeres.ResId;
import treeres.ResLayout;

/**
 * Shows a tree as a flat list; each row gets an arrow that expands or collapses its node.
 */
public abstract class ListTreeAdapter<VH extends ListTreeAdapter.ListTreeViewHolder, T> extends RecyclerView.Adapter<VH> {
    /**
     * Arrow images, null until onCreateViewHolder loads the defaults; a bitmap given to the
     * constructor is kept as is.
     */
    private Bitmap collapsedIcon;
    private Bitmap expandedIcon;

    protected TreeManager<T> treeManager;
    /**
     * Zero means not yet read; the first onCreateViewHolder fills it from resources, and it is
     * both the per-level indent step and the source of arrowPadding.
     */
    private int arrowSize;
    private int arrowPadding;
    /**
     * When true, onCreateViewHolder hands the RecyclerView itself to createItemHolder and leaves
     * the holder's rowContainer, arrowIcon and headSpace unset.
     */
    private boolean hideArrow = false;

    public ListTreeAdapter(TreeManager<T> treeManager) {
        // Null icons make onCreateViewHolder load the default arrow drawables once a Context is
        // available.
        this(treeManager, null, null);
    }

    public ListTreeAdapter(TreeManager<T> treeManager, Bitmap collapsedIcon, Bitmap expandedIcon) {
        this.treeManager = treeManager;
        this.collapsedIcon = collapsedIcon;
        this.expandedIcon = expandedIcon;
    }

    /**
     * Bitmap drawables are decoded again straight from the resource, and vector drawables are
     * drawn into a new bitmap. Any other type throws IllegalArgumentException, and so does a null
     * drawable, since it matches neither instanceof.
     */
    private static Bitmap loadBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
        if (drawable instanceof VectorDrawable) {
            return vectorToBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    private static Bitmap vectorToBitmap(VectorDrawable drawable) {
        // The bitmap takes the vector's intrinsic size; createBitmap throws if either dimension is
        // not positive.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Arrow state comes from the node; a leaf gets a null image so a recycled row does not
        // keep the arrow from its previous node.
        TreeNode<T> node = treeManager.getNode(position);
        if (node.hasChildren()) {
            if (node.isExpanded()) {
                holder.arrowIcon.setImageBitmap(expandedIcon);
            } else {
                holder.arrowIcon.setImageBitmap(collapsedIcon);
            }


        } else {
            holder.arrowIcon.setImageBitmap(null);
        }

        int level = treeManager.getLevel(node);
        // Indent is half an arrow plus one arrow per level, e.g. arrowSize 24 gives padding 12 and
        // level 2 gives 12 + 2 * 24 = 60 pixels.
        holder.headSpace.getLayoutParams().width = arrowPadding + level * arrowSize;

        // Called last, so a subclass binding can still override the arrow or indent set above.
        bindItemView(holder, position);
    }

    protected abstract void bindItemView(VH holder, int position);

    @Override
    public final int getItemCount() {
        // The manager's size is the row count, and every position passed to getNode elsewhere is
        // in this range.
        return this.treeManager.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each node carries its own view type, so the viewType given to createItemHolder comes
        // from the node at that position.
        return treeManager.getNode(position).getViewType();
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup rowContainer = parent;
        ImageView icon = null;

        // Defaults load here because a Context is first available here. arrowSize and arrowPadding
        // are set on the first call, for the default icons and for icons given to the constructor.
        if (collapsedIcon == null) {
            collapsedIcon = loadBitmap(parent.getContext(), ResDrawable.ic_arrow_right_f16);
        }
        // Zero acts as the not-yet-loaded marker, so the dimension is read on the first call only.
        if (arrowSize == 0) {
            arrowSize = (int) parent.getContext().getResources().getDimension(ResDimen.arrow_size);
            // e.g. an arrow_size of 24 gives a padding of 12.
            arrowPadding = arrowSize/2;
        }

        if (expandedIcon == null) {
            expandedIcon = loadBitmap(parent.getContext(), ResDrawable.ic_arrow_down_f16);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Wrap the item in a row container that holds the indent space and the arrow
        if (!hideArrow) {
            // Inflated without attaching (false), because the RecyclerView attaches the holder's
            // view itself.
            rowContainer = (ViewGroup) inflater.inflate(ResLayout.row_container_layout, parent, false);
            icon = rowContainer.findViewById(ResId.listtree_arrowIcon);
        }

        // The subclass gets the row container as its parent, or the RecyclerView when hideArrow is
        // set.
        VH viewHolder = createItemHolder(rowContainer, viewType);
        // A null holder from the subclass is returned as is, with nothing further attached.
        if (viewHolder == null) {
            return null;
        }

        if (!hideArrow) {
            viewHolder.rowContainer = rowContainer;
            viewHolder.arrowIcon = icon;
            viewHolder.headSpace = rowContainer.findViewById(ResId.listtree_head_space);
        }
        // The listener is set once per holder when it is created, not on each bind, so it looks up
        // the current position at click time.
        viewHolder.bindClickListener();

        return viewHolder;
    }

    protected abstract VH createItemHolder(ViewGroup parent, int viewType);

    /**
     * Non-static so the click handler can reach the adapter's treeManager and notify methods. The
     * three view fields are assigned by onCreateViewHolder after createItemHolder returns, so they
     * are still null inside the constructor.
     */
    public class ListTreeViewHolder extends RecyclerView.ViewHolder {

        protected ViewGroup rowContainer;
        protected ImageView arrowIcon;
        protected Space headSpace;

        public ListTreeViewHolder(View itemView) {
            super(itemView);
        }


        /**
         * Runs before every unlocked click, including clicks on a leaf where nothing is toggled.
         */
        protected void onBeforeToggle() {

        }

        /**
         * Runs after every unlocked click, once the notifications have been sent.
         */
        protected void onAfterToggle() {

        }

        protected void bindClickListener() {
            arrowIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // While the manager is locked, clicks are ignored and neither hook
                            // runs.
                            if (treeManager.isLocked()) {
                                return;
                            }
                            onBeforeToggle();
                            int position = ListTreeViewHolder.this.getAdapterPosition();
                            TreeNode<T> node = treeManager.getNode(position);
                            if (node.hasChildren()) {
                                // The position is taken again from the manager for the node, and
                                // the notifications below use that value.
                                int rootPosition = treeManager.getPosition(node);
                                if (node.isExpanded()) {
                                    // collapse returns how many rows it removed, e.g. a node at 3
                                    // with four visible descendants removes rows 4 to 7. The
                                    // node's own row is changed so its arrow is rebound.
                                    int count = treeManager.collapse(rootPosition);
                                    notifyItemChanged(rootPosition);
                                    notifyItemRangeRemoved(rootPosition + 1, count);
                                } else {
                                    // expand returns how many rows it added; they are inserted
                                    // directly after the node's own row.
                                    int count = treeManager.expand(rootPosition);
                                    notifyItemChanged(rootPosition);
                                    notifyItemRangeInserted(rootPosition + 1, count);
                                }
                            }
                            onAfterToggle();
                        }
                    }
            );
        }

    }


}
