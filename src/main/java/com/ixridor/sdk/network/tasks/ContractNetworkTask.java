/*
 * Sends a POST to an adx mobile API path and turns the HTTP reply into a ContractResponse by
 * overriding hooks of NetworkTask. getServerUrl builds the scheme and host from NetworkSettings,
 * and signRequest adds the user agent from ContractProperties when one is set. handleResponse
 * reads the body only for status 200. It sends VAST bodies, as judged by CoreUtils.isVast, to the
 * VAST path and all others to parseAdServing and then validateAdServing. Each failure along the
 * way becomes a ContractResponse carrying a NetworkError, not an exception.
 */
package com.ixridor.sdk.network.tasks;

import android.text.TextUtils;

import com.ixridor.sdk.network.NetworkSettings;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.ContractEntity;
import com.ixridor.sdk.network.exceptions.AdParseException;
import com.ixridor.sdk.network.helpers.ContractProperties;
import com.ixridor.sdk.network.network.AuthorizationError;
import com.ixridor.sdk.network.network.ContractResponse;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkRequest;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkResponseParser;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.params.CoreProtocolPNames;

public class ContractNetworkTask extends NetworkTask<ContractEntity> {

    private boolean isCustomDataSet = false;

    public ContractNetworkTask(String fragmentUrl) {
        // A null fragment yields the bare path "adx/mobile/api/".
        super(NetworkRequest.Method.POST, "adx/mobile/api/" + (fragmentUrl == null ? "" : fragmentUrl), ContractEntity.class);
    }

    @Override
    protected String responseToRawString(HttpResponse response) throws IOException {
        String result = super.responseToRawString(response);
        // An empty body becomes null, which handleResponse reports as an "Empty response" error.
        if (android.text.TextUtils.isEmpty(result)) {
            return null;
        }

        Log.d("Contract response:" + result);

        return result;
    }

    @Override
    protected void signRequest(HttpRequest request) throws AuthorizationError {
        if (request == null) {
            return;
        }
        if (request.getParams() == null) {
            return;
        }
        // Without a user agent the request goes out unchanged, and no AuthorizationError is
        // raised.
        if (ContractProperties.getUserAgent() == null) {
            return;
        }
        request.getParams().setParameter(CoreProtocolPNames.USER_AGENT, ContractProperties.getUserAgent());
    }

    @Override
    protected NetworkResponse handleResponse(HttpResponse response) throws IOException, AuthorizationError {
        if (response == null) {
            return createResponseWithError(NetworkError.Type.SERVER, 0, "Error getting a proper network response", null);
        }

        if (response.getEntity() == null) {
            return createResponseWithError(NetworkError.Type.SERVER, 0, "Error getting a proper network response", null);
        }

        int statusCode = response.getStatusLine().getStatusCode();
        String responseRawString;

        // Only a 200 body is read. Any other status, such as 404, leaves the string null and
        // produces an "Empty response" error that carries that status.
        if (statusCode == 200) {
            responseRawString = responseToRawString(response);
        } else {
            responseRawString = null;
        }

        if (responseRawString == null) {
            return createResponseWithError(NetworkError.Type.SERVER, statusCode, "Empty response", null);
        }

        final ContractResponse contractResponse;
        if (CoreUtils.isVast(responseRawString)) {
            contractResponse = validateVastXml(parseVastXml(responseRawString, statusCode), statusCode);
        } else {
            contractResponse = validateAdServing(parseAdServing(responseRawString, statusCode), statusCode);
        }

        // The error is logged but still returned as the response, so callers must check getError
        // themselves.
        if (contractResponse.getError() != null) {
            Log.e(contractResponse.getError().getMessage());
        }

        return contractResponse;
    }

    ContractResponse validateVastXml(ContractResponse parsedResponse, int status) {
        return parsedResponse;
    }

    protected ContractResponse parseVastXml(String rawResponse, int status) {
        throw new IllegalStateException("vast parsing is not implemented");
    }

    /**
     * Parses the text with the shared responseParser into an AdServingEntity response and tags it
     * BANNER. IOException and AdParseException are logged and, like a null parse result, turned
     * into an error response whose message embeds the raw text.
     */
    ContractResponse parseAdServing(String rawResponse, int status) {
        if (TextUtils.isEmpty(rawResponse)) {
            return createResponseWithError(NetworkError.Type.SERVER, status, "Failed to parse response", AdformEnum.BannerType.BANNER);
        }

        ContractResponse parsedResponse;
        try {
            parsedResponse = responseParser.parse(rawResponse, AdServingEntity.class);
            if (parsedResponse != null) {
                parsedResponse.setBannerType(AdformEnum.BannerType.BANNER);
            }
        } catch (IOException | AdParseException e) {
            parsedResponse = null;
            Log.e(e.getMessage());
        }

        if (parsedResponse == null) {
            return createResponseWithError(NetworkError.Type.SERVER, status, "Failed to parse response (" + rawResponse + ")", AdformEnum.BannerType.BANNER);
        }
        return parsedResponse;
    }

    /**
     * Checks run in order and the first failure wins: null result, an error already present
     * (returned as is), missing entity, wrong entity type, then the ad, tag data and source checks
     * on the AdServingEntity. A response that passes them all is returned unchanged apart from its
     * BANNER tag.
     */
    protected ContractResponse validateAdServing(ContractResponse parsedResult, int status) {
        if (parsedResult == null) {
            return createResponseWithError(NetworkError.Type.SERVER, status, "Response error.", AdformEnum.BannerType.BANNER);
        }

        // This is tagged before the error check, so a response that already carries an error also
        // reports BANNER.
        parsedResult.setBannerType(AdformEnum.BannerType.BANNER);

        if (parsedResult.getError() != null) {
            return parsedResult;
        }

        if (parsedResult.getEntity() == null) {
            return createResponseWithError(NetworkError.Type.SERVER, status, "Error parsing entity.", AdformEnum.BannerType.BANNER);
        }

        if (!(parsedResult.getEntity() instanceof AdServingEntity)) {
            return createResponseWithError(NetworkError.Type.SERVER, status, "Not an AdServing entity!", AdformEnum.BannerType.BANNER);
        }

        AdServingEntity entity = (AdServingEntity) parsedResult.getEntity();

        if (!AdServingEntity.isAdEntityValid(entity)) {
            return createResponseWithError(NetworkError.Type.SERVER, status, "Error parsing entity. (Ad entity is empty)", AdformEnum.BannerType.BANNER);
        }

        if (!AdServingEntity.isTagDataEntityValid(entity)) {
            return createResponseWithError(NetworkError.Type.SERVER, status, "Error parsing entity. (TagData entity is empty)", AdformEnum.BannerType.BANNER);
        }

        if (android.text.TextUtils.isEmpty(AdServingEntity.getSource(entity))) {
            return createResponseWithError(NetworkError.Type.SERVER, status, "Error parsing entity. (Source is empty)", AdformEnum.BannerType.BANNER);
        }

        return parsedResult;
    }

    /**
     * Package-private and non-final, so code in this package can swap the parser. It starts as the
     * shared AdServingEntity parser.
     */
    NetworkResponseParser<AdServingEntity> responseParser = AdServingEntity.responseParser;

    /**
     * The flag is only stored here; callers read it back through isCustomDataSet.
     */
    public void setCustomDataSet(boolean isCustomDataSet) {
        this.isCustomDataSet = isCustomDataSet;
    }

    public boolean isCustomDataSet() {
        return isCustomDataSet;
    }

    @Override
    protected String getServerUrl() {
        return getProtocol() + NetworkSettings.adxDomain + "/";
    }

    protected String getProtocol() {
        if (NetworkSettings.isHttpsEnabled()) {
            return "https://";
        }
        return "http://";
    }

    /**
     * Every error path in this class ends here. bannerType may be null, as in the two entity
     * checks at the top of handleResponse.
     */
    protected ContractResponse createResponseWithError(NetworkError.Type type, int status, String message, AdformEnum.BannerType bannerType) {
        NetworkError networkError = new NetworkError(type, status, message);
        return new ContractResponse(networkError, bannerType);
    }

    @Override
    protected NetworkResponse parseJsonResponseBody() throws IOException, AdParseException {
        return null;
    }
}
