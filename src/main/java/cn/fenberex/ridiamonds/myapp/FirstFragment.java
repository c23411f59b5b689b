/*
 * Navigation-demo fragment whose single button moves the NavController from FirstFragment to
 * SecondFragment. The view binding exists only between onCreateView and onDestroyView.
 */
package cn.fenberex.ridiamonds.myapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import cn.fenberex.ridiamonds.R;

import databinding.FirstFragmentBinding;

public class FirstFragment extends Fragment {

    private FirstFragmentBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The binding is inflated with attachToParent false, because the fragment manager attaches
        // the returned root itself.
        binding = FirstFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(FirstFragment.this)
                        .navigate(R.id.action_FirstFragment_to_SecondFragment);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding after the view is destroyed, since the fragment instance can outlive
        // its view and would otherwise keep the old view tree.
        binding = null;
    }

}
