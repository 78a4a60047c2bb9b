/*
 * Fragment showing one image, loaded by Picasso from the URL in its "key" argument, with a
 * placeholder drawable until the image arrives.
 */
package com.torvenor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvenor.R;
import com.squareup.picasso.Picasso;

/**
 * One full-size screenshot, whose URL comes in the argument "key".
 */
public class ScreenShotFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // FIT_CENTER scales the whole image to fit inside the view and keeps its aspect ratio, so
        // nothing is cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = getArguments() != null ? getArguments().getString("key") : null;
        Picasso.with(getActivity()).load(url).placeholder(R.drawable.placeholder).into(imageView);
        return imageView;
    }
}
