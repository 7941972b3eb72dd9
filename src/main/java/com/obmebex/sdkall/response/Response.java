/*
 * Immutable code and message pair; postArgs returns a bare one with code -1 and the error text for
 * an empty body or an I/O or JSON failure.
 */
package com.obmebex.sdkall.response;

public class Response {
    private final int code;
    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + "}";
    }
}
