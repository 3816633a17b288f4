package com.zenbefen.android.factory.util;

public class SpotJsonUtil {
}
