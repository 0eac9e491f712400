// Stand-in for the program that hosts the game: Robolectric starts the app from its manifest, as
// Android would, and the calls that the engine stand-in received are printed.
// Run: mvn -B -q test -Dtest=GameEngineHost
package com.dallerel.ballclub.engine;

import android.os.Looper;

import com.dallerel.ballclub.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameEngineHost {
    @Test
    public void start() {
        Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("The game engine received:");
        for (String call : GameEngineShadow.calls()) {
            System.out.println("  " + call);
        }
    }
}
