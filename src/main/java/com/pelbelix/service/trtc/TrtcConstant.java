/*
 * Holds one process-wide meeting id in a static field; getMeetId returns an empty string when the
 * id is null, and clear resets it to empty.
 */
package com.pelbelix.service.trtc;

public class TrtcConstant {



    private static String meetId="";

    public static void clear(){
           meetId = "";
    }

    public static String getMeetId() {
        if(meetId == null)
            return "";
        else
            return meetId;
    }

    public static void setMeetId(String meetId) {
        TrtcConstant.meetId = meetId;
    }
}
