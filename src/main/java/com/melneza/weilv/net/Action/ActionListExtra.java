/*
 * Callback that takes a parsed list of models for extra processing.
 */
package com.melneza.weilv.net.Action;

import java.util.List;

public interface ActionListExtra<T> {
    /**
     * 此方法在后台执行
     * @param model
     */
    void backgroundExtra(List<T> model);
}
