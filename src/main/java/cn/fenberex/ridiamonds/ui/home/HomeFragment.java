/*
 * Builds the home tab's view: it gets a HomeViewModel scoped to this fragment, inflates
 * fragment_home, looks up its text_home view and returns the inflated layout without binding any
 * data into it.
 */
package cn.fenberex.ridiamonds.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import cn.fenberex.ridiamonds.R;

import app.ui.home.HomeViewModel;

public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        TextView textView = root.findViewById(R.id.text_home);
        return root;
    }
}
