// Stand-in for the Youzan shop SDK's X5 web view adapter (com.youzan.androidsdkx5): a marker handed to YouzanSDK.init.
package com.youzan.androidsdkx5;

public class YouZanSDKX5Adapter {
}
