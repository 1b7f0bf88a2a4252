/*
 * Checked exception that carries an integer code next to the wrapped cause.
 */
package app.soltator.error;

public class PressException extends Exception {
    public final int code;
    public PressException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
