/*
 * Holds parameters for "user.blueToothOrder.update". All seven fields are set through chained
 * setters and serialized into the body, which is then encrypted with the key info. That key info
 * must be attached through setKeyInfo, because the constructor marks the request as requiring it.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class BLEOrderUpdateRequest extends BaseApiRequest
{


    /**
     * Entry and exit times are stored exactly as the caller passes them and default to 0 when
     * unset. Nothing here checks that exit comes after entry.
     */
    private long entryTime;
    private long exitTime;
    private String garageGuid;
    private int parkType;
    /**
     * Status and parkType are raw ints. They default to 0 and go unvalidated.
     */
    private int status;
    private String sequenceId;
    private String token;

    public BLEOrderUpdateRequest()
    {
        super("user.blueToothOrder.update", true);
    }

    public long getEntryTime()
    {
        return entryTime;
    }

    public long getExitTime()
    {
        return exitTime;
    }

    public String getGarageGuid()
    {
        return garageGuid;
    }

    public int getParkType()
    {
        return parkType;
    }

    public String getSequenceId()
    {
        return sequenceId;
    }

    public int getStatus()
    {
        return status;
    }

    public String getToken()
    {
        return token;
    }

    public BLEOrderUpdateRequest setEntryTime(long entryTime)
    {
        this.entryTime = entryTime;
        return this;
    }

    public BLEOrderUpdateRequest setExitTime(long exitTime)
    {
        this.exitTime = exitTime;
        return this;
    }

    public BLEOrderUpdateRequest setGarageGuid(String garageGuid)
    {
        this.garageGuid = garageGuid;
        return this;
    }

    public BLEOrderUpdateRequest setParkType(int parkType)
    {
        this.parkType = parkType;
        return this;
    }

    public BLEOrderUpdateRequest setSequenceId(String sequenceId)
    {
        this.sequenceId = sequenceId;
        return this;
    }

    public BLEOrderUpdateRequest setStatus(int status)
    {
        this.status = status;
        return this;
    }

    /**
     * Sets only the serialized token field. Key info for the build is a separate step.
     */
    public BLEOrderUpdateRequest setToken(String token)
    {
        this.token = token;
        return this;
    }
}
