/*
 * Builds a shareable product poster from the ShareContentModel passed in the Intent and lets the
 * user save it or send it, along with the product's banner images, to the WeChat or QQ app. The
 * work runs in a set order: setShareData fills the poster views, zxing draws the QR code and posts
 * message 2, and the handler waits 300 ms and captures content_layout as the poster bitmap. It
 * then starts mThread, which downloads each banner into mList and posts message 1 so the adapter
 * receives the whole list at once. Selection state is kept twice, as isSelect on each list entry
 * and as the Bitmap instances in selectedBitmaps, and the click handlers update both together.
 * Save and share act only on selectedBitmaps after WRITE_EXTERNAL_STORAGE is granted, and request
 * codes 100, 200 and 300 let onPermissionsGranted resume the action that asked for it.
 */
package com.obleto.east.tt;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obleto.east.adapter.SharePicListAdapter;
import com.obleto.east.entity.ProductDetailImgModel;
import com.obleto.east.entity.ShareContentModel;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.ToastUtils;
import com.obleto.east.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 分享商品图
 */

public class ShareProductPicActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Builds a share poster from the passed ShareContentModel, captures it as a bitmap, then
     * downloads the banner images in the background and lists the poster first followed by the
     * banners. selectedBitmaps holds the bitmaps that are currently selected for saving or sharing.
     */
    private ImageView share_iv, iv_qrcode;
    private TextView share_tv,tv_amount,tv_marketprice,tv_dk;
    private RelativeLayout ll_marketprice;
    private ShareContentModel shareContentModel;
    private LinearLayout ll_bottom,content_layout;
    private RecyclerView rlv_content;
    private List<ProductDetailImgModel> mList,bannerList;
    private Bitmap bitmap;
    private SharePicListAdapter picListAdapter;
    private LoadingDialog dialog;
    private List<Bitmap> selectedBitmaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_productpic);
        // Later code calls this model's getters with no null check, so the caller must always put
        // this extra.
        shareContentModel = (ShareContentModel) getIntent().getSerializableExtra("shareContentModel");
        dialog = new LoadingDialog(context);
        selectedBitmaps = new ArrayList<>();
        // shareService uses this handle only to check whether the target app is installed.
        mShareAPI = UMShareAPI.get(context);

        // Every one of these ids is handled by the switch in onClick.
        find(R.id.iv_all).setOnClickListener(this);
        find(R.id.tv_back).setOnClickListener(this);
        find(R.id.iv_save).setOnClickListener(this);
        find(R.id.tv_share_wechat).setOnClickListener(this);
        find(R.id.tv_share_qq).setOnClickListener(this);

        ll_bottom = find(R.id.ll_bottom);
        content_layout = find(R.id.content_layout);
        rlv_content = find(R.id.rlv_content);
        share_iv = find(R.id.share_iv);
        iv_qrcode = find(R.id.iv_qrcode);
        share_tv = find(R.id.share_tv);
        tv_amount = find(R.id.tv_amount);
        tv_marketprice = find(R.id.tv_marketprice);
        tv_dk = find(R.id.tv_dk);
        ll_marketprice = find(R.id.ll_marketprice);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation makes the poster and banners scroll side by side in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_content.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        // bannerList holds the banner image URLs to download. mList starts empty and is filled only
        // after the poster has been captured.
        bannerList = GsonUtils.fromJsonList(shareContentModel.getBannerimg(), new TypeToken<List<ProductDetailImgModel>>(){}.getType());
        // The adapter starts empty and gets its data only once, through addData when message 1
        // arrives.
        picListAdapter = new SharePicListAdapter(R.layout.item_share_pic);
        rlv_content.setAdapter(picListAdapter);

        picListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An entry with isFlag 1 is the captured poster; clicks on it are ignored so it
                // stays selected. Other entries toggle isSelect, and selectedBitmaps is kept in step by
                // adding or removing that same Bitmap instance.
                if(mList.get(position).getIsFlag() != 1){
                    if(mList.get(position).getIsSelect() == 0) {
                        mList.get(position).setIsSelect(1);
                        selectedBitmaps.add(mList.get(position).getBitmap());
                    } else {
                        mList.get(position).setIsSelect(0);
                        selectedBitmaps.remove(mList.get(position).getBitmap());
                    }
                    picListAdapter.notifyDataSetChanged();
                }
            }
        });

        // Starts the chain that ends with message 1; the loading dialog opened inside stays up
        // until then.
        setShareData();
    }

    private void setShareData() {
        dialog.show();
        try {
            ImageLoader.getInstance().displayImage(shareContentModel.getImage(), share_iv, ImageLoaderHelper.options_200_200);
            share_tv.setText(shareContentModel.getTitle());
            // The price is shown exactly as given, only prefixed with the currency sign; for
            // example "39.9" becomes "¥39.9".
            tv_amount.setText("¥" + shareContentModel.getProuctprice());

            // TextUtils.isEmpty also treats null as empty, so the market price row is hidden for
            // both null and "".
            if(shareContentModel.getSaleprice() != null && !TextUtils.isEmpty(shareContentModel.getSaleprice())) {
                ll_marketprice.setVisibility(View.VISIBLE);
                tv_marketprice.setText("¥" + shareContentModel.getSaleprice());
            } else {
                ll_marketprice.setVisibility(View.GONE);
            }

            // The coupon line is hidden for null, "0" and ""; any other value such as "12.5" is
            // shown after the label as ¥12.5.
            if(shareContentModel.getDeduct_use_prouct() == null || shareContentModel.getDeduct_use_prouct().equals("0")
                    || shareContentModel.getDeduct_use_prouct().equals("")){
                tv_dk.setVisibility(View.GONE);
            } else {
                tv_dk.setVisibility(View.VISIBLE);
                tv_dk.setText("券后价：¥" + shareContentModel.getDeduct_use_prouct());
            }



            // This call posts message 2, which continues the pipeline; if an exception is thrown
            // before it, the catch closes the dialog and no poster is captured.
            zxing(shareContentModel.getUrl(), iv_qrcode);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, "生成海报失败...");
            dialog.dismiss();
        }
    }

    /**
     * Encodes str as a 300 by 300 QR code with a UTF-8 character set, so non-ASCII URLs are
     * encoded byte for byte. Each matrix cell becomes one black or white pixel in row-major order
     * at index j * w + i; for example the cell at column 5, row 2 lands at 2 * 300 + 5 = 605.
     */
    private void zxing(String str, ImageView imgView) {
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix = null;
        int w = 300, h = 300;
        int[] pixels = new int[w * h];
        Map<EncodeHintType, String> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            matrix = writer.encode(str, BarcodeFormat.QR_CODE, w, h, map);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                if (matrix.get(i, j)) {
                    pixels[j * w + i] = Color.BLACK;
                } else {
                    pixels[j * w + i] = Color.WHITE;
                }
            }
        }
        // RGB_565 is enough here because the image only uses black and white and needs no alpha.
        imgView.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.RGB_565));
        // Posted only after the QR image is set, so the poster captured for message 2 already
        // contains the code.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Uses the measured size, so the view must already have been laid out; an unmeasured view
     * would have width or height 0, which createBitmap rejects.
     */
    private Bitmap captureView(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }


    /**
     * Writes one bitmap into the device's MediaStore and then broadcasts a media scan for the
     * returned URI so galleries pick it up. Any exception, including one from insertImage or
     * Uri.parse, is reduced to the error toast.
     */
    private void saveImage(Bitmap bmp) {

        if (bmp == null) {
            ToastUtils.show(context, "保存出錯了...");
            return;
        }

        try {
            // 首先保存圖片
            String imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, null, null);
            Uri uri = Uri.parse(imgUrl);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            ToastUtils.show(context, "保存出错了...");
        }
    }

    /**
     * This handler is created while the activity is constructed, so it runs on the main thread.
     * That lets both messages touch views that background threads may not touch.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //通知显示列表数据
                    dialog.dismiss();
                    // By now mList holds the poster first, followed by each banner that downloaded
                    // with HTTP 200, in bannerList order.
                    picListAdapter.addData(mList);
                    break;
                case 2:
                    // The 300 ms delay lets layout finish and gives the product image, which
                    // ImageLoader loads asynchronously, time to appear before content_layout is
                    // drawn into the bitmap.
                    content_layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = captureView(content_layout);
                            ProductDetailImgModel productDetailImgModel = new ProductDetailImgModel();
                            productDetailImgModel.setIsSelect(1);
                            // isFlag 1 makes the item click handler ignore this entry, and
                            // isSelect 1 with the add to selectedBitmaps below makes the poster
                            // start out selected.
                            productDetailImgModel.setIsFlag(1);
                            productDetailImgModel.setBitmap(bitmap);
                            // Clearing first ensures the poster is always index 0 before the
                            // downloader thread appends to mList.
                            mList.clear();
                            mList.add(productDetailImgModel);
                            selectedBitmaps.add(bitmap);
                            // mThread is one Thread object and a Thread can be started only once,
                            // so this runnable must run at most once per activity instance.
                            mThread.start();
                        }
                    }, 300);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Downloads the banners one after another off the main thread. Message 1 is sent once all
     * of them are attempted.
     */
    private Thread mThread = new Thread() {
        // Downloads run one at a time in bannerList order, which is why mList keeps that order.
        public void run() {
            super.run();
            for (int i = 0; i < bannerList.size(); i++) {
                getBitmap(bannerList.get(i).getProductpic());
            }
            // Posted after every URL has been tried, whether or not each download succeeded.
            mHandler.sendEmptyMessage(1);
        }
    };


    /**
     * Downloads one image and appends it to mList as unselected and non-poster. A non-200 response
     * is only logged and exceptions are swallowed, so that image is skipped and mList can end up
     * shorter than bannerList plus one.
     */
    public void getBitmap(String url) {
        HttpURLConnection connection = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            connection.setRequestMethod("GET");
            // Only the read timeout is set, at 3000 ms, so a stalled read fails after 3 seconds
            // and the image is skipped through the catch.
            connection.setReadTimeout(3000);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();

                baos = new ByteArrayOutputStream();
                // The body is read in 8 KB chunks into baos, so the whole image sits in memory
                // before it is decoded.
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] ba = baos.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(ba, 0, ba.length);
                ProductDetailImgModel productDetailImgModel = new ProductDetailImgModel();
                // New banner entries start unselected and with isFlag 0, so the click handler can
                // toggle them.
                productDetailImgModel.setIsSelect(0);
                productDetailImgModel.setIsFlag(0);
                productDetailImgModel.setBitmap(bitmap);
                // This runs on mThread; the adapter only sees the list once message 1 hands it
                // over on the main thread.
                mList.add(productDetailImgModel);

            } else {
                Log.e("network", "网络连接失败" + connection.getResponseCode());
            }
        } catch (Exception e) {
        } finally {
            // 关闭输入流
            if (is != null) {
                // Each stream is closed separately, so a failure closing one still lets the other
                // be closed.
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 关闭输出流
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private UMShareAPI mShareAPI;

    /**
     * Runs on a new thread because it inserts every selected bitmap into MediaStore to get content
     * URIs, which means each share also adds those images to the device gallery. Type 1 sends them
     * to the WeChat image share activity and type 2 to the QQ JumpActivity, both as
     * ACTION_SEND_MULTIPLE with the URI list in EXTRA_STREAM.
     */
    private void shareService(final int type){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Uri> imageUris = new ArrayList<>();
                for (int i = 0;i < selectedBitmaps.size();i++) {
                    // The URIs follow the order of selectedBitmaps, so the order of selection
                    // becomes the order the target app receives.
                    imageUris.add(Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), selectedBitmaps.get(i), null, null)));
                }
                    if(type == 1){
                        boolean isWeixinAvilible = mShareAPI.isInstall(ShareProductPicActivity.this, SHARE_MEDIA.WEIXIN);
                        if (isWeixinAvilible) {
                            Intent shareIntent = new Intent();
                            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                            // If nothing is selected, there is nothing to send, and the method
                            // returns before any activity is started.
                            if (imageUris.size() == 0) {
                                return;
                            }
                            shareIntent.setComponent(comp);
                            // SEND_MULTIPLE with an EXTRA_STREAM ArrayList lets several images go
                            // in one Intent.
                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("image/*");
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            startActivity(shareIntent);
                            dialog.dismiss();
                        } else {
                            ToastUtils.show(context, "请先安装微信");
                        }
                    }

                    if(type == 2){
                    // This branch mirrors type 1 but checks for and targets the QQ app instead.
                    boolean isQQAvilible = mShareAPI.isInstall(ShareProductPicActivity.this, SHARE_MEDIA.QQ);
                    if (isQQAvilible) {
                        Intent shareIntent = new Intent();
                        ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                        if (imageUris.size() == 0) {
                            return;
                        }
                        shareIntent.setComponent(comp);
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("image/*");
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        startActivity(shareIntent);
                        dialog.dismiss();
                    } else {
                        ToastUtils.show(context, "请先安装QQ");
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all:
                // Rebuilding selectedBitmaps from mList in list order keeps it free of duplicates and puts
                // the poster first.
                selectedBitmaps.clear();
                // After "select all", the poster comes first, followed by the banners in list
                // order.
                for (ProductDetailImgModel productDetailImgModel : mList){
                    productDetailImgModel.setIsSelect(1);
                    selectedBitmaps.add(productDetailImgModel.getBitmap());
                }
                picListAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_save:
                // Saving and both share targets need write access to external storage. The request
                // codes 100, 200 and 300 tell onPermissionsGranted which action to resume.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Have permission, do the thing!
                    dialog.show();
                    // Images are saved one by one, and the dialog and success toast are handled on
                    // the last index; for example, with 3 selected they run when i is 2.
                    for (int i = 0;i < selectedBitmaps.size();i++){
                        saveImage(selectedBitmaps.get(i));
                        if(i == selectedBitmaps.size()-1)
                        {
                            dialog.dismiss();
                            ToastUtils.show(context, "保存成功");
                        }
                    }
                } else {
                    // Ask for one permission
                    EasyPermissions.requestPermissions(this, "\"" + getString(R.string.app_name) + "\"需要获取相关权限才能正常使用,请确认",
                            100,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.tv_share_wechat:
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Have permission, do the thing!
                    dialog.show();
                    // The dialog shown just above is closed inside shareService only after the
                    // target app has been started.
                    shareService(1);
                } else {
                    // Ask for one permission
                    EasyPermissions.requestPermissions(this, "\"" + getString(R.string.app_name) + "\"需要获取相关权限才能正常使用,请确认",
                            200,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                break;
            case R.id.tv_share_qq:
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Have permission, do the thing!
                    dialog.show();
                    shareService(2);
                } else {
                    // Ask for one permission
                    EasyPermissions.requestPermissions(this, "\"" + getString(R.string.app_name) + "\"需要获取相关权限才能正常使用,请确认",
                            300,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Each branch checks the permission again and then repeats exactly what the matching
        // onClick case would have done.
        if (requestCode == 100 && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dialog.show();
            for (int i = 0;i < selectedBitmaps.size();i++){
                saveImage(selectedBitmaps.get(i));
                if(i == selectedBitmaps.size()-1)
                {
                    dialog.dismiss();
                    ToastUtils.show(context, "保存成功");
                }
            }
        } else if(requestCode == 200 && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dialog.show();
            shareService(1);
        } else if(requestCode == 300 && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dialog.show();
            shareService(2);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.show(context, "拒绝授权");
        // Once the user has blocked the request for good, the system dialog no longer appears, so
        // the only remaining path is the app settings screen opened by this dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限请求")
                    .setRationale(getString(R.string.app_name) + "需要获取相关权限才能正常使用此功能")
                    .build()
                    .show();
        }
    }

}
