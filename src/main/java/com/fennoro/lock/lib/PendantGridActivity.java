/*
 * Shows a four-column picker grid whose content depends on the "type" extra: pendant images for
 * type 0, zipper colours otherwise. A tap saves the choice to PreferenceFactory, shows a toast and
 * closes with RESULT_OK. If the user leaves without tapping, the activity reports RESULT_CANCELED.
 * GridAdapter picks its count and items from the same type value. It draws colours through its own
 * Picasso instance with a MediaDecoder request handler, and pendant images through the shared
 * Picasso. onDestroy shuts that private instance down.
 */
package com.fennoro.lock.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.fennoro.lock.lib.pref.PreferenceFactory;
import com.fennoro.lock.lib.utils.MediaDecoder;
import com.fennoro.lock.lib.utils.ResourceUtils;
import com.fennoro.lock.lib.utils.ScreenUtil;

public class PendantGridActivity extends BaseActivity {

    private GridView mWallGrid;
    /**
     * Returned by onBackPressed; only an item tap changes it to RESULT_OK, so any other exit
     * reports a cancel.
     */
    int result = Activity.RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_in, R.anim.start_out);
        setContentView(R.layout.activity_grid_wallpaper);
        // A missing extra defaults to 0, the pendant grid.
        final int type = getIntent().getIntExtra("type", 0);
        mWallGrid = (GridView) findViewById(R.id.grid_wall);
        mWallGrid.setNumColumns(4);
        mWallGrid.setAdapter(new GridAdapter(this, type));

        mWallGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                result = Activity.RESULT_OK;
                // For pendants the grid position itself is stored as the id. For colours the
                // colour value found at that position in zipper_colors is stored, not the index.
                if (type == 0)
                    PreferenceFactory.getInstance(PendantGridActivity.this)
                        .setPendantId(position);
                else
                    PreferenceFactory.getInstance(PendantGridActivity.this)
                            .setZipperColor(ResourceUtils.zipper_colors[position]);
                Toast.makeText(PendantGridActivity.this, R.string.changesuccess,
                        Toast.LENGTH_SHORT).show();
                // Routing through onBackPressed makes a tap finish the same way as the back
                // button, with the result and the exit animation.
                onBackPressed();
            }
        });

        findViewById(R.id.im_gallery).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(type == 0 ? R.string.title_pendant : R.string.title_zipper);
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // setResult must come before finish, or the caller would not receive it.
        setResult(result);
        finish();
        overridePendingTransition(R.anim.end_in, R.anim.end_out);
    }

    @Override
    protected void onDestroy() {
        ((GridAdapter) mWallGrid.getAdapter()).picasso.shutdown();
        super.onDestroy();
    }

    private static class GridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int w, h, type;
        private Activity activity;
        private Picasso picasso;

        GridAdapter(Activity activity, int type) {
            this.activity = activity;
            this.type = type;
            mInflater = activity.getLayoutInflater();
            // Dividing by 4.1 rather than 4 leaves slack so four cells fit across. For example, a
            // 1080 px wide screen gives 263 px cells that are 394 px tall.
            w = (int) (ScreenUtil.getScreenWidth(activity) / 4.1f);
            h = (int) (w * 1.5f);
            picasso = new Picasso.Builder(activity)
                    .addRequestHandler(new MediaDecoder(activity))
                    .build();
        }

        @Override
        public int getCount() {
            return type == 0 ? ResourceUtils.pendants_images.length : ResourceUtils.zipper_colors.length;
        }

        @Override
        public Integer getItem(int position) {
            return type == 0 ? ResourceUtils.pendants_images[position] : ResourceUtils.zipper_colors[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the click handler relies on the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            // A row is inflated and sized only once, and its ViewHolder is cached in the tag;
            // recycled rows reuse the holder so findViewById is not repeated.
            if (row == null) {
                row = mInflater.inflate(R.layout.layout_grid_zip, parent, false);
                row.setLayoutParams(new GridView.LayoutParams(w, h));
                holder = new ViewHolder(row);
                // Colour swatches are cropped to fill the whole cell.
                if (type == 1)
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            if (type == 1) {
                // The colour int is wrapped in a URI with MediaDecoder's scheme, so the custom
                // request handler renders it instead of loading a file.
                picasso.load(Uri.parse(MediaDecoder.SCHEME_COLOR + ":" + getItem(position))).into(holder.image);
            } else {
                // Pendant images skip both reading from and writing to the memory cache.
                Picasso.with(activity.getApplicationContext())
                        .load(getItem(position)).noPlaceholder()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(holder.image);
            }
            return row;
        }

        private static class ViewHolder {
            ImageView image;

            ViewHolder(View v) {
                image = (ImageView) v.findViewById(R.id.image);
            }
        }
    }

    @Override
    protected Activity getMyActivity() {
        return this;
    }
}
