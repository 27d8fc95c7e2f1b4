package com.ixridor.sdk.tasks;

import android.text.TextUtils;

import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.network.ContractResponse;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.tasks.ContractNetworkTask;
import com.ixridor.sdk.parsers.vast.XmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Task class for requests to all ad types.
 * It handles the VAST parsing itself.
 * It will represent an ad as "bannerType=VIDEO, entity=VASTRoot" on successful parsing.
 */
public class FullContractNetworkTask extends ContractNetworkTask {

    public FullContractNetworkTask(String urlProperties) {
        super(urlProperties);
    }

    /**
     * Parses the given Xml into a VASTRoot object.
     * In case of unsuccessful parsing, ContractResponse with NetworkError is returned.
     * @param source VAST xml
     * @param statusCode status code used for the error response
     * @return parsed response or error response
     */
    @Override
    protected ContractResponse parseVastXml(String source, int statusCode){
        // Even the error response is marked VIDEO, so callers see the banner type of a failed VAST
        // load.
        if(TextUtils.isEmpty(source)){
            return createResponseWithError(NetworkError.Type.SERVER, statusCode, "Failed to parse response", AdformEnum.BannerType.VIDEO);
        }

        XmlParser<VASTRoot> xmlParser = new XmlParser<>(VASTRoot.class);
        ContractResponse<VASTRoot> response = null;

        try {
            VASTRoot vast = xmlParser.parse(XmlParser.wrapStringAsInputStream(source));
            response = new ContractResponse<>(vast, AdformEnum.BannerType.VIDEO);
        } catch (IOException |XmlPullParserException e) {
        }

        if(response == null){
            response = createResponseWithError(NetworkError.Type.SERVER, statusCode, "Failed to parse response (" + source + ")", AdformEnum.BannerType.VIDEO);
        }

        return response;
    }

}
