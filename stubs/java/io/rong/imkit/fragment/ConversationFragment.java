package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for RongCloud's chat fragment: the chat service can't be had here, so this shows a
 * plain notice and leaves the back key to its activity.
 */
public class ConversationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服暂不可用");
        return text;
    }

    /**
     * @return true when the fragment handled back itself; this stand-in never does
     */
    public boolean onBackPressed() {
        return false;
    }
}
