package com.jy.carkeyuser.connection.http.apirequest;

/**
 * Uploads a Base64 file to the upload server (SP "upload_url"), which replies with its url
 * (UserCarImageRet). The token is a plain field; no key info is attached.
 */
public class GetUpLoadFilePathRequest extends BaseApiRequest {
    private String token;
    private String file;

    public GetUpLoadFilePathRequest() {
        super("file.upload", false);
    }

    public String getFile() {
        return file;
    }

    public String getToken() {
        return token;
    }

    public GetUpLoadFilePathRequest setFile(String file) {
        this.file = file;
        return this;
    }

    public GetUpLoadFilePathRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
