/*
 * Compares two version strings by splitting each on runs of non-alphanumeric characters and
 * comparing the pieces in order, numerically where a piece parses as an int and by string order
 * otherwise. A null or blank version ranks below any other, and two nulls compare equal.
 */
package com.dortefen.peipei.common.utils;

public class VersionUtil {

    /**
     * 比较a,b版本号的大小，前者大则返回一个正数，后者大返回一个负数，相等则返回0
     *
     */
    public static int compare(String a, String b) {
        // Both null skips the block and falls through to return 0.
        if (a != null || b != null) {
            if (a == null) {
                return -1;
            } else if (b == null) {
                return 1;
            }

            // Both a and b are trimmed before comparison.
            a = a.trim().trim();
            b = b.trim();
            if (a.equals("") && b.equals("")) {
                return 0;
            } else if (a.equals("")) {
                return -1;
            } else if (b.equals("")) {
                return 1;
            }

            String regex = "[^a-zA-Z0-9]+";
            String[] aa = a.split(regex);
            String[] bb = b.split(regex);
            int l = Math.min(aa.length, bb.length);
            // Runs one step past the shorter length so a version that is a prefix of the other is
            // decided here: "1.2" against "1.2.0" returns -1, and two equal-length equal versions
            // return 0.
            for (int i = 0; i <= l; i++) {
                if (i == aa.length) {
                    return i == bb.length ? 0 : -1;
                } else if (i == bb.length) {
                    return 1;
                }

                // A piece that is not a plain int, such as "beta", counts as Integer.MAX_VALUE and
                // so ranks above any numeric piece.
                int av = Integer.MAX_VALUE;
                try {
                    av = Integer.parseInt(aa[i]);
                } catch (Exception e) {
                }
                int bv = Integer.MAX_VALUE;
                try {
                    bv = Integer.parseInt(bb[i]);
                } catch (Exception e) {
                }

                // Example: "1.2" against "1.10" compares 2 with 10 and returns -8.
                if (av != bv) {
                    return av - bv;
                } else {
                    // Equal numbers can still differ as text: "01" against "1" gives a negative
                    // result, so "1.01" ranks below "1.1".
                    int result = aa[i].compareTo(bb[i]);
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }
        return 0;
    }

}
