/*
 * Shows one image full-screen and always fetches it fresh. The loader's disk and memory cache
 * entries for the URL are removed before each display, both when the popup opens and on every
 * refresh tap. A tap on the content area closes it.
 */
package com.obleto.east.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obleto.east.tt.R;
import com.obleto.east.util.ImageLoaderHelper;

public class ShowImagePop extends PopupWindow{

    private Context             context;
    private View                view;
    private ImageView iv_photo;
    private String imageUrl;

    public ShowImagePop(Context context,String url){
        this.context=context;
        this.imageUrl=url;
        init();
    }

    private void init() {
        view= LayoutInflater.from(context).inflate(R.layout.pop_show_image, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Focusable, so the popup receives key input such as back.
        setFocusable(true);
        iv_photo=view.findViewById(R.id.iv_photo);
        // Both caches must be cleared, since the loader checks memory and then disk before the
        // network; clearing only one would still show the old copy.
        DiskCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getMemoryCache());
        ImageLoader.getInstance().displayImage(imageUrl,iv_photo, ImageLoaderHelper.options_Qrcode);
        view.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh repeats the same evict-and-load steps, so new content at an unchanged
                // URL replaces what is shown.
                DiskCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getDiskCache());
                MemoryCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getMemoryCache());
                ImageLoader.getInstance().displayImage(imageUrl,iv_photo, ImageLoaderHelper.options_Qrcode);
            }
        });
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
