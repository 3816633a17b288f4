package com.zenbefen.android.factory.bean;

public class SpotTelevisionBean implements java.io.Serializable {
}
