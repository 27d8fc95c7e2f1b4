/*
 * Backs a list of child entries, each a map whose "name" value is shown on a button beside a
 * delete button. The adapter keeps the caller's list object rather than a copy, so addChild and
 * the delete buttons change that same list and refresh the view with notifyDataSetChanged.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calnovel.R;
import com.utility.view.CustomButton;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterAddNewChildApapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> childListArray = new ArrayList<HashMap<String, String>>();
    private LayoutInflater mInflater;
    private Activity activity;

    public RegisterAddNewChildApapter(Activity activity, ArrayList<HashMap<String, String>> chidList) {
        this.childListArray = chidList;
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public void addChild(HashMap<String, String> map) {
        childListArray.add(map);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return childListArray.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return childListArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.new_add_child_item, null);
            holder = new ViewHolder();
            holder.tvName = (CustomButton) convertView.findViewById(R.id.btn_pregnant);
            holder.tvDelete = (CustomButton) convertView.findViewById(R.id.btn_delete_preg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> item = getItem(position);
        holder.tvName.setText(item.get("name"));
        // The listener is reattached on every bind so a recycled row removes the index it
        // currently shows.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                childListArray.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        CustomButton tvName, tvDelete;
    }

    /**
     * Strips the characters [ ] { } and double quotes, turns \/ into /, and encodes spaces as %20;
     * e.g. [{"a b\/c"}] becomes a%20b/c. A null input throws on the first replace.
     */
    public String replaceString(String originalStr) {
        String replaceFirst = originalStr.replace("[", "");
        String replaceSecond = replaceFirst.replace("{", "");
        String replaceThird = replaceSecond.replace("}", "");
        String replaceFourth = replaceThird.replace("\"", "");
        String replaceFifth = replaceFourth.replace("\\/", "/");
        String replaceSixth = replaceFifth.replace("]", "");
        String returnValue = replaceSixth.replace(" ", "%20");
        return returnValue;
    }

}
