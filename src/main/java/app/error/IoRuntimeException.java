/*
 * Wraps an IOException in an unchecked exception and keeps it in both public cause fields.
 */
package app.error;

import java.io.IOException;

public final class IoRuntimeException extends RuntimeException {
    public final IOException cause;
    public IOException reportedCause;

    public IoRuntimeException(IOException exception) {
        super(exception);
        this.cause = exception;
        this.reportedCause = exception;
    }
}
