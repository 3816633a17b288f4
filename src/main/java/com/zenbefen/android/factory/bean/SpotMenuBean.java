package com.zenbefen.android.factory.bean;

public class SpotMenuBean implements java.io.Serializable {
}
