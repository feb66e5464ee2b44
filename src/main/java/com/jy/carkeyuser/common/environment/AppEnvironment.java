/*
 * Holds the app's server settings as a process-wide singleton for one environment tag: API root,
 * TCP host and port, behaviour-tracking URL and H5 page settings. init must be called with a
 * context first, because load and save throw without one; init itself runs load. Values saved in
 * SharedPreferences (root_url, tcpServerIp, tcpServerPort) override the IPAddressConfig defaults,
 * and in DEV the default host also comes from the setting.ip.port file. Each setter writes all
 * settings back through save.
 */
package com.jy.carkeyuser.common.environment;

import android.content.Context;
import android.text.TextUtils;

import com.jy.carkeyuser.common.utils.SPFUtils;
import com.jy.carkeyuser.common.utils.XLUtils;

public class AppEnvironment implements IEnvironment {

    //api根
    private String apiUrl;

    //tcp
    private String tcpAddress;
    private int tcpPort;

    //环境标签
    private String envTag;

    private H5Environment h5Environment;

    private String ubtServerUrl;
    /**
     * Host only, without scheme or path; getDefaultApiUrl and getDefaultAuthUrl add those.
     */
    private String defaultServerUrl;
    private Context mContext;

    AppEnvironment(String envTag) {
        this.envTag = envTag;
        this.h5Environment = new H5Environment(this.envTag);
    }


    public static AppEnvironment getInstance() {
        return Singleton.INSTANCE;
    }


    /**
     * Always PRO, so the singleton is built for production; the DEV and UAT branches run only for
     * instances created with another tag.
     */
    public static String getEvnTag() {
        return PRO;
    }

    public void init(Context context) {
        mContext = context;
        load();
    }

    /**
     * A stored root_url wins; an empty or missing one falls back to the default API URL.
     */
    private void loadUrlConfig() {
        String dataPath = SPFUtils.init(mContext).getString("root_url");
        if (TextUtils.isEmpty(dataPath))
            this.apiUrl = getDefaultApiUrl();
        else
            this.apiUrl = dataPath;
    }

    /**
     * The stored port is used only together with a non-empty stored IP; otherwise both come from
     * the per-tag constants, and an unknown tag leaves them unchanged.
     */
    private void loadTcpConfig() {
        String dataPath = SPFUtils.init(mContext).getString("tcpServerIp");
        int prot = SPFUtils.init(mContext).getInt("tcpServerPort");
        if (TextUtils.isEmpty(dataPath)) {
            switch (this.envTag) {
                case DEV:
                    this.tcpAddress = IPAddressConfig.TCP_IP_DEV;
                    this.tcpPort = IPAddressConfig.TCP_PORT_DEV;
                    break;
                case UAT:
                    this.tcpAddress = IPAddressConfig.TCP_IP_UAT;
                    this.tcpPort = IPAddressConfig.TCP_PORT_UAT;
                    break;

                case PRO:
                    this.tcpAddress = IPAddressConfig.TCP_IP_PRO;
                    this.tcpPort = IPAddressConfig.TCP_PORT_PRO;
                    break;
            }
        } else {
            this.tcpAddress = dataPath;
            this.tcpPort = prot;
        }
    }

    private void loadDefaultUrlConfig() {
        switch (this.envTag) {
            case DEV:
                String d = XLUtils.readSDFile2Str("setting.ip.port");
                if (TextUtils.isEmpty(d))
                    this.defaultServerUrl = IPAddressConfig.ROOT_ADDRESS_DEV;
                else
                    this.defaultServerUrl = d;
                break;
            case UAT:
                this.defaultServerUrl = IPAddressConfig.ROOT_ADDRESS_UAT;
                break;

            case PRO:
                this.defaultServerUrl = IPAddressConfig.ROOT_ADDRESS_PRO;
                break;
        }
    }

    private void loadUbtConfig() {
        switch (this.envTag) {
            case DEV:
                this.ubtServerUrl = IPAddressConfig.UBT_SERVER_DEV;
                break;
            case UAT:
                this.ubtServerUrl = IPAddressConfig.UBT_SERVER_UAT;
                break;

            case PRO:
                this.ubtServerUrl = IPAddressConfig.UBT_SERVER_PRO;
                break;
        }
    }

    public AppEnvironment setApiUrl(String rootAddress) {
        this.apiUrl = rootAddress;
        save();
        loadUrlConfig();
        return this;
    }

    /**
     * save stores the current apiUrl before the reload, so the reload reads that same value back;
     * the new default reaches apiUrl only when the stored root_url is empty.
     */
    public AppEnvironment setDefaultServerUrl(String defaultServerUrl) {
        this.defaultServerUrl = defaultServerUrl;
        save();
        loadUrlConfig();
        return this;
    }

    public AppEnvironment setTcpAddress(String tcpAddress) {
        this.tcpAddress = tcpAddress;
        save();
        return this;
    }

    public AppEnvironment setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
        save();
        return this;
    }

    public String getUbtServerUrl() {
        return ubtServerUrl;
    }

    public String getTcpAddress() {
        return tcpAddress;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getDefaultAuthUrl() {
        return (PRO.equals(this.envTag)) ? "https://" + this.defaultServerUrl + "/auth" : "http://" + this.defaultServerUrl + "/auth";
    }

    public String getDefaultApiUrl() {
        return (PRO.equals(this.envTag)) ? "https://" + this.defaultServerUrl + "/api" : "http://" + this.defaultServerUrl + "/api";
    }

    public H5Environment getH5() {
        return h5Environment;
    }

    public String getDefaultServerUrl() {
        return this.defaultServerUrl;
    }

    @Override
    public void load() {
        if (null == mContext) {
            throw new IllegalStateException("app environment must be init.");
        }

        this.h5Environment.load();
        loadDefaultUrlConfig();
        loadUrlConfig();
        loadTcpConfig();
        loadUbtConfig();
    }

    @Override
    public void save() {
        if (null == mContext) {
            throw new IllegalStateException("app environment must be init.");
        }

        this.h5Environment.save();
        if (DEV.equalsIgnoreCase(this.envTag)) {
            XLUtils.writeToSDAndShare(this.defaultServerUrl, "setting.ip.port");
        }
        SPFUtils.init(mContext).putString("tcpServerIp", this.tcpAddress);
        SPFUtils.init(mContext).putInt("tcpServerPort", this.tcpPort);
        SPFUtils.init(mContext).putString("root_url", this.apiUrl);
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class Singleton {
        static final AppEnvironment INSTANCE = new AppEnvironment(AppEnvironment.getEvnTag());

        private Singleton() {
        }
    }
}
