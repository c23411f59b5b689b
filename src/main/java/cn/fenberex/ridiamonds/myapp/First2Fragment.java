/*
 * Navigation-demo fragment whose single button moves the NavController from First2Fragment to
 * Second2Fragment. The view binding exists only between onCreateView and onDestroyView.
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

import databinding.First2FragmentBinding;

public class First2Fragment extends Fragment {

    private First2FragmentBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The binding is inflated with attachToParent false, because the fragment manager attaches
        // the returned root itself.
        binding = First2FragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(First2Fragment.this)
                        .navigate(R.id.action_First2Fragment_to_Second2Fragment);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding when the view is destroyed, since the fragment can outlive its view
        // and would otherwise keep the old view tree.
        binding = null;
    }

}
