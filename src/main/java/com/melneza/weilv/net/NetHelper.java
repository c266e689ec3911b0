/*
 * Sends a POST through NetTools and hands the reply to one kind of caller action: the raw string,
 * a parsed object or a parsed list. The constructor keeps only the parameters that have values.
 * Calling a result method starts the request at once. The reply callbacks read the error and
 * extra-action fields only when they run, so onError and backgroundExtra should be set before the
 * result method. For object and list results, ThreadManager runs the parseJson call in
 * doBackground, then the optional extra action with the parsed value in extraTask, and the result
 * action gets the value through callBack.
 */
package com.melneza.weilv.net;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.melneza.weilv.base.ThreadManager;
import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.Action.ActionList;
import com.melneza.weilv.net.Action.ActionListExtra;
import com.melneza.weilv.net.Action.ActionObject;
import com.melneza.weilv.net.Action.ActionObjectExtra;
import com.melneza.weilv.net.PostHandle.NetUrl;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetHelper {

    private String url;
    private ArrayMap<String, String> map;
    /**
     * When left null, request failures are dropped without notice.
     */
    private Action1<String> error;
    /**
     * Raw-typed so a single field can hold an extra action for any element type; the object and
     * list variants are stored separately.
     */
    private ActionObjectExtra actionObjectExtra;
    private ActionListExtra actionListExtra;

    /**
     * Copies the entries into a new map, so later changes to the caller's map do not reach the
     * request, and drops null or empty values; for example {a=1, b=""} becomes {a=1}.
     */
    public NetHelper(String url, ArrayMap<String, String> map) {
        this.url = url;
        this.map = new ArrayMap<>();
        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                this.map.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static NetUrl post(String url) {
        return new NetUrl(url);
    }

    /**
     * Each result method sends a request, so calling one twice posts twice.
     */
    public void stringResult(Action1<String> action1) {
        httpPost(action1, null, null);
    }

    public <T> void objectResult(ActionObject<T> action) {
        httpPost(null, action, null);
    }

    public <T> void listResult(ActionList<T> action) {
        httpPost(null, null, action);
    }

    public <T> void backgroundExtra(ActionObjectExtra<T> action) {
        this.actionObjectExtra = action;
    }

    public <T> void backgroundExtra(ActionListExtra<T> action) {
        this.actionListExtra = action;
    }

    public void onError(Action1<String> action1) {
        error = action1;
    }

    private <T> void httpPost(final Action1<String> stringAction,
                              final ActionObject<T> objectAction,
                              final ActionList<T> listAction) {
        // Exactly one result action must be given
        if (TextUtils.isEmpty(url)
                ||
                ( stringAction == null && objectAction == null && listAction == null)
                ||
                ( stringAction != null && objectAction != null)
                ||
                ( stringAction != null && listAction != null)
                ||
                ( objectAction != null && listAction != null)) {
            // An empty URL returns here without sending and without calling the error action.
            return;
        }

        NetTools.postString(url, map, new NetTools.CallBackString() {
            @Override
            public void success(final String result) {
                // String results bypass ThreadManager and are handed over directly inside
                // NetTools' success callback.
                if (stringAction != null) {
                    stringAction.call(result);
                } else {
                    ThreadManager manager = ThreadManager.getInstance();
                    if (objectAction != null) {
                        manager.startAsyncExtraObject(new ThreadManager.AsyncExtraObject<T>() {
                            // Keeps the parsed object, because extraTask takes no argument and
                            // needs the value from doBackground.
                            private T t;

                            @Override
                            public void callBack(T obj) {
                                objectAction.result(obj);
                            }

                            @Override
                            public T doBackground() {
                                t = objectAction.parseJson(result);
                                return t;
                            }

                            @Override
                            public void extraTask() {
                                // Skipped when parsing returned null, so the extra action is never
                                // given a null object.
                                if (actionObjectExtra != null && t != null) {
                                    actionObjectExtra.backgroundExtra(t);
                                }
                            }
                        });
                    } else {
                        manager.startAsyncExtraList(new ThreadManager.AsyncExtraList<T>() {
                            // Keeps the parsed list, because extraTask takes no argument and needs
                            // the value from doBackground.
                            List<T> list;
                            @Override
                            public void callBack(List<T> list) {
                                listAction.result(list);
                            }

                            @Override
                            public List<T> doBackground() {
                                list = listAction.parseJson(result);
                                return list;
                            }

                            @Override
                            public void extraTask() {
                                // Skipped when parsing returned null; an empty but non-null list
                                // still reaches the extra action.
                                if (actionListExtra !=  null && list != null) {
                                    actionListExtra.backgroundExtra(list);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void errorResponse(String errorInfo) {
                // Without an onError action the error text is ignored.
                if (error != null) {
                    error.call(errorInfo);
                }
            }
        });
    }
}
