/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the "items" extra, opening at
 * the index in the "position" extra. The pager adapter inflates one page per URL and loads it with
 * Picasso, showing a placeholder first, then removes each page when the pager lets it go.
 */
package com.calrovik.mybgg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovik.mybgg.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FullScreenViewActivity extends Activity {
	
	/**
	 * Read by the adapter for the page count and each page's URL.
	 */
	List<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
	 
		ViewPager viewPager = findViewById(R.id.activity_fullscreen_view);
		
		Intent i = getIntent();
		int position = i.getIntExtra("position", 0);
		urls = i.getStringArrayListExtra("items");
	 
		FullScreenImageAdapter adapter = new FullScreenImageAdapter();
		viewPager.setAdapter(adapter);
		// Called after setAdapter, because the pager can only move to an index within the
		// adapter's count.
		viewPager.setCurrentItem(position);
	}
	 
	class FullScreenImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;
	 
		@Override
		public int getCount() {
			return urls.size();
		}
	 
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
		    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				
				View viewLayout = inflater.inflate(R.layout.activity_fullscreen_image, container, false);
		 
				ImageView imgDisplay = viewLayout.findViewById(R.id.fullscreen_image);
				
				// The placeholder stays up while loading and after an error. The scale type
				// changes to FIT_CENTER only once a real image loads.
				Picasso.get().load(urls.get(position)).placeholder(R.mipmap.no_image).into(imgDisplay, new Callback() {
					@Override
					public void onSuccess() {
						imgDisplay.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
		
					@Override
					public void onError(Exception e) { }
				});
		        
				container.addView(viewLayout);
		 
				return viewLayout;
			}
			else
				return new View(FullScreenViewActivity.this);
		}
	 
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, cast to RelativeLayout.
			container.removeView((RelativeLayout) object);
		}
	 
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view serves as its own key, so a view matches only the object it was
			// returned as.
			return view == object;
		}
	}
}
