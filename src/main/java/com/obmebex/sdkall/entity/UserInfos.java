/*
 * Holds the five user fields postArgs copies from the server's data.args object; each missing one
 * stays null, and toString then prints it as null.
 */
package com.obmebex.sdkall.entity;

public class UserInfos {
    public String userid;
    public String openuid;
    public String nickname;
    public String sex;
    public String logintime;

    @Override
    public String toString() {
        return "UserInfos{userid=" + userid + ", openuid=" + openuid + ", nickname=" + nickname
                + ", sex=" + sex + ", logintime=" + logintime + "}";
    }
}
