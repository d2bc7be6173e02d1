/*
 * Pages through a list of image locations, creating a zoomable ImageViewTouch for each page and
 * handing it to ImageLoader to fill; each page takes the full pager width.
 */
package com.elviza.view.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elviza.view.photo.ImageLoader;
import com.elviza.view.view.util.ImageViewTouch;

import java.util.List;

public class FullPhotoAdapter extends PagerAdapter {

    private ImageLoader imageLoader;
    private List<String> images;
    private Context mContext;

    public FullPhotoAdapter(Context context) {
        super();
        imageLoader = new ImageLoader(context);
        mContext = context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // Before setImages is called the pager shows no pages instead of failing on a null list.
        if(images == null){
            return 0;
        }
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return (1f);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Built on the application context, so pages do not reference the calling activity.
        ImageViewTouch frame = new ImageViewTouch(mContext, null);
        imageLoader.DisplayImage(images.get(position), frame);
        // The page view itself is returned as the key object, which isViewFromObject and
        // destroyItem rely on.
        container.addView(frame, 0);
        return frame;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
