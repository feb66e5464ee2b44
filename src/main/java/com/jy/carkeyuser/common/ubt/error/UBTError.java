/*
 * Error event, built and mapped exactly like UBTEvent and differing only in type.
 */
package com.jy.carkeyuser.common.ubt.error;

import com.jy.carkeyuser.common.ubt.events.UBTEvent;

public class UBTError extends UBTEvent{

    public UBTError(String eventID, String description) {
        super(eventID, description);
    }
}
