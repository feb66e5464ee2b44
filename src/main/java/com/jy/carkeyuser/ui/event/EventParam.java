/*
 * Mutable result holder. Until the setters run, success is false and data is null, so a fresh
 * EventParam reads as a failure with no data.
 */
package com.jy.carkeyuser.ui.event;

/**
 * Event result: whether it succeeded, plus its data.
 */
public class EventParam<T> {

    private boolean success;

    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
