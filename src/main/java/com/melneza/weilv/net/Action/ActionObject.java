package com.melneza.weilv.net.Action;

/**
 * HttpPost.objectResult takes this. One instance both parses the response and receives the model.
 */
public interface ActionObject<T> {

    /**
     * parseJson 在后台线程中解析json
     * @param responsejson 服务器返回的json
     * @return 解析结果，解析好的model
     */
    T parseJson(String responsejson);
    /**
     * result 在主线程中返回处理结果
     * @param model 后台线程中解析好的model对象
     */
    void result(T model);
}
