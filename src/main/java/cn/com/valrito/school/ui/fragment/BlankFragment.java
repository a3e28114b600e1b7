/*
 * Fragment that only inflates the fragment_blank layout, with no bound views, requests or
 * listeners.
 */
package cn.com.valrito.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.valrito.school.R;
import cn.com.valrito.school.ui.base.BaseFragment;

public class BlankFragment extends BaseFragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank, null);
    }

    /**
     * Empty, as is loadData below, and onCreateView calls neither, so nothing is set up after
     * inflation.
     */
    @Override
    protected void loadView() {

    }

    @Override
    protected void loadData() {

    }
}
