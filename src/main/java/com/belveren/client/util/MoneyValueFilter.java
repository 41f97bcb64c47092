/*
 * Input filter for an amount field. DigitsKeyListener(false, true) allows only unsigned digits and
 * a decimal point, and the override then adds amount rules. A leading "." becomes "0.", nothing
 * but "." may follow a lone "0", and at most decimalPlaces digits may come after the point,
 * whether the point is already in the field or is part of the inserted text.
 */
package com.belveren.client.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class MoneyValueFilter extends DigitsKeyListener {

    @SuppressWarnings("unused")
    private static final String TAG = "MoneyValueFilter";

    private int decimalPlaces = 2;

    public MoneyValueFilter() {
        super(false, true);
    }

    public MoneyValueFilter setDecimalPlaces(int count) {
        decimalPlaces = count;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // When the parent changes the input, its output replaces source, and the later checks
        // measure that output from 0.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        int len = end - start;
        if (len == 0) {
            return source;
        }
        // 首位输入小数点时补 0
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }
        // 不能以0开头
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }
        int dlen = dest.length();
        for (int i = 0; i < dstart; i++) {
            // 已有小数点时限制小数位数
            if (dest.charAt(i) == '.') {
                // Counts the digits after the existing point plus the inserted length. For example
                // in "12.3" with one digit typed at the end, 4-3+1=2, so the digit is accepted at
                // 2 places; a third digit is refused.
                int jian = (dlen - (i + 1)) + len;
                return jian <= decimalPlaces ?
                        new SpannableStringBuilder(source, start, end) : "";
            }
        }
        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // 限制输入的小数位
                int v = (end - (i + 1)) + (dlen - dend);
                if (v > decimalPlaces) {
                    return "";
                } else {
                    break;
                }
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }
}
