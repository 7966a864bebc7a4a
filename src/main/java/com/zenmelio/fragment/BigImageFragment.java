/*
 * Fills the screen with one image loaded by Universal Image Loader from a URL passed in the
 * fragment arguments. A rotating loader icon is centred in a RelativeLayout beneath the image
 * view; the image view is added last, so it is drawn on top and covers the loader once the bitmap
 * appears. The URL is also written into saved state under the same key.
 */
package com.zenmelio.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenmelio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BigImageFragment extends Fragment
{
    ////////
    // Properties
    ///////
    private String _imageUrl;
    /**
     * Key read from the arguments in onCreateView and written in onSaveInstanceState.
     */
    private final String KeyContent = "_imageUrl";
    /**
     * Shared by every instance: caches in memory and on disc, clears the view before each load,
     * and decodes as RGB_565, which takes two bytes per pixel instead of four and has no alpha.
     */
    private static DisplayImageOptions _defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.transparentbg)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.sq200)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /////////
    // Public Methods
    ////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Arguments must have been set before the fragment is shown; a missing bundle throws here,
        // and a missing key yields a null URL.
        _imageUrl = this.getArguments().getString(KeyContent);

        ImageView imageView = new ImageView(getActivity());
                  imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageLoader.getInstance().displayImage(_imageUrl, imageView, _defaultOptions);

        ImageView loading = new ImageView(getActivity());
                  loading.setImageResource(R.drawable.loader_white);

        loading.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                     layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loading.setLayoutParams(layoutParams);

        RelativeLayout layout =  new RelativeLayout(getActivity());
                       imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layout.addView(loading);
        layout.addView(imageView);

        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(KeyContent, _imageUrl);
    }
}
