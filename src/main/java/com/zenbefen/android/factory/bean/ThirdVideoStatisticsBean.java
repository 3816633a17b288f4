package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The video data that the third-party video statistics SDK receives.
 */
public class ThirdVideoStatisticsBean implements Serializable {


}
