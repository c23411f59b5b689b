package cn.fenberex.ridiamonds.goods;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

public class GoodsUirGoToActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_uir_go_to);

        Uri uri = getIntent().getData();
        if (uri != null) {
            // A missing or non-numeric id query parameter is ignored, so the link must carry an
            // integer id to open the goods screen.
            try {
                int id = Integer.valueOf(uri.getQueryParameter("id"));

                Intent intent = new Intent(Application.getInstance(), GoodsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            } catch (NumberFormatException ignored) {
            }
        }

        // This screen only forwards the link and always closes itself, even when no URI is
        // present.
        this.finish();
    }
}
