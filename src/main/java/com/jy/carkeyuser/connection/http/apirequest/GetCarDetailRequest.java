/*
 * Holds the name for "car.brand.get". Key info is required before building.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class GetCarDetailRequest extends BaseApiRequest {

    private String name;

    public GetCarDetailRequest() {
        super("car.brand.get", true);
    }

    public String getName() {
        return name;
    }

    public GetCarDetailRequest setName(String name) {
        this.name = name;
        return this;
    }
}
