/*
 * Activity that sets activity_base as its content view on creation, so subclasses calling
 * super.onCreate start from that layout.
 */
package cn.fenberex.ridiamonds.zxing;

import android.os.Bundle;

import cn.fenberex.ridiamonds.R;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }
}
