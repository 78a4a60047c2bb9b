/*
 * Lists products in a RecyclerView, with an optional last row that shows an indeterminate progress
 * bar. While the footer is enabled, getItemCount adds one to the list size and getItemViewType
 * marks any position at or past the list size as the footer. onCreateViewHolder then inflates
 * either a product row or the progress layout, and onBindViewHolder fills whichever holder it
 * receives. Tapping a product row or its right-hand panel opens the app details screen for that
 * product.
 */
package com.torvenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.torvenor.R;
import com.torvenor.activity.AppDetailActivity;
import com.torvenor.bean.ProductDetailsBean;
import com.torvenor.utils.AppConstant;
import com.torvenor.utils.RobotoLight;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Held by reference, not copied, so items the caller adds appear once the RecyclerView is
     * notified.
     */
    private ArrayList<ProductDetailsBean> productList = null;
    /**
     * True by default, so a new adapter shows the progress footer until enableFooter(false) is
     * called.
     */
    private boolean isFooterEnabled = true;
    int[] duration = new int[]{900, 1500, 2000, 2600};
    private Context mContext;

    public ProductAdapter(Context context, ArrayList<ProductDetailsBean> list)
    {
        this.productList = list;
        this.mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // getItemViewType yields only TYPE_ITEM or TYPE_FOOTER, so one of the two branches below
        // runs.
        RecyclerView.ViewHolder vh = null;
        View view;
        if (viewType == AppConstant.TYPE_ITEM)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_row, parent, false);
            vh = new ProductRowHolder(view);
        } else if (viewType == AppConstant.TYPE_FOOTER)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_layout, parent, false);
            vh = new ProgressViewHolder(view);
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example: with 10 products and the footer on, positions 0 to 9 are items and position 10
        // is the footer; with the footer off, every position is an item.
        return (isFooterEnabled && (position >= productList.size())) ? AppConstant.TYPE_FOOTER : AppConstant.TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rowHolder, final int position)
    {
        // The footer holder never reaches this branch, so position is always a valid index into
        // productList here.
        if (rowHolder instanceof ProductRowHolder)
        {
            // Picasso shows the placeholder icon until the product's image URL loads into the row.
            Picasso.with(mContext).load(productList.get(position).getImageURL()).placeholder(R.drawable.place_holder_icon).into(((ProductRowHolder) rowHolder).icon_images);


            ((ProductRowHolder) rowHolder).appName.setText(productList.get(position).getProductName());
            ((ProductRowHolder) rowHolder).organizationName.setText(productList.get(position).getDeveloper());
            ((ProductRowHolder) rowHolder).category_name.setText(productList.get(position).getCategory());
            ((ProductRowHolder) rowHolder).rating.setRating(productList.get(position).getRating());

        } else if (rowHolder instanceof ProgressViewHolder)
        {
            ProgressViewHolder footHolder = (ProgressViewHolder) rowHolder;
            // Indeterminate mode animates without a progress value, since the footer tracks no
            // amount of progress.
            footHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount()
    {
        return isFooterEnabled ? (productList.size() + 1) : productList.size();
    }

    /**
     * Only the flag changes; the RecyclerView sees the new count, one row more or less, after the
     * caller sends a notify call.
     */
    public void enableFooter(boolean isEnabled)
    {
        isFooterEnabled = isEnabled;
    }

    /**
     * Holds the views of one product row and handles taps on the whole row and on its right-hand
     * panel.
     */
    class ProductRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected ImageView icon_images;
        protected RobotoLight appName;
        protected RobotoLight organizationName;
        protected RobotoLight category_name;
        protected RatingBar rating;
        protected LinearLayout linear;
        protected RelativeLayout rootLayout;


        public ProductRowHolder(View view)
        {
            super(view);
            this.icon_images = (ImageView) view.findViewById(R.id.icon_images);
            this.appName = (RobotoLight) view.findViewById(R.id.appName);
            this.organizationName = (RobotoLight) view.findViewById(R.id.organizationName);
            this.category_name = (RobotoLight) view.findViewById(R.id.category_name);
            rating = (RatingBar) view.findViewById(R.id.ratingBar);
            linear = (LinearLayout) view.findViewById(R.id.right_layout);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);

            // Both click targets share this holder as their listener, and onClick tells them apart
            // by view id.
            linear.setOnClickListener(this);
            rootLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view)
        {
            // Both branches start AppDetailActivity with the product id under app_id.
            // getAdapterPosition is read at click time rather than captured at bind time, so it
            // reflects the row's current place in the list.
            if (view.getId() == R.id.right_layout)
            {
                Intent intent = new Intent(view.getContext(), AppDetailActivity.class);
                intent.putExtra("app_id", productList.get(getAdapterPosition()).getProductId());
                view.getContext().startActivity(intent);
            } else if (view.getId() == R.id.rootLayout)
            {
                Intent intent = new Intent(view.getContext(), AppDetailActivity.class);
                intent.putExtra("app_id", productList.get(getAdapterPosition()).getProductId());
                view.getContext().startActivity(intent);
            }

        }
    }

    /**
     * Holds the footer's progress bar, which onBindViewHolder sets to indeterminate.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder
    {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v)
        {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }


}
