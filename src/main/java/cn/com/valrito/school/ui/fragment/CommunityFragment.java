/*
 * Builds a three-tab community screen. The view is inflated and bound, then loadView creates the
 * child fragments and gives them, with their titles, to the sliding tab layout, which pairs each
 * tab with a ViewPager page. The bound views exist only between onCreateView and onDestroyView,
 * where the Unbinder clears them.
 */
package cn.com.valrito.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.base.BaseFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class CommunityFragment extends BaseFragment {
    Unbinder unbinder;

    @BindView(R.id.community_viewPager)
    ViewPager viewPager;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;

    View contentView;

    private String[] types;
    private ArrayList<Fragment> mFragmentsList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating without a parent means the layout's root parameters are not applied here; the
        // framework attaches the returned view itself.
        contentView = inflater.inflate(R.layout.fragment_community, null);
        unbinder = ButterKnife.bind(this, contentView);
        // loadView uses slidingTabLayout and viewPager, so it must run after the bind call.
        loadView();
        return contentView;
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(contentView.findViewById(R.id.toplinear),getContext());
        types = new String[]{"热门话题", "谈论股金", "我关注的"};
        // A recreated view builds the list again, so it must not keep the earlier three.
        mFragmentsList.clear();

        ArticleFragment hotFragment = new ArticleFragment();
        Bundle b = new Bundle();
        // Each article page learns its kind from a String stored under "type": this page gets "4"
        // and the last page gets "3". The middle page gets no arguments.
        b.putSerializable("type", "4");
        hotFragment.setArguments(b);


        CommunityChildrenFragment topicFragment = new CommunityChildrenFragment();

        ArticleFragment followedFragment = new ArticleFragment();
        b = new Bundle();
        b.putSerializable("type", "3");
        followedFragment.setArguments(b);

        mFragmentsList.add(hotFragment);
        mFragmentsList.add(topicFragment);
        mFragmentsList.add(followedFragment);

        // Titles and fragments are matched by position, so both arrays must keep the same order
        // and the same count of three.
        slidingTabLayout.setViewPager(viewPager, types, getActivity(), mFragmentsList);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
