/*
 * Shows the activity_rizuan_web layout; any behaviour comes from that layout's own views.
 */
package cn.fenberex.ridiamonds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class RizuanWebActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rizuan_web);
    }
}
