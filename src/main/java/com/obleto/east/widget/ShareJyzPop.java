/*
 * Shows a full-screen share card with a network picture, a title and text, a QR image, and the
 * signed-in user's avatar and mobile number read from stored preferences, all loaded through
 * Universal Image Loader. Taps on the close icon or on the shade dismiss it. The save button runs,
 * in order, a storage permission check, captureView on content_layout, a same-size copy in
 * zoomImage, and saveImage, which writes a JPEG and registers it with the media store. Each step
 * runs synchronously inside the click.
 */
package com.obleto.east.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.UserModel;
import com.obleto.east.tt.R;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Full-screen share card popup. Saving hides the close and save buttons, captures content_layout,
 * and writes the capture to storage. The buttons show again once the save is done or fails.
 */
public class ShareJyzPop extends PopupWindow{

    private Activity             context;
    private View view;
    private ImageView            iv_close;
    private TextView tv_copy_code;
    private ImageView share_iv;
    private TextView share_tv;
    private View content_layout;
    private ImageView iv_qrcode;
    private TextView tv_content;
    private ImageView iv_head;
    private TextView tv_nickname;

    /**
     * Focusable, so the popup takes key input. The transparent ColorDrawable is a fully transparent
     * but non-null background, which PopupWindow needs on older platform versions to handle the
     * back key and outside touches.
     */
    public ShareJyzPop(Activity context,String shareImageUrl,String shareTitle,String shareContent,String qrCode){
        this.context=context;
        // Inflated with no parent, so the root's layout size attributes are ignored and the popup
        // size comes from setWidth and setHeight below.
        view= LayoutInflater.from(context).inflate(R.layout.pop_share_jiyouzhan, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);// 设置popupwindow可点击
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        iv_close=view.findViewById(R.id.iv_close);
        tv_copy_code=view.findViewById(R.id.tv_copy_code);
        share_iv=view.findViewById(R.id.share_iv);
        content_layout=view.findViewById(R.id.content_layout);
        iv_qrcode=view.findViewById(R.id.iv_qrcode);
        share_tv=view.findViewById(R.id.share_tv);
        share_tv.setText(shareTitle);
        tv_content=view.findViewById(R.id.tv_content);
        tv_content.setText(shareContent);
        iv_head=view.findViewById(R.id.iv_head);
        tv_nickname=view.findViewById(R.id.tv_nickname);
        // displayImage loads in the background, so a save tapped before both images arrive
        // captures whatever the views show at that moment.
        ImageLoader.getInstance().displayImage(shareImageUrl, share_iv, ImageLoaderHelper.options_blank);
        ImageLoader.getInstance().displayImage(qrCode, iv_qrcode, ImageLoaderHelper.options_400_400);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.v_pop_shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_copy_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_close.setVisibility(View.GONE);
                tv_copy_code.setVisibility(View.GONE);
                try {
                    // Without the permission, this click only asks for it (with request code 100)
                    // and saves nothing; a later tap runs the save once it is granted.
                    if(EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        // If captureView throws, for example because content_layout has not been
                        // laid out and createBitmap rejects a zero width or height, the catch
                        // below logs it and saveImage is never called, so no toast appears.
                        saveImage(ShareJyzPop.this.context,zoomImage(captureView(content_layout),720.0,1280.0));
                    }else{
                        EasyPermissions.requestPermissions(context,"\""+context.getString(R.string.app_name)+"\"需要获取相关权限才能正常使用,请确认",100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    // Brings back the buttons hidden before the capture, on every path.
                    iv_close.setVisibility(View.VISIBLE);
                    tv_copy_code.setVisibility(View.VISIBLE);
                }

            }
        });

        try {
            // A missing user model or a null anywhere along the getData chain throws here and is
            // only logged, leaving the avatar and name empty while the card still shows.
            UserModel userModel = PreferencesUtils.getUserModel(context);
            ImageLoader.getInstance().displayImage(userModel.getData().getUserinfo().getHeaderpic(), iv_head, ImageLoaderHelper.options_head_protrait);
            tv_nickname.setText(userModel.getData().getUserinfo().getCompletemobile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 获取整个view的bitmap
    private Bitmap captureView(View v) throws Throwable {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 layout needs about 8.3 MB.
        Bitmap bp = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bp);
        v.draw(cas);
        return bp;
    }
    // 复制原尺寸的图片,目标宽高参数未使用
    private Bitmap zoomImage(Bitmap src, double newWidth, double newHeight) {
        float width = src.getWidth();
        float height = src.getHeight();
        Matrix matrix = new Matrix();

        // With an identity Matrix the copy keeps the source size, so a 1080 by 1920 capture stays
        // 1080 by 1920.
        return Bitmap.createBitmap(src, 0, 0, (int) width,
                (int) height, matrix, true);
    }

    private void saveImage(Context context, Bitmap bmp) {
        if(bmp==null){
            ToastUtils.show(context,"保存出錯了...");
            return;
        }
        // The folder sits at the top of external storage. The result of mkdir is not checked, so a
        // folder that cannot be made shows up as the file-not-found toast when the stream opens.
        File appDir = new File(Environment.getExternalStorageDirectory(), "gyt");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names come from the millisecond clock, so two saves in the same millisecond share a name
        // and the second overwrites the first.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream on every path. Quality 100 is the JPEG maximum, and
        // JPEG keeps no alpha channel from the ARGB capture.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            ToastUtils.show(context,"文件未发现");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            ToastUtils.show(context,"保存出錯了...");
            e.printStackTrace();
            return;
        }catch(Exception e){
            ToastUtils.show(context,"保存出錯了...");
            e.printStackTrace();
            return;
        }

        try {
            // insertImage adds its own copy of the file to the system image collection. A
            // FileNotFoundException from it is only logged, and the steps below still run.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast points the media scanner at the written file's URI so that gallery
        // apps list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtils.show(context,context.getString(R.string.img_save_success));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
