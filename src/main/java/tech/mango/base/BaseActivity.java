/*
 * Gives every screen the same setup in onCreate: a root holding an optional top bar and the
 * inflated layout, then a centred progress bar laid over it in a FrameLayout. View binding
 * follows, and initView runs last. Subclasses supply the layout, the top-bar choice and the
 * fragment container id, so views, top bar and presenters are all ready inside initView.
 * Presenters are made lazily through Presenters and report back through HttpView, where
 * onHttpStart and onHttpFinish track running requests to drive the progress bar. Fragments go in
 * through startFragment, or through FragmentLauncher, which keeps one instance a class.
 */
package tech.mango.base;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import tech.mango.widget.TopBar;

import unnamed.AccountKitInitializer;
import unnamed.BasePresenter;
import unnamed.DialogUtils;

/**
 * Base of the screens: builds the root (an optional top bar above the layout of bindLayout()),
 * binds the views, hands out presenters and shows a loading indicator while a request runs.
 */
public abstract class BaseActivity extends FragmentActivity implements HttpView {
    protected final String TAG = getClass().getSimpleName();
    /** The vertical root holding the top bar and the layout. */
    protected LinearLayout rootLayout;
    private View contentView;
    private TopBar topBar;
    private ProgressBar loadingView;
    /**
     * Tags of the requests that asked for the loading bar; the bar stays up until the last of them
     * finishes. A tag started twice is listed twice and needs two finishes.
     */
    private final List<String> loadingActions = new ArrayList<>();
    /**
     * Built at field initialisation with this screen as the view, so presenters answer this
     * activity.
     */
    private final Presenters presenters = new Presenters(this);
    private final FragmentLauncher fragmentLauncher = new FragmentLauncher();
    private Unbinder unbinder;

    /** The layout of the screen; 0 for a screen with no layout of its own. */
    public abstract int bindLayout();

    public abstract void initView();

    /**
     * When false no top bar is made here, though a TopBar inside the layout is still found and set
     * up.
     */
    public boolean useTopBar() {
        return true;
    }

    /** The id of the container that fragments go into; 0 when the screen holds none. */
    public int bindFragmentLayout() {
        return 0;
    }

    /**
     * Called for the screen's top bar: its own one, or the first TopBar in its layout. By default
     * the left view goes back and the title is the screen's label.
     */
    protected void initTopBar(TopBar topBar) {
        // The screen's label from getTitle is only the starting title; setTopBarTitle can change
        // it later.
        topBar.getTitleBar().getLeftView().setOnClickListener(v -> onBackPressed());
        topBar.getTitleBar().setTitle(getTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is built, each time a screen is created.
        AccountKitInitializer.init(this);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        if (useTopBar()) {
            topBar = new TopBar(this);
            rootLayout.addView(topBar);
        }
        // With no layout of its own, the content view is the root itself, so getContentView and
        // the top-bar search still have a view to work on.
        contentView = rootLayout;
        if (bindLayout() != 0) {
            // The layout is inflated against rootLayout so its layout params resolve, but it is
            // not attached there. It is added next with height 0 and weight 1, so it fills the
            // space the top bar leaves.
            contentView = getLayoutInflater().inflate(bindLayout(), rootLayout, false);
            rootLayout.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The frame lets the progress bar sit centred over the whole root instead of taking a slot
        // in the vertical list.
        FrameLayout frame = new FrameLayout(this);
        frame.addView(rootLayout);
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        frame.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame);
        // Without a top bar of its own, the screen gives the default setup to the first TopBar
        // found in its layout.
        if (topBar == null) {
            topBar = findTopBar(contentView);
        }
        if (topBar != null) {
            initTopBar(topBar);
        }
        // Binding comes after setContentView, so the views exist, and before initView, so bound
        // fields are already filled there.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    /**
     * Searches depth-first in child order and returns the view itself when it is a TopBar, or null
     * when none is found.
     */
    private static TopBar findTopBar(View view) {
        if (view instanceof TopBar) {
            return (TopBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TopBar found = findTopBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /** The view inflated from bindLayout(), or the root when there is none. */
    public View getContentView() {
        return contentView;
    }

    public <T extends BasePresenter> T getPresenter(Class<T> cls) {
        return presenters.get(cls, this);
    }

    public void setTopBarTitle(String title) {
        if (topBar != null) {
            topBar.getTitleBar().setTitle(title);
        }
    }

    public void finishDelayed(long delayMillis) {
        // Posted on the root view, so finish runs on the main thread after the delay.
        rootLayout.postDelayed(this::finish, delayMillis);
    }

    /**
     * Puts fragment into the fragment container. A current fragment that keepsAliveOnPause() is
     * hidden under it, so it comes back as it was; any other one is replaced.
     */
    public void startFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment now in the container, if any; whether it is hidden or replaced depends on
        // it.
        Fragment current = manager.findFragmentById(bindFragmentLayout());
        if (current instanceof BaseFragment && ((BaseFragment) current).keepsAliveOnPause()) {
            transaction.hide(current).add(bindFragmentLayout(), fragment);
        } else {
            transaction.replace(bindFragmentLayout(), fragment);
        }
        if (addToBackStack) {
            // A null name means the entry is popped by back, not looked up by name.
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public FragmentLauncher getFragmentLauncher() {
        return fragmentLauncher;
    }

    @Override
    public void onHttpStart(String action, boolean isEnableLoadBar) {
        // Requests that don't want the bar are never listed, so their finish leaves the bar as it
        // is.
        if (isEnableLoadBar) {
            loadingActions.add(action);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpFinish(String action) {
        // remove() is false for a tag never listed, so a finish without a bar start cannot hide a
        // bar that others still need. With tags A, A and B listed, finishing A leaves A and B; the
        // bar hides only after both of those finish too.
        if (loadingActions.remove(action) && loadingActions.isEmpty()) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpError(String action, String errorMsg) {
        // Only shows the message; the loading bar is left to onHttpFinish, which HttpView calls
        // first.
        DialogUtils.showMessage(this, errorMsg);
    }

    /**
     * Shows fragments in the fragment container, one instance a class: the shown one is hidden
     * when another is shown, and comes back (with onHiddenChanged) when shown again.
     */
    public class FragmentLauncher {
        public void showFragment(Class<? extends Fragment> cls) {
            showFragment(cls, null);
        }

        /**
         * args go to a new instance, which takes the place of one made with other arguments; with
         * the same arguments, or none, the one there is comes back as it was.
         */
        public void showFragment(Class<? extends Fragment> cls, Bundle args) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Instances are tagged with their class name when added, so this finds the one added
            // earlier.
            Fragment target = manager.findFragmentByTag(cls.getName());
            for (Fragment fragment : manager.getFragments()) {
                // Every other fragment in the container is hidden, including ones that
                // startFragment put there.
                if (fragment != target && fragment.getId() == bindFragmentLayout()) {
                    transaction.hide(fragment);
                }
            }
            // Bundles have no value equality, so they are compared as parcel bytes. Null args
            // never cause a replacement; the instance already there is just shown again.
            if (target != null && args != null && !Arrays.equals(marshall(args), marshall(target.getArguments()))) {
                transaction.remove(target);
                target = null;
            }
            if (target == null) {
                // Fragment.instantiate needs a public no-argument constructor on cls and sets args
                // as the new fragment's arguments.
                target = Fragment.instantiate(BaseActivity.this, cls.getName(), args);
                transaction.add(bindFragmentLayout(), target, cls.getName());
            } else {
                transaction.show(target);
            }
            transaction.commitAllowingStateLoss();
        }

        /**
         * Same as showFragment(cls): the existing instance comes back unchanged.
         */
        public void returnToFragment(Class<? extends Fragment> cls) {
            showFragment(cls);
        }

        /** The arguments as a parcel writes them, so that two bundles compare by their values. */
        private byte[] marshall(Bundle args) {
            if (args == null) {
                return null;
            }
            // Parcels come from a pool, so this one is recycled in finally even when writing
            // throws; the marshalled bytes outlive it.
            Parcel parcel = Parcel.obtain();
            try {
                args.writeToParcel(parcel, 0);
                return parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
    }
}
