/*
 * Screen that takes the URI string it was opened with, splits it at each "data/" occurrence, and
 * prints the resulting array.
 */
package cn.fenberex.ridiamonds.utils;

import android.os.Bundle;

import cn.fenberex.ridiamonds.View.DefaultBaseActivity;

public class JumpActivity  extends DefaultBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String str =getIntent().getDataString();
        String s[]=str.split("data/");
        System.out.println(s);
    }
}
