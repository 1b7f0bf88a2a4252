/*
 * Outcome of a Resource: success with data, error, or still loading.
 */
package app.result;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
