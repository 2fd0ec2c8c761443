/*
 * Shows a list of course orders in a RecyclerView, one card per order, and handles each card's
 * actions. Callers fill the adapter's own list with appendOrders and empty it with clearOrders.
 * Each bind derives the state label, button text and button visibility from the order status and
 * its reviewed flag, loads the course cover with Glide and attaches click listeners. Cancelling
 * goes through one shared confirmation dialog, calls the cancel endpoint with the stored token,
 * then marks or removes the row according to orderType and posts an OrderEvent. The pay button
 * opens review, a closed-course tip or payment, chosen by the text it currently shows.
 */
package com.velteno.edu_android.ui.my.order;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.model.bean.OrderData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.detail.CourseTipsDialog;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.ui.order.PaymentActivity;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.widget.CancelOrderDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    /**
     * Used to inflate rows, read colors and drawables, drive Glide, show toasts and start other
     * screens.
     */
    private Activity activity;
    /**
     * Backing list owned by the adapter; it grows only through appendOrders and shrinks through
     * clearOrders or a successful cancel when orderType is 2.
     */
    private List<OrderData.ResourcesBean> items=new ArrayList<>();
    /**
     * Chooses what a successful cancel does: 1 keeps the row and marks it cancelled, 2 removes it.
     * The value is also sent, as text, inside the posted OrderEvent.
     */
    private int orderType;
    // 取消订单对话框
    CancelOrderDialog cancelDialog;
    /**
     * Needed only to show the CourseTipsDialog for a closed course.
     */
    FragmentManager fragmentManager;

    public OrderAdapter(FragmentActivity activity, int orderType, FragmentManager fragmentManager){
        this.activity=activity;
        this.orderType=orderType;
        // One dialog is built here and shared by every row; each cancel click replaces its
        // listener, so a confirmation always acts on the row clicked last.
        cancelDialog = new CancelOrderDialog(this.activity,
                R.drawable.order_cancel, "你确定要取消此订单吗？");
        this.fragmentManager=fragmentManager;
    }

    /**
     * Adds after the existing items, so successive pages accumulate; notifyDataSetChanged rebinds
     * every visible row.
     */
    public void appendOrders(List<OrderData.ResourcesBean> orders){
        items.addAll(orders);
        notifyDataSetChanged();
    }

    public void clearOrders(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params apply.
        View view= LayoutInflater.from(activity).inflate(R.layout.item_order,parent,false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        final OrderData.ResourcesBean resource = items.get(position);
        holder.orderNumber.setText("订单号："+resource.getSn());
        final boolean reviewed = resource.isReviewed();
        String status = resource.getStatus();
        // Each status branch sets the visibility of both buttons, because a recycled holder may
        // still show the previous row's state. For example, "created" shows both buttons, while
        // "cancelled" hides both.
        if (status.equals("created")){
            holder.orderState.setText("待支付");
            holder.orderState.setTextColor(activity.getResources().getColor(R.color.main_color));
            holder.orderState.setBackground(activity.getResources().getDrawable(R.drawable.order_state_bg_no_pay));
            // The click listener later reads this text to decide that the button means pay.
            holder.payButton.setText("立即支付");
            holder.payButton.setTextColor(activity.getResources().getColor(R.color.main_color));
            holder.payButton.setBackground(activity.getResources().getDrawable(R.drawable.order_pay_bg));
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.VISIBLE);
        }else if (status.equals("paid")){// "paid"为已支付状态
            holder.cancelButton.setVisibility(View.GONE);
            // For a paid order, reviewed decides between the finished label with no button and the
            // awaiting-review label, where the same button is relabelled to open the review
            // screen.
            if(reviewed){
                holder.orderState.setText("已完成");
                holder.orderState.setTextColor(Color.BLACK);
                holder.orderState.setBackground(activity.getResources().getDrawable(R.drawable.order_state_bg_finish));
                holder.payButton.setVisibility(View.GONE);
            }else {
                holder.orderState.setText("待评价");
                holder.orderState.setTextColor(activity.getResources().getColor(R.color.corder_review_text_color));
                holder.orderState.setBackground(activity.getResources().getDrawable(R.drawable.order_state_bg_no_apprise));
                holder.payButton.setText("去评价");
                holder.payButton.setBackground(activity.getResources().getDrawable(R.drawable.order_cancel_bg));
                holder.payButton.setTextColor(activity.getResources().getColor(R.color.corder_review_text_color));
                holder.payButton.setVisibility(View.VISIBLE);
            }
        }else if (status.equals("cancelled")){
            holder.orderState.setText("已取消");
            holder.orderState.setTextColor(Color.BLACK);
            holder.orderState.setBackground(activity.getResources().getDrawable(R.drawable.order_state_bg_finish));
            holder.payButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
        }
        final OrderData.ResourcesBean.CoursesBean course = resource.getCourses();
        Glide.with(activity)
                .load(course.getPicture())
                .placeholder(R.drawable.course_placeholder)
                .error(R.drawable.course_placeholder)
                .crossFade()
                .into(holder.coursePic);
        holder.courseTitle.setText(course.getTitle());
        holder.courseTeacher.setText("主讲老师："+course.getTeacher());
        String price = course.getPrice();
        // The price string is parsed as a float. "99" is above 0, so it is shown with the yuan
        // label. "0" or "0.00" hides the label and shows the free text instead.
        if (Float.valueOf(price)>0){
            holder.yuanLabel.setVisibility(View.VISIBLE);
            holder.coursePrice.setTextColor(activity.getResources().getColor(R.color.detail_price_color));
            holder.coursePrice.setText(price);
        }else {
            holder.yuanLabel.setVisibility(View.GONE);
            holder.coursePrice.setTextColor(activity.getResources().getColor(R.color.order_detail_no_apprise_text));
            holder.coursePrice.setText("免费");
        }

        // The total comes from the order, not the course, so it is shown as given by the server.
        holder.totalPrice.setText("合计：￥"+resource.getTotalPrice());
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.setListener(new CancelOrderDialog.OnConfirmOrCancelListener() {
                    @Override
                    public void onConfirmOrCancelListener(int button) {
                        // Button 0 only closes the dialog; any other value confirms the cancel.
                        if (button == 0) {
                            cancelDialog.dismiss();
                        } else {
                            // 点击确认取消订单
                            String token = (String) SpUtils.get(MyApplication.context, "token", "");
                            // With no stored token (default ""), nothing is sent and the dialog
                            // stays open.
                            if (!token.equals("")) {
                                Log.e("ordercancel", "onConfirmOrCancelListener: "+resource.getSn());
                                ApiService service = ApiClient.createService(ApiService.class, token);
                                // The request runs on the io scheduler and is observed on the main
                                // thread, so the callbacks can touch the adapter and show toasts.
                                service.cancelOrder(resource.getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<ResponseResult>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // On a failed request only a toast appears; the
                                                // dialog is left open so the user can retry.
                                                Toast.makeText(activity, "订单取消失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onNext(ResponseResult responseResult) {
                                                handleCancelResult(responseResult);
                                            }

                                            private void handleCancelResult(ResponseResult responseResult) {
                                                // Only code 200 counts as success; any other code
                                                // leaves the dialog open and shows nothing.
                                                if (responseResult.getCode() == 200) {
                                                    cancelDialog.dismiss();
                                                    Toast.makeText(activity, "订单已取消", Toast.LENGTH_SHORT).show();

                                                    // 修改状态或移除
                                                    if (orderType == 1) {
                                                        // The row stays in place and is rebound, which takes
                                                        // the "cancelled" branch above and hides both
                                                        // buttons.
                                                        resource.setStatus("cancelled");
                                                        notifyItemChanged(position);
                                                    }
                                                    if (orderType == 2) {
                                                        // 之前的移除会使绑定时的位置失效，按当前位置移除
                                                        int index = items.indexOf(resource);
                                                        // indexOf returns -1 if the order is no longer in
                                                        // the list, for example after clearOrders ran before
                                                        // the response, so nothing is removed.
                                                        if (index >= 0) {
                                                            items.remove(index);
                                                            notifyItemRemoved(index);
                                                        }
                                                    }

                                                    // Posts the action name with orderType as a string,
                                                    // for example "2", so other subscribers can react to
                                                    // the cancel.
                                                    EventBus.getDefault().post(new OrderEvent("order_canceled",orderType+""));
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
                cancelDialog.show();
            }
        });
        // Tapping the course area opens the order detail screen for this order's id.
        holder.courseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //订单详情
                OrderDetailActivity.start(activity,resource.getId());
            }
        });
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //是否为去评价
                if (holder.payButton.getText().equals("去评价")){
                    // The action follows the text set during bind, so "去评价" opens the review
                    // screen with the course fields, and "立即支付" takes the payment path.
                    OrderReviewActivity.start(activity,resource.getId(),course.getPicture(),
                            course.getTitle(),course.getTeacher(),course.getPrice(),course.getId());

                }else if (holder.payButton.getText().equals("立即支付")){
                    // TextUtils.equals also accepts a null status. Only a course whose status is
                    // "closed" gets the tip dialog instead of payment.
                    if (TextUtils.equals(course.getStatus(), "closed")) {
                        final CourseTipsDialog dialog = new CourseTipsDialog("抱歉,课程已关闭,无法进行购买学习");
                        dialog.setListener(new CourseTipsDialog.CourseTipsConfirmListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.show(fragmentManager, "");
                    } else {
                        // Payment receives the course price, title, id and picture, plus the
                        // order's sn and id.
                        PaymentActivity.start(activity,course.getPrice(),course.getTitle(),course.getId(),course.getPicture(),resource.getSn(),resource.getId());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }
    /**
     * Looks up each child view once when a row is inflated, so binding only sets values.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder{
        TextView orderNumber;   // 订单号
        TextView orderState;    // 订单状态
        TextView courseTitle;   // 课程标题
        TextView courseTeacher; // 课程老师
        TextView coursePrice;   // 课程价格
        TextView totalPrice;    // 总价
        ImageView coursePic;    // 课程封面
        Button cancelButton;    // 取消订单按钮
        Button payButton;       // 立即支付/去评价 按钮
        /**
         * Clickable area that opens the order detail screen.
         */
        RelativeLayout courseInfo;
        TextView yuanLabel;     // 元标签
        public OrderViewHolder(View itemView) {
            super(itemView);
            orderNumber=itemView.findViewById(R.id.order_number);
            orderState=itemView.findViewById(R.id.order_state);
            courseTitle=itemView.findViewById(R.id.course_title);
            courseTeacher=itemView.findViewById(R.id.course_teacher);
            coursePrice=itemView.findViewById(R.id.course_price);
            totalPrice=itemView.findViewById(R.id.course_price_sum);
            coursePic=itemView.findViewById(R.id.course_pic);
            cancelButton=itemView.findViewById(R.id.order_cancel);
            payButton=itemView.findViewById(R.id.pay_or_apprise);
            courseInfo=itemView.findViewById(R.id.order_course_info);
            yuanLabel=itemView.findViewById(R.id.yuan);
        }
    }
}
