/*
 * Loads a video ad contract for a player and passes it on only when it is a VAST root. The
 * constructor wires an AdLoadService to this class's listeners, and onLoad starts that service.
 * The service builds its request from paramListener, which returns the keywords, key values and
 * loading tag held here as they are when queried. It reports through serviceListener, which clears
 * the loading flag and forwards the result with the stored roll type to the LoadListener.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.location.Location;

import com.ixridor.sdk.collections.MultiValueMap;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.network.controllers.LocationController;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.ContractEntity;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.pub.VideoPlayer;
import com.ixridor.sdk.utils.AdSize;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoPlayerLoaderController
        extends StatefullLoaderController {

    private LoadListener loadListener;
    private ArrayList<String> keywords;
    /**
     * Starts as an empty map so the HashMap setter can fill it without further setup; the
     * MultiValueMap setter may replace it with null.
     */
    private MultiValueMap keyValues = MultiValueMap.decorate(new HashMap<>());
    private int loadingTag;
    private VideoPlayer.RollType rollType;

    //////////////////
    ////INITIALISE////
    /////////////////


    public VideoPlayerLoaderController(Context context) {
        super(context);
        // Marks the instance idle; reset and isLoading use the same flag.
        inLoad = false;

        this.context = context;

        contractLoadService = new AdLoadService();
        // All three listeners are attached before any load, because the service gets its request
        // data and reports its outcome only through them.
        contractLoadService.setContractParameterListener(contractParameterListener);
        contractLoadService.setListener(serviceListener);
        contractLoadService.setParamListener(paramListener);

        this.setParamListener(paramListener);
    }

    ///////////////
    ////INTERNT////
    ///////////////

    transient AdLoadService contractLoadService;

    @Override
    protected void onLoad() {
        Log.debugWarning("onLoad");
        contractLoadService.load();
    }

    @Override
    protected void onDebugLoad() {
        //do nothing
    }

    /**
     * Clears the loading flag before notifying, so isLoading already returns false inside the
     * LoadListener callbacks.
     */
    private transient AdLoadService.Listener serviceListener = new AdLoadService.Listener() {

        @Override
        public void onLoadSuccess(ContractEntity responseContractEntity) {
            reset();
            if (loadListener != null) {

                // Any non-VAST contract is reported as a failure. With no LoadListener set, the
                // result is dropped after the flag is cleared.
                if (responseContractEntity instanceof VASTRoot)
                    loadListener.onVASTLoadSuccess(rollType, (VASTRoot) responseContractEntity);
                else
                    loadListener.onLoadFail("Received not VAST banner");
            }
        }

        @Override
        public void onLoadFail(String error) {
            reset();
            Log.debugError("Error: " + error);
            reset();
            if (loadListener != null) {
                loadListener.onLoadFail(error);
            }
        }
    };

    ////////////////////////
    ////INTERFACE STUFF////
    ////////////////////////

    public interface LoadListener {
        void onVASTLoadSuccess(VideoPlayer.RollType rollType, VASTRoot responseContractEntity);

        void onLoadFail(String error);
    }

    /**
     * Supplies fixed request parameters for a video ad: the loading tag as master tag, -1 as
     * fallback tag, inline placement, a 1×1 size, zero price and additional dimensions enabled.
     * Location is the last known one from LocationController, while search words, supported sizes
     * and custom data are null.
     */
    private transient ParamListener paramListener = new ParamListener() {

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public int getMasterTagId() {
            return loadingTag;
        }

        @Override
        public int getFallbackMasterTagId() {
            return -1;
        }

        @Override
        public AdformEnum.PlacementType getPlacementType() {
            return AdformEnum.PlacementType.INLINE;
        }

        @Override
        public AdSize getAdSize() {
            return new AdSize(1, 1);
        }

        @Override
        public AdSize[] getSupportedAdSizes() {
            return null;
        }

        @Override
        public double getPrice() {
            return 0;
        }

        @Override
        public boolean isThisFallback() {
            return false;
        }

        @Override
        public boolean isEnableAdditionalDimensions() {
            return true;
        }

        @Override
        public Location getLocation() {
            return LocationController
                    .getInstance(getContext())
                    .getLastLocation();
        }

        @Override
        public ArrayList<String> getKeywords() {
            return keywords;
        }

        @Override
        public MultiValueMap getSearchWords() {
            return null;
        }

        @Override
        public MultiValueMap getKeyValues() {
            return keyValues;
        }

        @Override
        public HashMap<String, String> getCustomData() {
            return null;
        }
    };

    /**
     * Set list of keywords that would be send with ad Request.
     *
     * @param values List of keywords to be stored.
     */
    public void setKeywords(ArrayList<String> values) {
        // A null list is ignored, keeping the previous keywords.
        if (values == null) {
            return;
        }
        keywords = values;
    }

    /**
     * Set keys and values that would be send with ad Request.
     *
     * @param values HashMap Collection of keys and values to be stored.
     */
    @Deprecated
    public void setKeyValues(HashMap<String, String> values) {
        if (values == null) {
            return;
        }
        // Recreates the map when the other overload stored null. The clear then makes the new
        // values replace all earlier pairs rather than add to them.
        if (keyValues == null) {
            keyValues = MultiValueMap.decorate(new HashMap<>());
        }
        keyValues.clear();
        keyValues.putAll(values);
    }

    /**
     * Set keys and values that would be send with ad Request.
     *
     * @param values MultiValueMap Collection of keys and values to be stored.
     */
    public void setKeyValues(MultiValueMap values) {
        // Stores the given map itself, null included, so later changes to that map appear in
        // requests.
        keyValues = values;
    }

    /**
     * Set MasterTagId of loader.
     *
     * @param tag master tag ID.
     */
    public void setLoadingTag(int tag) {
        loadingTag = tag;
    }

    //////////////////
    ////ROLL////
    /////////////////

    /**
     * Set listener of this instance.
     *
     * @param loadListener onLoadListener to be stored.
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Set current instance roll type.
     *
     * @param rollType roll type to be stored.
     */
    public void setRollType(VideoPlayer.RollType rollType) {
        this.rollType = rollType;
    }

    /**
     * Only clears the loading flag; keywords, key values, tag and roll type stay set.
     */
    public void reset() {
        inLoad = false;
    }

    /**
     * Reports the flag that reset and both service callbacks clear.
     */
    public boolean isLoading(){
        return inLoad;
    }
}
