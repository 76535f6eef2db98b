/*
 * Holds one pair of parallel string-arrays read from resources and translates between labels and
 * codes in both directions. Static factories build the gender, marital, children and residence
 * lists. The code and label helpers build a fresh list on each call and do one lookup, so nothing
 * is cached between calls.
 */
package unnamed;

import android.content.Context;

import java.util.Arrays;

import cn.pelmebex.R;

/**
 * A list of options: the labels that the user sees and the codes that the server keeps, in the
 * same order (string-arrays in res). Gender, marital status, children and residence duration.
 */
public class GenderOptions {
    private final String[] labels;
    private final String[] codes;

    GenderOptions(Context context, int labelsId, int codesId) {
        // The two arrays must share order and length: labels[i] and codes[i] name the same option.
        labels = context.getResources().getStringArray(labelsId);
        codes = context.getResources().getStringArray(codesId);
    }

    public static GenderOptions getInstance(Context context) {
        return new GenderOptions(context, R.array.gender_labels, R.array.gender_codes);
    }

    public static GenderOptions maritalOptions(Context context) {
        return new GenderOptions(context, R.array.marital_labels, R.array.marital_codes);
    }

    public static GenderOptions childrenOptions(Context context) {
        return new GenderOptions(context, R.array.children_labels, R.array.children_codes);
    }

    public static GenderOptions residenceOptions(Context context) {
        return new GenderOptions(context, R.array.residence_labels, R.array.residence_codes);
    }

    public String[] getLabels() {
        // Returns the held array itself, so a caller that changes it alters later lookups in this
        // instance.
        return labels;
    }

    /** The code of a label; "" for an unknown one. */
    public String codeOf(String label) {
        // A linear scan by equals, where the first match wins if a label repeats. E.g. with labels
        // {"Male","Female"} and codes {"M","F"}, codeOf("Female") gives "F".
        int index = Arrays.asList(labels).indexOf(label);
        return index < 0 ? "" : codes[index];
    }

    /** The label of a code; "" for an unknown one. */
    public String labelOf(String code) {
        int index = Arrays.asList(codes).indexOf(code);
        // A code that is not in the codes array shows as an empty label.
        return index < 0 ? "" : labels[index];
    }

    public static String genderCode(Context context, String label) {
        return getInstance(context).codeOf(label);
    }

    public static String maritalCode(Context context, String label) {
        return maritalOptions(context).codeOf(label);
    }

    public static String maritalLabel(Context context, String code) {
        return maritalOptions(context).labelOf(code);
    }

    public static String childrenCode(Context context, String label) {
        return childrenOptions(context).codeOf(label);
    }

    public static String childrenLabel(Context context, String code) {
        return childrenOptions(context).labelOf(code);
    }

    public static String residenceCode(Context context, String label) {
        return residenceOptions(context).codeOf(label);
    }

    public static String residenceLabel(Context context, String code) {
        return residenceOptions(context).labelOf(code);
    }
}
