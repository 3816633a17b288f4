package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A province entry of the harvest map, filled by fastjson from the map api's data array and cached
 * as JSON; its callers hand the list on without reading any field of it.
 */
public class ModHarvestMapBean implements Serializable {
}
