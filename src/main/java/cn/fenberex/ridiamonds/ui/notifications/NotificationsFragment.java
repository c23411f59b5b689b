/*
 * Builds the notifications tab's view: it obtains a NotificationsViewModel tied to this fragment,
 * inflates fragment_notifications, finds the text_notifications view and returns the layout as
 * inflated.
 */
package cn.fenberex.ridiamonds.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import cn.fenberex.ridiamonds.R;

import app.ui.notifications.NotificationsViewModel;

public class NotificationsFragment extends Fragment {
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        // ViewModelProvider(this) scopes the model to this fragment, so the same instance is
        // handed back after a configuration change while the fragment lives.
        NotificationsViewModel notificationsViewModel = new ViewModelProvider(this).get(NotificationsViewModel.class);
        // Passing false lets the fragment manager attach the view to the container.
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        TextView textView = root.findViewById(R.id.text_notifications);

        return root;
    }
}
