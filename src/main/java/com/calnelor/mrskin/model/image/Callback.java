/*
 * Single-method listener that receives a finished image task together with its loaded object.
 */
package com.calnelor.mrskin.model.image;

public interface Callback {

    public void callback(YKImageTask task, YKMultiMediaObject object);
}
