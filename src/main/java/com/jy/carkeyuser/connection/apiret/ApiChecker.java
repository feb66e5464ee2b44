/*
 * Checks a BaseApiRet against an expected Proto code and can also require non-null data.
 */
package com.jy.carkeyuser.connection.apiret;

public class ApiChecker {

    /**
     * Does not check data by default, so a matching code with null data passes.
     */
    public static boolean checkIsCode(BaseApiRet ret, Proto proto) {
        return checkIsCode(ret, proto, false);
    }

    public static boolean checkIsCode(BaseApiRet ret, Proto proto, boolean checkData) {
        if (ret == null)
            return false;
        if (ret.getCode() != proto.getCode())
            return false;
        return !checkData || ret.getData() != null;
    }

    /**
     * Requires data by default. Example: code 0 with null data fails here but passes
     * checkIsOk(ret, false).
     */
    public static boolean checkIsOk(BaseApiRet ret) {
        return checkIsOk(ret, true);
    }

    public static boolean checkIsOk(BaseApiRet ret, boolean checkData) {
        return checkIsCode(ret, ApiCode.OK, checkData);
    }

}
