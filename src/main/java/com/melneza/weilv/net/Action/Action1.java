package com.melneza.weilv.net.Action;

/**
 * Callback with one argument. The request chain uses Action1<String> for string results and error
 * messages.
 */
public interface Action1<T> {

    /**
     * The action method.
     *
     * @param t the parameter of the action
     */
    void call(T t);
}
