// Stand-in for the channel game SDK's signed-in user (the real SDK is served by no registry here).
package com.norralia.gamesdk.entity;

import java.io.Serializable;

public class User implements Serializable {
    private final String userid;
    private final String openuid;
    private final String nickname;
    private final String sex;
    private final String logintime;
    private final String sign;
    private final String yyUserChannel;
    private final String yyUserCps;

    public User(String userid, String openuid, String nickname, String sex, String logintime,
                String sign, String yyUserChannel, String yyUserCps) {
        this.userid = userid;
        this.openuid = openuid;
        this.nickname = nickname;
        this.sex = sex;
        this.logintime = logintime;
        this.sign = sign;
        this.yyUserChannel = yyUserChannel;
        this.yyUserCps = yyUserCps;
    }

    public String getUserid() {
        return userid;
    }

    public String getOpenuid() {
        return openuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getSign() {
        return sign;
    }

    public String getYyUserChannel() {
        return yyUserChannel;
    }

    public String getYyUserCps() {
        return yyUserCps;
    }

    @Override
    public String toString() {
        return "User{userid=" + userid + ", openuid=" + openuid + ", nickname=" + nickname + ", sex=" + sex
                + ", logintime=" + logintime + ", yyUserChannel=" + yyUserChannel + ", yyUserCps=" + yyUserCps + "}";
    }
}
