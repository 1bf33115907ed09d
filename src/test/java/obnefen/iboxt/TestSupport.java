/*
 * Polling helper for the Robolectric tests, running posted background results on the main looper
 * until a condition holds.
 */
package obnefen.iboxt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

final class TestSupport {
    /** Runs the main looper, where the pages' threads and Retrofit post their results, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds; the real sleep lets other threads finish
        // before the assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
