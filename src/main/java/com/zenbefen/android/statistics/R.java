package com.zenbefen.android.statistics;

public final class R {

    private R() {
    }

}
