/*
 * Wraps an existing RecyclerView adapter and inserts ad slots into its list at a fixed interval.
 * isAdAt, getOriginalPosition and getRealPosition convert between positions in this combined list
 * and positions in the wrapped adapter. Each callback uses them either to treat a position as an
 * ad or to forward it to the wrapped adapter with its translated index. A data observer registered
 * on the wrapped adapter passes its change notifications on to this adapter.
 */
package com.ixridor.sdk.pub.adapters;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixridor.sdk.pub.views.AdInlineLW;
import com.ixridor.sdk.pub.views.AdRecyclerViewItemBuilder;
import com.ixridor.sdk.utils.AdSize;

/**
 * <p> A helper class that wraps {@link RecyclerView.Adapter} to show ads between list items.
 * <p> Before insert ad in list you should specify ad locations inside list. To do that you need to create {@link AdformRecyclerViewAdParams}
 * instance that will be passed to AdformRecyclerViewAdapter constructor.
 */
public class AdformRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type reserved for ad slots. The wrapped adapter's own view types must differ from it,
     * because onCreateViewHolder sends this value to ad creation.
     */
    public static final int AD_ITEM = -145;
    private final AdformRecyclerViewAdParams mShowAdParams;
    private final RecyclerView.AdapterDataObserver mAdapterDataObserver;
    private final RecyclerView.Adapter mOriginalAdapter;
    private final int mMasterTag;
    private final AdSize mAdSize;

    public AdformRecyclerViewAdapter(RecyclerView.Adapter adapter, int masterTag, AdSize adSize, AdformRecyclerViewAdParams showAdParams) {
        if (adapter == null) {
            throw new IllegalArgumentException("adapter can not be null");
        }
        if (showAdParams == null) {
            throw new IllegalArgumentException("showAdParams can not be null");
        }

        // The interval is later used as a divisor in the position arithmetic, so zero or negative
        // values are rejected up front.
        if (showAdParams.showAdEveryNTime() <= 0) {
            throw new IllegalStateException("show ad every value should be bigger than 0");
        }

        this.mOriginalAdapter = adapter;
        mMasterTag = masterTag;
        mAdSize = adSize;
        this.mShowAdParams = showAdParams;
        this.mAdapterDataObserver = new AdapterDataObserver();

        // The observer is kept in a field so setHasStableIds can detach and re-attach this same
        // instance.
        adapter.registerAdapterDataObserver(mAdapterDataObserver);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_ITEM) {
            RelativeLayout layout = new RelativeLayout(parent.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            AdInlineLW adView = AdRecyclerViewItemBuilder.init(parent.getContext(), mMasterTag, mAdSize, false);
            RelativeLayout.LayoutParams createAdLayoutParams = mShowAdParams.createAdRelativeLayoutParams();
            // When the params return null, the ad falls back to WRAP_CONTENT sizing inside the
            // full-size container.
            layout.addView(adView, createAdLayoutParams == null ? createAdLayoutParams() : createAdLayoutParams);
            return new AdformViewHolder(layout);
        } else {
            return mOriginalAdapter.onCreateViewHolder(parent, viewType);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders get no binding here because the ad view is set up when the holder is created.
        // Other positions are bound by the wrapped adapter at their translated index.
        if (isAdAt(position)) {
            AdformViewHolder adHolder = (AdformViewHolder) holder;
        } else {
            mOriginalAdapter.onBindViewHolder(holder, getOriginalPosition(position));
        }
    }

    private RelativeLayout.LayoutParams createAdLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Subtracts the number of ad slots before the position. With every = 3, position 6 has 6/3 = 2
     * ads before it and maps to original 4. With every = 1 the divisor is 2, so position 4 maps to
     * 2. Each caller in this class checks isAdAt first.
     */
    public int getOriginalPosition(int position) {
        int every = mShowAdParams.showAdEveryNTime();
        return position - (position / (every == 1 ? 2 : every));
    }

    /**
     * Inverse of getOriginalPosition. With every = 3, 4 -> 4 + 4/2 = 6, since positions
     * 2 and 5 are ads.
     */
    public int getRealPosition(int originPosition) {
        int every = mShowAdParams.showAdEveryNTime();
        // With every = 1 each original item is followed by an ad, so the index simply doubles, for
        // example 3 -> 6.
        return originPosition + originPosition / (every == 1 ? 1 : every - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ad slots never report an ID, and no slot reports one when the wrapped adapter lacks
        // stable IDs.
        if (!mOriginalAdapter.hasStableIds()) {
            return RecyclerView.NO_ID;
        } else if (isAdAt(position)) {
            return RecyclerView.NO_ID;
        } else {
            return mOriginalAdapter.getItemId(getOriginalPosition(position));
        }
    }

    public boolean isAdAt(int position) {
        // Every Nth position is an ad (every second when N = 1): with N = 3, positions 2, 5, 8 and so on.
        int every = mShowAdParams.showAdEveryNTime();
        return (((position + 1) % (every == 1 ? 2 : every)) == 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdAt(position)) {
            return AD_ITEM;
        } else {
            position = getOriginalPosition(position);
            return mOriginalAdapter.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = mOriginalAdapter.getItemCount();
        int every = mShowAdParams.showAdEveryNTime();
        // With every = 1 an ad also follows the last item, so 3 originals give 6 positions. An
        // empty list gives 0.
        if (itemCount == 0 || every == 1) {
            return itemCount / every + itemCount;
        }
        // one ad slot after every (every - 1) original items, none after the last item
        return (itemCount - 1) / (every - 1) + itemCount;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // RecyclerView.Adapter refuses to change stable-ID mode while observers are registered, so
        // this adapter's observer is removed from the wrapped adapter around the change.
        super.setHasStableIds(hasStableIds);
        mOriginalAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        mOriginalAdapter.setHasStableIds(hasStableIds);
        mOriginalAdapter.registerAdapterDataObserver(mAdapterDataObserver);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Lifecycle callbacks are routed by holder type: ad holders get the default handling, and
        // all others go back to the wrapped adapter that created them.
        if (holder instanceof AdformViewHolder) {
            return super.onFailedToRecycleView(holder);
        } else {
            return mOriginalAdapter.onFailedToRecycleView(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdformViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            mOriginalAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdformViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            mOriginalAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdformViewHolder) {
            super.onViewRecycled(holder);
        } else {
            mOriginalAdapter.onViewRecycled(holder);
        }
    }

    public class AdformViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mAdContainer;

        public AdformViewHolder(RelativeLayout itemView) {
            super(itemView);
            this.mAdContainer = itemView;
        }
    }

    /**
     * Passes on the wrapped adapter's notifications. Insertions, removals and moves shift every
     * later ad slot, so they refresh the whole list instead of mapping ranges.
     */
    private class AdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Maps the changed original range to combined positions, keeping any ad slots inside
            // it. With every = 3, originals 1 to 3 become positions 1 to 4, a count of 4 that
            // includes the ad at position 2.
            int endIndex = getRealPosition(positionStart + itemCount - 1);
            positionStart = getRealPosition(positionStart);
            notifyItemRangeChanged(positionStart, endIndex - positionStart + 1);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    }
}
