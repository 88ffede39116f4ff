/*
 * Shows a form for requesting a ringtone by name, author, description and email, and submits it
 * when the send button is clicked. submitRequest hides the keyboard, then checks connectivity, the
 * required fields and the email format, stopping with a toast at the first failure. It then logs
 * an event and sends the request on a background executor. The outcome is reported in a dialog on
 * the UI thread, and the form is cleared only when the server reports success.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.RingtoneGosMainActivity;
import pelretia.popularfreeringtones.go.libs.fragment.RGFragment;

import unnamed.AppExecutors;
import unnamed.ChartRequests;
import unnamed.ContentFragment;
import unnamed.EmailValidator;
import unnamed.NetworkUtils;
import unnamed.Page;

public class FragmentSendRequest extends RGFragment implements ContentFragment, View.OnClickListener {
  @BindView(R.id.ed_email) EditText mEdEmail;
  @BindView(R.id.ed_new_author) EditText mEdAuthor;
  @BindView(R.id.ed_des) EditText mEdDes;
  @BindView(R.id.ed_new_name) EditText mEdName;
  @BindView(R.id.nested_scroll) NestedScrollView mNestedScrollView;

  private RingtoneGosMainActivity activity;

  /**
   * Builds an info dialog with an OK button and the given message; any failure to show it is
   * swallowed.
   */
  private void showMessage(int resourceId) {
    try {
      MaterialDialog.Builder builder = activity.createDialogBuilder(R.string.title_info, R.string.title_ok, 0);
      builder.content(resourceId);
      builder.show();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void submitRequest() {
    try {
      if (activity == null) {
        return;
      }
      // The keyboard is hidden for all four fields before any check, so each toast or dialog that
      // follows is not covered by the keyboard.
      NetworkUtils.hideKeyboard(activity, mEdName);
      NetworkUtils.hideKeyboard(activity, mEdDes);
      NetworkUtils.hideKeyboard(activity, mEdEmail);
      NetworkUtils.hideKeyboard(activity, mEdAuthor);
      if (!NetworkUtils.isOnline(activity)) {
        activity.showToastRes(R.string.info_lose_internet);
        return;
      }
      String track = mEdName.getText().toString();
      String author = mEdAuthor.getText().toString();
      String description = mEdDes.getText().toString();
      String email = mEdEmail.getText().toString();
      // Description is optional; name, author and email must be non-empty before the email format
      // is checked.
      if (TextUtils.isEmpty(track) || TextUtils.isEmpty(author) || TextUtils.isEmpty(email)) {
        activity.showToastRes(R.string.info_empty);
        return;
      }
      if (!EmailValidator.isValid(email)) {
        activity.showToastRes(R.string.info_email_invalid);
        return;
      }
      activity.logEvent("RequestRingtone", track + '-' + author + '-' + email);
      // The loading state is ended in the UI-thread callback, whatever the result, by
      // dismissProgressDialog and setActionEnabled(true).
      activity.showLoading();
      AppExecutors.getInstance().backgroundExecutor().execute(() -> {
        Page result = ChartRequests.sendRingtoneRequest(activity, email, track, author, description);
        activity.runOnUiThread(() -> {
          try {
            activity.dismissProgressDialog();
            activity.setActionEnabled(true);
            // A null result and a result that is not a success both show the same server-error
            // message, and the form is kept so the user can retry.
            if (result != null) {
              if (result.isSuccess()) {
                mEdEmail.setText("");
                mEdAuthor.setText("");
                mEdDes.setText("");
                mEdName.setText("");
                showMessage(R.string.info_submit_request_success);
              }
              else {
                showMessage(R.string.info_server_error);
              }
            }
            else {
              showMessage(R.string.info_server_error);
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        });
      });
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void setupViews() {
    // activity stays null if the fragment is not attached, and submitRequest then returns without
    // doing anything.
    activity = (RingtoneGosMainActivity) getActivity();
    // Enable nested scrolling
    mNestedScrollView.setNestedScrollingEnabled(true);
  }

  @Override public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_send_request, container, false);
  }

  @OnClick @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.btn_send) {
      submitRequest();
    }
  }
}
