/*
 * Shows full-size photos in a swipeable pager, taking the list of photo locations and the start
 * position from the launching intent.
 */
package com.elviza.view.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elviza.view.R;
import com.elviza.view.view.adapter.FullPhotoAdapter;

import java.util.ArrayList;

public class PhotoActivity extends Activity {

    @InjectView(R.id.pager) ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        setContentView(R.layout.fragment_photo);
        ButterKnife.inject(this);

        FullPhotoAdapter adapter = new FullPhotoAdapter(this);
        mViewPager.setAdapter(adapter);

        ArrayList<String> fullPhotos = getIntent().getStringArrayListExtra("fullPhotoLocations");
        // Position defaults to 0, the first photo, when the intent has no extra.
        int position = getIntent().getIntExtra("position", 0);

        adapter.setImages(fullPhotos);
        adapter.notifyDataSetChanged();
        // Passing false jumps straight to the chosen page without a scroll animation.
        mViewPager.setCurrentItem(position, false);
    }

}
