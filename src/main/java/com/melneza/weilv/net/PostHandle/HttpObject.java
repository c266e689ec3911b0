/*
 * Chain step for single-object results that wraps the NetHelper made by HttpPost. onError
 * registers an error callback and returns this same step. backgroundExtra registers extra work on
 * that helper and moves on to HttpError.
 */
package com.melneza.weilv.net.PostHandle;

import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.Action.ActionObjectExtra;
import com.melneza.weilv.net.NetHelper;

public class HttpObject<T> {
    private NetHelper helper;

    public HttpObject(NetHelper helper) {
        this.helper = helper;
    }
    /**
     * 额外的任务放在后台
     *
     * @param actionObjectExtra
     * @return
     */
    public HttpError backgroundExtra(ActionObjectExtra<T> actionObjectExtra) {
        helper.backgroundExtra(actionObjectExtra);
        // The new HttpError wraps the same helper, so its onError reaches the same request.
        return new HttpError(helper);
    }

    /**
     * 接收结果错误处理
     *
     * @param error
     */
    public HttpObject<T> onError(Action1<String> error) {
        helper.onError(error);
        return this;
    }
}
