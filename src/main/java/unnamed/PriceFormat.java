/*
 * Converts decimal price strings to whole cents and formats cents back as two-decimal or trimmed
 * strings.
 */
package unnamed;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class PriceFormat {

  public static DecimalFormat twoDigitFormat = new DecimalFormat("00");

  /**
   * Returns 0 for null, non-numeric or out-of-range input instead of throwing.
   */
  public static int parseIntSafe(final String str) {
    int value = 0;
    try {
      value = Integer.parseInt(str);
    } catch (Exception ignore) {
    }
    return value;
  }

  // like 1.01 => 101
  public static long parsePriceToCents(final String priceStr) {
    if (TextUtils.isEmpty(priceStr)) {
      return 0;
    }

    // Digits after the second decimal place are dropped, not rounded. For example, "12.345" gives
    // 1200 + 34 = 1234, "1.5" gives 100 + 50 = 150, and "5." splits into one part and gives 500.
    final String[] priceStrArr = priceStr.split("\\.");
    if (priceStrArr.length == 1 || TextUtils.isEmpty(priceStrArr[1])) {
      return parseIntSafe(priceStrArr[0]) * 100;
    }

    if (priceStrArr[1].length() == 1) {
      return parseIntSafe(priceStrArr[0]) * 100 + parseIntSafe(priceStrArr[1]) * 10;
    } else {
      return parseIntSafe(priceStrArr[0]) * 100
          + parseIntSafe(priceStrArr[1].substring(0, 2));
    }
  }

  /**
   * Integer division and remainder give the units and the cents; for example, 1234 becomes "12.34"
   * and 5 becomes "0.05".
   */
  public static String formatCents(final long cents) {
    if (cents == 0) return "0.00";
    if (cents < 100) return "0." + twoDigitFormat.format(cents);

    long retain = cents % 100;
    if (retain == 0) {
      return (cents / 100) + ".00";
    }

    return (cents / 100) + "." + twoDigitFormat.format(retain);
  }

  public static String formatCentsTrimmed(final long cents) {
    final String before = formatCents(cents);
    return trimTrailingZeros(before);
  }

  /**
   * Removes trailing zeros and then at most one dot: "12.50" becomes "12.5", "12.00" becomes "12"
   * and "0.00" becomes "0". It is meant for formatCents output, which always contains a dot.
   */
  public static String trimTrailingZeros(String before) {
    int i = before.length();
    while (i > 1) {
      char current = before.charAt(i - 1);
      if (current != '0' && current != '.') {
        break;
      } else {
        i--;
        if (current == '.') {
          break;
        }
      }
    }
    return before.substring(0, i);
  }
}
