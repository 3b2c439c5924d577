/*
 * Shows a full-screen pager over the photo paths passed in the intent, starting on the page whose
 * path equals the tapped one. The inner adapter builds one ImageView per page on demand. Glide
 * fills each view from the reservation URL with the path appended, and the adapter removes the
 * view when the pager drops that page.
 */
package com.dravanex.campsites.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravanex.campsites.R;
import com.dravanex.campsites.adapter.GalleryViewPager;
import com.dravanex.campsites.util.ConnectionUtil;

import java.util.ArrayList;

/**
 * Pages through a campground's photos, starting at the one that was tapped.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // The paths come without a host; imageTag is the path of the tapped photo.
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("imageurls");
        String imageTag = getIntent().getStringExtra("imageTag");

        GalleryViewPager viewPager = (GalleryViewPager) findViewById(R.id.gallery_viewpager);
        viewPager.setAdapter(new GalleryPagerAdapter(imageUrls));
        // indexOf compares the tapped path with each entry; for paths [a, b, c] and tag b, the
        // pager opens on page 1.
        viewPager.setCurrentItem(imageUrls.indexOf(imageTag));
    }

    private final class GalleryPagerAdapter extends PagerAdapter {

        private final ArrayList<String> imageUrls;

        GalleryPagerAdapter(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the ImageView itself, so an identity check matches a
            // view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GalleryActivity.this);
            Glide.with(GalleryActivity.this)
                    .load(ConnectionUtil.getReservationUrl(GalleryActivity.this)
                            + imageUrls.get(position))
                    .fitCenter()
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem returned; removing it frees pages
            // the pager no longer keeps.
            container.removeView((View) object);
        }
    }
}
