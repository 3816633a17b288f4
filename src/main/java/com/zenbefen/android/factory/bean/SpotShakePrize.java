package com.zenbefen.android.factory.bean;

public class SpotShakePrize implements java.io.Serializable {
}
