package com.zenbefen.android.factory.bean;

public class SpotGiftResultBean implements java.io.Serializable {
}
