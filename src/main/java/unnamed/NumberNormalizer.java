package unnamed;

/**
 * Cleans typed phone numbers before they are looked up.
 */
public final class NumberNormalizer {

    private NumberNormalizer() {
    }

    /**
     * Returns only the digits 0-9 of the text, in their order.
     */
    public static String digitsOnly(String text) {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }
}
