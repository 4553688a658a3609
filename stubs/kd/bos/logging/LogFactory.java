/* Stand-in for the host platform (not the platform's code): logging, handed on to java.util.logging. */
package kd.bos.logging;

import java.util.logging.Logger;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return Logger.getLogger(type.getName())::fine;
    }
}
