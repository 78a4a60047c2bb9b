/*
 * Fills a navigation drawer list from CategoryBean entries, where each bean's type decides whether
 * its row is a header, a category item or a footer. getItemViewType reads that type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. The header shows
 * the user email saved in AppPreferences, item rows show the category name, and the footer is a
 * plain empty View. A null list is treated as empty.
 */
package com.torvenor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvenor.R;
import com.torvenor.bean.CategoryBean;
import com.torvenor.utils.AppConstant;
import com.torvenor.utils.AppPreferences;
import com.torvenor.utils.RobotoLight;

import java.util.ArrayList;

public class SliderDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


    private ArrayList<CategoryBean> categoryList = null;
    private Context mContext;
    private Typeface font;
    private Dialog confirmDialog;
    private Dialog mProgressDialog;

    public SliderDrawerAdapter(Context context, ArrayList<CategoryBean> list)
    {
        this.categoryList = list;
        this.mContext = context;
        font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_light.ttf");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == AppConstant.TYPE_HEADER)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_header, parent, false);
            holder = new SliderHeader(view);
        } else if (viewType == AppConstant.TYPE_ITEM)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_row, parent, false);
            holder = new SliderRowHolder(view);
        } else if (viewType == AppConstant.TYPE_FOOTER)
        {
            // The footer is a bare View with no layout and no content, so it binds nothing.
            view = new View(parent.getContext());
            holder = new SliderFooter(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only TYPE_FOOTER and TYPE_HEADER select special rows; a bean with any other type value
        // is shown as an ordinary category item.
        return (AppConstant.TYPE_FOOTER == categoryList.get(position).getType() ? AppConstant.TYPE_FOOTER : ((AppConstant.TYPE_HEADER == categoryList.get(position).getType() ? AppConstant.TYPE_HEADER : AppConstant.TYPE_ITEM)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowHolder, final int position)
    {

        if (rowHolder instanceof SliderFooter)
        {

        } else if (rowHolder instanceof SliderHeader)
        {
            // TextUtils.isEmpty covers both null and empty, so with no saved email the header
            // keeps the text its layout or an earlier bind set.
            if (! TextUtils.isEmpty(AppPreferences.getUserEmailId(mContext)))
            {
                ((SliderHeader) rowHolder).emailId.setText(AppPreferences.getUserEmailId(mContext));
            }


        } else if (rowHolder instanceof SliderRowHolder)
        {
            ((SliderRowHolder) rowHolder).slider_row.setText(categoryList.get(position).getCategoryName());
        }
    }


    @Override
    public int getItemCount()
    {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder are never asked for
        // a position.
        return (null != categoryList ? categoryList.size() : 0);
    }

    class SliderHeader extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected TextView emailId;

        public SliderHeader(View itemView)
        {
            super(itemView);
            emailId = (TextView) itemView.findViewById(R.id.emailId);
        }

        @Override
        public void onClick(View v)
        {

        }

    }

    class SliderFooter extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public SliderFooter(View itemView)
        {
            super(itemView);
        }

        @Override
        public void onClick(View v)
        {

        }
    }

    class SliderRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        protected RobotoLight slider_row;


        public SliderRowHolder(View view)
        {
            super(view);
            this.slider_row = (RobotoLight) view.findViewById(R.id.category_row);


            // Only the category text view is made clickable, with this holder as its listener.
            slider_row.setOnClickListener(this);

        }

        @Override
        public void onClick(View view)
        {


        }
    }

    private void launchActivity(Context context, Class<?> _target, Bundle _bundle)
    {


    }
}
