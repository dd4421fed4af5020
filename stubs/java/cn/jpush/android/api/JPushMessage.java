// Stand-in for JPush's JPushMessage (cn.jpush.android.api): the result of an alias or tag operation.
package cn.jpush.android.api;

public class JPushMessage {
}
