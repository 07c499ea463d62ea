package com.dorvanex.mvc.events;

/**
 * Receives the result of a web-service command: the loaded object on success, the exception
 * otherwise.
 */
public interface CallbackListener {
    public void onSuccess(Object response);
    public void onError(Exception e);
}
