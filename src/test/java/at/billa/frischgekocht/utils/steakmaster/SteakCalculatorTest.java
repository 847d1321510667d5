/*
 * Checks SteakCalculator's timings against fixed numbers for the argument 30. With TYPE.PF there
 * are five timings, the oven time appears twice, and getSteps returns one step for each timing.
 * With TYPE.PFBA, STEP.get(9) still gives a calculator with three steps.
 */
package at.billa.frischgekocht.utils.steakmaster;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SteakCalculatorTest {
    @Test
    public void panTimesCountTheOvenTwiceAndMatchTheSteps() {
        SteakCalculator calculator = new SteakCalculator(SteakCalculator.STEP.MEDIUM, SteakCalculator.TYPE.PF, 30);

        // 54 + 50 + 137.7 + 137.7 + 210.06 = 589.46, which matches the expected list below.
        assertEquals(589.46f, calculator.getTotalTime(), 0.01f);
        float[] expected = {54f, 50f, 137.7f, 137.7f, 210.06f};
        assertEquals(expected.length, calculator.getTimings().size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], calculator.getTimings().get(i), 0.01f);
        }
        assertEquals(calculator.getTimings().size(), calculator.getSteps(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void panAndOvenHasThreeStepsAndUnknownIndexFallsBackToMedium() {
        SteakCalculator calculator = new SteakCalculator(SteakCalculator.STEP.get(9), SteakCalculator.TYPE.PFBA, 30);

        // The last term is the long oven time for TYPE.PFBA, after the two short steps of 54 and
        // 50.
        assertEquals(54 + 50 + 2908.08f, calculator.getTotalTime(), 0.01f);
        assertEquals(3, calculator.getSteps(RuntimeEnvironment.getApplication()).size());
    }
}
