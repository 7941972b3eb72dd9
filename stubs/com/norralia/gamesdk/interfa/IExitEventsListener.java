// Stand-in for the channel game SDK's exit callback (the real SDK is served by no registry here).
package com.norralia.gamesdk.interfa;

public interface IExitEventsListener {
    void onExitEventDispatch();
}
