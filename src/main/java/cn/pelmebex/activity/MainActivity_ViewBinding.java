/*
 * Connects MainActivity's annotated view fields to views found by id in the given source view, and
 * clears them again on unbind. The constructor fills all five fields at once. unbind nulls the
 * same five and drops the target reference, so it works only once per binding.
 */
package cn.pelmebex.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tech.mango.widget.PenetrateFrameLayout;
import tech.mango.widget.TopBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each lookup throws if the id is missing from source or the view is not of the stated type, and
   * the quoted field name goes into the error message.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.mUserNameTv, "field 'mUserNameTv'", TextView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.mDrawer, "field 'mDrawer'", DrawerLayout.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragmentLayout, "field 'fragmentLayout'", PenetrateFrameLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", TopBar.class);
    target.mMenuLayout = Utils.findRequiredViewAsType(source, R.id.mMenuLayout, "field 'mMenuLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserNameTv = null;
    target.mDrawer = null;
    target.fragmentLayout = null;
    target.mTopBar = null;
    target.mMenuLayout = null;
  }
}
