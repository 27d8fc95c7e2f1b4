/*
 * Extends NetworkResponse with the ad banner type, which is set when the response is built and can
 * be replaced later through setBannerType.
 */
package com.ixridor.sdk.network.network;

import com.ixridor.sdk.network.entities.AdformEnum;

/**
 * An ad server response, with the type of banner it was read as.
 */
public class ContractResponse<T> extends NetworkResponse<T> {

    /**
     * May be null, as RawResponse's parser passes null; error responses can carry a type too.
     */
    private AdformEnum.BannerType bannerType;

    public ContractResponse(T entity, AdformEnum.BannerType bannerType) {
        super(entity);
        this.bannerType = bannerType;
    }

    public ContractResponse(NetworkError error, AdformEnum.BannerType bannerType) {
        super(error);
        this.bannerType = bannerType;
    }

    public AdformEnum.BannerType getBannerType() {
        return bannerType;
    }

    public void setBannerType(AdformEnum.BannerType bannerType) {
        this.bannerType = bannerType;
    }
}
