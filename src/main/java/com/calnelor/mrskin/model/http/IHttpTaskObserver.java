/*
 * Gets notified once when an HTTP task is created and again when it finishes.
 */
package com.calnelor.mrskin.model.http;

public interface IHttpTaskObserver {
    public void taskCreated(YKHttpTask task);

    public void taskFinished(YKHttpTask task);
}
