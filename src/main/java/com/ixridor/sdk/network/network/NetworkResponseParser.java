package com.ixridor.sdk.network.network;

import com.ixridor.sdk.network.exceptions.AdParseException;

import java.io.IOException;

/**
 * Reads a response body into an entity of the given type.
 */
public interface NetworkResponseParser<T> {
    ContractResponse<T> parse(String source, Class<T> type) throws IOException, AdParseException;
}
