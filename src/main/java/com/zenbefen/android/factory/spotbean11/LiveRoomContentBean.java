package com.zenbefen.android.factory.spotbean11;

public class LiveRoomContentBean {
}
