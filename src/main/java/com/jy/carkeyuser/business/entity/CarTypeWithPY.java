/*
 * Holds one car type parsed from JSON: an int id plus carName, carPinYin and sortCarName strings.
 * The class has plain accessors and derives no values, so sortCarName is whatever the server sent
 * rather than something computed from carName.
 */
package com.jy.carkeyuser.business.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarTypeWithPY extends CKEntity {
    private String carName;
    private String carPinYin;
    /**
     * A reply without an id leaves it at 0, so 0 cannot be told apart from a missing id.
     */
    private int id;
    private String sortCarName;

    public String getCarName() {
        return carName;
    }

    public String getCarPinYin() {
        return carPinYin;
    }

    public int getId() {
        return id;
    }

    public String getSortCarName() {
        return sortCarName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarPinYin(String carPinYin) {
        this.carPinYin = carPinYin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSortCarName(String sortCarName) {
        this.sortCarName = sortCarName;
    }
}
