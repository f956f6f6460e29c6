/*
 * Lets the user page through the bundled wallpapers and assign the shown one to either of two
 * preference slots. The pager starts at the stored index from getBgId (negative becomes 0) unless
 * the intent carries an "index" extra, and the left and right buttons wrap around at both ends.
 * onDone opens an action sheet whose choice calls setBgId or setBackBgId, sets RESULT_OK and
 * closes the screen.
 */
package com.fennoro.lock.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;
import com.fennoro.lock.lib.dialog.ActionSheetDialog;
import com.fennoro.lock.lib.pref.PreferenceFactory;
import com.fennoro.lock.lib.utils.ParallaxPagerTransformer;
import com.fennoro.lock.lib.utils.ResourceUtils;

@SuppressLint("NewApi")
public class WallpaperActivity extends BaseActivity {

	private ViewPager mPager;
	private CircularPagerAdapter adapter;

	@Override
	protected Activity getMyActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.start_bottom_in, android.R.anim.fade_out);

		setContentView(R.layout.activity_wallpaper);
		mPager = (ViewPager) findViewById(R.id.pager);

		int pos = PreferenceFactory.getInstance(this).getBgId();

		if (pos < 0)
			pos = 0;
		// The "index" extra overrides the stored value and is used without clamping.
		if (getIntent().hasExtra("index")) {
			pos = getIntent().getIntExtra("index", 0);
		}

		adapter = new CircularPagerAdapter(this);

		// pager transformer adds a parallax effect to the page image
		mPager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.image));
		// Keeps up to four pages on each side of the current one alive while swiping.
		mPager.setOffscreenPageLimit(4);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(pos);

	}

	public void onLeft(View v) {
		if (adapter != null && mPager != null) {
			int item = mPager.getCurrentItem();
			item--;
			// Wraps from the first page to the last, e.g. 0 becomes getCount() - 1.
			if (item < 0)
				item = adapter.getCount() - 1;
			mPager.setCurrentItem(item);
		}
	}

	public void onRight(View v) {
		if (adapter != null && mPager != null) {
			int item = mPager.getCurrentItem();
			item++;
			if (item > adapter.getCount() - 1)
				item = 0;
			mPager.setCurrentItem(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, R.anim.start_bottom_out);
	}

	public void onBack(View v) {
		onBackPressed();
	}

	@Override
	public void onLowMemory() {
		// Drops Picasso's memory cache when the system reports low memory.
		PicassoTools.clearCache(Picasso.with(getApplicationContext()));
		System.gc();
		super.onLowMemory();
	}

	private static class CircularPagerAdapter extends PagerAdapter {

		private WallpaperActivity activity;
		private LayoutInflater inflater;

		public CircularPagerAdapter(WallpaperActivity activity) {
			super();
			this.activity = activity;
			inflater = this.activity.getLayoutInflater();

		}

		@Override
		public int getCount() {
			// The count comes from images_thumbs while instantiateItem also indexes images, so
			// images must be at least as long as images_thumbs.
			return ResourceUtils.images_thumbs.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.layout_wallpaper_item, container, false);
			ImageView im = (ImageView) view.findViewById(R.id.image);
			Picasso.with(activity.getApplicationContext()).load(ResourceUtils.images[position])
					.placeholder(ResourceUtils.images_thumbs[position]).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(im);
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	public void onDone(View v) {
		final int position = mPager.getCurrentItem();
		// Guards against a pager position outside the image array, e.g. when it has no pages.
		if (position < 0 || position >= ResourceUtils.images.length)
			return;

		showThemeDialog(position);
	}

	private void showThemeDialog(final int pos) {
		ActionSheetDialog mBuilder = new ActionSheetDialog(this).builder();
		mBuilder.setTitle(getString(R.string.change_wall));

		final int[] items = new int[] { R.string.set_zipperimage, R.string.set_background };
		ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				// which is treated as 1-based: 1 calls setBgId and 2 calls setBackBgId.
				int index = which - 1;

				if (index < 0 || index >= items.length)
					return;
				if (index == 0) {
					PreferenceFactory.getInstance(WallpaperActivity.this).setBgId(pos);
					Toast.makeText(WallpaperActivity.this, R.string.change_f_success, Toast.LENGTH_SHORT).show();
				} else {
					PreferenceFactory.getInstance(WallpaperActivity.this).setBackBgId(pos);
					Toast.makeText(WallpaperActivity.this, R.string.change_success, Toast.LENGTH_SHORT).show();
				}
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(android.R.anim.fade_in, R.anim.start_bottom_out);
			}
		};
		for (int i = 0; i < items.length; i++) {
			if (i == 1) {
				mBuilder.addSheetItem(getString(items[i]), ActionSheetDialog.SheetItemColor.Red, listener);
			} else {
				mBuilder.addSheetItem(getString(items[i]), ActionSheetDialog.SheetItemColor.Blue, listener);
			}
		}
		mBuilder.setCancelable(true);
		mBuilder.show();
	}
}
