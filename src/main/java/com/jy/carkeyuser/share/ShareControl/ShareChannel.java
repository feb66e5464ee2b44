/*
 * A share target: build takes content and a callback, then share sends.
 */
package com.jy.carkeyuser.share.ShareControl;

public abstract class ShareChannel {
    public abstract ShareChannel build(ShareContent shareContent, ShareCallBack shareCallBack);

    public abstract void share();
}
