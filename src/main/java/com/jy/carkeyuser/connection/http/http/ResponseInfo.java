/*
 * Wraps a callback result: the downloaded File or response text.
 */
package com.jy.carkeyuser.connection.http.http;

public final class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }

}
