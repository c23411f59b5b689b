/*
 * Activity with a text box, two buttons and an image view. Both buttons behave the same: empty
 * input shows a toast, and otherwise the box is cleared and the image view is given the bitmap
 * field.
 */
package cn.fenberex.ridiamonds;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.fenberex.ridiamonds.View.BaseActivity;

public class ThreeActivity extends BaseActivity {

    public EditText contentEdit = null;
    public Button contentButton = null;
    public Button secondButton = null;
    public ImageView contentImage = null;

    /**
     * Starts null and is not assigned in this class, so unless another class sets it, the image
     * view is cleared.
     */
    public Bitmap bitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three);
        initView();
    }


    public final void initView() {
        contentEdit = (EditText) findViewById(R.id.edit_content);
        contentButton = (Button) findViewById(R.id.button_content);
        secondButton = (Button) findViewById(R.id.button1_content);
        contentImage = (ImageView) findViewById(R.id.image_content);

        contentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true only for a zero-length string, so input made of spaces
                // still counts as content.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    Toast.makeText(ThreeActivity.this, "您的输入为空!", Toast.LENGTH_SHORT).show();
                } else {
                    contentEdit.setText("");
                    contentImage.setImageBitmap(bitmap);
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the first button's check and action exactly.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    Toast.makeText(ThreeActivity.this, "您的输入为空!", Toast.LENGTH_SHORT).show();
                } else {
                    contentEdit.setText("");
                    contentImage.setImageBitmap(bitmap);
                }
            }
        });
    }
}
