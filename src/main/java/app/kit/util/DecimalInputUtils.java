/*
 * Limits an EditText to numeric text with bounded integer and fractional digit counts. It appends
 * an InputFilter that previews the text as it would read after the edit and drops the inserted
 * characters when either bound is exceeded. The two-argument form leaves the integer part
 * unbounded.
 */
package app.kit.util;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 金额输入限制：小数位数、整数位数
 */
public class DecimalInputUtils {

    public static void limitDecimals(EditText editText, int decimalDigits) {
        limitDecimals(editText, decimalDigits, Integer.MAX_VALUE);
    }

    /**
     * 输入后的文字超过小数位数或整数位数时，本次输入无效
     */
    public static void limitDecimals(EditText editText, int decimalDigits, int integerDigits) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Builds the text as it would read after the edit: the kept prefix, then the inserted
            // slice, then the kept suffix.
            String text = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            int dot = text.indexOf('.');
            int integerLength = dot < 0 ? text.length() : dot;
            // Example with decimalDigits 2: "12.345" has its dot at 2 and 6-2-1 = 3 fractional
            // digits, so it is rejected, while "12.34" passes. Only the first dot is considered.
            boolean valid = integerLength <= integerDigits && (dot < 0 || text.length() - dot - 1 <= decimalDigits);
            // Returning null accepts the edit as typed; returning "" replaces the inserted
            // characters with nothing.
            return valid ? null : "";
        };
        // Existing filters are kept, and the new filter is added last.
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = filter;
        editText.setFilters(filters);
    }
}
