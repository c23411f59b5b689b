/*
 * Shows a square video area as wide as the screen, with a download button. onAttach requires the
 * host to implement OnVideoInteractionListener and throws otherwise. onCreateView inflates the
 * layout and reads the display metrics first, because initViews sizes the container from
 * screenWidth.
 */
package app.colorless;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import cn.fenberex.ridiamonds.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class GoodsVideoFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public RelativeLayout videoContainer;
    public LinearLayout downloadButton;
    public String videoUrl;
    /**
     * Both values are filled by loadDisplayMetrics before initViews reads screenWidth.
     */
    public float screenDensity;
    public int screenWidth;

    public OnVideoInteractionListener listener;

    public GoodsVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_goods_video, container, false);
        loadDisplayMetrics();
        // The views exist only once the layout is inflated
        initViews();
        return rootView;
    }

    /**
     * Uses getActivity, so it must run while the fragment is attached.
     */
    public void loadDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;
    }

    public void initViews() {
        videoContainer = rootView.findViewById(R.id.videoFragView);
        // Width and height both equal the screen width, for example 1080 by 1080 px on a 1080 px
        // wide screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        VideoView videoView = rootView.findViewById(R.id.videoView);
        ImageView playButton = rootView.findViewById(R.id.videoButPal);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        downloadButton = rootView.findViewById(R.id.downloadVBut);
        downloadButton.setOnClickListener(this);
        videoContainer.setLayoutParams(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails attachment with a RuntimeException.
        if (context instanceof OnVideoInteractionListener) {
            listener = (OnVideoInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.downloadVBut:

                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnVideoInteractionListener {

    }
}
