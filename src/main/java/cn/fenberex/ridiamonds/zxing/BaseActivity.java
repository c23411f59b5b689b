package cn.fenberex.ridiamonds.zxing;

import android.os.Bundle;

import cn.fenberex.ridiamonds.R;

import b.b.k.c_2;

public class BaseActivity extends c_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses get activity_base as their layout unless they set another after calling
        // super.
        setContentView(R.layout.activity_base);
    }
}
