/*
 * Maps each ASCII lowercase letter to the uppercase letter at the same index of the two arrays;
 * characters outside a to z, such as accented letters, are shown unchanged.
 */
package tech.mango.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters of a field in upper case; the text itself stays as typed.
 */
public class UpperCaseTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
