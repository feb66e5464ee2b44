/*
 * Contract for objects that subscribe to and unsubscribe from pushed data.
 */
package com.jy.carkeyuser.ui.datapush;

public interface IDataPush {

    void registerPush();

    void unregisterPush();

}
