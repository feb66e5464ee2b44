/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ SDK (share service, not rebuilt here): told
 * how a share to QQ or Qzone ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
