package com.zenbefen.android.factory.bean;

public class SpotShakeBean implements java.io.Serializable {
}
