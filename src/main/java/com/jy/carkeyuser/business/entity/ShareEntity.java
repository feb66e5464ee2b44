/*
 * Holds the data for sharing content: a description, image URL, title, link, a base64 picture, a
 * share channel and a pre-order id, bound from JSON with unknown properties skipped. equals,
 * hashCode and toString are written by hand in the canEqual style, so subclasses can join the
 * equality contract without breaking symmetry. equals and hashCode both include the CKEntity
 * state.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareEntity extends CKEntity {
    private String desc;
    private String imgUrl;
    private String title;
    private String url;
    private String picBase64;
    /**
     * Defaults to 1, so an object built without a channel, or read from JSON that lacks one,
     * carries 1. That default also takes part in equals and hashCode.
     */
    private int shareChannel = 1;
    private String preOrderId;

    /**
     * A subclass that adds fields should override this to accept only its own type. Otherwise a
     * base instance and a subclass instance could compare equal in one direction only.
     */
    public boolean canEqual(Object o) {
        return o instanceof ShareEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ShareEntity)) return false;
        ShareEntity other = (ShareEntity) o;
        // Asks the other object whether it accepts this one. If o is a subclass whose canEqual
        // rejects ShareEntity, both a.equals(b) and b.equals(a) return false.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        // Reads the other side through its getters, so a subclass that overrides a getter changes
        // what is compared. Two nulls count as equal.
        if (desc != null ? !desc.equals(other.getDesc()) : other.getDesc() != null) return false;
        if (imgUrl != null ? !imgUrl.equals(other.getImgUrl()) : other.getImgUrl() != null) return false;
        if (title != null ? !title.equals(other.getTitle()) : other.getTitle() != null) return false;
        if (url != null ? !url.equals(other.getUrl()) : other.getUrl() != null) return false;
        if (picBase64 != null ? !picBase64.equals(other.getPicBase64()) : other.getPicBase64() != null)
            return false;
        if (shareChannel != other.getShareChannel()) return false;
        return preOrderId != null ? preOrderId.equals(other.getPreOrderId()) : other.getPreOrderId() == null;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in CKEntity's hash and then each field, multiplying by 59 at every
        // step, over the same fields equals checks.
        int result = 1;
        result = result * 59 + super.hashCode();
        result = result * 59 + (desc != null ? desc.hashCode() : 0);
        result = result * 59 + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = result * 59 + (title != null ? title.hashCode() : 0);
        result = result * 59 + (url != null ? url.hashCode() : 0);
        result = result * 59 + (picBase64 != null ? picBase64.hashCode() : 0);
        result = result * 59 + shareChannel;
        result = result * 59 + (preOrderId != null ? preOrderId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the full picBase64 string, which can make this output very long. CKEntity's
        // fields are not included.
        return "ShareEntity(desc=" + getDesc() + ", imgUrl=" + getImgUrl() + ", title=" + getTitle() + ", url="
                + getUrl() + ", picBase64=" + getPicBase64() + ", shareChannel=" + getShareChannel()
                + ", preOrderId=" + getPreOrderId() + ")";
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicBase64() {
        return picBase64;
    }

    public void setPicBase64(String picBase64) {
        this.picBase64 = picBase64;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }
}
