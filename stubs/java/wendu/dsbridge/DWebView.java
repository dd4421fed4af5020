// Stand-in for DSBridge's DWebView (wendu.dsbridge): a WebView that dispatches page calls "namespace.method" to registered
// @JavascriptInterface methods and forwards native calls to the page (there is no JS engine under Robolectric).
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // the page answers callHandler through this internal namespace
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public void returnValue(Object obj) throws JSONException {
                JSONObject jsonObject = (JSONObject) obj;
                int id = jsonObject.getInt("id");
                boolean isCompleted = jsonObject.optBoolean("complete", true);
                OnReturnValue handler = handlerMap.get(id);
                if (handler != null) {
                    handler.onValue(jsonObject.opt("data"));
                    if (isCompleted) {
                        handlerMap.remove(id);
                    }
                }
            }
        }, "_dsb");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /** Sends the call to the page; its answer comes back through the page calling "_dsb.returnValue". */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callID;
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        JSONObject callInfo = new JSONObject();
        try {
            callInfo.put("method", method);
            callInfo.put("callbackId", id);
            callInfo.put("data", new JSONArray(Arrays.asList(args == null ? new Object[0] : args)).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        evaluateJavascript("window._handleMessageFromNative(" + callInfo + ")", null);
    }

    /**
     * Calls a native method as the page's dsBridge.call would: method is "namespace.method" (or "method" for the
     * default namespace), argsJson the JSON of the argument. A synchronous method's value is returned (and given to
     * onReturn); an asynchronous one answers through onReturn, once per setProgressData and once on complete.
     */
    public Object callFromPage(String method, String argsJson, final OnReturnValue<Object> onReturn) {
        int dot = method.lastIndexOf('.');
        String namespace = dot < 0 ? "" : method.substring(0, dot);
        String name = method.substring(dot + 1);
        Object jsb = javaScriptNamespaceInterfaces.get(namespace);
        if (jsb == null) {
            throw new IllegalArgumentException("Js bridge called, but can't find a corresponded JavascriptObject, please check your code! namespace: " + namespace);
        }
        Object arg;
        try {
            arg = argsJson == null ? null : new JSONTokener(argsJson).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Method async = find(jsb.getClass(), name, Object.class, CompletionHandler.class);
        Method sync = async != null ? null : find(jsb.getClass(), name, Object.class);
        if (async == null && sync == null) {
            throw new IllegalArgumentException("Not find method \"" + name + "\" implementation! please check if the signature or namespace of the method is right.");
        }
        try {
            if (async != null) {
                async.invoke(jsb, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        if (onReturn != null) {
                            onReturn.onValue(retValue);
                        }
                    }

                    @Override
                    public void complete() {
                        complete(null);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        complete(value);
                    }
                });
                return null;
            }
            Object ret = sync.invoke(jsb, arg);
            if (onReturn != null) {
                onReturn.onValue(ret);
            }
            return ret;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Call failed: " + method, e.getCause());
        }
    }

    private static Method find(Class<?> type, String name, Class<?>... parameters) {
        try {
            Method method = type.getMethod(name, parameters);
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                return null;
            }
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
