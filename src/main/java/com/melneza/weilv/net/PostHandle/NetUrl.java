package com.melneza.weilv.net.PostHandle;

import android.support.v4.util.ArrayMap;

import com.melneza.weilv.net.Action.Func;

/**
 * NetUrl为网络请求参数构建器
 */
public class NetUrl {
    private String url;
    public NetUrl(String url) {
        this.url = url;
    }
    /**
     * paramers 为下一步build参数，返回的是一个请求处理器
     *
     * @param mapFunc support lambda
     * mapFunc 返回 http里的get和post的参数
     * @return 返回下一步的请求处理器
     */
    public HttpPost paramers(Func<ArrayMap<String, String>> mapFunc) {
        // mapFunc runs exactly once, here, when the chain is built, not later. Its result is
        // passed on unchanged.
        return new HttpPost(url, mapFunc.call());
    }
}
