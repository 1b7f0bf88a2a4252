/*
 * Two-outcome callback: succeed receives a result of type T, and failed receives an error of type
 * U.
 */
package app.api;

public interface ResultCallback<T,U> {
    void succeed(T response);
    void failed(U error);
}
