/*
 * Holds parameters for "user.account.feedback", made from the content and a token. The request
 * requires key info.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class FeedbackRequest extends BaseApiRequest
{
    private String content;
    private String token;

    public FeedbackRequest()
    {
        super("user.account.feedback", true);
    }

    public String getContent()
    {
        return content;
    }

    public String getToken()
    {
        return token;
    }

    public FeedbackRequest setContent(String content)
    {
        this.content = content;
        return this;
    }

    /**
     * Sets the token and the key info together, so this one setter is enough to make the request
     * buildable. Null or empty key info still makes the build throw.
     */
    public FeedbackRequest setToken(String token, RequestKeyInfo requestKeyInfo)
    {
        this.token = token;
        setKeyInfo(requestKeyInfo);
        return this;
    }
}
