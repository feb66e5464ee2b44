/*
 * Carries the user's name and sex plus car details for a "user.account.setInfo" call, built by
 * chaining setters that return this, and gives a one-line toString of every field. It keeps its
 * own copy of the car fields, sharing no state with SetCarInfoRequest.
 */
package com.jy.carkeyuser.connection.http.apirequest;

public class SetInfoRequest extends BaseApiRequest {
    private String token;
    private String name;
    private int sex;
    private int carGear;
    private String carColor;
    private String carImgUrl;
    private String carNo;
    private String carModel;

    public SetInfoRequest(){
        super("user.account.setInfo",true);
    }

    public String getCarColor() {
        return carColor;
    }

    public int getCarGear() {
        return carGear;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public SetInfoRequest setCarColor(String carColor) {
        this.carColor = carColor;
        return this;
    }

    public SetInfoRequest setCarGear(int carGear) {
        this.carGear = carGear;
        return this;
    }

    /**
     * Returns void rather than this, so it cannot sit inside a setter chain and must be called on
     * its own.
     */
    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }

    public SetInfoRequest setCarModel(String carModel) {
        this.carModel = carModel;
        return this;
    }

    public SetInfoRequest setCarNo(String carNo) {
        this.carNo = carNo;
        return this;
    }

    public SetInfoRequest setName(String name) {
        this.name = name;
        return this;
    }

    public SetInfoRequest setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public SetInfoRequest setToken(String token) {
        this.token = token;
        return this;
    }
    @Override
    public String toString() {
        // Fields are joined with bare labels and only one "--" separator, so with nothing set the
        // output starts "carImgUrl:null--token:nullCarmodel:null" and ends "cargear:0".
        return
                "carImgUrl:"+getCarImgUrl()+
                        "--token:"+getToken()+"Carmodel:"+getCarModel()+
                        "name:"+getName()+
                        "carno:"+getCarNo()+"sex:"+getSex()+
                        "color:"+getCarColor()+"cargear:"+getCarGear();
    }
}
