package com.zenbefen.android.factory;

/**
 * 用户直播回顾页面
 */
public class ModSpotStyle11LiveReviewActivity extends ModSpotStyle11LivePlayActivity {

}
