// Stand-in for DSBridge's OnReturnValue (wendu.dsbridge): receives what the other side returns.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
