/*
 * Second step of the chain, made by NetUrl.paramers with a URL and a parameter map. Each result
 * method builds its own NetHelper from these two values and gives it the matching callback. It
 * then returns the next step wrapping that same helper, so later onError or backgroundExtra calls
 * reach that helper. Calling two result methods on one HttpPost makes two separate helpers.
 */
package com.melneza.weilv.net.PostHandle;

import android.support.v4.util.ArrayMap;

import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.Action.ActionList;
import com.melneza.weilv.net.Action.ActionObject;
import com.melneza.weilv.net.NetHelper;

/**
 * HttpPost为请求处理器
 */
public class HttpPost {
    private String url;
    private ArrayMap<String, String> paramers;

    public HttpPost(String url, ArrayMap<String, String> paramers) {
        this.url = url;
        this.paramers = paramers;
    }

    /**
     * 接收字符串类型的网络请求结果
     *
     * @param stringAction
     * @return
     */
    public HttpError stringResult(Action1<String> stringAction) {
        // A new helper per call, so this HttpPost stores no request state of its own.
        NetHelper helper = new NetHelper(url, paramers);
        helper.stringResult(stringAction);
        return new HttpError(helper);
    }

    /**
     * 接收单独对象的网络请求结果
     *
     * @param objectAction
     * @param <T>
     * @return
     */
    public <T> HttpObject<T> objectResult(ActionObject<T> objectAction) {
        NetHelper helper= new NetHelper(url, paramers);
        helper.objectResult(objectAction);
        return new HttpObject<T>(helper);
    }

    /**
     * 接收对象列表的网络请求结果
     *
     * @param listAction
     * @param <T>
     * @return
     */
    public <T> HttpList<T> listResult(ActionList<T> listAction) {
        NetHelper helper= new NetHelper(url, paramers);
        helper.listResult(listAction);
        return new HttpList<T>(helper);
    }
}
