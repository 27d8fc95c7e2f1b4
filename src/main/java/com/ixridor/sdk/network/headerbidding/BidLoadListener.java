package com.ixridor.sdk.network.headerbidding;

import com.ixridor.sdk.network.entities.BidResponse;

/**
 * The BidLoadListener provides events in the life cycle of bid loading
 * Function {@code onSuccess} will be called when bid is loaded successfully
 * Function {@code onFail} will be called when anything goes wrong with bid fetching
 * @see BidLoader
 */
public interface BidLoadListener {

    /**
     * Callback on successful bid load.
     *
     * @param mBidResponse bid response
     */
    void onSuccess(BidResponse mBidResponse);

    /**
     * Callback when loading bid has failed. This can happen due to invalid request parameters, network error or timeout.
     *
     * @param message error message, describing the issue
     */
    void onFail(String message);

}
