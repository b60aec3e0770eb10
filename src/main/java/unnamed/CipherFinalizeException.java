/*
 * IOException raised when a cipher fails to finalise. A kind byte tells getCause which type the
 * stored cause has. The message-only constructor sets kind 0, the security-exception constructor
 * sets kind 2, and the third constructor takes kind as given.
 */
package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class CipherFinalizeException extends IOException
{
    public final byte kind;
    public Exception cause;
    
    public CipherFinalizeException(final String message) {
        super(message);
        this.kind = 0;
    }
    
    public CipherFinalizeException(final GeneralSecurityException ex) {
        super("Error finalising cipher");
        this.kind = 2;
        this.cause = ex;
    }
    
    public CipherFinalizeException(final String message, final RuntimeException cause, final byte kind) {
        super(message);
        this.kind = kind;
        this.cause = cause;
    }
    
    @Override
    public final Throwable getCause() {
        // The cast follows kind. The message-only constructor leaves cause null, so kind 0 returns
        // null unless the public cause field was set later.
        switch (this.kind) {
            default: {
                return (GeneralSecurityException)this.cause;
            }
            case 1: {
                return (RuntimeException)this.cause;
            }
            case 0: {
                return (IllegalArgumentException)this.cause;
            }
        }
    }
}
