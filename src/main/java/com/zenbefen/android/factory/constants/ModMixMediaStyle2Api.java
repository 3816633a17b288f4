package com.zenbefen.android.factory.constants;

/**
 * 混合媒体样式2 模块标识
 */
public class ModMixMediaStyle2Api extends ModMixMediaBaseApi{

    // 直播详情
    public static final String MIX_LIVE_DETAIL = "ModMixMediaStyle2Detail1";
    // 点播
    public static final String MIX_VOD_DETAIL = "ModMixMediaStyle2Detail2";
    // 封装的vod 播放器
    public static final String MIX_VOD_PLAYER = "ModMixMediaStyle2Detail3";

}
