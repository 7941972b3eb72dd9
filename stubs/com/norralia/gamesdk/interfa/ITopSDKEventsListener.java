// Stand-in for the channel game SDK's sign-in callback (the real SDK is served by no registry here).
package com.norralia.gamesdk.interfa;

import android.content.Intent;

public interface ITopSDKEventsListener {
    void onEventDispatch(int resultCode, Intent data);
}
