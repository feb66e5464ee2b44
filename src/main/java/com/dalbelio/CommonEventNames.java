/*
 * Holds public static string constants used as event names; each value is this class's fully
 * qualified name followed by the constant's own name.
 */
package com.dalbelio;

/**
 * <p>Title: CommonEventNames</br>
 * <p>Description: 定义公共EventName<p>
 *
 */

public class CommonEventNames {

	/**用户登陆成功EventName**/
	public static String LOGIN_SUCCESS = "com.dalbelio.CommonEventNames.LOGIN_SUCCESS";
	
	/**用户登出**/
	public static String USER_LOGOUT = "com.dalbelio.CommonEventNames.USER_LOGOUT";
	/*OutOfMemory */
	public static String OUT_OF_MEMORY = "com.dalbelio.CommonEventNames.OUT_OF_MEMORY";
	public static String ACCOUNT_ERROR = "com.dalbelio.CommonEventNames.ACCOUNT_ERROR";
}
