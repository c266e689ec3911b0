package com.melneza.weilv.net.Action;

/**
 * Lets NetUrl.paramers take a lambda that builds the parameter map.
 */
public interface Func<T> {

    /**
     * The func method.
     *
     * @return a result
     */
    T call();
}
