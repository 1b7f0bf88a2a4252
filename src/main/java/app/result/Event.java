/*
 * Wraps content for one-time use: the first getContentIfNotHandled returns it, and later calls
 * return null.
 */
package app.result;

public class Event<T>{
    public boolean handled;
    public final T content;

    public Event(T content) {
        this.content = content;
    }

    public final T getContentIfNotHandled(){
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
