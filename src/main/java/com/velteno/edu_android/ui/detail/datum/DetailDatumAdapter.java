/*
 * Shows a list of items, each as a row whose only bound content is an icon picked from the item's
 * integer type. Items are appended to the public datums list through addDatums, and getItemCount
 * reports that list's size. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand
 * off to inflateHolder and bindHolder.
 */
package com.velteno.edu_android.ui.detail.datum;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.model.DetialDatumBean;

import java.util.ArrayList;
import java.util.List;

public class DetailDatumAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty and only grows. addDatums calls no notify method, so items added after the
     * adapter is attached appear only once the caller notifies it.
     */
    public List<DetialDatumBean> datums = new ArrayList<>();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a DatumViewHolder, whatever the
        // viewType.
        bindHolder((DatumViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    /**
     * 添加数据集合
     * @param lists
     */
    public void addDatums(List<DetialDatumBean> lists){
        datums.addAll(lists);
    }

    /**
     * 创建视图
     * @param parent
     * @param viewType
     * @return
     */
    public DatumViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_datum, null);
        return new DatumViewHolder(view);
    }

    /**
     * 绑定视图
     * @param holder
     * @param position
     */
    public void bindHolder(DatumViewHolder holder, int position) {
        // Types 1 to 6 each map to one icon. Any other value sets nothing, so a recycled holder
        // keeps the icon from the row it last showed.
        switch (datums.get(position).getType()) {
            case 1:
                holder.typeImage.setImageResource(R.drawable.detail_datum_word);
                break;
            case 2:
                holder.typeImage.setImageResource(R.drawable.detail_datum_ppt);
                break;
            case 3:
                holder.typeImage.setImageResource(R.drawable.detail_datum_pdf);
                break;
            case 4:
                holder.typeImage.setImageResource(R.drawable.detail_datum_excel);
                break;
            case 5:
                holder.typeImage.setImageResource(R.drawable.detail_datum_rar);
                break;
            case 6:
                holder.typeImage.setImageResource(R.drawable.detail_datum_else);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datums.size();
    }

    public class DatumViewHolder extends RecyclerView.ViewHolder {
        ImageView typeImage ;
        public DatumViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so bindHolder only has to set the image.
            typeImage = (ImageView) itemView.findViewById(R.id.datum_type);
        }
    }
}
