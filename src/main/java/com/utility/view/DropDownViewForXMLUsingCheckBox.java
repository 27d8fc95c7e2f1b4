/*
 * A view that shows text and opens a popup list of strings on click, where rows can be checked and
 * the checked titles are reported as one comma-joined string. setItems builds the row items and
 * adapter, and setAdapter sets up a reused ListView and sizes the popup for at most six rows.
 * onSizeChanged reads popup width, height and font from XML once the view has a measured width.
 * onClick wraps the ListView in a new PopupWindow, and row taps go through setTextValue, which
 * toggles checkSelected and rebuilds the joined string from mListItems. Until setItems runs, lv is
 * null and a click shows no popup.
 */
package com.utility.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("ALL")
public class DropDownViewForXMLUsingCheckBox extends CustomTextView
        implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    /**
     * The context passed to the constructor, used to inflate row layouts and to load font assets.
     */
    private final Context mContext;
    /**
     * Popup height in pixels. It is written by initFromXML from XML and by setListViewHeight from
     * the row count, so whichever ran last decides the size.
     */
    private int popupHeight;
    /**
     * Popup width in pixels. Zero is replaced by this view's measured width, so the popup lines up
     * with it.
     */
    private int popupWidth;
    /**
     * Index whose title refreshView shows: 0 after an adapter is set, -1 when it is cleared.
     */
    private int selectedPosition;
    /**
     * Kept from the constructor so initFromXML can read styled attributes on each size change. It
     * stays null for the one-argument constructor.
     */
    private AttributeSet attrs;
    /**
     * The caller's click listener, stored here because setOnClickListener is overridden. onClick
     * forwards to it after handling the popup.
     */
    private OnClickListener onClickListener = null;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The current popup. onDismiss resets it to null, so the next click builds a new one.
     */
    private PopupWindow pw = null;
    private PopupListItemAdapter adapter;
    private ListView lv;

    // ---Property variables----------
    private int textColor = Color.BLACK;
    private int popupColor = Color.WHITE;
    private int dividerColor = Color.BLACK;

    private List<DropMenuItem> list;
    private Typeface tf;
    /**
     * Background for the popup and the list. It is rebuilt whenever popupColor changes, because
     * the shape's paint takes the color at creation.
     */
    private Drawable listDrawable;
    private onCheckListener checkListener;
    /**
     * Item titles in order, filled by the adapter's three-argument constructor. setTextValue reads
     * it to build the joined string.
     */
    private ArrayList<String> mListItems;
    /**
     * One flag per item, with the same indexes as mListItems. True means checked.
     */
    public boolean[] checkSelected;
    /**
     * Number of true entries in checkSelected, kept in step by setTextValue.
     */
    private int selectedCount = 0;
    private StringBuilder firstSelected;
    /**
     * The last comma-joined text of checked titles, returned by getSelected.
     */
    private String selected = "";

    public DropDownViewForXMLUsingCheckBox(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DropDownViewForXMLUsingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
        this.attrs = attrs;
    }

    public DropDownViewForXMLUsingCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.attrs = attrs;
        init();
    }

    private void init() {
        // Skipped in the layout editor preview.
        if (!isInEditMode())
        {
            listDrawable = getRoundDrawable();
            // Registers this view through super because the overridden setOnClickListener only
            // stores the caller's listener. onClick then forwards to that listener.
            super.setOnClickListener(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Attributes are read here rather than in the constructors because the zero-width fallback
        // uses getMeasuredWidth, which is set only after measuring.
        initFromXML(mContext, attrs);
    }

    /**
     * Method to initialize various attributes from XML
     */
    private void initFromXML(Context context, AttributeSet paramAttributeSet) {
        if (!isInEditMode())
        {
            // get popup height, width and font
            TypedArray typedArray = context.obtainStyledAttributes(paramAttributeSet,
                    R.styleable.DropDownViewForXML);
            if (typedArray.length() > 0)
            {
                for (int i = 0; i < typedArray.getIndexCount(); i++)
                {
                    int attributeId = typedArray.getIndex(i);
                    if (attributeId == 0)
                    {
                        // Defaults to 150 when the value cannot be read. setListViewHeight
                        // replaces it if items are set afterwards.
                        popupHeight = typedArray.getInt(attributeId, 150);
                        Log.d("popupHeight", "PopUpHeight:1 " + popupHeight);
                    }
                    if (attributeId == 1)
                    {
                        popupWidth = typedArray.getInt(attributeId, 0);
                        if (popupWidth == 0)
                        {
                            popupWidth = getMeasuredWidth();
                        }
                    }
                    if (attributeId == 0)
                    {
                        setFontFace(typedArray.getInteger(attributeId, -1));
                    }
                }
            }
            // Covers layouts that give no width attribute at all, so the popup matches this view's
            // width.
            if (popupWidth == 0)
            {
                popupWidth = getMeasuredWidth();
            }
            // The TypedArray has to be recycled once it has been read.
            typedArray.recycle();
        }
    }

    /**
     * Maps the XML font value to an asset under fonts/: -1 leaves the typeface unchanged, 0 picks
     * the bold file, and any other value picks the light file. The loaded typeface is kept in tf
     * so popup rows use it too.
     */
    private void setFontFace(int fontname) {
        String dfntName = "chevin_light.ttf";
        if (fontname == 0)
        {
            dfntName = "chevin_bold.ttf";
        }
        if (fontname != -1)
        {
            tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + dfntName);
            setTypeface(tf);
        }
    }

    /**
     * Method for creating the rectangular background drawable for popup
     *
     * @return Drawable to be set as background of popup
     */
    private Drawable getRoundDrawable() {
        // The fill takes whatever popupColor holds at call time.
        ShapeDrawable mDrawable = new ShapeDrawable();
        mDrawable.getPaint().setColor(popupColor);
        mDrawable.setShape(new RectShape());
        return mDrawable;
    }

    /**
     * Method for setting the adapter of popuplist
     *
     * @param adapter : Set a PopupListItemAdapter object as a source of list
     *                data
     */
    private void setAdapter(PopupListItemAdapter adapter) {
        // A null adapter clears the list source and sets selectedPosition to -1. A non-null one
        // reuses the same ListView across calls.
        if (adapter != null)
        {
            this.adapter = adapter;
            Log.d("dropDown", "adapter not null....");
            if (lv == null)
            {
                lv = new ListView(getContext());
                Log.d("dropDown", "ListView null....");
            }
            lv.setCacheColorHint(Color.TRANSPARENT);

            // setBackground needs API 16, so older devices use the older setter.
            if (Build.VERSION.SDK_INT < 16)
            {
                lv.setBackgroundDrawable(listDrawable);
            } else
            {
                lv.setBackground(listDrawable);
            }
            lv.setAdapter(adapter);
            lv.setDivider(new ColorDrawable(dividerColor));
            lv.setDividerHeight(1);
            // Uses adapter.count, which is at most six, so a longer list is shown six rows high.
            setListViewHeight(adapter.count);
            lv.setOnItemClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(5, 15, 5, 5);
            lv.setLayoutParams(lp);
            // A new adapter starts with the first item as the one refreshView shows.
            selectedPosition = 0;
        } else
        {
            selectedPosition = -1;
            this.adapter = null;
        }

    }

    /**
     * The popup height is the row height converted to pixels, times the row count, plus one pixel
     * per row for the 1-pixel divider. For example, a tag of 40 at density 2.0 gives (int) 80.5 =
     * 80 px, and 6 rows give 80 * 6 + 6 = 486 px. The tag must be an integer string, or parseInt
     * throws.
     */
    private void setListViewHeight(int count) {
        // The row layout's tag holds the row height in dp
        View view = View.inflate(mContext, R.layout.drop_menu_item, null);
        RelativeLayout wholeLayout = view.findViewById(R.id.rl_wholeLayout);
        String tag = wholeLayout.getTag().toString();
        float scale = getResources().getDisplayMetrics().density;
        int tagInt = Integer.parseInt(tag);
        int pixels = (int) (tagInt * scale + 0.5f);
        popupHeight = pixels * count + count;
    }

    /**
     * Shows the title at selectedPosition as this view's text. Does nothing while there is no
     * adapter.
     */
    public void refreshView() {
        if (adapter != null)
        {
            setText(adapter.getItem(selectedPosition).getItemTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // A popup is built only when none is showing. onDismiss clears pw, so each opening gets a
        // fresh PopupWindow around the same ListView.
        if (pw == null || !pw.isShowing())
        {
            pw = new PopupWindow(v);
            // Without setItems, lv is null and no popup appears, but the caller's listener below
            // still runs.
            if (lv != null)
            {
                lv.setPadding(5, 2, 5, 5);
                pw.setContentView(lv);
                pw.setWidth(popupWidth);
                pw.setHeight(popupHeight);
                pw.setBackgroundDrawable(listDrawable);
                pw.setOutsideTouchable(false);
                pw.setFocusable(true);
                pw.setClippingEnabled(true);
                // Anchored below this view and offset by its scroll position.
                pw.showAsDropDown(v, v.getScrollX(), v.getScrollY());
                pw.setOnDismissListener(this);
            }
        }
        if (onClickListener != null)
            onClickListener.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Closes the popup before updating the text, then passes the tap on to the caller's item
        // listener.
        if (pw != null)
            pw.dismiss();
        selectedPosition = pos;
        refreshView();
        if (onItemClickListener != null)
        {
            onItemClickListener.onItemClick(parent, view, pos, id);
        }
    }


    public String getSelected()
    {
        return selected;
    }

    public void setSelected(String selected)
    {
        this.selected = selected;
    }

    /**
     * Toggles the check at pos, keeps selectedCount in step, and rebuilds the text from every
     * checked title in list order, each followed by " , ". The last three characters are then cut,
     * so with A and C checked the builder holds "A , C , " (8 chars) and "A , C" is returned. With
     * nothing checked the loop appends nothing, so the method returns null and stores an empty
     * string. pos must be a valid index into checkSelected.
     */
    public String setTextValue(int pos)
    {
        if (!checkSelected[pos])
        {
            checkSelected[pos] = true;
            selectedCount++;
        } else
        {
            checkSelected[pos] = false;
            selectedCount--;
        }
        firstSelected = new StringBuilder();
        String firstFourSelected = null;
        for (int i = 0; i < mListItems.size(); i++)
        {
            if (checkSelected[i])
            {
                // selected is overwritten with each checked title here, then replaced by the full
                // joined text after the loop.
                selected = mListItems.get(i);
                firstSelected.append(selected).append(" , ");
                if (firstSelected.length() > 1)
                {
                    firstFourSelected = firstSelected.toString().substring(0, firstSelected.length() - 3);
                } else
                {
                    firstFourSelected = firstSelected.toString();
                }
            }
        }
        if (firstSelected.length() > 1)
        {
            // The trailing " , " is cut here as well. For example, with A checked it stores "A".
            setSelected(firstSelected.toString().substring(0, firstSelected.length() - 3));
        } else
        {
            setSelected(firstSelected.toString());
        }
        return firstFourSelected;
    }

    public void setItems(String[] items)
    {
        // A null array fails at once with a NullPointerException carrying this message.
        Objects.requireNonNull(items, "Items Array is null.");
        // The same list object is reused and cleared, so the adapter gets only the new items.
        if (list == null)
        {
            list = new ArrayList<>();
        }
        list.clear();
        DropMenuItem item;
        for (String item1 : items)
        {
            item = new DropMenuItem();
            item.setItemIcon();
            item.setItemTitle(item1);
            // Reallocated for every item, so after the loop checkSelected has one false entry per
            // item and earlier checks are cleared. With an empty array the loop never runs, and
            // checkSelected keeps its previous value.
            checkSelected = new boolean[items.length];
            for (int i = 0; i < checkSelected.length; i++)
            {
                checkSelected[i] = false;
            }
            list.add(item);
        }
        // The three-argument constructor also refills mListItems, which setTextValue reads.
        adapter = new PopupListItemAdapter(getContext(), list, items);
        setAdapter(adapter);
    }

    @Override
    public void onDismiss() {
        // Clearing pw lets the next click build and show a new popup.
        pw = null;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnCheckListener(onCheckListener listener) {
        checkListener = listener;
    }


    /**
     * {@link DropMenuItem} is a POJO class to hold the Drawable and Text data
     * for an item in list.
     */
    public class DropMenuItem {

        private String itemTitle;
        private Drawable itemIcon;
        private boolean isChecked;
        private String[] itemArray;

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public Drawable getItemIcon() {
            return itemIcon;
        }

        /**
         * Takes no argument and always clears the icon, so rows built by setItems hide their icon
         * image.
         */
        public void setItemIcon() {
            this.itemIcon =null;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String[] getItemArray()
        {
            return itemArray;
        }

        public void setItemArray(String[] items)
        {
            this.itemArray = items;
        }
    }

    /**
     * getView applies the color when a row is next bound. It does not change rows that are already
     * shown.
     */
    public void setItemTextColor(int color)
    {
        textColor = color;
        invalidate();
    }

    /**
     * Rebuilds the background drawable in the new color and applies it to the list and to a
     * showing popup. The update call makes an open popup redraw.
     */
    public void setPopupBackgroundColor(int color)
    {
        popupColor = color;
        listDrawable = getRoundDrawable();
        if (lv != null)
        {
            if (Build.VERSION.SDK_INT < 16)
            {
                lv.setBackgroundDrawable(listDrawable);
            } else
            {
                lv.setBackground(listDrawable);
            }
            lv.invalidate();
        }
        if (pw != null)
        {
            pw.setBackgroundDrawable(listDrawable);
            pw.update();
        }
        invalidate();
    }

    public void setItemDividerColor(int color)
    {
        dividerColor = color;
        if (lv != null)
        {
            lv.setDivider(new ColorDrawable(dividerColor));
            // setDivider takes its height from the drawable, so the 1-pixel height is set again
            // after it.
            lv.setDividerHeight(1);
        }
        invalidate();
    }

    /**
     * Custom Adapter for handling list items data.
     *
     */
    private class PopupListItemAdapter extends ArrayAdapter<DropMenuItem> {
        /**
         * When built by setItems, this is the outer list object.
         */
        final List<DropMenuItem> objectList;
        /**
         * Rows shown at once, min(size, 6), which setListViewHeight uses for the popup height. For
         * example, 10 items give 6 and 4 items give 4.
         */
        int count = 6;

        public PopupListItemAdapter(Context context, List<DropMenuItem> objects) {
            super(context, android.R.layout.activity_list_item, objects);
            this.objectList = objects;
            if (objects.size() > 6)
            {
                count = 6;
            } else
            {
                count = objects.size();
            }
        }

        public PopupListItemAdapter(Context context, List<DropMenuItem> objects, String[] items) {
            super(context, android.R.layout.activity_list_item, objects);
            this.objectList = objects;
            mListItems = new ArrayList<>();
            mListItems.addAll(Arrays.asList(items));
            if (objects.size() > 6)
            {
                count = 6;
            } else
            {
                count = objects.size();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // Recycled rows carry their ViewHolder in the tag, so child views are looked up once
            // per inflated row.
            if (convertView == null)
            {
                convertView = View.inflate(mContext, R.layout.drop_menu_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final DropMenuItem item = objectList.get(position);
            viewHolder.tvText.setText(item.getItemTitle());
            viewHolder.tvText.setTextColor(textColor);
            if (item.getItemIcon() != null)
            {
                if (Build.VERSION.SDK_INT < 16)
                {
                    viewHolder.ivIcon.setBackgroundDrawable(item.getItemIcon());
                } else
                {
                    viewHolder.ivIcon.setBackground(item.getItemIcon());
                }
            } else
            {
                viewHolder.ivIcon.setVisibility(View.GONE);
            }
            // Title taps toggle checkSelected through setTextValue only when a checkListener is
            // set, then pass the joined text to it. Without a listener the flags do not change.
            viewHolder.tvText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    viewHolder.cb_checked.setChecked(!viewHolder.cb_checked.isChecked());
                    if (checkListener != null)
                    {
                        DropDownViewForXMLUsingCheckBox.this.checkListener.onTextChange(setTextValue(position));
                    }
                }
            });
            // A tap on the check box takes the same path as a tap on the title.
            viewHolder.cb_checked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkListener != null)
                    {
                        DropDownViewForXMLUsingCheckBox.this.checkListener.onTextChange(setTextValue(position));
                    }
                }
            });
            // The check state comes from checkSelected rather than from the recycled view, so a
            // reused row shows the state of its own position.
            if (checkSelected[position])
            {
                viewHolder.cb_checked.setChecked(true);
            } else
            {
                viewHolder.cb_checked.setChecked(false);
            }
            return convertView;
        }


        private class ViewHolder {

            protected final TextView tvText;
            protected final ImageView ivIcon;
            final CheckBox cb_checked;

            public ViewHolder(View parent) {
                tvText = (TextView) parent.findViewById(R.id.tv_DropMenuTitle);
                // Applies the shared typeface loaded by setFontFace, if there is one, once per
                // inflated row.
                if (tf != null) {
                    tvText.setTypeface(tf);
                }
                ivIcon = (ImageView) parent.findViewById(R.id.iv_DropMenuIcon);
                cb_checked = null;
            }
        }

    }

    /**
     * Receives the joined text of checked titles after each toggle, or null once nothing is
     * checked.
     */
    public interface onCheckListener {
        void onTextChange(String list);
    }

}
