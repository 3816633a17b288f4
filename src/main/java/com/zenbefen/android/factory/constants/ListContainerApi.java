/*
 * Builds the address by passing the api key and the caller's params to ConfigureUtils.getUrl
 * against ConfigureUtils.api_map; each call builds it again from the current map.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Addresses of the list container's data on the content server.
 */
public class ListContainerApi {

    /**
     * The areas and their cities (api key "listContainer/area"), with the params in the query.
     */
    public static String getListContainerAreaApi(Map<String, String> paramsMap) {
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "listContainer/area", paramsMap);
    }
}
