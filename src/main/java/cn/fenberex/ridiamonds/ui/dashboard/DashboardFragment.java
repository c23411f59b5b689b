package cn.fenberex.ridiamonds.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.fenberex.ridiamonds.R;

import app.ui.dashboard.DashboardViewModel;

/**
 * Shows a single text line fed by the view model; the view model instance is scoped to this
 * fragment through the provider.
 */
public class DashboardFragment extends Fragment {
    // Declare the ViewModel variable
    public DashboardViewModel dashboardViewModel;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Initialize the ViewModel
        dashboardViewModel = new ViewModelProvider(this).get(DashboardViewModel.class);

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Find the TextView in the inflated layout
        final TextView textView = root.findViewById(R.id.text_dashboard);

        // Observe the LiveData of the text in the ViewModel
        dashboardViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            // Runs on each new value while this fragment's view is at least started, so the text follows
            // the latest value.
            @Override
            public void onChanged(String s) {
                // Update the TextView when the LiveData changes
                textView.setText(s);
            }
        });

        // Return the root view
        return root;
    }
}
