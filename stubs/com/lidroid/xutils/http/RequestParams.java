// Stand-in for xUtils 2 (not served): RequestParams with the body entity and content type that HttpUtils.send posts.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {

    private HttpEntity bodyEntity;

    private String contentType;

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /**
     * Sent as the Content-Type of the body in place of the entity's own.
     */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
