/*
 * Callback that takes one parsed model for extra processing.
 */
package com.melneza.weilv.net.Action;

public interface ActionObjectExtra<T> {
    /**
     * 此方法在后台执行
     * @param model
     */
    void backgroundExtra(T model);
}
