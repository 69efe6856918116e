package app.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes a byte count as a number and a unit, in steps of 1024.
 */
public class SizeFormatter {
    public static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static class Parts {
        /** {number, unit}, the number rounded half up to at most decimals places. */
        public static String[] split(long size, int decimals, String[] units, DecimalOptions options) {
            double value = size;
            int i = 0;
            while (value >= 1024 && i < units.length - 1) {
                value /= 1024;
                i++;
            }
            BigDecimal number = BigDecimal.valueOf(value).setScale(i == 0 ? 0 : decimals, RoundingMode.HALF_UP);
            if (options.trimZeros) {
                number = number.stripTrailingZeros();
            }
            return new String[]{number.toPlainString(), units[i]};
        }
    }
}
