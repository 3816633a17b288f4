package com.zenbefen.android.factory.bean;

public class SpotPraiseBean implements java.io.Serializable {
}
