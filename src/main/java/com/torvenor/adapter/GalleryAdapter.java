/*
 * Turns a list of screenshot URLs into fixed-size thumbnail ImageViews loaded by Picasso, for a
 * list or row container to show. Each thumbnail's click listener starts ScreenShotActivity with
 * the whole URL list and the tapped index. A null list is treated as having no rows.
 */
package com.torvenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.torvenor.R;
import com.torvenor.activity.ScreenShotActivity;

import java.util.ArrayList;

/**
 * One thumbnail per screenshot URL; tapping one opens ScreenShotActivity at that screenshot.
 */
public class GalleryAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> list;

    public GalleryAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position and never reaches
        // list.get.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only when it is already an ImageView; null or any other view
        // type gets a fresh one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels. On a density-2.0 screen the box is 240 by 400 px,
        // with 8 px margins on every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (120 * density), (int) (200 * density));
        int margin = (int) (4 * density);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Picasso shows the placeholder until the download finishes. Loading into a reused view
        // replaces that view's earlier request, so a recycled thumbnail won't show the wrong
        // image.
        Picasso.with(context).load(list.get(position)).placeholder(R.drawable.place_holder_icon).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScreenShotActivity.class);
                // The list and the captured final position travel under the keys
                // "screen_shot_list" and "VALUE", and the receiver needs these exact names to read
                // them.
                intent.putStringArrayListExtra("screen_shot_list", list);
                intent.putExtra("VALUE", position);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
