package com.ixridor.sdk.network.entities;

import com.ixridor.sdk.network.utils.CoreUtils;

/**
 * Models a response upon Bid request
 *
 */
public class BidResponse {

    private final static String SUCCESS = "Bid available";
    private final static String ERROR = "Bid returned empty or error response";

    /**
     * May be null or incomplete; the getters below turn any missing link in the chain into a
     * fallback value instead of throwing.
     */
    private AdServingEntity adServingEntity;
    private long requestTimestamp;
    private long responseTimestamp;

    public BidResponse(AdServingEntity adServingEntity, long requestTimestamp, long responseTimestamp) {
        this.adServingEntity = adServingEntity;
        this.requestTimestamp = requestTimestamp;
        this.responseTimestamp = responseTimestamp;
    }

    /**
     * Get width of bidded ad unit
     *
     * @return int width
     */
    public int getWidth() {
        try {
            return adServingEntity.getAdEntity().getBannerSizeEntity().getWidth();
        } catch (NullPointerException ex) {
            // -1 marks a size that could not be read, distinct from a real 0.
            return -1;
        }
    }

    /**
     * Get height of bidded ad unit
     *
     * @return int height
     */
    public int getHeight() {
        try {
            return adServingEntity.getAdEntity().getBannerSizeEntity().getHeight();
        } catch (NullPointerException ex) {
            return -1;
        }
    }

    /**
     * Get bidded CPM for current bid
     *
     * @return Double CPM
     */
    public Double getCpm() {
        try {
            return adServingEntity.getAdEntity().getBidPrice();
        } catch (NullPointerException ex) {
            return null;
        }
    }

    /**
     * Get timestamp when bid request was sent
     *
     * @return long timestamp
     */
    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    /**
     * Get timestamp when bid response was received
     *
     * @return long timestamp
     */
    public long getResponseTimestamp() {
        return responseTimestamp;
    }

    /**
     * Returns source of bidded ad unit if present in the bid response
     *
     * @return String content, if present, null otherwise
     */
    public String getAdUnitScriptRaw() {
    	try {
        	return adServingEntity.getAdEntity().getTagDataEntity().getSrc();
        } catch (NullPointerException ex) {
        	return null;
        }
    }

    /**
     * Returns source of bidded ad unit if present in the bid response, encoded with {@link CoreUtils#stringToHash}
     *
     * @return String encoded content, if present, null otherwise
     */
    public String getAdUnitScriptEncoded() {
    	try {
        	return CoreUtils.stringToHash(adServingEntity.getAdEntity().getTagDataEntity().getSrc());
        } catch (NullPointerException ex) {
        	return null;
        }
    }

    /**
     * Returns time diff between request and response of bid
     *
     * @return long time to respond diff
     */
    public long getTimeToRespond() {
        // Plain subtraction of the two stored timestamps, for example 1500 - 1200 = 300 in
        // whatever unit the caller used.
        return responseTimestamp - requestTimestamp;
    }

    /**
     * Returns status message for current bid
     *
     * @return String status message
     */
    public String getStatusMessage() {
    	// A bid counts as successful only when a CPM value is present.
    	if (getCpm() != null) {
    		return SUCCESS;
    	} else {
    		return ERROR;
    	}
    }

    /**
     * Returns currency of current bid
     *
     * @return String currency
     */
    public String getCurrency() {
    	try {
    		return adServingEntity.getAdEntity().getCurrency();
        } catch (NullPointerException ex) {
        	return null;
        }
    }

    @Override
    public String toString() {
        return "BidResponse{" +
                "statusMessage=" + getStatusMessage() +
                ", currency=" +  getCurrency() +
                ", cpm=" + getCpm() +
                ", requestTimestamp=" + requestTimestamp +
                ", responseTimestamp=" + responseTimestamp +
                '}';
    }
}
