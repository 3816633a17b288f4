package com.zenbefen.android.factory.bean;

public class SpotBean implements java.io.Serializable, Cloneable {
}
