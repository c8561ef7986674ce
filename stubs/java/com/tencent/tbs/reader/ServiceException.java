// Stand-in for the reader host SDK's service error (com.tencent.tbs.reader, in no part): thrown when a service provider cannot be registered.
package com.tencent.tbs.reader;

public class ServiceException extends Exception {

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
