/*
 * A text view that opens a PopupWindow holding a ListView of title and/or icon rows when tapped;
 * when a row is tapped it closes the popup and shows the chosen title in itself. The constructors
 * read popup size and background from XML attributes and register the view as its own click
 * listener. setItems or setImages then builds DropMenuItem rows, wraps them in
 * PopupListItemAdapter and creates the ListView, and this must happen before the first tap. Click,
 * item-click and item-selected events are handled here first and then forwarded to listeners
 * stored through the overridden setters. The pw field is cleared in onDismiss, so it is non-null
 * only while a popup is open.
 */
package com.utility.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovel.R;

import java.util.ArrayList;
import java.util.List;

public class DropDownViewForXML extends CustomTextView implements View.OnClickListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, AdapterView.OnItemSelectedListener {
    // condition: itemTitle or/and itemIcon both will be set of single DropMenuItem

    private Context mContext;
    /**
     * Current popup; onClick builds a new PopupWindow on each opening tap and onDismiss drops it
     * again.
     */
    private PopupWindow pw;
    /**
     * Created once in setAdapter and reused as the content of every popup, with only its adapter
     * and settings replaced.
     */
    private ListView lv;
    private PopupListItemAdapter adapter;
    /**
     * Pixel sizes for the popup. A value of 0 means not set, and onClick then substitutes the
     * view's measured width and a WRAP_CONTENT height; once filled, the values are kept for later
     * openings.
     */
    private int popupHeight, popupWidth;
    /**
     * Popup background; a drawable given in XML takes precedence, otherwise init loads
     * rounded_corner_only.
     */
    private Drawable listDrawable;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The caller's click listener is stored here instead of being registered, because the view
     * keeps itself as the real listener.
     */
    private View.OnClickListener onClickListener = null;

    private List<DropMenuItem> list;
    /**
     * Index into the adapter of the row whose title is shown: 0 after a non-null adapter is set
     * and -1 after a null one.
     */
    private int selectedPosition;

    private final float[] round_rect_corner_only = new float[]{1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * textColor colors row titles in getView, and dividerColor fills the 1-pixel line between
     * rows.
     */
    private int textColor = Color.BLACK;
    private int popupColor = Color.WHITE;
    private int dividerColor = Color.BLACK;


    public DropDownViewForXML(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DropDownViewForXML(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initFromXML(context, attr);
        // XML attributes are read before init, so init loads the default drawable only when no
        // background attribute was given.
        init();
    }

    public DropDownViewForXML(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mContext = context;
        initFromXML(context, attr);
        init();
    }

    private void init() {
        // In the layout editor no resources or listener are set up, so the preview shows plain
        // text.
        if (isInEditMode()) {
            return;
        }
        if (listDrawable == null) {
            listDrawable = getResources().getDrawable(R.drawable.rounded_corner_only);
        }
        // Calls super because the overridden setOnClickListener only stores its argument; this
        // registration is what makes taps open the popup.
        super.setOnClickListener(this);
    }

    private void initFromXML(Context context, AttributeSet attributeSet) {
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DropDownViewForXML);
        // Only attributes actually present are visited. getIndex returns each one's position in
        // the DropDownViewForXML styleable array, so the checks for 0, 1 and 2 depend on the
        // declared attribute order: height, width, background.
        if (typedArray.length() > 0) {
            for (int i = 0; i < typedArray.getIndexCount(); i++) {
                int attr = typedArray.getIndex(i);
                if (attr == 0) {
                    // Read as a plain integer, so the value is taken as pixels.
                    popupHeight = typedArray.getInteger(attr, 150);
                    Log.d("popupHeight", "PopUpHeight: " + popupHeight);
                }
                if (attr == 1) {
                    popupWidth = typedArray.getInteger(attr, 200);
                    // A width of 0 asks for the view's own width, but the view has not been
                    // measured during construction and getMeasuredWidth gives 0, so the fallback
                    // in onClick decides the width.
                    if (popupWidth == 0) {
                        popupWidth = getMeasuredWidth();
                    }
                    Log.d("popupHeight", "popupWidth: " + popupWidth);

                }
                if (attr == 2) {
                    Drawable drawable = typedArray.getDrawable(attr);
                    if (drawable != null) {
                        listDrawable = drawable;
                    }
                }
            }
        }
        // recycle returns the TypedArray to the system, and it must not be used after this.
        typedArray.recycle();
    }

    /**
     * Builds a plain white rectangle as a popup background; this is not the drawable init
     * installs.
     */
    private Drawable getRoundDrawable() {
        ShapeDrawable rndDrawable;
        rndDrawable = new ShapeDrawable();
        rndDrawable.getPaint().setColor(Color.WHITE); // White popup color
        rndDrawable.setShape(new RectShape());
        return rndDrawable;
    }

    private void setAdapter(PopupListItemAdapter adapter) {
        if (adapter != null) {
            this.adapter = adapter;
            Log.d("dropDown", "adapter not null....");
            // The ListView is built only on the first call; later calls keep it and replace its
            // adapter, listeners and layout settings.
            if (lv == null) {
                lv = new ListView(getContext());
                lv.setFooterDividersEnabled(false);
                Log.d("dropDown", "ListView null....");
            }
            // A transparent cache color hint keeps rows from drawing a solid fill while scrolling
            // over the popup background.
            lv.setCacheColorHint(0);
            lv.setAdapter(adapter);
            lv.setDivider(new ColorDrawable(dividerColor));
            lv.setDividerHeight(1);
            lv.setOnItemClickListener(this);
            lv.setOnItemSelectedListener(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(5, 15, 5, 5);

            lv.setLayoutParams(params);
            // A new list starts with the first row selected, but the shown text does not change
            // here; it changes on the next row tap or setSelectedPosition call.
            selectedPosition = 0;

        } else {
            selectedPosition = -1;
            this.adapter = null;
        }

    }

    /**
     * selectedPosition must be a valid row index, because with an empty list or an out-of-range
     * position getItem throws.
     */
    private void refreshView() {
        if (adapter != null) {
            this.setText(adapter.getItem(selectedPosition).getItemTitle());
        }
    }

    @Override
    public void onClick(View v) {

        // A tap while the popup is open skips building another popup, but the external listener
        // below still runs.
        if (pw != null && pw.isShowing()) {
            // do nothing
        } else {
            if (popupWidth == 0)
                popupWidth = getMeasuredWidth();

            if (popupHeight == 0)
                popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Here v is taken as the content view, and setContentView below replaces it with the
            // list.
            pw = new PopupWindow(v);

            final float scale = getResources().getDisplayMetrics().density;
            // Density converts dp to pixels. At density 2.0 the list gets 30 px of left and top
            // padding and 20 px of right and bottom padding, because the third and fourth
            // setPadding arguments are right and bottom.
            int dpAsPixels = (int) (15 * scale);
            int paddingTop = (int) (10 * scale);
            int paddingBottom = (int) (10 * scale);

            System.out.println("list view " + lv);
            // lv is created only by setItems or setImages, so one of them must run before the
            // first tap.
            lv.setPadding(dpAsPixels, dpAsPixels, paddingTop, paddingBottom);
            pw.setContentView(lv);
            pw.setWidth(popupWidth);
            pw.setHeight(popupHeight);
            pw.setBackgroundDrawable(listDrawable);
            pw.setOutsideTouchable(false);
            pw.setFocusable(true);
            pw.setClippingEnabled(true);

            // Anchored below this view and shifted by its current scroll offsets.
            pw.showAsDropDown(v, v.getScrollX(), v.getScrollY());
            // onDismiss clears pw so that the next tap builds a fresh popup.
            pw.setOnDismissListener(this);
        }

        // To handle external On click function
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // Closes the popup, then stores the tapped position and shows its title, and only then
        // forwards the event.
        if (pw != null) {
            pw.dismiss();
        }
        selectedPosition = position;
        refreshView();

        if (onItemClickListener != null) {
            // To handle external On Item Click handlers
            onItemClickListener.onItemClick(a, v, position, id);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection events come from the ListView when a row gains selection through key focus,
        // not from taps, and are only passed on.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(parent, view, position, id);
        }
    }

    /**
     * Builds one title-only row per string, in order, with icon 0 meaning no icon. Duplicates
     * become separate rows, and an empty string gives a row with its text hidden. The shared list
     * is cleared and refilled, and a new adapter replaces the old one.
     */
    public void setItems(String[] items) {
        if (items == null) {
            throw new NullPointerException("Items Array is null.");
        }

        if (list == null) {
            list = new ArrayList<DropMenuItem>();
        }
        list.clear();

        for (String item : items) {
            DropMenuItem dropMenuItem = new DropMenuItem();
            dropMenuItem.setItemIcon(0);
            dropMenuItem.setItemTitle(item);
            list.add(dropMenuItem);
        }

        adapter = new PopupListItemAdapter(getContext(), list);
        setAdapter(adapter);

    }

    /**
     * Icon-only counterpart of setItems: each Integer is used as a drawable resource id with an
     * empty title, and a null element fails when it is unboxed for setItemIcon.
     */
    public void setImages(Integer[] items) {
        if (items == null) {
            throw new NullPointerException("Items Array is null.");
        }

        if (list == null) {
            list = new ArrayList<DropMenuItem>();
        }
        list.clear();
        for (Integer item : items) {
            DropMenuItem dropMenuItem = new DropMenuItem();
            dropMenuItem.setItemIcon(item);
            dropMenuItem.setItemTitle("");
            list.add(dropMenuItem);
        }

        adapter = new PopupListItemAdapter(getContext(), list);
        setAdapter(adapter);


    }


    /**
     * Same as the array version, but takes the titles from a List.
     */
    public void setItems(List<String> items) {
        if (items == null) {
            throw new NullPointerException("Items Array is null.");
        }

        if (list == null) {
            list = new ArrayList<DropMenuItem>();
        }
        list.clear();


        for (String item : items) {
            DropMenuItem dropMenuItem = new DropMenuItem();
            dropMenuItem.setItemIcon(0);
            dropMenuItem.setItemTitle(item);
            list.add(dropMenuItem);

        }
        adapter = new PopupListItemAdapter(getContext(), list);
        setAdapter(adapter);
    }

    /**
     * The caller's list is passed to the adapter directly rather than copied into the list field,
     * so objectList refers to the caller's own list.
     */
    public void setItems(ArrayList<DropMenuItem> list) {
        if (list == null) {
            throw new NullPointerException("Items Array is null.");
        }
        adapter = new PopupListItemAdapter(getContext(), list);
        setAdapter(adapter);
    }

    @Override
    public void onDismiss() {
        // Clearing pw marks the popup as closed for the check at the start of onClick.
        pw = null;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onNothingSelected(arg0);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Dont call super here as this class internally handles onclick event
        // of
        // this view.
        this.onClickListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * There is no range check: the position must exist in the current list, because refreshView
     * reads that row immediately.
     */
    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        refreshView();
    }

    /**
     * ListView rows come from getView, which inflates drop_menu_item, so the system layout passed
     * to super is not used for them.
     */
    private class PopupListItemAdapter extends ArrayAdapter<DropMenuItem> {
        List<DropMenuItem> objectList;

        public PopupListItemAdapter(Context context, List<DropMenuItem> objects) {
            super(context, android.R.layout.activity_list_item, objects);
            this.objectList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row and its ViewHolder when one is offered, so the findViewById
            // lookups run only when a row view is first inflated.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.drop_menu_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DropMenuItem menuItem = objectList.get(position);
            // A part hidden for an empty title or a zero icon is made visible again when a
            // recycled row shows an item that has it.
            if (menuItem.getItemTitle() == null || menuItem.getItemTitle().equalsIgnoreCase("")) {
                holder.tvText.setVisibility(View.GONE);
            } else {
                System.out.println("menuItem.getItemTitle()  " + menuItem.getItemTitle());
                holder.tvText.setVisibility(View.VISIBLE);
                holder.tvText.setText(menuItem.getItemTitle());
                holder.tvText.setTextColor(textColor);
            }

            Integer resDrawable = menuItem.getItemIcon();
            // Icon 0 means no icon, which matches what setItems stores for title-only rows.
            if (resDrawable == null || resDrawable == 0) {
                holder.ivIcon.setVisibility(View.GONE);
            } else {
                System.out.println("resDrawable  " + resDrawable);
                holder.ivIcon.setVisibility(View.VISIBLE);
                // The icon is set as the ImageView background, so it stretches to the view's
                // bounds.
                holder.ivIcon.setBackgroundResource(menuItem.getItemIcon());
            }

            return convertView;
        }

        /**
         * Holds the row's child views, looked up once for each inflated row.
         */
        private class ViewHolder {

            TextView tvText;
            ImageView ivIcon;
            RelativeLayout rl_wholelayout;

            public ViewHolder(View root) {
                tvText = (TextView) root.findViewById(R.id.tv_DropMenuTitle);
                ivIcon = (ImageView) root.findViewById(R.id.iv_DropMenuIcon);
                rl_wholelayout = (RelativeLayout) root.findViewById(R.id.rl_wholeLayout);
            }

        }

    }

    /**
     * An inner class, so each instance belongs to a DropDownViewForXML; callers building a list
     * for setItems(ArrayList) create items through an instance of the view.
     */
    public class DropMenuItem {
        private String itemTitle;
        /**
         * Drawable resource id, with 0 for none.
         */
        private int itemIcon;

        public int getItemIcon() {
            return itemIcon;
        }

        public void setItemIcon(int i) {
            this.itemIcon = i;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

    }

}
