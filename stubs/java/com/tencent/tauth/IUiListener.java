// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (the SDK is not served by Maven
// Central): the answer of a QQ login or share. Only what lib.HGQQLogin and lib.HGQQShare call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
