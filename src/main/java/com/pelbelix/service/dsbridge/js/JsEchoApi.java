/*
 * Bridge object whose @JavascriptInterface methods convert the incoming value to T with Gson, pass
 * it to a JsEchoApiListener and send the result back. The listener can be given at construction or
 * later through setListener. While no listener is set, the synchronous call echoes the input text
 * back and the asynchronous call does nothing.
 */
package com.pelbelix.service.dsbridge.js;

import android.webkit.JavascriptInterface;

import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.gson.GsonUtil;

import wendu.dsbridge.CompletionHandler;

@NotProguard
public class JsEchoApi<T>
{
    private JsEchoApiListener<T> listener;
    private Class<T> tClass;

    public JsEchoApi(Class<T> tClass){

        this.tClass = tClass;
    }

    @JavascriptInterface
    public String handlerFunc(Object var) {
        if(var == null){
            return "";
        }
        try
        {
            if(this.listener != null){
                T bean = GsonUtil.fromJson(var.toString(), tClass);

               return GsonUtil.toJson(this.listener.handle(bean));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return var != null ? var.toString():"";
    }

    @JavascriptInterface
    public void handlerFuncAsync(Object var, CompletionHandler<String> handler) {
        if(var == null){
            return ;
        }
        try
        {
            if(this.listener != null){
                this.listener.handleAsyn(GsonUtil.fromJson(var.toString(), tClass), handler);
            }
        }catch (Exception e){
            e.printStackTrace();
            handler.complete(var.toString());
        }
    }

    /**
     * Accepts a raw JsEchoApiListener, so the compiler does not check that its type argument
     * matches tClass.
     */
    public JsEchoApi(Class<T> tClass,JsEchoApiListener listener){
        this.listener = listener;
        this.tClass = tClass;
    }


    public void setListener(JsEchoApiListener<T> listener){
        this.listener = listener;
    }

}
