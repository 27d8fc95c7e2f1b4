package com.ixridor.sdk.network.headerbidding;

import com.ixridor.sdk.network.controllers.CoreParameterController;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.utils.AdSize;

/**
 * {@code BidRequest} describes which banner type the ad is supposed to be rendered with.
 * To create a {@code BidRequest} use {@link BidRequest.Builder}
 * @see BidLoader
 */
public class BidRequest {

    CoreParameterController coreParameterController;
    AdformEnum.PlacementType placementType;

    /**
     * Package private; instances come from Builder.build.
     */
    BidRequest(CoreParameterController coreParameterController, AdformEnum.PlacementType placementType) {
        this.coreParameterController = coreParameterController;
        this.placementType = placementType;
    }

    /**
     * Builder class for {@link BidRequest}
     */
    public static class Builder {
        protected CoreParameterController coreParameterController;

        /**
         * INLINE unless setPlacementType is called; VIDEO is accepted here but rejected later by
         * BidLoader's constructor.
         */
        protected AdformEnum.PlacementType placementType = AdformEnum.PlacementType.INLINE;

        /**
         * Each builder owns one controller, and every BidRequest it builds shares that same
         * controller.
         */
        public Builder() {
            coreParameterController = new CoreParameterController();
        }

        /**
         * Set master tag id for the banners to come from. Masted tag represents a banner's placement id
         *
         * @param masterTagId placement id
         * @return builder object for further actions
         */
        public BidRequest.Builder setMasterTag(int masterTagId) {
            coreParameterController.setMasterTagId(masterTagId);
            return this;
        }

        /**
         * Set desired {@link AdSize} for placement.
         * @param adSize size to be matched with the one configured at Adform server.
         * @return builder object for further actions
         */
        public BidRequest.Builder setAdSize(AdSize adSize) {
            coreParameterController.setAdSize(adSize);
            return this;
        }

        /**
         * Tell Adform which sizes are supported for rendering.
         * @param adSizes sizes to be matched with the one configured at Adform server.
         * @return builder object for further actions
         */
        public BidRequest.Builder setSupportedSizes(AdSize... adSizes) {
            coreParameterController.setSupportedAdSizes(adSizes);
            return this;
        }

        /**
         * Tell Adform which banner type to load
         * @param placementType either inline, interstitial or video
         * @return builder object for further actions
         */
        public Builder setPlacementType(AdformEnum.PlacementType placementType) {
            // No null check; a null placement type passes through to the request.
            this.placementType = placementType;
            return this;
        }

        /**
         * Enable or disable AdditionalDimensions in ad request.
         *
         * @param isEnableDimensions true or false
         * @return builder object for further actions
         */
        public BidRequest.Builder setEnableAdditionalDimensions(boolean isEnableDimensions) {
            coreParameterController.setEnableAdditionalDimensions(isEnableDimensions);
            return this;
        }

        /**
         * Set bid loading timeout.
         * Setting negative values or specifying 0 as timeout will disable treating of slow responses.
         *
         * @param timeOut timeout in millis
         * @return builder object for further actions
         */
        @SuppressWarnings("all")
        public BidRequest.Builder setBidTimeOut(int timeOut) {
            // Stored as given; BidLoader schedules a timeout only when the value is above 0.
            coreParameterController.setRequestTimeOut(timeOut);
            return this;
        }

        /**
         * Build BidRequest object to start bidding for your ad
         * @return ready build
         */
        public BidRequest build() {
            // -1 marks that no master tag has been set, so build fails until setMasterTag is
            // called with another value.
            if (coreParameterController.getMasterTagId() == -1) {
                throw new IllegalStateException("Master tag is not set");
            }
            return new BidRequest(coreParameterController, placementType);
        }
    }
}
