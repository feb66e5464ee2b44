/*
 * Describes an app version: its description, package size as text, size as an int, update type,
 * download URL and version string. Jackson binds it through the setters and ignores unknown keys.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionE extends CKEntity {
    private String desc;
    private String packageSize;
    /**
     * size and updateType are ints, so a missing key leaves 0; packageSize is a separate String
     * field.
     */
    private int size;
    private int updateType;
    private String url;
    private String version;

    public String getDesc() {
        return desc;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public int getSize() {
        return size;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
