package com.zenbefen.android.factory.bean;

public class SpotLiveGiftBean implements java.io.Serializable {
}
