/*
 * Binds the fragment's product RecyclerView field by id as a required view, and unbind nulls it; a
 * second unbind throws IllegalStateException because target is already null.
 */
package cn.pelmebex.fragment.loan;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductListFragment_ViewBinding implements Unbinder {
  private ProductListFragment target;

  public ProductListFragment_ViewBinding(ProductListFragment target, View source) {
    this.target = target;

    target.mProcuctRv = Utils.findRequiredViewAsType(source, R.id.product_rv, "field 'mProcuctRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProcuctRv = null;
  }
}
