/*
 * Base for fragments that show one loan application: callers put the bean into the arguments with
 * createArgs, and initView takes it out and hands it to the subclass's initLoanView.
 */
package tech.mango.mvp.ui.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import tech.mango.base.BaseFragment;
import tech.mango.mvp.beans.LatestLoanAppBean;

/**
 * A page about one loan application, handed in by createArgs(bean).
 */
public abstract class LoanInfoFragment extends BaseFragment {
    private static final String LOAN_INFO = "loan_info";

    public static Bundle createArgs(LatestLoanAppBean bean) {
        Bundle args = new Bundle();
        args.putParcelable(LOAN_INFO, bean);
        return args;
    }

    @Override
    public void initView(ViewGroup view) {
        // Needs arguments built by createArgs; without any, getArguments returns null and this
        // line throws.
        initLoanView(view, getArguments().getParcelable(LOAN_INFO));
    }

    protected abstract void initLoanView(ViewGroup view, LatestLoanAppBean app);
}
