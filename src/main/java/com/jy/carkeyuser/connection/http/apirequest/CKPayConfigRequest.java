package com.jy.carkeyuser.connection.http.apirequest;

/**
 * Asks for the pay descriptor of one kind of order (type, e.g. "blueToothOrder"); the reply's data
 * is handed to the pay module as its order JSON.
 */
public class CKPayConfigRequest extends BaseApiRequest {
    private String type;

    public CKPayConfigRequest() {
        super("user.pay.getPayConfig", true);
    }

    public String getType() {
        return type;
    }

    public CKPayConfigRequest setType(String type) {
        this.type = type;
        return this;
    }
}
