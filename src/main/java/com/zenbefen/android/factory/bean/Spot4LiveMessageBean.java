package com.zenbefen.android.factory.bean;

public class Spot4LiveMessageBean implements java.io.Serializable {
}
