/*
 * Shows one level of a region tree that Gson reads from a raw JSON resource. Each instance gets
 * the names chosen so far, walks the tree down that path and lists the children of the node it
 * reaches. Tapping a child that has children of its own starts a new fragment with the longer
 * path, while tapping a leaf builds a RegionInfo from the path, sets it as the host activity's
 * result and finishes it.
 */
package tech.mango.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.pelmebex.R;

import tech.mango.base.BaseFragment;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ClickUtils;

/**
 * One level of the region tree (res/raw/regions.json): provinces, then the cities of the chosen
 * province, its districts, then their areas. Choosing an area ends the pick with its RegionInfo.
 */
public class RegionFragment extends BaseFragment {
    private static final String PATH = "path";

    /** path: the names chosen on the levels above, empty for the provinces. */
    public static RegionFragment newInstance(ArrayList<String> path) {
        RegionFragment fragment = new RegionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_region;
    }

    @Override
    public boolean keepsAliveOnPause() {
        return true;
    }

    @Override
    public void initView(ViewGroup view) {
        ArrayList<String> path = getArguments().getStringArrayList(PATH);
        // The whole file is parsed again on every level; the root node's children form the top
        // level.
        Region region = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.regions)), Region.class);
        // Descends one level per chosen name by matching it against the current node's children;
        // the inner loop keeps scanning after a match, so with duplicate names the last one wins,
        // and a name with no match leaves the node where it was.
        for (String name : path) {
            for (Region child : region.children) {
                if (child.name.equals(name)) {
                    region = child;
                }
            }
        }
        BaseRecyclerAdapter<Region> adapter = new BaseRecyclerAdapter<Region>(getActivity(), region.children) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_region;
            }

            @Override
            public void bindViewHolder(BaseViewHolder holder, int position, Region item) {
                holder.getTextView(R.id.region_name_tv).setText(item.name);
            }
        };
        adapter.setOnItemClickListener((v, position, item) -> {
            // Copies the path so that this level's own argument list stays unchanged when the user
            // comes back and taps another entry.
            ArrayList<String> chosen = new ArrayList<>(path);
            chosen.add(item.name);
            // A node with null or empty children counts as a leaf, so a pick can end above the
            // area level.
            if (item.children != null && !item.children.isEmpty()) {
                startFragment(newInstance(chosen), true);
            } else {
                RegionInfo info = new RegionInfo();
                // Levels are filled by depth, e.g. a leaf reached by the path [P, C] gives
                // province P, city C and a null district and area.
                info.province = chosen.get(0);
                info.city = chosen.size() > 1 ? chosen.get(1) : null;
                info.district = chosen.size() > 2 ? chosen.get(2) : null;
                info.area = chosen.size() > 3 ? chosen.get(3) : null;
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("region_info", info));
                getActivity().finish();
            }
        });
        ClickUtils.setupRecyclerView(findView(R.id.region_rv), adapter);
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
    }

    /** A node of the region tree. */
    static class Region {
        String name;
        List<Region> children;
    }

    /**
     * A chosen region; a level that the tree does not have is null.
     */
    public static class RegionInfo implements Serializable {
        public String province;
        public String city;
        public String district;
        public String area;

        /** The names joined by spaces, e.g. "Metro Manila Quezon City Diliman Teachers Village". */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(province);
            for (String part : new String[]{city, district, area}) {
                if (part != null) {
                    text.append(' ').append(part);
                }
            }
            return text.toString();
        }
    }
}
