package com.jy.carkeyuser.common.ubt.error;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * An uncaught exception as CrashHandler records it: keyword "crash", the exception as the
 * description and its stack trace under "stackTrace".
 */
public class UBTCrashError extends UBTError {

    private Throwable throwable;

    public UBTCrashError(Throwable throwable) {
        super("crash", String.valueOf(throwable));
        this.throwable = throwable;
    }

    @Override
    public Map<String, String> convertToMap() {
        Map<String, String> map = super.convertToMap();
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            map.put("stackTrace", writer.toString());
        }
        return map;
    }
}
