/*
 * Assigns FragmentSendRequest's four text fields and nested scroll view by id from the inflated
 * layout and routes clicks on the send button to the fragment's onClick. unbind nulls those fields
 * and removes the button's click listener.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import pelretia.popularfreeringtones.go.R;

import unnamed.ClickAction;
import unnamed.ViewFinder;

public class FragmentSendRequest_ViewBinding implements Unbinder {
  private FragmentSendRequest target;

  /**
   * Kept so unbind can detach the click listener it set on the button.
   */
  private View sendButton;

  @UiThread
  public FragmentSendRequest_ViewBinding(FragmentSendRequest target, View source) {
    this.target = target;

    target.mEdName = ViewFinder.findRequiredViewAsType(source, R.id.ed_new_name, "field 'mEdName'", EditText.class);
    target.mNestedScrollView = ViewFinder.findRequiredViewAsType(source, R.id.nested_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mEdEmail = ViewFinder.findRequiredViewAsType(source, R.id.ed_email, "field 'mEdEmail'", EditText.class);
    target.mEdDes = ViewFinder.findRequiredViewAsType(source, R.id.ed_des, "field 'mEdDes'", EditText.class);
    target.mEdAuthor = ViewFinder.findRequiredViewAsType(source, R.id.ed_new_author, "field 'mEdAuthor'", EditText.class);
    View view;
    view = ViewFinder.findOptionalView(source, R.id.btn_send, "method 'onClick'");
    sendButton = view;
    // The ClickAction wrapper forwards each click to the fragment's onClick, which then checks the
    // view id.
    view.setOnClickListener(new ClickAction() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSendRequest target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdName = null;
    target.mNestedScrollView = null;
    target.mEdEmail = null;
    target.mEdDes = null;
    target.mEdAuthor = null;

    // Removing the listener drops the button's reference to the fragment, which the listener held
    // through target.
    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
