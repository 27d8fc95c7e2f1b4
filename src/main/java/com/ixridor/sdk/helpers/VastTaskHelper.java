package com.ixridor.sdk.helpers;

import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.exceptions.AdParseException;
import com.ixridor.sdk.network.network.ContractResponse;
import com.ixridor.sdk.network.network.ErrorListener;
import com.ixridor.sdk.network.network.NetworkRequest;
import com.ixridor.sdk.network.network.NetworkResponseParser;
import com.ixridor.sdk.network.network.SuccessListener;
import com.ixridor.sdk.parsers.vast.XmlParser;
import com.ixridor.sdk.tasks.RawNetworkTask;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads a VAST document from a url (a wrapper's ad tag, a debug tag) and parses it into VASTRoot.
 */
public class VastTaskHelper {

    /**
     * Reads the body with XmlParser; a body that is not VAST fails the task.
     */
    private static final NetworkResponseParser VAST_PARSER = new NetworkResponseParser() {
        @Override
        public ContractResponse parse(String source, Class type) throws AdParseException {
            try {
                VASTRoot vastRoot = new XmlParser<VASTRoot>(VASTRoot.class).parse(XmlParser.wrapStringAsInputStream(source));
                return new ContractResponse<>(vastRoot, AdformEnum.BannerType.VIDEO);
            } catch (IOException | XmlPullParserException e) {
                throw new AdParseException("Failed to parse VAST. " + e.getMessage());
            }
        }
    };

    /**
     * Starts a GET of the url; the listeners are called on the main thread. The returned task
     * can be cancelled.
     */
    @SuppressWarnings("unchecked")
    public static RawNetworkTask loadVASTUsingUrl(String url, SuccessListener<VASTRoot> successListener, ErrorListener errorListener) {
        RawNetworkTask task = new RawNetworkTask(NetworkRequest.Method.GET, url);
        task.setParser(VAST_PARSER);
        task.setSuccessListener((SuccessListener) successListener);
        task.setErrorListener(errorListener);
        task.execute();
        return task;
    }
}
