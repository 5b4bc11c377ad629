/*
 * Callback pair through which RetroFitUtil reports each request's outcome.
 */
package com.Renladex;

public interface ResponseListener<T> {
    void onSuccess(T data);
    void onFail();
}
