/*
 * Appends each id to a static list that lasts as long as the process; duplicates and nulls are
 * kept as given.
 */
package tech.mango.utils.collection;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the loan applications made in this run of the app.
 */
public class LoanIdCache {
    private static final List<String> LOAN_APP_IDS = new ArrayList<>();

    public static void save(String loanAppId) {
        LOAN_APP_IDS.add(loanAppId);
    }
}
