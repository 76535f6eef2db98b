/*
 * Maps the employment step's job-type and income values between the labels shown and the server
 * codes. Every call builds a fresh GenderOptions from the string-array resources.
 */
package unnamed;

import android.content.Context;

import cn.pelmebex.R;

/**
 * The job-type and income options of the employment step.
 */
public class DictUtils {

    public static GenderOptions getJobTypeDict(Context context) {
        return new GenderOptions(context, R.array.job_type_labels, R.array.job_type_codes);
    }

    public static GenderOptions getIncomeDict(Context context) {
        return new GenderOptions(context, R.array.income_labels, R.array.income_codes);
    }

    public static String professionCodeOf(Context context, String label) {
        // Gives "" when label is not among the job-type labels.
        return getJobTypeDict(context).codeOf(label);
    }

    public static String professionLabelOf(Context context, String code) {
        return getJobTypeDict(context).labelOf(code);
    }

    public static String salaryCodeOf(Context context, String label) {
        return getIncomeDict(context).codeOf(label);
    }

    public static String salaryLabelOf(Context context, String code) {
        // Gives "" when code is not among the income codes.
        return getIncomeDict(context).labelOf(code);
    }
}
