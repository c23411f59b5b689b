/*
 * Lets the user take a photo or pick one from the gallery, then hands the chosen image's file path
 * back to the caller. Both routes end in handlePickResult, which reads the image's path from the
 * media DATA column through a cursor. If the path ends in png, jpg, jpeg or jpge in the listed
 * case, it is returned as "photo_path" with RESULT_OK. Otherwise the activity shows a toast and
 * finishes without setting a result. Tapping the backdrop, cancel or any unconsumed touch also
 * closes it.
 */
package cn.fenberex.ridiamonds;

import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.fenberex.ridiamonds.View.BaseActivity;

public class SelectPicActivity extends BaseActivity implements View.OnClickListener{

    public LinearLayout dialogLayout;
    public Button btnTakePhoto, btnPickPhoto, btnCancel;
    public String photoPath;

    //图库只允许打开一次
    public boolean canPick = true;

    /**
     * Reused as the result intent, so the caller's original extras come back with photo_path.
     */
    public Intent launchIntent;
    /**
     * Set by takePhoto to the new MediaStore row, or replaced with the gallery's returned Uri.
     */
    public Uri photoUri;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        initView();
    }

    public final void initView() {
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        dialogLayout.setOnClickListener(this);

        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(this);
        btnPickPhoto = (Button) findViewById(R.id.btn_pick_photo);
        btnPickPhoto.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        launchIntent = getIntent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view closes the activity.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_layout:
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_take_photo:
                takePhoto();
                break;

            case R.id.btn_pick_photo:
                pickFromGallery();
                break;

            default:
                break;
        }
    }

    //////***通过摄像头拍照回来照片***////////////////////
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    //打开摄像头拍照
    public final void takePhoto() {
        //判断是否存在sd卡
        String sdStatus = Environment.getExternalStorageState();
        // Taking a photo needs mounted external storage; otherwise only a toast is shown.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(SelectPicActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
            return;
        }
        
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        ContentValues cv = new ContentValues();  
        // Inserting empty ContentValues creates a new image entry; EXTRA_OUTPUT asks the camera to
        // write there, so the camera result is read from photoUri, not from data.
        photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    //拍照结束回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored and the activity stays open.
        if (resultCode == RESULT_OK) {
            handlePickResult(requestCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    //处理图库和摄像头结果
    public final void handlePickResult(int requestCode, Intent data) {
    // Only the gallery route reads the Uri from data; the camera route relies on the photoUri set
    // by takePhoto.
    if (requestCode == REQUEST_GALLERY) {
    	if (data==null) {
        	  
        	 Toast.makeText(SelectPicActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
             return;
        }
        photoUri=data.getData();
        if (photoUri==null) {
          	  
         	 Toast.makeText(SelectPicActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
             return;
         }
    }	 
       String[] proj = {MediaStore.Images.Media.DATA};
       CursorLoader cursorLoader = new CursorLoader(this, photoUri, null, null, null, null);
       // loadInBackground is called directly, so the query runs on the calling thread; with a null
       // projection every column is returned and proj only names the one looked up.
       Cursor cursor = cursorLoader.loadInBackground();

       if (cursor != null) {
           int column_index = cursor
                   .getColumnIndex(proj[0]);
           // The path is null when the DATA column is absent or the cursor has no rows.
           photoPath = (column_index >= 0 && cursor.moveToFirst()) ? cursor.getString(column_index) : null;
           cursor.close();
       }
       // Takes the text after the last dot: "/a.b/IMG_1.jpg" gives "jpg", while a path with no dot
       // yields the whole path, since lastIndexOf returns -1 and the substring starts at 0.
       String extension= photoPath != null ? photoPath.substring(photoPath.lastIndexOf(".")+1) : "";
      // Accepts only the exact spellings listed, for example "jpg" or "JPG" but not "Jpg".
      if (((this.photoPath!=null)&&(extension.equals("png")||extension.equals("PNG")||extension.equals("jpg")||extension.equals("JPG")||extension.equals("jpeg")||extension.equals("JPEG")||extension.equals("jpge")||extension.equals("JPGE")))) {
       launchIntent.putExtra("photo_path", photoPath);
       setResult(RESULT_OK, launchIntent);
       finish();
      }else {
          // No setResult here, so the caller receives the default cancelled result.
          Toast.makeText(SelectPicActivity.this, "选择图片文件不正确，只能（jpg，png，jpeg）", Toast.LENGTH_LONG).show();
    	  finish();
      }
    }

    
    //从图库选择图片
    public final void pickFromGallery() {
        // canPick is not set back to true anywhere in this class, so later taps on this instance
        // do nothing.
        if (canPick) { 
        	Intent intent = new Intent();  
            intent.setType("image/*"); 
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_GALLERY);
        	canPick = false;
        }
    }
}
