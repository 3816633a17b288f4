package com.zenbefen.android.factory.bean;

public class SpotSubscribeBean implements java.io.Serializable {
}
