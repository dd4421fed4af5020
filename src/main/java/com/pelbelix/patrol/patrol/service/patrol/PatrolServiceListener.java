/*
 * Shares patrol lifecycle callbacks through one process-wide object that holds at most one general
 * listener and one no-track listener. Each notify method calls its listener's start or stop, or
 * does nothing when none is set. Setting a listener replaces the previous one, and passing null
 * turns notifications off.
 */
package com.pelbelix.patrol.patrol.service.patrol;

public class PatrolServiceListener {

    private static volatile PatrolServiceListener instance;
    private OnPatrolLifeListener lifeListener;
    private OnPatrolNoTrackLifeListener noTrackListener;

    /**
     * Double-checked locking on the volatile field creates the single instance lazily, the first
     * time it is asked for.
     */
    public static PatrolServiceListener getInstance(){
        if(instance == null){
            synchronized (PatrolServiceListener.class) {
                if(instance == null){
                    instance = new PatrolServiceListener();
                }
            }
        }
        return instance;
    }

    public interface OnPatrolLifeListener{
        void start();

        void stop();
    }

    public interface OnPatrolNoTrackLifeListener {
        void start();

        void stop();
    }

    public void notifyPatrolStart(){
        if(lifeListener != null)
            lifeListener.start();
    }

    public void notifyNoTrackStart(){
        if(noTrackListener != null)
            noTrackListener.start();
    }

    public void notifyPatrolStop(){
        if(lifeListener != null)
            lifeListener.stop();
    }

    public void notifyNoTrackStop(){
        if(noTrackListener != null){
            noTrackListener.stop();
        }
    }

    public void setLifeListener(OnPatrolLifeListener lifeListener) {
        this.lifeListener = lifeListener;
    }

    public void setNoTrackListener(OnPatrolNoTrackLifeListener noTrackListener) {
        this.noTrackListener = noTrackListener;
    }

}
