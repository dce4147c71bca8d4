/*
 * Abstract one-method callback delivering a single result, which may be null.
 */
package com.pelbelia.common.interfaces;

/**
 * 通用回调
 */
public abstract class CommonCallback<T> {

    public abstract void callback(T bean);
}
