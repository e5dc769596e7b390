package net.galbemex.syy.ui.fund.fundList.widght.lineChart;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on the number strings the fund server sends.
 */
public class Arith {

    private Arith() {
    }

    /**
     * Compares two number strings by value: -1, 0 or 1 as v1 is less than, equal to or greater
     * than v2 ("1.50" equals "1.5"). Null, empty or non-numeric text such as "-" counts as 0.
     */
    public static int compareTo(String v1, String v2) {
        return toDecimal(v1).compareTo(toDecimal(v2));
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
