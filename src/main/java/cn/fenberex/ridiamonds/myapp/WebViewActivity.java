/*
 * Opens the address passed in the "url" intent extra inside an AgentWeb view that fills the
 * layout, closing at once when no address is given.
 */
package cn.fenberex.ridiamonds.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;

import app.util.StatusBarHelper;

public class WebViewActivity extends DefaultBaseActivity {

    public String url = "";

    public LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        // The return stops initView from running after finish(), so no page load starts without an
        // address.
        if(intent.getExtras()==null || intent.getExtras().getString("url")==null){
            finish();
            return;
        }
        url = intent.getExtras().getString("url","");
        initView();
    }

    public final void initView() {
        contentLayout= findViewById(R.id.linearLayout);
        // AgentWeb attaches its own web view to contentLayout at full size with the default
        // loading indicator. ready() is called before go(url) loads the page.
        com.just.agentweb.AgentWeb.PreAgentWeb mAgentWeb = com.just.agentweb.AgentWeb.with(this)
                .setAgentWebParent(contentLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb();
        mAgentWeb.ready();
        mAgentWeb.go(url);
    }
}
