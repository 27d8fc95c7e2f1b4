package com.ixridor.sdk.network.controllers;

import android.text.TextUtils;

import com.ixridor.sdk.collections.MultiValueMap;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.utils.AdSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Main controller for handling request parameters.
 * Keywords, key values and search words are trimmed to at most 200 characters.
 */
public class CoreParameterController implements Serializable
{
    /**
     * Counted in String.length() units. A 250-character value keeps its first 200 characters.
     */
    private static final int MAX_VALUE_LENGTH = 200;

    /**
     * Master tag id
     */
    protected int masterTagId = -1;

    /**
     * Fallback master tag id
     */
    protected int fallbackMasterTagId = -1;

    /**
     * Contract ad size (if available)
     */
    protected AdSize contractAdSize;

    /**
     * Adtag (if available)
     */
    protected String adTag;

    /**
     * Price
     */
    protected double price;

    /**
     * Custom data
     */
    protected HashMap<String, String> customData;

    /**
     * Debug mode.
     *
     * Default is false.
     */
    protected boolean debug = false;

    /**
     * Debug content
     */
    protected String debugContent;

    /**
     * Set the normally visible dimension for the ad
     */
    protected AdSize adSize = null;

    /**
     * List of supported additional sizes
     */
    protected AdSize[] adSupportedSizes = null;

    /**
     * Keyword list
     */
    protected ArrayList<String> keywords = new ArrayList<>();

    /**
     * Search word map
     */
    protected MultiValueMap searchWords = MultiValueMap.decorate(new HashMap<String, String>());

    /**
     * Key value map
     */
    protected MultiValueMap keyValues = MultiValueMap.decorate(new HashMap<String, String>());

    /**
     * Whether additional dimensions are enabled
     */
    protected boolean enableAdditionalDimensions;

    /**
     * Request timeout.
     */
    private int requestTimeOut;

    /**
     * Returns the live list. Items added through it are not trimmed.
     */
    public ArrayList<String> getKeywords()
    {
        return keywords;
    }

    public MultiValueMap getKeyValues()
    {
        return keyValues;
    }

    public MultiValueMap getSearchWords()
    {
        return searchWords;
    }

    /**
     * Set all keywords, overriding the existing ones
     * @param keywords List of keywords to use
     */
    public void setKeywords(ArrayList<String> keywords)
    {
        if(keywords == null)
            return;

        // A null list keeps the current keywords. Otherwise the field becomes a new trimmed list,
        // so later changes to the caller's list do not apply. Null elements stay null.
        this.keywords = trimArrayList(keywords);
    }

    /**
     * Set all key-value pairs, overriding the existing ones
     * @param keyValues Map of key values
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public void setKeyValues(HashMap<String, String> keyValues)
    {
        // A null map leaves the current key values in place; it does not clear them.
        if(keyValues == null)
            return;


        this.keyValues.clear();
        this.keyValues.putAll(trimHashMap(keyValues));
    }

    /**
     * Unlike the HashMap overload, this one does not ignore null: a null argument fails on
     * keySet(). Every value under every key is copied trimmed into a new map, and that map
     * replaces the field. Keys must be Strings.
     */
    public void setKeyValues(MultiValueMap keyValues)
    {
        MultiValueMap trimmedCollection = MultiValueMap.decorate(new HashMap<String, String>());
        for(Object _key : keyValues.keySet())
        {
            String key = (String)_key;
            Collection<String> collection = (Collection)keyValues.getCollection(key);
            for(String value : collection)
                trimmedCollection.put(trimStringByLength(key), trimStringByLength(value));
        }

        this.keyValues = trimmedCollection;
    }

    /**
     * Add key-value pair to existing
     * @param key Key
     * @param value Value
     */
    public void addKeyValue(String key, String value)
    {
        // Null or empty keys are ignored. A null value is stored as null.
        if(TextUtils.isEmpty(key))
            return;

        keyValues.put(trimStringByLength(key), trimStringByLength(value));
    }

    /**
     * Remove a specific key-value pair
     * @param value Key for which pairs should be removed.
     */
    public void removeKeyValue(String value)
    {
        // Takes a key and removes every value stored under it.
        if(TextUtils.isEmpty(value))
            return;

        keyValues.remove(value);
    }

    /**
     * Set all keyword-value pair, overriding the existing ones
     * @param searchWords Map of search words
     */
    public void setSearchWords(MultiValueMap searchWords)
    {
        // Same rules as setKeyValues(MultiValueMap): the argument must not be null, keys must be
        // Strings, and the field is replaced by a new trimmed copy.
        MultiValueMap trimmedCollection = MultiValueMap.decorate(new HashMap<String, String>());
        for(Object _key : searchWords.keySet())
        {
            String key = (String)_key;
            Collection<String> collection = (Collection)searchWords.getCollection(key);
            for(String value : collection)
                trimmedCollection.put(trimStringByLength(key), trimStringByLength(value));
        }
        this.searchWords = trimmedCollection;
    }

    /**
     * Add search word pair to existing
     * @param key Key
     * @param value Value
     */
    public void addSearchWord(String key, String value)
    {
        if(TextUtils.isEmpty(key))
            return;

        searchWords.put(trimStringByLength(key), trimStringByLength(value));
    }

    /**
     * Add a keyword to existing
     * @param value Keyword
     */
    public void addKeyword(String value)
    {
        // Null or empty keywords are ignored.
        if(TextUtils.isEmpty(value))
            return;

        keywords.add(trimStringByLength(value));
    }

    /**
     * Remove all set keywords
     */
    public void clearKeywords()
    {
        keywords.clear();
    }

    /**
     * Remove all key-value pairs
     */
    public void clearKeyValues()
    {
        keyValues.clear();
    }

    /**
     * Remove all search word pairs
     */
    public void clearSearchWords()
    {
        searchWords.clear();
    }

    /**
     * Set normally visible ad size
     * @param adSize Ad size
     */
    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    /**
     * Get the normally visible ad size
     * @return Ad size
     */
    public AdSize getAdSize()
    {
        return adSize;
    }

    /**
     * Set additional supported ad sizes for this placement.
     * @param sizes Ad sizes
     */
    public void setSupportedAdSizes(AdSize... sizes)
    {
        // The array is stored without a copy. A call with no arguments stores an empty array.
        adSupportedSizes = sizes;
    }

    /**
     * Get the supported ad sizes
     * @return Ad sizes
     */
    public AdSize[] getAdSupportedSizes()
    {
        return adSupportedSizes;
    }

    /**
     * Set master tag id.
     * @param masterTagId Master tag id
     */
    public void setMasterTagId(int masterTagId)
    {
        this.masterTagId = masterTagId;
    }

    /**
     * Set fallback master tag id.
     * @param masterTagId Master tag id
     */
    public void setFallbackMasterTagId(int masterTagId)
    {
        this.fallbackMasterTagId = masterTagId;
    }

    /**
     * Set the debug mode.
     * @param debug Debug mode
     */
    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    /**
     * Set debug content string.
     * @param value Debug content
     */
    public void setDebugContent(String value)
    {
        this.debugContent = value;
    }

    /**
     * Get the set master tag id
     * @return Master tag id
     */
    public int getMasterTagId()
    {
        return masterTagId;
    }

    /**
     * Get the set fallback master tag id
     * @return Fallback master tag id
     */
    public int getFallbackMasterTagId()
    {
        return  fallbackMasterTagId;
    }

    /**
     * Get the debug mode state
     * @return Debug mode
     */
    public boolean isDebug()
    {
        return debug;
    }

    /**
     * Get the debug content
     * @return Debug content
     */
    public String getDebugContent()
    {
        return debugContent;
    }

    /**
     * Get the contract ad size.
     * @return Contract ad size
     */
    public AdSize getContractAdSize()
    {
        return contractAdSize;
    }

    /**
     * Get adtag.
     * @return Adtag
     */
    public String getAdTag()
    {
        return adTag;
    }

    /**
     * Set Ad tag
     * @param adTag Ad tag
     */
    public void setAdTag(String adTag)
    {
        this.adTag = adTag;
    }

    /**
     * Set contract ad size
     * @param adSize Ad size
     */
    public void setContractAdSize(AdSize adSize)
    {
        this.contractAdSize = adSize;
    }

    public void setEnableAdditionalDimensions(boolean value)
    {
        this.enableAdditionalDimensions = value;
    }

    public boolean isEnableAdditionalDimensions()
    {
        return enableAdditionalDimensions;
    }

    /**
     * Request timeout is not configurable; the value is ignored.
     * @param requestTimeOut timeout
     */
    public void setRequestTimeOut(int requestTimeOut)
    {
    }

    /**
     * Get request timeout
     * @return Timeout
     */
    public int getRequestTimeOut()
    {
        return requestTimeOut;
    }

    /**
     * Get price
     * @return Price
     */
    public double getPrice()
    {
        return price;
    }

    /**
     * Set price
     * @param price Price
     */
    public void setPrice(double price)
    {
        this.price = price;
    }

    /**
     * Get the custom data
     * @return Custom data
     */
    public HashMap<String, String> getCustomData()
    {
        return customData;
    }

    /**
     * Set custom data
     * @param customData Custom data
     */
    public void setCustomData(HashMap<String, String> customData)
    {
        this.customData = customData;
    }

    /**
     * String trimming section.
     */

    private ArrayList<String> trimArrayList(ArrayList<String> list)
    {
        // A null list gives null.
        if(list == null)
            return null;

        ArrayList<String> result = new ArrayList<>();
        for(String _string : list)
        {
            result.add(trimStringByLength(_string));
        }

        return result;
    }

    private HashMap<String, String> trimHashMap(HashMap<String, String> map)
    {
        if(map == null)
            return null;

        // Keeps the input map's iteration order. Two keys that share the same first 200 characters
        // collapse into one entry, and the later one wins.
        HashMap<String, String> result = new LinkedHashMap<>();
        for(Map.Entry<String, String> entry : map.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();

            result.put(trimStringByLength(key), trimStringByLength(value));
        }
        return result;
    }

    /**
     * Null passes through as null. Strings of 200 characters or fewer come back unchanged.
     */
    private String trimStringByLength(String input)
    {
        if(input == null)
            return null;

        if(input.length() > MAX_VALUE_LENGTH)
        {
            String output = input.substring(0, Math.min(input.length(), MAX_VALUE_LENGTH));
            // The 30-character preview cannot overrun, because this branch needs more than 200
            // characters.
            Log.w("String:" + input.substring(0, 30) + "... exceeds maximum length:" + MAX_VALUE_LENGTH + ", trimmed to: " + output);
            return output;
        }
        else
            return input;
    }

}
