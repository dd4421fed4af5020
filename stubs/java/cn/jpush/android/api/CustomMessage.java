// Stand-in for JPush's CustomMessage (cn.jpush.android.api): a pushed message that shows no notification.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
