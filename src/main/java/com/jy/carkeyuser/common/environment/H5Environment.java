/*
 * Builds H5 page URLs from the shared CDN root, a version root chosen by environment tag, and a
 * fixed version. load picks the version root; in DEV it can be overridden through the
 * setting.h5.param file that save writes back.
 */
package com.jy.carkeyuser.common.environment;

import android.text.TextUtils;

import com.jy.carkeyuser.common.utils.XLUtils;

public class H5Environment implements IEnvironment {

    private String version;
    private String verRoot;
    private String envTag;

    public H5Environment(String envTag) {
        this.envTag = envTag;
        this.version = H5Config.DEFAULT_VERSION;
    }

    @Override
    public void load() {
        switch (this.envTag) {
            case DEV:
                String dataPDEVth = XLUtils.readSDFile2Str("setting.h5.param");
                if (TextUtils.isEmpty(dataPDEVth))
                    this.verRoot = H5Config.DEFAULT_VER_ROOT_DEV;
                else if (dataPDEVth.equalsIgnoreCase(PRO))
                    this.verRoot = H5Config.DEFAULT_VER_ROOT_PRO;
                else
                    this.verRoot = dataPDEVth;
                break;

            case UAT:
                this.verRoot = H5Config.DEFAULT_VER_ROOT_UAT;
                break;

            case PRO:
                this.verRoot = H5Config.DEFAULT_VER_ROOT_PRO;
                break;
        }
    }

    @Override
    public void save() {
        if (DEV.equalsIgnoreCase(this.envTag))
            XLUtils.writeToSDAndShare(this.verRoot, "setting.h5.param");
    }

    public H5Environment setVerRoot(String verRoot) {
        this.verRoot = verRoot;
        save();
        return this;
    }

    public String getVerRoot() {
        return verRoot;
    }

    public String getRoot() {
        String root = H5Config.ROOT_URl;

        if (!TextUtils.isEmpty(this.verRoot)) {
            root = H5Config.ROOT_URl + verRoot;
            root = root + "/";
        }

        if (!TextUtils.isEmpty(this.version)) {
            root = root + this.version;
            root = root + "/";
        }
        return root;
    }

    /**
     * Same as getRoot, but the version is followed by index.html#!/; with an empty version that
     * routing part is left out.
     */
    public String getRoot2() {
        String root = H5Config.ROOT_URl;

        if (!TextUtils.isEmpty(this.verRoot)) {
            root = H5Config.ROOT_URl + verRoot;
            root = root + "/";
        }

        if (!TextUtils.isEmpty(this.version)) {
            root = root + this.version;
            root = root + "/index.html#!/";
        }
        return root;
    }

    public String getUrl(String page) {
        return getRoot() + page;
    }

    public String getUrl2(String page) {
        return getRoot2() + page;
    }

}
