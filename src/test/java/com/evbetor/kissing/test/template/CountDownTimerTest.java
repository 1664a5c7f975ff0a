/*
 * Runs CountDownTimer on Robolectric's main looper, moving time with KissingTest.idle. Checks that
 * pause keeps the time left and that resume restarts only a timer that is still paused.
 */
package com.evbetor.kissing.test.template;

import static com.evbetor.kissing.test.template.KissingTest.idle;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    int finished;

    CountDownTimer timer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finished++;
        }
    };

    @Test
    public void resumedTimerFinishesAfterTheTimeLeft() {
        timer.start();
        idle(400);
        // Pausing at 400 ms keeps 600 ms, so after resume the finish falls exactly 600 ms on and
        // 599 ms is one short.
        timer.pause();
        idle(5000);
        assertEquals(0, finished);
        timer.resume();
        idle(599);
        assertEquals(0, finished);
        idle(1);
        assertEquals(1, finished);
    }

    @Test
    public void cancelledOrFinishedTimerDoesNotRunAgain() {
        // cancel clears the paused flag, so the resume below has nothing to go on from.
        timer.start().cancel();
        timer.resume();
        idle(2000);
        assertEquals(0, finished);

        timer.start();
        idle(1000);
        // The timer already finished at 1000 ms and is not running, so pause keeps nothing and
        // resume does nothing.
        timer.pause();
        timer.resume();
        idle(2000);
        assertEquals(1, finished);
    }
}
