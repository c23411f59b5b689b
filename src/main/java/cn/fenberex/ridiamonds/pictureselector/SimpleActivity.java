/*
 * Screen with two buttons that open other screens. The activity is the click listener for both and
 * tells them apart by view id: one opens IndexActivity and the other opens PhotoFragmentActivity.
 */
package cn.fenberex.ridiamonds.pictureselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;

public class SimpleActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    public Button btn_activity;
    public Button btn_fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_other);

        btn_activity = (Button) findViewById(R.id.btn_activity);
        btn_fragment = (Button) findViewById(R.id.btn_fragment);
        btn_activity.setOnClickListener(this);
        btn_fragment.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.btn_activity:
                startActivity(new Intent (this,IndexActivity.class));
                break;
            case R.id.btn_fragment:
                startActivity(new Intent (this,PhotoFragmentActivity.class));
                break;

        }
    }
}
