/*
 * Keeps a single instance, created with double-checked locking on a volatile field, that registers
 * itself on the shared bus when constructed and posts tagged events through it.
 */
package com.pelbelix.service.utils.rxbus;

public class RxBusSend {
    private static volatile  RxBusSend rxBusSend ;
    public  RxBusSend(){
         RxBus.get().register(this);

     }

    public static RxBusSend get(){
        if(rxBusSend == null){
            synchronized (RxBusSend.class){
                if(rxBusSend == null){
                    rxBusSend = new RxBusSend();
                }
            }
        }
        return rxBusSend;
    }
    public <T>  void  send(final String tag, final T value){

        RxBus.get().post(tag,value);
    }
}
