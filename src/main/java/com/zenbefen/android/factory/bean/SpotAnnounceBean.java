package com.zenbefen.android.factory.bean;

public class SpotAnnounceBean implements java.io.Serializable {
}
