/*
 * Maps six-digit service code strings to a fixed set of ServiceCode instances, each pairing a code
 * with a dotted action name. convert looks an instance up by code with a switch and throws
 * IllegalArgumentException for unknown codes; checkLegal turns that into a boolean. Equality and
 * hashing use only the code, so two instances with the same code but different actions would count
 * as equal.
 */
package com.jy.carkeyuser.connection.tcp.config;

/**
 * 服务码
 */
public class ServiceCode {

    /**
     * These strings are also the switch labels in convert, so adding a code needs a string, an
     * instance and a case there.
     */
    public static final String USER_ORDER_CHECK_CODE = "100101";//请求码用户订单审核

    public static final String USER_PARK_REQUEST_CODE = "100001";//停车请求码
    public static final String USER_TAKE_REQUEST_CODE = "100201";//取车请求码
    public static final String DRIVER_ORDER_GET_PUSH_CODE = "200001";//新订单请求码
    public static final String DRIVER_ORDER_CHECK_CODE = "200002";//车主审核用户订单
    public static final String DRIVER_ACCOUNT_UPDATE_POS_CODE = "200101";//司机位置上报


    public static final ServiceCode USER_ORDER_CHECK = new ServiceCode(USER_ORDER_CHECK_CODE, "user.order.check");


    public static final ServiceCode USER_PARK_REQUEST = new ServiceCode(USER_PARK_REQUEST_CODE, "user.park.request");
    public static final ServiceCode USER_TAKE_REQUEST = new ServiceCode(USER_TAKE_REQUEST_CODE, "user.take.request");
    public static final ServiceCode DRIVER_ORDER_GET_PUSH = new ServiceCode(DRIVER_ORDER_GET_PUSH_CODE, "driver.order.getPush");
    public static final ServiceCode DRIVER_ORDER_CHECK = new ServiceCode(DRIVER_ORDER_CHECK_CODE, "driver.order.check");
    public static final ServiceCode DRIVER_ACCOUNT_UPDATE_POS = new ServiceCode(DRIVER_ACCOUNT_UPDATE_POS_CODE, "driver.account.updatePos");


    private final String code;
    private final String action;

    /**
     * Private, so the static constants are the only instances, and convert hands back those same
     * objects.
     */
    private ServiceCode(String code, String action) {
        this.code = code;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }
    /**
     * Returns false for an unknown code by catching the exception from convert; a null code is not
     * caught, because switching on a null String throws NullPointerException.
     */
    public static boolean checkLegal(String code) {
        try {
            return null != convert(code);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Example: "200101" gives DRIVER_ACCOUNT_UPDATE_POS, while "999999" throws
     * IllegalArgumentException with the code in its message.
     */
    public static ServiceCode convert(String code) {
        ServiceCode serviceCode;
        switch (code) {
            case USER_ORDER_CHECK_CODE:
                serviceCode = USER_ORDER_CHECK;
                break;

            case USER_PARK_REQUEST_CODE:
                serviceCode = USER_PARK_REQUEST;
                break;

            case USER_TAKE_REQUEST_CODE:
                serviceCode = USER_TAKE_REQUEST;
                break;
            case DRIVER_ORDER_GET_PUSH_CODE:
                serviceCode = DRIVER_ORDER_GET_PUSH;
                break;

            case DRIVER_ACCOUNT_UPDATE_POS_CODE:
                serviceCode = DRIVER_ACCOUNT_UPDATE_POS;
                break;

            case DRIVER_ORDER_CHECK_CODE:
                serviceCode = DRIVER_ORDER_CHECK;
                break;

            default:

                throw new IllegalArgumentException("unknow service code type: " + code);
        }
        return serviceCode;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceCode that = (ServiceCode) o;

        return code != null ? code.equals(that.code) : that.code == null;

    }

    @Override
    public int hashCode() {
        // Hashes the code alone, matching equals, so equal instances land in the same hash bucket.
        return code != null ? code.hashCode() : 0;
    }
}
