/*
 * Renders an appending list of review beans as rows showing course image, title, time, text and
 * rating. The activity calls addItems after each successful page and clearItems on each reset;
 * both then redraw the whole list. Tapping a row opens the course detail screen for that review's
 * course id.
 */
package com.velteno.edu_android.ui.my.reviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.MyAppraiseBean;
import com.velteno.edu_android.ui.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseAppraiseAdapter extends RecyclerView.Adapter<CourseAppraiseAdapter.ViewHolder> {

    Context context;
    /**
     * Owned by the adapter: addItems copies elements in, so the activity replacing its own list
     * leaves this one unchanged.
     */
    List<MyAppraiseBean> items = new ArrayList<>();

    public CourseAppraiseAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null page adds nothing but still triggers a redraw.
     */
    public void addItems(List<MyAppraiseBean> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent but not attached, as RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_appraise, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The course's middle picture is loaded into the row; the default drawable shows while
        // loading and when loading fails.
        Glide
                .with(context)
                .load(items.get(position).getCourse().getMiddlePicture())
                .placeholder(R.drawable.profile_default)
                .error(R.drawable.profile_default)
                .crossFade()
                .into(holder.courseImag);
        holder.courseName.setText(items.get(position).getCourse().getTitle());
        holder.appraiseTime.setText(items.get(position).getCreatedTime());
        String content = items.get(position).getContent();
        // Null or empty review text is replaced by a fixed fallback message.
        holder.appraiseDetail.setText(TextUtils.isEmpty(content) ? "此用户没有填写评价" : content);
        holder.ratingBar.setRating(items.get(position).getRating());
        // The click looks up the course by this captured position when the row is tapped.
        final int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String courseId = items.get(pos).getCourse().getId();
                DetailActivity.startDetail(context, courseId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // items is set at construction, so this normally returns its size.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_course_img)
        ImageView courseImag;
        @BindView(R.id.course_name)
        TextView courseName;
        @BindView(R.id.rating)
        RatingBar ratingBar;
        @BindView(R.id.appraise_time)
        TextView appraiseTime;
        @BindView(R.id.appraise_detail)
        TextView appraiseDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view through the view holder binding.
            ButterKnife.bind(this, itemView);
        }

    }
}
