/*
 * Sets up a fragment's views in onCreateView: the layout from getLayoutId, wrapped with a TopBar
 * when needsTopBar, is bound with ButterKnife and then handed to initView. Requests go through
 * presenters made for this fragment, with the activity as their context. Loading start and finish
 * are passed to the hosting BaseActivity, so all requests on one screen share one loading bar.
 * Errors are shown from the fragment itself.
 */
package tech.mango.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import tech.mango.widget.TopBar;

import unnamed.BasePresenter;
import unnamed.DialogUtils;

/**
 * Base of the fragments: inflates getLayoutId() (under a top bar when needsTopBar()), binds the
 * views and hands out presenters; loading is shown by the activity.
 */
public abstract class BaseFragment extends Fragment implements HttpView {
    protected final String TAG = getClass().getSimpleName();
    private ViewGroup contentView;
    private final Presenters presenters = new Presenters(this);
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView(ViewGroup view);

    public boolean needsTopBar() {
        return false;
    }

    /** True when a fragment started over this one should hide it rather than replace it. */
    public boolean keepsAliveOnPause() {
        return false;
    }

    protected void initTopBar(TopBar topBar) {
        topBar.getTitleBar().getLeftView().setOnClickListener(v -> getActivity().onBackPressed());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root to be a ViewGroup; any other root throws
        // ClassCastException here.
        contentView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        View root = contentView;
        if (needsTopBar()) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            TopBar topBar = new TopBar(getActivity());
            layout.addView(topBar);
            layout.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            initTopBar(topBar);
            root = layout;
        }
        // Binding against the outer root means views inside the top bar are found too.
        unbinder = ButterKnife.bind(this, root);
        // initView gets the inflated layout, not the wrapper, so findView and getContentView
        // search only inside it.
        initView(contentView);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unbinding with the view stops bound fields from pointing at a destroyed view;
        // onCreateView binds again when a new view is made.
        unbinder.unbind();
        super.onDestroyView();
    }

    /** The view inflated from getLayoutId(). */
    public ViewGroup getContentView() {
        return contentView;
    }

    public <T extends View> T findView(int id) {
        // A new finder is made on each call, and it works only between onCreateView and
        // onDestroyView, where contentView is set.
        return new ViewFinder(contentView).findView(id);
    }

    public <T extends BasePresenter> T getPresenter(Class<T> cls) {
        // getActivity() is null before the fragment is attached, so presenters must be asked for
        // while it is attached.
        return presenters.get(cls, getActivity());
    }

    public void startFragment(BaseFragment fragment, boolean addToBackStack) {
        ((BaseActivity) getActivity()).startFragment(fragment, addToBackStack);
    }

    /**
     * The host must be a BaseActivity; this cast and the ones beside it throw otherwise.
     */
    @Override
    public void onHttpStart(String action, boolean isEnableLoadBar) {
        ((BaseActivity) getActivity()).onHttpStart(action, isEnableLoadBar);
    }

    @Override
    public void onHttpFinish(String action) {
        ((BaseActivity) getActivity()).onHttpFinish(action);
    }

    @Override
    public void onHttpError(String action, String errorMsg) {
        DialogUtils.showMessage(getActivity(), errorMsg);
    }
}
