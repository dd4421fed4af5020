// Stand-in for DSBridge's CompletionHandler (wendu.dsbridge): how an asynchronous native method answers the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
