/*
 * Feeds a banner carousel. Each pager page is an ImageView showing one BannerBean's image, and
 * tapping it routes by the banner's content type to an app details screen, a category screen or a
 * web link. The isInfiniteLoop flag is off by default and set through the chainable
 * setInfiniteLoop. When it is on, getCount reports a huge page count and getView maps each page
 * back onto the real list by remainder.
 */
package com.torvenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvenor.R;
import com.torvenor.activity.AppDetailActivity;
import com.torvenor.activity.CategoryProductActivity;
import com.torvenor.activity.WebViewActivity;
import com.torvenor.bean.BannerBean;
import com.torvenor.utils.AppConstant;
import com.torvenor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Banner ViewPager adapter that can loop infinitely
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter
{

    /**
     * Held by reference, so the caller's later changes show up in the next getView calls; loop
     * mode needs it non-empty, since positions are reduced modulo its size.
     */
    private ArrayList<BannerBean> bannerList;
    private Context context;
    /**
     * When true, the pager reports Integer.MAX_VALUE pages, so swiping in practice never reaches
     * an end.
     */
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, ArrayList<BannerBean> bannerList)
    {
        this.context = context;
        this.bannerList = bannerList;
        this.isInfiniteLoop = false;
    }

    @Override
    public int getCount()
    {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : bannerList.size();

    }

    /**
     * A fresh ImageView is built only when no recycled view is passed in, and only its image and
     * click listener are rebound. Example: with 3 banners in loop mode, page 7 shows banner 7 % 3
     * = 1.
     */
    @Override
    public View getView(final int position, View view, ViewGroup container)
    {
        // In infinite loop mode the pager position wraps around the banner list
        final int realPosition = isInfiniteLoop ? position % bannerList.size() : position;
        ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setAdjustViewBounds(true);
            // Storing the holder as the tag lets a later recycled call fetch it back instead of
            // rebuilding the view.
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is replaced on every bind because a recycled view may have shown another
        // banner; the final realPosition ties the click to this page's banner.
        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Content type "1" opens app details, "2" a category and "4" a link. Any other
                // type does nothing on click. Putting the constant first means a null type just
                // matches nothing.
                if (AppConstant.PRODUCT_CONTENT_TYPE.equalsIgnoreCase(bannerList.get(realPosition).getBannerContentType()))
                {
                    // For app
                    Intent intent = new Intent(v.getContext(), AppDetailActivity.class);
                    intent.putExtra("app_id", bannerList.get(realPosition).getProductContentId());
                    v.getContext().startActivity(intent);
                }
                else if (AppConstant.CATEGORY_CONTENT_TYPE.equalsIgnoreCase(bannerList.get(realPosition).getBannerContentType()))
                {
                    // For category
                    Intent intent = new Intent(v.getContext(), CategoryProductActivity.class);
                    intent.putExtra("category_id_key", bannerList.get(realPosition).getProductContentId());
                    v.getContext().startActivity(intent);
                }
                else if (AppConstant.BROWSER_CONTENT_TYPE.equalsIgnoreCase(bannerList.get(realPosition).getBannerContentType()))
                {
                    // For external & internal url
                    if ("external".equalsIgnoreCase(bannerList.get(realPosition).getLinkType()))
                    {
                        // A browser banner whose link type is neither external nor internal opens
                        // nothing.
                        Utils.externalBrowserOpen(v.getContext(), bannerList.get(realPosition).getLink());
                    }
                    else if ("internal".equalsIgnoreCase(bannerList.get(realPosition).getLinkType()))
                    {
                        Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                        intent.putExtra("BANNER_URL", bannerList.get(realPosition).getLink());
                        v.getContext().startActivity(intent);
                    }
                }

            }
        });


        // The banner's image name is appended to a fixed base URL, and the placeholder shows until
        // Picasso finishes loading into the reused ImageView.
        Picasso.with(context).load("http://banners.example/api/images/" + bannerList.get(realPosition).getBannerURL()).
                placeholder(R.drawable.placeholder).into(holder.imageView);

        return view;
    }

    public boolean isInfiniteLoop()
    {
        return isInfiniteLoop;
    }

    /**
     * Returns this so the call can be chained onto the constructor; getCount reads the flag on
     * each call.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop)
    {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder
    {
        ImageView imageView;
    }
}
