package com.ixridor.sdk.network.entities;

import android.text.TextUtils;

import com.ixridor.sdk.network.network.ContractResponse;
import com.ixridor.sdk.network.network.NetworkResponseParser;

/**
 * A response body kept as it came, for requests whose answer is not read (tracking pixels).
 */
public class RawResponse {

    private final String content;

    public RawResponse(String content) {
        this.content = content;
    }

    public static final NetworkResponseParser<RawResponse> responseParser = new NetworkResponseParser<RawResponse>() {
        @Override
        public ContractResponse<RawResponse> parse(String source, Class<RawResponse> type) {
            return TextUtils.isEmpty(source) ? null : new ContractResponse<>(new RawResponse(source), null);
        }
    };
}
