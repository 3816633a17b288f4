package com.zenbefen.android.factory.bean;

public class SpotLiveInfo implements java.io.Serializable {
}
