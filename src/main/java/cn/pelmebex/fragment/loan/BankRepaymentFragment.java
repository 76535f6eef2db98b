/*
 * Lists the banks of one payment category as a single-choice list with icons. initView fills the
 * code-to-icon map, asks BankPresenter for the category's banks, then builds and attaches the
 * adapter. onHttpSuccess later refills bankList and redraws the list. A tap on a row or its check
 * box posts a CertifyStatusEvent built with 4 and the bank type, moves selectedPosition and
 * redraws every row, so only the row at selectedPosition shows checked. Other classes read the
 * choice through getSelectedPosition and getBankList.
 */
package cn.pelmebex.fragment.loan;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;

import tech.mango.base.BaseFragment;
import tech.mango.mvp.beans.BankByCategoryBean;
import tech.mango.mvp.beans.CategoryBean;

import unnamed.BankPresenter;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.CertifyStatusEvent;

@SuppressLint("ValidFragment")
public class BankRepaymentFragment extends BaseFragment {
    /**
     * Set only by the constructor; loadBanks sends its payment category, so it must be non-null by
     * the time initView runs.
     */
    private CategoryBean category;
    private BaseRecyclerAdapter<BankByCategoryBean> adapter;
    /**
     * Maps a bank type string to a drawable id. fillBankIcons fills it during initView and each
     * row bind reads it. Keys must equal getBankType() exactly, case included.
     */
    private HashMap<String, Integer> bankIconMap = new HashMap<>();

    @BindView(R.id.bank_repayment_recycler_view)
    RecyclerView bankRepaymentRecyclerView;

    /**
     * Refilled in place by onHttpSuccess and never reassigned, so the list given to the adapter at
     * creation and the one getBankList returns stay the same object.
     */
    private ArrayList<BankByCategoryBean> bankList = new ArrayList<>();

    /**
     * Holds an index into bankList, not a bank id. It is written only by the two click handlers
     * and read through getSelectedPosition or the public field.
     */
    public int selectedPosition = 0;// 默认选中第一项


    public BankRepaymentFragment(CategoryBean bankCategory) {
        this.category = bankCategory;
    }

    private void applyAdapter() {
        bankRepaymentRecyclerView.setAdapter(adapter);
    }

    /**
     * The reply comes back through onHttpSuccess under this same action tag, which must match the
     * case string there.
     */
    private void loadBanks() {
        getPresenter(BankPresenter.class).getBankByCategory("action_getBankByCategory",
                category.getPaymentCategory());
    }

    /**
     * Rows bind from bankList. The adapter must exist before onHttpSuccess runs, because that
     * method calls notifyDataSetChanged on it.
     */
    private void createAdapter() {
        adapter = new BaseRecyclerAdapter<BankByCategoryBean>(getContext(), bankList) {

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_bank_repayment;
            }

            @Override
            public void bindViewHolder(final BaseViewHolder holder, final int position,
                                       final BankByCategoryBean bankBean) {
                ImageView icon = holder.getImageView(R.id.bank_icon);
                TextView bankName = holder.getTextView(R.id.bank_name);
                CheckBox radioBtn = holder.getView(R.id.radio_btn);
                bankName.setText(bankBean.getBankType());
                try {
                    // For a bank type with no map entry, get returns null, and unboxing null to
                    // int throws NullPointerException, which sends control to the catch below.
                    icon.setImageResource(bankIconMap.get(bankBean.getBankType()));
                } catch (Exception e) {
                    // 没有对应图标时使用默认图标
                    try {
                        icon.setImageResource(R.drawable.bank_default);
                    } catch (Exception e1) {
                    }
                }
                // Each bind recomputes the check state from selectedPosition, so a recycled row
                // never keeps a check left over from the bank it showed before.
                radioBtn.setChecked(selectedPosition == position);
                holder.getRootView().setOnClickListener(v -> {
                    new CertifyStatusEvent.Builder(4)
                            .setData(bankBean.getBankType()).build().post();
                    // Reads the holder's position at click time rather than the bound position,
                    // which can be outdated if items moved after binding. The full redraw then
                    // unchecks the old row and checks this one. For example, with 0 selected, a
                    // tap on row 2 sets selectedPosition to 2, row 0 rebinds unchecked and row 2
                    // rebinds checked.
                    selectedPosition = holder.getAdapterPosition();
                    adapter.notifyDataSetChanged();
                });
                // Repeats the row handler. The CheckBox toggles itself on click, but the redraw
                // then resets it from selectedPosition, so tapping the checked box leaves it
                // checked.
                radioBtn.setOnClickListener(v -> {
                    new CertifyStatusEvent.Builder(4)
                            .setData(bankBean.getBankType()).build().post();
                    selectedPosition = holder.getAdapterPosition();
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public int getLayoutIdForType(int viewType) {
                return 0;
            }
        };
    }

    /**
     * Keys are compared with getBankType(). A type with no entry gets the default icon in
     * bindViewHolder. Running this again only overwrites the same entries.
     */
    private void fillBankIcons() {
        bankIconMap.put("ABB", R.drawable.abb);
        bankIconMap.put("ACB", R.drawable.acb);
        bankIconMap.put("AGB", R.drawable.agb);
        bankIconMap.put("ANZ", R.drawable.anz);
        bankIconMap.put("BAB", R.drawable.bab);
        bankIconMap.put("BIDV", R.drawable.bidv);
        bankIconMap.put("BVB", R.drawable.bvb);
        bankIconMap.put("DAB", R.drawable.dab);
        bankIconMap.put("EXB", R.drawable.exb);
        bankIconMap.put("GAB", R.drawable.gab);
        bankIconMap.put("GPB", R.drawable.gpb);
        bankIconMap.put("HDB", R.drawable.hdb);
        bankIconMap.put("ICB", R.drawable.icb);
        bankIconMap.put("MB", R.drawable.mb);
        bankIconMap.put("MSB", R.drawable.msb);
        bankIconMap.put("NAB", R.drawable.nab);
        bankIconMap.put("NVB", R.drawable.nvb);
        bankIconMap.put("OCB", R.drawable.ocb);
        bankIconMap.put("OJB", R.drawable.ojb);
        bankIconMap.put("PGB", R.drawable.pgb);
        bankIconMap.put("SCB", R.drawable.scb);
        bankIconMap.put("SGB", R.drawable.sgb);
        bankIconMap.put("SHB", R.drawable.shb);
        bankIconMap.put("STB", R.drawable.stb);
        bankIconMap.put("TCB", R.drawable.tcb);
        bankIconMap.put("TPB", R.drawable.tpb);
        bankIconMap.put("VAB", R.drawable.vab);
        bankIconMap.put("VCB", R.drawable.vcb);
        bankIconMap.put("VIB", R.drawable.vib);
        bankIconMap.put("VPB", R.drawable.vpb);
        bankIconMap.put("NL", R.drawable.nl);
        bankIconMap.put("IVB", R.drawable.ivb);
        bankIconMap.put("WCP", R.drawable.wcp);
        bankIconMap.put("SGCB", R.drawable.sgcb);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void initView(ViewGroup mRootView) {
        // The order matters: icons must be in the map before any row binds, and the adapter must
        // be created over bankList before a response can refresh it.
        bankRepaymentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        fillBankIcons();
        loadBanks();
        createAdapter();
        applyAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_repayment_bank;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show up in the list the
     * adapter draws.
     */
    public ArrayList<BankByCategoryBean> getBankList() {
        return bankList;
    }

    @Override
    public void onHttpError(String actionTag, String errorMsg) {
        super.onHttpError(actionTag, errorMsg);
    }

    @Override
    public void onHttpSuccess(String actionTag, Object response) {
        switch (actionTag) {
            case "action_getBankByCategory":
                // The response for this tag must be an ArrayList, or the cast throws
                // ClassCastException. The element type is not checked here.
                ArrayList<BankByCategoryBean> banks = (ArrayList<BankByCategoryBean>) response;
                // Replaces the list, so a repeated response lists each bank once while
                // selectedPosition stays as it was.
                bankList.clear();
                bankList.addAll(banks);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
