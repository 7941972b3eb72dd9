/*
 * A Response that also carries the parsed user data; checkTokenByServer treats only this type as a
 * server answer.
 */
package com.obmebex.sdkall.response;

public class LoginResponse extends Response {
    private final ActionsResponse data;

    public LoginResponse(int code, String message, ActionsResponse data) {
        super(code, message);
        this.data = data;
    }

    public ActionsResponse getData() {
        return data;
    }
}
