/*
 * Shows a list of child names in a RecyclerView and keeps a single selection. The adapter holds
 * its own list, filled by the constructor and addData and emptied by clear. Tapping a name that is
 * not selected makes it bold, calls updateList to clear every other flag and refresh, and then
 * tells the OnItemClickListener. Guest users see first and last names, and other users see
 * getName, with a string resource as the fallback.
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
import com.calnovel.dto.ChildObject;

import java.util.ArrayList;

public class ChildNameAdapter extends RecyclerView.Adapter<ChildNameAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * The constructor copies the caller's list into this one, but the ChildObject instances are
     * shared, so selection flags set here are visible to the caller too.
     */
    private ArrayList<ChildObject> childArrayList = new ArrayList<>();
    private Context mContext;
    private String isGuestUser = "";

    public ChildNameAdapter(Context mContext, ArrayList<ChildObject> childArrayList, String isGuestUser) {
        this.mContext = mContext;
        this.isGuestUser = isGuestUser;
        this.childArrayList.addAll(childArrayList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView title;

        public ViewHolder(View view) {
            super(view);
            title = (AppCompatTextView) view.findViewById(R.id.tv_child_name);
        }
    }

    /**
     * This does not call notifyDataSetChanged, so the screen shows the old rows until a later
     * addData refreshes it.
     */
    public void clear() {
        if (childArrayList != null) {
            childArrayList.clear();
        }
    }

    public void addData(ArrayList<ChildObject> mChildObjects) {
        for (int i = 0; i < mChildObjects.size(); i++) {
            childArrayList.add(mChildObjects.get(i));
        }
        notifyDataSetChanged();
    }

    public void addData(ChildObject childObject) {
        if (childArrayList != null) {
            childArrayList.add(childObject);
            notifyDataSetChanged();
        }
    }

    /**
     * Every entry is deselected before the given one is selected and stored at position. With
     * three children and a tap on position 2, the flags become false, false, true. An out-of-range
     * position throws IndexOutOfBoundsException.
     */
    public void updateList(int position, ChildObject childObject) {
        if (childArrayList != null) {
            for (int i = 0; i < childArrayList.size(); i++) {
                ChildObject mChildObject = childArrayList.get(i);
                mChildObject.setSelected(false);
                childArrayList.set(i, mChildObject);
            }
            childObject.setSelected(true);
            childArrayList.set(position, childObject);
            notifyDataSetChanged();
        }
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException rather than returning null.
     */
    public ChildObject getData(int position) {
        if (childArrayList != null) {
            return childArrayList.get(position);
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_horizt_list_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ChildObject childObject = childArrayList.get(position);
        // Guest names are trimmed and joined with one space. If the last name is null only the
        // first name is shown, and if the first name is null the children_txt string is shown.
        if (isGuestUser.equals("isGuestUser")) {
            try {
                if (childObject.getChildName() != null && childObject.getChildLastName() != null) {
                    holder.title.setText(childObject.getChildName().trim() + " " + childObject.getChildLastName().trim());
                } else if (childObject.getChildName() != null) {
                    holder.title.setText(childObject.getChildName().trim());
                } else {
                    holder.title.setText(mContext.getString(R.string.children_txt));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A name that is blank after trimming falls back to the children_txt string.
            holder.title.setText(childObject.getName().trim().equals("") ? mContext.getString(R.string.children_txt) : childObject.getName().trim());
        }

        // Both branches set the typeface because holders are recycled and would otherwise keep a
        // stale bold style.
        if (childObject.isSelected()) {
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.title.setTypeface(Typeface.DEFAULT);
        }
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the row already selected are ignored, and with no listener set a tap
                // changes nothing. The position used is the one captured when the row was bound.
                if (onItemClickListener != null && !childObject.isSelected()) {
                    childObject.setSelected(true);
                    holder.title.setTypeface(Typeface.DEFAULT_BOLD);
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

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position, ChildObject childObject);
    }
}
