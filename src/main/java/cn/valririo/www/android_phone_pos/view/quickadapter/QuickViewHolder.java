/*
 * A row holder that searches itemView by id on each lookup; setText returns the holder so calls
 * can chain.
 */
package cn.valririo.www.android_phone_pos.view.quickadapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of QuickAdapter, finding its child views by id.
 */
public class QuickViewHolder extends RecyclerView.ViewHolder {

    public QuickViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result, and an
        // absent id gives null.
        return (T) itemView.findViewById(viewId);
    }

    public QuickViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
