package com.dortefen.peipei.proguard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tip for a new user to upload a head icon: its button tells the host (an UploadTipListener) that the tip is done.
 */
public class UploadTipFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout tip = new LinearLayout(getActivity());
        tip.setOrientation(LinearLayout.VERTICAL);
        tip.setGravity(Gravity.CENTER);
        TextView text = new TextView(getActivity());
        text.setText("上传一张真实的头像，让更多人认识你");
        tip.addView(text);
        Button done = new Button(getActivity());
        done.setText("知道了");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UploadTipListener) getActivity()).onTipFinished();
            }
        });
        tip.addView(done);
        return tip;
    }
}
