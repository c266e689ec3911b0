package com.melneza.weilv.net.Action;

/**
 * Callback with no argument and no result. Func is the variant that returns a value.
 */
public interface Action {

    /**
     * The action method.
     */
    void call();
}
