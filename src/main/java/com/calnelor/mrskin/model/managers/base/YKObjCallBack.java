/*
 * Empty interface that declares no methods, so implementing it adds no obligations.
 */
package com.calnelor.mrskin.model.managers.base;

public interface YKObjCallBack {

}
