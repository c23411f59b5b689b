/*
 * Hosts the main screen: a bottom navigation bar and a navigation host fragment, wired together so
 * that menu taps switch destinations and the action bar follows the current one.
 */
package cn.fenberex.ridiamonds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NewIndexActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
                .build();
        // The nav host must already be in the inflated layout, so this lookup comes after
        // setContentView.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // The three destinations listed above are top level, so the action bar shows no Up arrow
        // on them.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);
    }
}
