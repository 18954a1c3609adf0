/*
 * Checks how AlarmUtils.describeDays turns a list of day numbers into a label, with 1 as Sunday
 * and 7 as Saturday as the asserts show, using the Robolectric application as its context.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlarmUtilsTest {
    @Test
    public void describeDays() {
        // An empty list reads as Never.
        assertEquals("Never", describe());
        assertEquals("Every Tuesday", describe(3));
        assertEquals("Every Sunday", describe(1));
        // Saturday comes before Sunday here, and the pair still gets the weekend label.
        assertEquals("Weekends", describe(7, 1));
        assertEquals("Weekdays", describe(2, 3, 4, 5, 6));
        assertEquals("Every day", describe(2, 3, 4, 5, 6, 7, 1));
        // Anything else lists the days; five that are not Monday to Friday too
        assertEquals(" 2 Sun", describe(2, 1));
        // Five days that are not exactly 2 to 6 fall to the listing form, so the count of days
        // alone does not choose Weekdays.
        assertEquals(" 3 4 5 7 Sun", describe(3, 4, 5, 7, 1));
    }

    static String describe(Integer... days) {
        return AlarmUtils.describeDays(new ArrayList<>(Arrays.asList(days)), RuntimeEnvironment.getApplication());
    }
}
