/*
 * Shows the server's bank list and hands back the bank the user taps. initView asks BankPresenter
 * for the banks under the tag "action_banks", and the answer arrives in onHttpSuccess. That method
 * fills a recycler list with the bank names. A tap posts the tapped bank on EventBus, sets a
 * result that carries no data, and finishes the screen.
 */
package cn.pelmebex.activity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tech.mango.base.BaseActivity;
import tech.mango.mvp.beans.BankInfoBean;

import unnamed.BankPresenter;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ClickUtils;

/**
 * Lets the user pick the bank to receive the loan; the pick is posted as a BankInfoBean and the
 * screen closes with RESULT_OK.
 */
public class BankInfoSelectActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_bank_info_select;
    }

    @Override
    public void initView() {
        setTopBarTitle(getString(R.string.select_bank));
        getPresenter(BankPresenter.class).requestBanks("action_banks");
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
        // Every successful answer is taken as the bank list, since this screen makes only the one
        // request; data is cast to List<BankInfoBean> unchecked.
        BaseRecyclerAdapter<BankInfoBean> adapter = new BaseRecyclerAdapter<BankInfoBean>(this, (List<BankInfoBean>) data) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_bank_select;
            }

            @Override
            public void bindViewHolder(BaseViewHolder holder, int position, BankInfoBean bank) {
                holder.getTextView(R.id.bank_select_name_tv).setText(bank.getBankName());
            }
        };
        adapter.setOnItemClickListener((view, position, bank) -> {
            EventBus.getDefault().post(bank);
            // The result holds no intent data, so the caller reads the bank from the EventBus post
            // made just before.
            setResult(RESULT_OK);
            finish();
        });
        ClickUtils.setupRecyclerView(findViewById(R.id.bank_select_rv), adapter);
    }
}
