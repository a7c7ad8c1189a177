/*
 * Lets the user set an avatar either by taking a photo or by picking one from the gallery. Either
 * result is sent to the system crop action, which returns a square 200×200 bitmap. That bitmap is
 * saved as a JPEG to a fixed file on external storage and shown in the banner image. Control goes
 * from requestImageClicked to startActivityForResult, back to onActivityResult, then to cropPhoto,
 * and back to onActivityResult again, where saveAvatar runs. avatarFileName is shared by every
 * step: the camera writes there, the save overwrites it, and onCreate reads it to show the current
 * avatar.
 */
package com.welravo.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbevex.android.util.FileUtils;
import com.welbevex.android.util.PackageUtils;
import com.welbevex.android.util.ToastUtils;
import com.welravo.app.Activity;
import com.welravo.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AvatarActivity extends Activity {

    private String avatarPath;
    private String avatarFileName;
    private Uri photoUri;

    /**
     * These codes are how onActivityResult tells the camera, gallery and crop results apart, so
     * they must stay distinct.
     */
    private final int CROP_REQUEST_CODE = 2;
    private final int CAMERA_REQUEST_CODE = 1;
    private final int IMAGE_REQUEST_CODE = 0;    //本地图片

    @Bind(R.id.header_item_banner)
    ImageView imageView;

    @Bind(R.id.click_local)
    Button clickBtnLocal;
    @Bind(R.id.click_camera)
    Button clickBtnCamera;

    @Bind(R.id.common_titlebar_back)
    ImageView ivBack;
    @Bind({R.id.tv_title})
    TextView tvTitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);

        // Binding must come before tvTitle is used, since the fields are null until then.
        ButterKnife.bind(this);
        tvTitle.setText("设置头像");


        //保存头像路径
        avatarPath = Environment.getExternalStorageDirectory() + File.separator
                + PackageUtils.getPackageName(getContext()) + File.separator + "upload";
        // The path is <external storage root>/<package name>/upload/avatar.jpg.
        avatarFileName = avatarPath + "/avatar.jpg";
        File pictureFileDir = new File(avatarPath);
        // The directory is created so that both the camera and saveAvatar can write into it; the
        // result of mkdirs is not checked.
        if (!pictureFileDir.exists()) {
            pictureFileDir.mkdirs();
        }

        // decodeFile gives null when the file is missing, so on a first visit the layout's own
        // image stays in place.
        Bitmap bitmap = BitmapFactory.decodeFile(avatarFileName);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @OnClick(R.id.common_titlebar_back)
    public void backClicked(View view) {
        finish();
    }

    @OnClick({R.id.click_camera, R.id.click_local})
    public void requestImageClicked(View view) {
        switch (view.getId()) {
            case R.id.click_camera:
                // The camera writes its photo straight into avatarFileName, replacing any saved
                // avatar, which is why the camera result is read back from that file rather than
                // from data.
                if (FileUtils.isSdcardExisting()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 指定调用相机拍照后照片的储存路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(avatarFileName)));
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                } else {
                    ToastUtils.show(getContext(), "未找到存储卡，无法存储照片！");
                }
                break;
            case R.id.click_local:
                // The gallery picker returns the chosen image's Uri in data, and that Uri is then
                // passed to cropPhoto.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
        }
    }

    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data asks for the cropped bitmap in the result extras under "data", where the
        // crop case reads it.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or failure at any step ends the flow. For example, cancelling the crop after
        // taking a photo leaves the uncropped camera photo in avatarFileName.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                cropPhoto(Uri.fromFile(new File(avatarFileName)));
                break;
            case IMAGE_REQUEST_CODE:
                cropPhoto(data.getData());
                break;
            case CROP_REQUEST_CODE:
                if (data != null) {
                    // 获取返回数据
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    if (bitmap != null) {
                        // 存储头像到头像路径
                        saveAvatar(bitmap);
                        // 显示头像
                        imageView.setImageBitmap(bitmap);
                    }

                }
                break;
        }

        // The superclass still receives every result, but only after this activity has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveAvatar(Bitmap mBitmap) {
        // The bitmap is written only when external storage is mounted; otherwise it is only
        // displayed.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(avatarFileName);
                // JPEG quality 100 overwrites the previous avatar file.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed in finally, so it is released whether or not
                // opening or writing succeeded.
                if (outStream != null) {
                    try {
                        outStream.flush();
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
