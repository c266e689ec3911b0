/*
 * Last step of the request chain: holds the shared NetHelper and passes one error callback to it
 * through onError.
 */
package com.melneza.weilv.net.PostHandle;

import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.NetHelper;

public class HttpError {
    protected NetHelper helper;
    public HttpError(NetHelper helper) {
        this.helper = helper;
    }
    /**
     * 接收结果错误处理
     *
     * @param error
     */
    public void onError(Action1<String> error) {
        helper.onError(error);

    }
}
