/*
 * Chain step for list results, sharing one NetHelper. onError registers an error callback and
 * returns this step. backgroundExtra registers extra work and moves on to HttpError.
 */
package com.melneza.weilv.net.PostHandle;

import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.Action.ActionListExtra;
import com.melneza.weilv.net.NetHelper;

public class HttpList<T> {
    private NetHelper helper;
    public HttpList(NetHelper helper) {
        this.helper = helper;
    }
    public HttpError backgroundExtra(ActionListExtra<T> actionListExtra) {
        helper.backgroundExtra(actionListExtra);
        return new HttpError(helper);
    }

    /**
     * 接收结果错误处理
     *
     * @param error
     */
    public HttpList<T> onError(Action1<String> error) {
        helper.onError(error);
        // Returning this lets onError come before backgroundExtra in the same chain.
        return this;
    }
}
