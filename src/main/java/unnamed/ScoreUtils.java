package unnamed;

import java.util.Locale;

/** Score arithmetic of the daily activities. */
public class ScoreUtils {

    /** The average of sum over people, to one decimal; "0.0" while nobody has scored. */
    public static String calcAverage(int sum, int people) {
        if (people <= 0) {
            return "0.0";
        }
        return String.format(Locale.US, "%.1f", (float) sum / people);
    }
}
