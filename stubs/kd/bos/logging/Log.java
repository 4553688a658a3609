/* Stand-in for the host platform (not the platform's code): logging. */
package kd.bos.logging;

public interface Log {
    void info(String message);
}
