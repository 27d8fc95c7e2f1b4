/*
 * Loads the contract for an interstitial placement, either an AdServingEntity or a VASTRoot, and
 * caches it so that a repeat load replays it without a new request. Targeting data such as
 * keywords, key-values, search words, master tag, price and custom data is stored here and read by
 * AdLoadService through the ParamListener. The service reports back through serviceListener, which
 * caches the contract and dispatches it to LoadListener by its runtime type. onDebugLoad builds
 * the contract locally from adTag instead of using the service. restoreInstance, which the
 * constructor calls, rebuilds the transient listeners and the service, so it must run before any
 * load.
 */
package com.ixridor.sdk.controllers;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.ixridor.sdk.collections.MultiValueMap;
import com.ixridor.sdk.entities.vast.VASTRoot;
import com.ixridor.sdk.helpers.VastTaskHelper;
import com.ixridor.sdk.network.controllers.LocationController;
import com.ixridor.sdk.network.entities.AdEntity;
import com.ixridor.sdk.network.entities.AdServingEntity;
import com.ixridor.sdk.network.entities.AdformEnum;
import com.ixridor.sdk.network.entities.ContractEntity;
import com.ixridor.sdk.network.entities.TagDataEntity;
import com.ixridor.sdk.network.network.ErrorListener;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.network.SuccessListener;
import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.parsers.vast.XmlParser;
import com.ixridor.sdk.tasks.RawNetworkTask;
import com.ixridor.sdk.utils.AdSize;
import com.ixridor.sdk.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class InterstitialContractLoaderController extends StatefullLoaderController {
    /**
     * These fields are transient, so restoreInstance recreates them when they are null.
     */
    transient AdLoadService.Listener serviceListener = createServiceListener();
    transient AbsLoaderController.ParamListener paramListener = createParamListener();
    transient LoadListener loadListener;
    transient AdLoadService contractLoadService;
    /**
     * Kept so that onPause can cancel a VAST fetch that is still running.
     */
    private RawNetworkTask vastTask;
    private ContractEntity contractEntity;
    private ArrayList<String> keywords = new ArrayList<>();
    private MultiValueMap keyValues = MultiValueMap.decorate(new HashMap<String, String>());
    private MultiValueMap searchWords = MultiValueMap.decorate(new HashMap<String, String>());
    /**
     * -1 means no master tag has been set, and onDebugLoad refuses to run while it is -1.
     */
    private int masterTagId = -1;
    /**
     * Reported as the fallback master tag id; nothing here changes it from -1.
     */
    private int fallbackMasterTag = -1;
    private double price;
    private HashMap<String, String> customData;

    /**
     * Set when a load starts and cleared by the service callbacks.
     */
    private boolean isLoading = false;

    public InterstitialContractLoaderController(Context context) {
        super(context);
        restoreInstance(context);
    }

    @Override
    protected void onLoad() {
        if (contractEntity == null) {
            isLoading = true;
            contractLoadService.load();
        } else if (loadListener != null) {
            if (contractEntity instanceof AdServingEntity) {
                loadListener.onLoadSuccess((AdServingEntity) contractEntity);
            } else {
                loadListener.onVASTLoadSuccess((VASTRoot) contractEntity);
            }
        }
    }

    @Override
    protected void onDebugLoad() {
        // Without a master tag id, the method only logs and resets, leaving no contract cached.
        if (masterTagId == -1) {
            Log.e("No masterTagId set!");
            reset();
            return;
        }
        isLoading = true;
        if (TextUtils.isEmpty(adTag)) {
            contractEntity = Utils.formDebugAdServing(paramListener.getMasterTagId());
            loadListener.onLoadSuccess((AdServingEntity) contractEntity);
        } else if (CoreUtils.isValidUrl(adTag)) {
            vastTask = VastTaskHelper.loadVASTUsingUrl(adTag, new SuccessListener<VASTRoot>() {
                        @Override
                        public void onSuccess(NetworkTask task, NetworkResponse<VASTRoot> response) {
                            contractEntity = response.getEntity();
                            loadListener.onVASTLoadSuccess(response.getEntity());
                        }
                    },
                    new ErrorListener() {
                        @Override
                        public void onError(NetworkTask networkTask, NetworkError error) {
                            serviceListener.onLoadFail("Error getting VAST content by URL!");
                        }
                    }
            );
        } else if (CoreUtils.isVast(adTag)) {
            XmlParser<VASTRoot> vastParser = new XmlParser<>(VASTRoot.class);
            try {
                contractEntity = vastParser.parse(XmlParser.wrapStringAsInputStream(adTag));
                loadListener.onVASTLoadSuccess((VASTRoot) contractEntity);
            } catch (IOException | XmlPullParserException e) {
                serviceListener.onLoadFail("Error parsing debug content!");
            }
        } else {
            AdEntity adEntity = new AdEntity();
            adEntity.setTagDataEntity(new TagDataEntity(null, adTag));
            AdServingEntity adServingEntity = new AdServingEntity(null, adEntity);
            contractEntity = adServingEntity;
            loadListener.onLoadSuccess(adServingEntity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vastTask != null) {
            vastTask.cancel(true);
        }
    }

    /**
     * Clearing the cached contract makes the next onLoad start a real request instead of replaying
     * the old result.
     */
    public void reset() {
        inLoad = false;
        contractEntity = null;
    }


    /**
     * Rebinds the context, recreates any missing listeners and always builds a new AdLoadService
     * wired to all three listeners. The same paramListener is also handed to the superclass.
     */
    public void restoreInstance(Context context) {
        this.inLoad = false;
        this.context = context;
        if (paramListener == null) {
            paramListener = createParamListener();
        }
        if (contractParameterListener == null) {
            contractParameterListener = createContractParameterListener();
        }
        if (serviceListener == null) {
            serviceListener = createServiceListener();
        }
        contractLoadService = new AdLoadService();
        contractLoadService.setContractParameterListener(contractParameterListener);
        contractLoadService.setListener(serviceListener);
        contractLoadService.setParamListener(paramListener);
        this.setParamListener(paramListener);
    }

    /**
     * A null list is ignored; otherwise the caller's list object itself is kept, so later changes
     * to it appear in later requests.
     */
    public void setKeywords(ArrayList<String> keywords) {
        if (keywords == null) {
            return;
        }
        this.keywords = keywords;
    }

    /**
     * Replaces every existing pair with the given entries, while null leaves the current pairs
     * untouched.
     */
    @Deprecated
    public void setKeyValues(HashMap<String, String> keyValues) {
        if (keyValues == null) {
            return;
        }
        this.keyValues.clear();
        this.keyValues.putAll(keyValues);
    }

    /**
     * Recreates the list if it is null; a null or empty keyword is dropped.
     */
    public void addKeyword(String keyword) {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        this.keywords.add(keyword);
    }

    /**
     * Only the key is checked for null or empty; the value is stored as given.
     */
    public void addKeyValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        this.keyValues.put(key, value);
    }

    public void addSearchWords(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        this.searchWords.put(key, value);
    }

    /**
     * Each clear method tolerates a null collection.
     */
    public void clearSearchWords() {
        if (searchWords == null) {
            return;
        }
        searchWords.clear();
    }

    public void clearKeyValues() {
        if (keyValues == null) {
            return;
        }
        keyValues.clear();
    }

    public void clearKeywords() {
        if (keywords == null) {
            return;
        }
        keywords.clear();
    }

    /**
     * Read by the service through paramListener and checked by onDebugLoad.
     */
    public void setMasterTagId(int masterTagId) {
        this.masterTagId = masterTagId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCustomData(HashMap<String, String> customData) {
        this.customData = customData;
    }

    public HashMap<String, String> getCustomData() {
        return customData;
    }

    public ContractEntity getContractEntity() {
        return contractEntity;
    }

    public void setListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public LoadListener getListener() {
        return loadListener;
    }

    private AdLoadService.Listener createServiceListener() {
        // On success, the contract is cached before listeners are notified, so a listener that
        // calls getContractEntity sees it. On failure, the listener logs the error, calls reset()
        // to drop the cache and the inLoad flag, and then notifies.
        return new AdLoadService.Listener() {
            @Override
            public void onLoadSuccess(ContractEntity contract) {
                isLoading = false;
                contractEntity = contract;
                if (loadListener != null) {
                    if (contract instanceof AdServingEntity) {
                        loadListener.onLoadSuccess((AdServingEntity) contract);
                    } else {
                        loadListener.onVASTLoadSuccess((VASTRoot) contract);
                    }
                }
            }

            @Override
            public void onLoadFail(String message) {
                isLoading = false;
                Log.debugError("Error: " + message);
                reset();
                if (loadListener != null) {
                    loadListener.onLoadFail(message);
                }
            }
        };
    }

    private AbsLoaderController.ParamListener createParamListener() {
        // Each getter reads the field at call time, so targeting changed after this is created
        // still reaches later requests. Fixed answers: interstitial placement, a 1x1 size, never a
        // fallback, no supported-size list and no additional dimensions.
        return new AbsLoaderController.ParamListener() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public boolean isThisFallback() {
                return false;
            }

            @Override
            public int getMasterTagId() {
                return masterTagId;
            }

            @Override
            public int getFallbackMasterTagId() {
                return fallbackMasterTag;
            }

            @Override
            public AdformEnum.PlacementType getPlacementType() {
                return AdformEnum.PlacementType.INTERSTITIAL;
            }

            @Override
            public AdSize getAdSize() {
                return new AdSize(1, 1);
            }

            @Override
            public ArrayList<String> getKeywords() {
                return keywords;
            }

            @Override
            public Location getLocation() {
                // The last location is fetched fresh from LocationController on each call.
                return LocationController.getInstance(getContext()).getLastLocation();
            }

            @Override
            public MultiValueMap getKeyValues() {
                return keyValues;
            }

            @Override
            public MultiValueMap getSearchWords() {
                return searchWords;
            }

            @Override
            public double getPrice() {
                return price;
            }

            @Override
            public HashMap<String, String> getCustomData() {
                return customData;
            }

            @Override
            public AdSize[] getSupportedAdSizes() {
                return null;
            }

            @Override
            public boolean isEnableAdditionalDimensions() {
                return false;
            }
        };
    }

    /**
     * A success arrives through exactly one of the two success methods, chosen by the contract's
     * runtime type.
     */
    public interface LoadListener {
        void onLoadSuccess(AdServingEntity adServingEntity);

        void onVASTLoadSuccess(VASTRoot vastContent);

        void onLoadFail(String reason);
    }

}
