/*
 * Base fragment whose onCreateView asks createView (by default inflateView) for a view and binds
 * it with ButterKnife. onViewCreated then calls setupViews and marks the data as loaded, and
 * onDestroyView clears that mark. The binding itself lasts until onDestroy. onPopped removes the
 * fragment and shows again the one named in its arguments.
 */
package pelretia.popularfreeringtones.go.libs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import pelretia.popularfreeringtones.go.libs.activity.RGFragmentActivity;

/**
 * Base fragment: inflates through createView (or inflateView), binds the views, then calls
 * setupViews. Subclasses override one name of each hook pair.
 */
public class RGFragment extends Fragment {
    private Unbinder unbinder;
    private boolean dataLoaded;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // With no view there is no binding, and the unbinder stays null.
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Set only after setupViews returns, so it stays false while views are still being set up.
        dataLoaded = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment whose view is recreated reports false until setupViews runs again.
        dataLoaded = false;
    }

    // Unbound only here: subclasses still use their views in onDestroy before calling super.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void setupViews() {
    }

    public void loadData() {
    }

    /**
     * True once the views of this fragment were set up and their first load started.
     */
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void notifyData() {
    }

    public void notifyItem(int index) {
    }

    public void showLoadingPanel(boolean show) {
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Removes this fragment and shows again the one it hid when it was added (its "id_fragment"
     * or "name_fragment" argument).
     */
    public void onPopped(RGFragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().remove(this);
        Bundle args = getArguments();
        if (args != null) {
            // An id of 0 means no id argument. The id is tried first, then the tag.
            Fragment hidden = args.getInt("id_fragment") != 0 ? manager.findFragmentById(args.getInt("id_fragment")) : null;
            if (hidden == null && args.getString("name_fragment") != null) {
                hidden = manager.findFragmentByTag(args.getString("name_fragment"));
            }
            if (hidden != null) {
                transaction.show(hidden);
            }
        }
        // Allowing state loss lets the pop run after the activity saved its state; the change may
        // then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }
}
