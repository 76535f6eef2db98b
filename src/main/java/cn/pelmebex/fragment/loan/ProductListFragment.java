/*
 * Requests the product list on setup and again each time the fragment is shown, and builds a new
 * adapter for every response. Tapping an item whose isChoose flag is true stores it and posts
 * CertifyStatusEvent type 0 carrying the bean; any other item only shows an unavailable message.
 */
package cn.pelmebex.fragment.loan;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.List;

import tech.mango.base.BaseFragment;
import tech.mango.mvp.beans.ProductBean;

import unnamed.BankPresenter;
import unnamed.CertifyStatusEvent;
import unnamed.ClickUtils;
import unnamed.DialogUtils;
import unnamed.ProductAdapter;

/**
 * Lists the loan products and posts the chosen one as a CertifyStatusEvent.
 */
public class ProductListFragment extends BaseFragment {
    @BindView(R.id.product_rv)
    RecyclerView mProcuctRv;

    private ProductBean selectedProduct;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public void initView(ViewGroup view) {
        getPresenter(BankPresenter.class).requestProductList("action_productList");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            //请求产品列表
            getPresenter(BankPresenter.class).requestProductList("action_productList");
        }
    }

    @Override
    public void onHttpError(String action, String message) {
        super.onHttpError(action, message);
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
        switch (action) {
            case "action_productList":
                // The list and adapter are replaced on every response, which is why the item
                // listener is attached again right after.
                List<ProductBean> list = (List<ProductBean>) data;
                ProductAdapter adapter = new ProductAdapter(getActivity(), list);
                ClickUtils.setupRecyclerView(mProcuctRv, adapter);
                adapter.setOnItemClickListener((view, position, bean) -> {
                    // Only items flagged by isChoose can be selected; selectedProduct then holds
                    // the last bean posted.
                    if (bean.isChoose()) {
                        selectedProduct = bean;
                        new CertifyStatusEvent.Builder(0).setData(bean).build()
                                .post();
                    } else {
                        DialogUtils.showMessage(getActivity(), getString(R.string.product_unavailable));
                    }
                });
                break;
        }
    }
}
