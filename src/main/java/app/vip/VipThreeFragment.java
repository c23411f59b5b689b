/*
 * Shows the vip_three_fragment layout and, once the activity exists, gets the VipViewModel scoped
 * to this fragment.
 */
package app.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import cn.fenberex.ridiamonds.R;

public class VipThreeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.vip_three_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VipViewModel viewModel = new ViewModelProvider(this).get(VipViewModel.class);
    }

}
