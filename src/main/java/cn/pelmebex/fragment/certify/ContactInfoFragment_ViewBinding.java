/*
 * Assigns the four contact EditText fields of ContactInfoFragment from the views with matching
 * ids, and clears them on unbind. ButterKnife's required lookup throws IllegalStateException when
 * an id is missing or its view is not an EditText. unbind nulls target before clearing the fields,
 * so a second call throws IllegalStateException instead of running twice.
 */
package cn.pelmebex.fragment.certify;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactInfoFragment_ViewBinding implements Unbinder {
  private ContactInfoFragment target;

  public ContactInfoFragment_ViewBinding(ContactInfoFragment target, View source) {
    this.target = target;

    target.mParentTelEt = Utils.findRequiredViewAsType(source, R.id.parent_tel_et, "field 'mParentTelEt'", EditText.class);
    target.mParentNameEt = Utils.findRequiredViewAsType(source, R.id.parent_name_et, "field 'mParentNameEt'", EditText.class);
    target.mFriendTelEt = Utils.findRequiredViewAsType(source, R.id.friend_tel_et, "field 'mFriendTelEt'", EditText.class);
    target.mFriendNameEt = Utils.findRequiredViewAsType(source, R.id.friend_name_et, "field 'mFriendNameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ContactInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind detectable at the null check above.
    this.target = null;

    target.mParentTelEt = null;
    target.mParentNameEt = null;
    target.mFriendTelEt = null;
    target.mFriendNameEt = null;
  }
}
