// Stand-in for the Baidu map SDK's overlay description (com.baidu.mapapi).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
