/*
 * Checked exception that carries one of six int kinds, so subscribers can branch on getType()
 * rather than on the class of the cause.
 */
package com.prilazo.iframe.net;

/**
 * A failed request: its kind and message.
 */
public class NetError extends Exception {
    public static final int ParseError = 0;
    public static final int NoConnectError = 1;
    public static final int NoDataError = 2;
    public static final int BusinessError = 3;
    public static final int HttpError = 4;
    public static final int OtherError = 5;

    private final int type;

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    public NetError(Throwable cause, int type) {
        // The message is the cause's own, which may be null.
        super(cause.getMessage(), cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
