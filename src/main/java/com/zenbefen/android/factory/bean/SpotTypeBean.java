package com.zenbefen.android.factory.bean;

public class SpotTypeBean implements java.io.Serializable {
}
