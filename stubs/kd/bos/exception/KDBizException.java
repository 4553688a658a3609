/* Stand-in for the host platform (not the platform's code): a business rule broken. */
package kd.bos.exception;

public class KDBizException extends KDException {
    public KDBizException(String message) {
        super(message);
    }
}
