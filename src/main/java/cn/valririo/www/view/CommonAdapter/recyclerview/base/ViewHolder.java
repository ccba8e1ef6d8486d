package cn.valririo.www.view.CommonAdapter.recyclerview.base;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of CommonRecyclerViewAdapter, with setters for its child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    /** The child must be Checkable (a CheckBox, a RadioButton...). */
    public ViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) itemView.findViewById(viewId)).setChecked(checked);
        return this;
    }

    public ViewHolder setActivated(int viewId, boolean activated) {
        itemView.findViewById(viewId).setActivated(activated);
        return this;
    }
}
