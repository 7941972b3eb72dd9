// Stand-in for the channel game SDK's sign-in state: its sign-in page never stays open.
package com.norralia.gamesdk;

public class UserDeclare {
    public static boolean isLoginActivity() {
        return false;
    }
}
