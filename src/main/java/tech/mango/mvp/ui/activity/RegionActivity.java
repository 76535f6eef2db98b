/*
 * Hosts the region picker: it starts the first RegionFragment with an empty path, and the
 * fragments themselves set this activity's result and finish it once a leaf of the tree is chosen.
 */
package tech.mango.mvp.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import cn.pelmebex.R;

import tech.mango.base.BaseActivity;
import tech.mango.mvp.ui.fragment.RegionFragment;
import tech.mango.utils.context_utils.ResultLauncher;

/**
 * Picks a region level by level; answers RESULT_OK with a RegionFragment.RegionInfo in
 * "region_info", or no data when closed.
 */
public class RegionActivity extends BaseActivity {

    public static void startForResult(FragmentActivity activity, int requestCode, ResultLauncher.Callback callback) {
        new ResultLauncher(activity).startForResult(new Intent(activity, RegionActivity.class), requestCode, callback);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_region;
    }

    @Override
    public int bindFragmentLayout() {
        // The id of the container that holds each level's RegionFragment.
        return R.id.region_content;
    }

    @Override
    public void initView() {
        setTopBarTitle(getString(R.string.region_title));
        // An empty path means no level is chosen yet, so the fragment lists the top level of the
        // tree.
        startFragment(RegionFragment.newInstance(new ArrayList<>()), false);
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
    }
}
