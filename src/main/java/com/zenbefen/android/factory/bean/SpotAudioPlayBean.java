package com.zenbefen.android.factory.bean;

public class SpotAudioPlayBean implements java.io.Serializable {
}
