/*
 * Wraps the UserInfos that postArgs builds from the server's data.args object, held in a final
 * field.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.UserInfos;

public class ActionsResponse {
    private final UserInfos args;

    public ActionsResponse(UserInfos args) {
        this.args = args;
    }

    public UserInfos getArgs() {
        return args;
    }
}
