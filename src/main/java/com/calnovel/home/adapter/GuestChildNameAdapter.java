/*
 * Shows a horizontal row of guest child names in which the selected name is drawn bold. The
 * adapter copies the given entries into its own list, and addData appends more and refreshes.
 * Tapping a name marks it selected, clears the flag on every other entry through updateList,
 * rebinds, and then reports the tap to the listener set by setListener.
 */
package com.calnovel.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.R;
import com.calnovel.dto.GuestChildObject;

import java.util.ArrayList;

public class GuestChildNameAdapter extends RecyclerView.Adapter<GuestChildNameAdapter.ViewHolder> {

    private ArrayList<GuestChildObject> childArrayList = new ArrayList<>();

    private Context mContext;
    private String isUserType = "";
    /**
     * Click Listener for item click
     **/
    private OnItemClickListener onItemClickListener;

    /**
     * Copies each element into the adapter's own list, so later changes to the caller's list are
     * not seen, though the objects themselves are shared.
     */
    public GuestChildNameAdapter(Context context, ArrayList<GuestChildObject> childlist, String isUserType) {
        this.mContext = context;
        this.isUserType = isUserType;
        for (int i = 0; i < childlist.size(); i++) {
            childArrayList.add(childlist.get(i));
        }
    }

    /**
     * Empties the list without notifyDataSetChanged, so the view only changes after a later call
     * that notifies, such as addData.
     */
    public void clear() {
        if (childArrayList != null) {
            childArrayList.clear();
        }
    }

    public void addData(ArrayList<GuestChildObject> list) {
        for (int i = 0; i < list.size(); i++) {
            childArrayList.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    public void addData(GuestChildObject object) {
        if (childArrayList != null) {
            childArrayList.add(object);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the selected flag on every entry and sets it only at position1, leaving exactly one
     * selected entry; a position1 outside the list leaves none selected.
     */
    public void updateList(int position1, GuestChildObject object) {
        if (childArrayList != null) {
            for (int i = 0; i < childArrayList.size(); i++) {
                GuestChildObject object1 = childArrayList.get(i);
                if (object1.isSelected()) {
                    object1.setSelected(false);
                    childArrayList.set(i, object1);
                }
                if (position1 == i) {
                    object1.setSelected(true);
                    childArrayList.set(i, object1);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
     */
    public GuestChildObject getData(int position) {
        GuestChildObject object = null;
        if (childArrayList != null) {
            object = childArrayList.get(position);
        }
        return object;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_horizt_list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final GuestChildObject childObject = childArrayList.get(position);

        holder.title.setText(childObject.getChildName() + " " + childObject.getChildLastName());

        // The typeface is set in both branches because a recycled holder may still carry the bold
        // face from another item.
        if (childObject.isSelected()) {
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.title.setTypeface(Typeface.DEFAULT);
        }

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener a tap does nothing, not even change the selection; the
                // position used is the one captured when this row was bound.
                if (onItemClickListener != null) {
                    childObject.setSelected(true);
                    holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                    // updateList redoes the selection over the whole list and notifies, so the
                    // previously bold item returns to normal on rebind.
                    updateList(position, childObject);
                    onItemClickListener.onItemClick(holder, position, childObject);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return childArrayList.size();
    }


    /**
     * View Holder
     **/
    public class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView title;

        public ViewHolder(View v) {
            super(v);

            title = (AppCompatTextView) v.findViewById(R.id.tv_child_name);

        }
    }

    /**
     * Item On Click Listener
     **/
    public interface OnItemClickListener {
        /**
         * Called after the selection has been updated, with the tapped holder, its bound position
         * and its entry.
         */
        public void onItemClick(ViewHolder holder, int position, GuestChildObject object);
    }

    public void setListener(GuestChildNameAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
