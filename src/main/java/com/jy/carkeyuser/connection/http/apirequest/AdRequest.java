/*
 * Describes the ad list call "sys.ad.listUrl". It needs no key info, so its adPosition value goes
 * out as plain JSON.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class AdRequest extends BaseApiRequest
{

    public AdRequest()
    {
        super("sys.ad.listUrl", false);
    }

    /*
     * 广告栏位编码
     */
    String adPosition;

    public String getAdPosition()
    {
        return adPosition;
    }

    public void setAdPosition(String adPosition)
    {
        this.adPosition = adPosition;
    }
}
