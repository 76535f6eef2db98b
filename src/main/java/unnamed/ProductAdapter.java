/*
 * Shows each loan product as an item_product row: its name, its largest amount through
 * DateUtils.formatAmount, and its largest period with its unit.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import cn.pelmebex.R;

import tech.mango.mvp.beans.ProductBean;

/**
 * The loan products of the home screen: name, largest amount and period.
 */
public class ProductAdapter extends BaseRecyclerAdapter<ProductBean> {

    public ProductAdapter(Context context, List<ProductBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_product;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, ProductBean product) {
        holder.getTextView(R.id.product_name_tv).setText(product.getName());
        holder.getTextView(R.id.product_amount_tv).setText(DateUtils.formatAmount(context, product.getMaxAmount()));
        // A "DAY" unit is shown with the period_unit_day string, e.g. 30 and "DAY" become 30
        // followed by that string; other units print as sent.
        holder.getTextView(R.id.product_period_tv).setText(
                DateUtils.formatPeriod(context, product.getMaxPeriod(), product.getPeriodUnit()));
    }
}
