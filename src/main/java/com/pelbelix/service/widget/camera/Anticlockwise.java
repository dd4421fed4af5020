/*
 * Counts down whole seconds on a Chronometer. startCountdown sets the remaining count and starts
 * the base ticker. The per-second tick listener then decrements the count and redraws the text as
 * mm:ss in UTC. On reaching zero it stops the ticker and calls the registered completion listener.
 */
package com.pelbelix.service.widget.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint({"ViewConstructor", "SimpleDateFormat"})
public class Anticlockwise extends Chronometer {


    public interface OnTimeCompleteListener{
        void onTimeComplete();
    }
    private long remainingSeconds,initialSeconds;

    private OnTimeCompleteListener completeListener;

    private SimpleDateFormat timeFormat;

    public Anticlockwise(Context context) {
        super(context);
        timeFormat = new SimpleDateFormat("mm:ss");
        setOnChronometerTickListener(tickListener);
    }

    public Anticlockwise(Context context, AttributeSet attrs){
        super(context,attrs);
        timeFormat = new SimpleDateFormat("mm:ss");
        setOnChronometerTickListener(tickListener);
    }

    // Passing -1 restarts from the last count given; any other value becomes both the remaining
    // count and the restart count. Because each tick decrements before drawing, a count of 1 shows
    // 00:00 on the next tick and completes on the tick after.
    public void startCountdown(long seconds) {
        if(seconds==-1){
            remainingSeconds = initialSeconds;
        }else{
            remainingSeconds = seconds;
            initialSeconds = seconds;
        }
        start();
    }

    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener(){
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // A negative count, from a negative start value, is clamped to zero without stopping
            // or notifying on this tick; the next tick then sees exactly zero, which stops and
            // notifies.
            if(remainingSeconds<=0) {
                if(remainingSeconds==0){
                    stop();
                    if(completeListener!=null){
                        completeListener.onTimeComplete();
                    }
                }
                remainingSeconds = 0;
                updateDisplay();
                return;
            }
            remainingSeconds--;
            updateDisplay();
        }
    };

    private void updateDisplay(){
        // Seconds become epoch milliseconds for the formatter, formatted in UTC. With mm:ss,
        // 20 shows as "00:20".
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        setText(timeFormat.format(new Date(remainingSeconds*1000)));
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener){
        this.completeListener = listener;
    }

    public void setTimeFormat(String format){timeFormat = new SimpleDateFormat(format);}
}
