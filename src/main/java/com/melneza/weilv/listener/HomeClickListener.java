/*
 * Declares a single no-argument callback method, onclick, for implementers to run when notified.
 */
package com.melneza.weilv.listener;

public interface HomeClickListener {
    void onclick();
}
