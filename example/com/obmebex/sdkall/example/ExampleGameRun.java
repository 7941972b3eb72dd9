/*
 * Starts the StubServer, builds and sets up ExampleGameActivity under Robolectric, pumps the main
 * looper until the game exits or ten seconds pass, prints each activity the SDK started, and fails
 * unless exit was reached.
 */
package com.obmebex.sdkall.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Runs the example game under Robolectric against the stand-in server (mvn -B -Pexample test). */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        StubServer.start();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // Idling the main looper runs callbacks posted from background threads; the 10 ms sleep
        // lets those threads progress.
        for (long end = System.currentTimeMillis() + 10000; !game.exited && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started.getComponent().getShortClassName());
        }
        assertTrue(game.exited);
    }
}
