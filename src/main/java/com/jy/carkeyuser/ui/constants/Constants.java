package com.jy.carkeyuser.ui.constants;

import android.os.Environment;

/**
 * Shared keys and file paths.
 */
public class Constants {

    /**
     * SharedPreferences key written by XLUtils.firstLauchGuide.
     */
    public static final String SP_ISFIRSTLAUCHGUIDE = "isfirstlauchguide";

    /**
     * Share picture of an H5 page, written by XLUtils.saveBitmapInDisk. The files sit in the root
     * of external storage, which always exists, so no folder has to be made first.
     */
    public static final String SHARE_TEMP_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/carkey_share.jpg";

    /**
     * Share picture from the server's share settings, downloaded by GetShareContent.
     */
    public static final String SHARE_TEMP_IMAGE_PATH_FOR_PARKING_WAIT = Environment.getExternalStorageDirectory() + "/carkey_share_parking_wait.jpg";
}
