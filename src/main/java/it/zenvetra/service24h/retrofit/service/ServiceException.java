package it.zenvetra.service24h.retrofit.service;

/**
 * A backend call that failed: no connection, an error status or a body that can't be read.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
