/*
 * Displays the cart completion hint screen: onCreate inflates the activity_cart_complete_hint
 * layout, then switches the status bar to its light style through StatusBarHelper, and the
 * activity handles no clicks or network calls of its own.
 */
package cn.fenberex.ridiamonds.form;

import android.content.Intent;
import android.os.Bundle;

import cn.fenberex.ridiamonds.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartCompleteHintActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_complete_hint);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        List<HashMap> infoArray = new ArrayList<>();
    }
}
