/*
 * Keeps one lazily created, process-wide instance that forwards start and stop notifications to at
 * most one registered OnPatrolLifeListener. Each notification does nothing while no listener is
 * set.
 */
package com.pelbelix.patrol.newPatrol.service;

public class PatrolServiceListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PatrolServiceListener instance = null;
    private OnPatrolLifeListener listener;



    public static PatrolServiceListener getInstance(){
        if(instance == null){
            synchronized (PatrolServiceListener.class){
                if(instance == null){
                    instance = new PatrolServiceListener();
                }
            }
        }
        return instance;
    }

    public void notifyStart(){
        if(listener != null){
            listener.start();
        }
    }

    public void notifyStop(){
        if(listener != null){
            listener.stop();
        }
    }

    //设置listener
    public void setListener(OnPatrolLifeListener listener){
        // Replaces any earlier listener, and passing null stops all further notifications.
        this.listener = listener;
    }

    //自定义回调接口
    public interface OnPatrolLifeListener{

        void start();

        void stop();
    }
}
