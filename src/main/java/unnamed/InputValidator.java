/*
 * A lazily created singleton of stateless checks. The two contains tests search anywhere in the
 * text and return false for null; the card check puts a Luhn sum on top of a length pattern.
 */
package unnamed;

import java.util.regex.Pattern;

/** Checks of what the user types into forms. */
public class InputValidator {
    /**
     * These patterns are used with find(), so one ASCII digit or letter anywhere in the text is
     * enough.
     */
    private static final Pattern DIGIT = Pattern.compile("[0-9]");
    private static final Pattern LETTER = Pattern.compile("[a-zA-Z]");
    private static final Pattern CARD = Pattern.compile("[0-9]{16,19}");

    private static InputValidator instance;

    public static synchronized InputValidator getInstance() {
        if (instance == null) {
            instance = new InputValidator();
        }
        return instance;
    }

    public boolean containsDigit(String text) {
        return text != null && DIGIT.matcher(text).find();
    }

    public boolean containsLetter(String text) {
        return text != null && LETTER.matcher(text).find();
    }

    /** 16 to 19 digits whose last one is the Luhn check digit of the others. */
    public boolean isBankCardNumber(String number) {
        // matches() needs the whole string to be 16 to 19 ASCII digits, so spaces or dashes fail.
        if (number == null || !CARD.matcher(number).matches()) {
            return false;
        }
        int sum = 0;
        // k counts from the rightmost digit, which is the check digit, at k = 0.
        for (int i = number.length() - 1, k = 0; i >= 0; i--, k++) {
            int d = number.charAt(i) - '0';
            // Every second digit from the right is doubled, and 9 is taken off a two-digit result,
            // which equals summing its digits: 8 gives 16, then 7.
            if (k % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        // For example, 4111111111111111 sums to 30, so it passes.
        return sum % 10 == 0;
    }
}
