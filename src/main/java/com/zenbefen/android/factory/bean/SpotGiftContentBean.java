package com.zenbefen.android.factory.bean;

public class SpotGiftContentBean implements java.io.Serializable {
}
