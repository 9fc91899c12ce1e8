/*
 * Unchecked exception thrown when driver setup or browser construction fails, so callers need not
 * declare it.
 */
package edu.uci.qa.browserdriver;

public class BrowserDriverException extends RuntimeException
{
    private static final long serialVersionUID = 1516598626032792328L;
    
    public BrowserDriverException(String message)
    {
        super(message);
    }
    
    /**
     * createBrowser passes the unwrapped cause of an InvocationTargetException here, so the real
     * construction error is kept.
     */
    public BrowserDriverException(String message, Throwable t)
    {
        super(message, t);
    }
}
