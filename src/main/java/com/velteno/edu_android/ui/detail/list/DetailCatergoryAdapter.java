/*
 * Drives a RecyclerView listing a course catalogue of chapter, unit and lesson rows. setDatas
 * scans the rows once to set hasChapter and hasUnit, and getItemViewType turns those flags plus
 * each row's itemType and type into one of five numbers that onCreateViewHolder and
 * onBindViewHolder both switch on. The lesson being studied is tracked both by selectedPosition
 * and by a clicked flag on its bean, which binding renders as "正在学". A lesson click checks publish
 * state, the free flag and SpUtils values, then marks the row and calls OnLessonClickListener,
 * opens LoginActivity, or shows a toast.
 */
package com.velteno.edu_android.ui.detail.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.model.bean.DetailCaterLessonBean;
import com.velteno.edu_android.model.bean.DetailCatergoryBean;
import com.velteno.edu_android.ui.login.LoginActivity;

import java.util.List;

/**
 * 详情页目录的adapter
 */
public class DetailCatergoryAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order. Stays null until setDatas receives a non-null list, which is why
     * getItemCount checks for null.
     */
    List<DetailCatergoryBean> datas;
    Context context;
    /**
     * Both flags are recomputed only from a non-null list in setDatas and together pick the lesson
     * layout: neither flag gives type 3, exactly one gives type 4, both give type 5.
     */
    private boolean hasChapter = false;//是否含有章节
    private boolean hasUnit = false;//是否含有节
    /**
     * Index of the row whose bean carries the clicked flag, or -1 when none; setDatas resets it
     * and the click handlers move it, clearing the old row's flag first.
     */
    private int selectedPosition = -1;
    /**
     * While this is null the click handlers skip the whole listener branch, so a click neither
     * marks a row nor moves selectedPosition.
     */
    OnLessonClickListener lessonClickListener;
    public final String logTag="DetailCatergoryAdapter";

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Sets the index alone, without touching any bean's clicked flag or notifying the list. The
     * value must be -1 or a valid index into datas, because setDatas and the click handlers call
     * datas.get on it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setLessonClickListener(OnLessonClickListener lessonClickListener) {
        this.lessonClickListener = lessonClickListener;
    }

    /**
     * Replaces the rows and works out the layout mode. A row with itemType "chapter" and type
     * "unit" sets hasUnit, and any other "chapter" row sets hasChapter. A null list keeps the
     * previous rows but still clears the selection (and its row's mark) and triggers a full rebind.
     */
    public void setDatas(List<DetailCatergoryBean> datas) {
        Log.e(logTag, "setDatas: 目录adapter------------------------setDatas"+datas);
        // Runs against the list still held, before any swap, so the flag is cleared on the bean
        // that was actually marked; it happens for a null argument too.
        if (selectedPosition!=-1){
            this.datas.get(selectedPosition).getData().setClicked(false);
        }
        selectedPosition=-1;
        if (datas!=null){
            this.datas=datas;
            // Flags are reset before the scan so a new list cannot inherit the previous layout
            // mode. Example: rows [chapter with type "unit", lesson, lesson] give hasUnit=true and
            // hasChapter=false, so both lessons become type 4.
            hasUnit=false;
            hasChapter=false;
            for (DetailCatergoryBean bean:this.datas) {
                if (TextUtils.equals("chapter",bean.getItemType())){
                  if (TextUtils.equals("unit",bean.getType())){
                      hasUnit=true;
                  }else {
                      hasChapter=true;
                  }
                }
            }
        }
        // A full refresh is used because a change of mode changes the view type of every lesson
        // row, not just the rows that differ.
        notifyDataSetChanged();
    }

    public DetailCatergoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Numbers are 1 chapter header, 2 unit header, and 3 to 5 for lessons by mode. With neither
     * flag every row is 3. With both, lessons are 5, chapter rows of type "unit" are 2 and any
     * other row is 1. With one flag, lessons are 4 and every other row is 1, so in a list of units
     * only, those unit rows use the chapter layout. Example: both flags set and a row with
     * itemType "chapter", type "unit" gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (!hasUnit&&!hasChapter){
            return 3;
        }else if (hasChapter&&hasUnit){
            if (TextUtils.equals("lesson",datas.get(position).getItemType())){
                return 5;
            } else if (TextUtils.equals("chapter",datas.get(position).getItemType())&&TextUtils.equals("unit",datas.get(position).getType())) {
                return 2;
            }
            else {
                return 1;
            }

        }else{
            if (TextUtils.equals("lesson",datas.get(position).getItemType())){
                return 4;
            }else {
                return 1;
            }
        }
    }

    /**
     * Inflates one layout per view type without attaching it, since RecyclerView attaches the row
     * itself, and each holder constructor binds its views through ButterKnife. getItemViewType
     * only returns 1 to 5, so every type it produces has a case.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1: // ch
                holder = new ViewHolderChapter(LayoutInflater.from(context).inflate(R.layout.item_detail_chapter, parent, false));
                break;
            case 2:// un
                holder = new ViewHolderUnit(LayoutInflater.from(context).inflate(R.layout.item_detail_unit, parent, false));
                break;
            case 3:
                holder = new ViewHolderLessonFirst(LayoutInflater.from(context).inflate(R.layout.item_lesson_first, parent, false));
                break;
            case 4:
                holder = new ViewHolderLessonSecond(LayoutInflater.from(context).inflate(R.layout.item_lesson_second, parent, false));
                break;
            case 5:
                holder = new ViewHolderLessonThird(LayoutInflater.from(context).inflate(R.layout.item_lesson_third, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Switches on the holder's own view type, which came from getItemViewType for this position.
     * Cases 3, 4 and 5 run the same lesson steps apart from how a finished lesson is shown, and
     * tv_free, learning_status and lesson_status get an explicit visibility on every path because
     * holders are reused across rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1://章节
                ViewHolderChapter holderChapter = (ViewHolderChapter) holder;
                // Header rows use only the row bean's title; getData is not read for them.
                DetailCatergoryBean chapter = datas.get(position);
                holderChapter.chapterTitle.setText(chapter.getTitle());
                break;
            case 2://节
                ViewHolderUnit holderUnit = (ViewHolderUnit) holder;
                DetailCatergoryBean unit = datas.get(position);
                    holderUnit.tvUnitTitle.setText(unit.getTitle());
                break;
            case 3:
                // Lesson rows read the nested lesson bean through getData. Both locals are final
                // because the click listener below captures them together with position, which
                // stays the index from this bind.
                final ViewHolderLessonFirst lessonHolder = (ViewHolderLessonFirst) holder;
                final DetailCaterLessonBean lesson = datas.get(position).getData();
                lessonHolder.lesson_title.setText(datas.get(position).getTitle());
                // An empty length leaves the duration text unchanged here; text and testpaper
                // lessons overwrite it with a label further down.
                if (!TextUtils.isEmpty(lesson.getLength())) {
                    lessonHolder.lesson_long.setText(formatDuration(lesson.getLength()));
                }
                // The free badge shows for a free lesson unless the user is a member whose course
                // has not expired: member and not expired hides it, member and expired shows it,
                // non-member shows it. Both values are read with false as the default, and a
                // non-free lesson never shows the badge.
                if (TextUtils.equals("1",lesson.getFree())){
                    //免费获取 SP课程是否过期
                    boolean isExpired= (Boolean) SpUtils.get(MyApplication.context,"course_expired",false);
                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                    if (is_member){//会员
                        if (isExpired){
                            lessonHolder.tv_free.setVisibility(View.VISIBLE);
                        }else {
                            lessonHolder.tv_free.setVisibility(View.GONE);
                        }
                    }else {//不是会员
                        lessonHolder.tv_free.setVisibility(View.VISIBLE);
                    }
                }else {
                    lessonHolder.tv_free.setVisibility(View.GONE);
                }
                // The clicked flag outranks learn status, so a finished lesson that is also
                // selected shows "正在学" in the selected colour.
                if (lesson.isClicked()){
                    lessonHolder.learning_status.setVisibility(View.VISIBLE);
                    lessonHolder.learning_status.setText("正在学");
                    lessonHolder.learning_status.setTextColor(context.getResources().getColor(R.color.detail_tab_selected_text));
                }else if (TextUtils.equals("finished",lesson.getLearnStatus())){
                    //学完了 从SP里面获取一下是不是会员
                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                    // In this layout only, the finished label needs is_member to be true; a
                    // finished lesson for a non-member shows no status.
                    if (is_member){

                        lessonHolder.learning_status.setVisibility(View.VISIBLE);
                        lessonHolder.learning_status.setText("已学完");
                        lessonHolder.learning_status.setTextColor(context.getResources().getColor(R.color.detail_lesson_long_color));
                    }else {
                        lessonHolder.learning_status.setVisibility(View.GONE);
                    }
                }else {
                    lessonHolder.learning_status.setVisibility(View.GONE);
                }
                // Only the status "published" hides the lesson_status marker; any other value
                // shows it. Each bind also logs the outcome at error level.
                if (TextUtils.equals("published",lesson.getStatus())){
                    lessonHolder.lesson_status.setVisibility(View.GONE);
                    Log.e(logTag, "onBindViewHolder: 已发布");
                }else {
                    Log.e(logTag, "onBindViewHolder: 未发布");
                    lessonHolder.lesson_status.setVisibility(View.VISIBLE);

                }
                // Sets the type icon; text and testpaper also replace the duration text with a
                // fixed label. A type outside these four leaves the icon and duration as they
                // were.
                switch (lesson.getType()) {
                    case "video":
                        lessonHolder.iv_lesson_type.setImageResource(R.mipmap.icon_video);
                        break;
                    case "audio":
                        lessonHolder.iv_lesson_type.setImageResource(R.mipmap.icon_audio);
                        break;
                    case "text":
                        lessonHolder.iv_lesson_type.setImageResource(R.mipmap.icon_txt);
                        lessonHolder.lesson_long.setText("文本资料");
                        break;
                    case "testpaper":
                        lessonHolder.iv_lesson_type.setImageResource(R.mipmap.icon_testpaper);
                        lessonHolder.lesson_long.setText("试卷");
                        break;
                }

                // A new listener replaces the one from whatever row this holder showed before.
                // Access is decided at click time from fresh SpUtils reads, not from the values
                // read during bind.
                lessonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//课时点击
                        // An unpublished lesson only gets a toast; every other outcome depends on
                        // the free flag.
                        if (TextUtils.equals("published",lesson.getStatus())){
                            // For a free lesson the expired, member and non-member branches below
                            // run the same steps, so a published free lesson reaches the listener
                            // whenever one is set, unless the repeat guard returns first.
                            if (TextUtils.equals("1",lesson.getFree())){
                                //免费获取 SP课程是否过期
                                boolean isExpired= (Boolean) SpUtils.get(MyApplication.context,"course_expired",false);
                                if (isExpired){
                                    if (lessonClickListener!=null){
                                        // A testpaper skips the marking and the repeat guard and
                                        // goes straight to the listener, so selectedPosition and
                                        // the clicked flags stay on the previous lesson.
                                        if(TextUtils.equals("testpaper",lesson.getType())){
                                            // 试卷不标记正在学
                                        }else {
                                            // Repeat guard: a further click on the selected row
                                            // whose label already reads "正在学" returns before the
                                            // listener. It compares the displayed text, so it
                                            // takes effect only after the rebind from the first
                                            // click has run.
                                            if (selectedPosition==position&&(TextUtils.equals(lessonHolder.learning_status.getText().toString(),"正在学"))){
                                                return;//防止一个课时一直点
                                            }
                                            // The new bean is flagged before the old one is
                                            // cleared. Example: with 4 selected and a click on 7,
                                            // bean 7 is flagged, bean 4 is cleared and row 4
                                            // rebinds, selectedPosition becomes 7 and row 7
                                            // rebinds to show "正在学".
                                            lesson.setClicked(true);
                                            if (selectedPosition!=position&&selectedPosition!=-1){
                                                datas.get(selectedPosition).getData().setClicked(false);
                                                notifyItemChanged(selectedPosition);
                                            }
                                            selectedPosition=position;
                                            notifyItemChanged(position);
                                        }
                                        // The listener runs after the marking, so selectedPosition
                                        // already points at this row when it is called.
                                        lessonClickListener.onLessonClick(lesson,position);
                                    }
                                }else {
                                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                                    if (is_member){
                                        if (lessonClickListener!=null){
                                            if(TextUtils.equals("testpaper",lesson.getType())){
                                                // 试卷不标记正在学
                                            }else {
                                                if (selectedPosition==position&&(TextUtils.equals(lessonHolder.learning_status.getText().toString(),"正在学"))){
                                                    return;//防止一个课时一直点
                                                }
                                                lesson.setClicked(true);
                                                if (selectedPosition!=position&&selectedPosition!=-1){
                                                    datas.get(selectedPosition).getData().setClicked(false);
                                                    notifyItemChanged(selectedPosition);
                                                }
                                                // Calling notifyItemChanged before the assignment
                                                // gives the same result as the other branches,
                                                // because binding reads the bean's clicked flag, not
                                                // selectedPosition.
                                                notifyItemChanged(position);
                                                selectedPosition=position;
                                            }
                                            lessonClickListener.onLessonClick(lesson,position);
                                        }
                                    }else {
                                        if (lessonClickListener!=null){
                                            if(TextUtils.equals("testpaper",lesson.getType())){
                                                // 试卷不标记正在学
                                            }else {
                                                if (selectedPosition==position&&(TextUtils.equals(lessonHolder.learning_status.getText().toString(),"正在学"))){
                                                    return;
                                                }
                                                lesson.setClicked(true);
                                                if (selectedPosition!=position&&selectedPosition!=-1){
                                                    datas.get(selectedPosition).getData().setClicked(false);
                                                    notifyItemChanged(selectedPosition);
                                                }
                                                selectedPosition=position;
                                                notifyItemChanged(position);
                                            }
                                            lessonClickListener.onLessonClick(lesson,position);
                                        }
                                    }
                                }

                            }else {
                                //是否加入了课程
                                boolean isExpired= (Boolean) SpUtils.get(MyApplication.context,"course_expired",false);
                                // For a paid lesson an expired course blocks access with a toast
                                // before membership is checked.
                                if (isExpired){//加入过 点过期了
                                    Toast.makeText(context,"课程已过期,请重新加入或再次购买",Toast.LENGTH_SHORT).show();
                                }else {
                                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                                    // A member with an unexpired course takes the same marking
                                    // path as a free lesson.
                                    if (is_member){//加入了 点接着学
                                        if (lessonClickListener!=null){
                                            if(TextUtils.equals("testpaper",lesson.getType())){
                                                // 试卷不标记正在学
                                            }else {
                                                if (selectedPosition==position&&(TextUtils.equals(lessonHolder.learning_status.getText().toString(),"正在学"))){
                                                    return;
                                                }
                                                lesson.setClicked(true);
                                                if (selectedPosition!=position&&selectedPosition!=-1){
                                                    datas.get(selectedPosition).getData().setClicked(false);
                                                    notifyItemChanged(selectedPosition);
                                                }
                                                selectedPosition=position;
                                                notifyItemChanged(position);
                                            }
                                            lessonClickListener.onLessonClick(lesson,position);
                                        }
                                    }else {//没加入进去click
                                        // A non-member whose stored token is empty is sent to
                                        // login; the token is read with "" passed as the default.
                                        if (TextUtils.isEmpty((String)SpUtils.get(MyApplication.context,"token",""))){//没登录
                                            LoginActivity.start(context);
                                        }else {
                                            // With a token, the toast depends on is_course_free,
                                            // read with true as the default: true asks the user to
                                            // join the course, false asks them to buy it.
                                            if ((boolean)SpUtils.get(MyApplication.context,"is_course_free",true)){
                                                Toast.makeText(MyApplication.context,"此课时需要加入课程后学习",Toast.LENGTH_SHORT).show();
                                            }else {
                                                Toast.makeText(context,"此课时需要购买课程后学习",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            Toast.makeText(context,"课时未发布,敬请期待...",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Lesson binding for the layout with chapters or units but not both; it matches case 3
            // except for the finished label below.
            case 4:
                final ViewHolderLessonSecond lessonHolderSe = (ViewHolderLessonSecond) holder;
                final DetailCaterLessonBean lessonSecond = datas.get(position).getData();
                lessonHolderSe.lesson_title.setText(datas.get(position).getTitle());
                if (!TextUtils.isEmpty(lessonSecond.getLength())) {
                    lessonHolderSe.lesson_long.setText(formatDuration(lessonSecond.getLength()));
                }
                // Same free-badge rule as case 3: hidden only for a member whose course is not
                // expired.
                if (TextUtils.equals("1",lessonSecond.getFree())){
                    //免费获取 SP课程是否过期
                    boolean isExpired= (Boolean) SpUtils.get(MyApplication.context,"course_expired",false);
                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                    if (is_member){//会员
                        if (isExpired){
                            lessonHolderSe.tv_free.setVisibility(View.VISIBLE);
                        }else {
                            lessonHolderSe.tv_free.setVisibility(View.GONE);
                        }
                    }else {//不是会员
                        lessonHolderSe.tv_free.setVisibility(View.VISIBLE);
                    }
                }else {
                    lessonHolderSe.tv_free.setVisibility(View.GONE);
                }
                if (TextUtils.equals("published",lessonSecond.getStatus())){
                    lessonHolderSe.lesson_status.setVisibility(View.GONE);
                }else {
                    lessonHolderSe.lesson_status.setVisibility(View.VISIBLE);

                }
                // Selection outranks learn status, as in case 3.
                if (lessonSecond.isClicked()){
                    lessonHolderSe.learning_status.setVisibility(View.VISIBLE);
                    lessonHolderSe.learning_status.setText("正在学");
                    lessonHolderSe.learning_status.setTextColor(context.getResources().getColor(R.color.detail_tab_selected_text));
                }else if (TextUtils.equals("finished",lessonSecond.getLearnStatus())){//已学完
                    // Unlike case 3 there is no is_member read, so any finished lesson that is not
                    // selected shows the finished label.
                    lessonHolderSe.learning_status.setVisibility(View.VISIBLE);
                    lessonHolderSe.learning_status.setText("已学完");
                    lessonHolderSe.learning_status.setTextColor(context.getResources().getColor(R.color.detail_lesson_long_color));
                }else {
                    lessonHolderSe.learning_status.setVisibility(View.GONE);
                }

                // Same icon mapping as case 3, with text and testpaper replacing the duration
                // text.
                switch (lessonSecond.getType()) {
                    case "video":
                        lessonHolderSe.iv_lesson_type.setImageResource(R.mipmap.icon_video);
                        break;
                    case "audio":
                        lessonHolderSe.iv_lesson_type.setImageResource(R.mipmap.icon_audio);
                        break;
                    case "text":
                        lessonHolderSe.iv_lesson_type.setImageResource(R.mipmap.icon_txt);
                        lessonHolderSe.lesson_long.setText("文本资料");
                        break;
                    case "testpaper":
                        lessonHolderSe.iv_lesson_type.setImageResource(R.mipmap.icon_testpaper);
                        lessonHolderSe.lesson_long.setText("试卷");
                        break;
                }

                // Click handling matches case 3 step for step, using this holder's learning_status
                // for the repeat guard.
                lessonHolderSe.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//课时点击
                        if (TextUtils.equals("published",lessonSecond.getStatus())){
                            // The free branch again runs the same marking steps for expired,
                            // member and non-member.
                            if (TextUtils.equals("1",lessonSecond.getFree())){
                                //免费获取 SP课程是否过期
                                boolean isExpired= (Boolean) SpUtils.get(MyApplication.context,"course_expired",false);
                                if (isExpired){
                                    if (lessonClickListener!=null){
                                        if(TextUtils.equals("testpaper",lessonSecond.getType())){
                                            // 试卷不标记正在学
                                        }else {
                                            // Repeat guard on this holder's label; it returns
                                            // before the listener.
                                            if (selectedPosition==position&&(TextUtils.equals(lessonHolderSe.learning_status.getText().toString(),"正在学"))){
                                                return;
                                            }
                                            lessonSecond.setClicked(true);
                                            if (selectedPosition!=position&&selectedPosition!=-1){
                                                datas.get(selectedPosition).getData().setClicked(false);
                                                notifyItemChanged(selectedPosition);
                                            }
                                            selectedPosition=position;
                                            notifyItemChanged(position);
                                        }
                                        lessonClickListener.onLessonClick(lessonSecond,position);
                                    }
                                }else {
                                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                                    if (is_member){
                                        if (lessonClickListener!=null){
                                            if(TextUtils.equals("testpaper",lessonSecond.getType())){
                                                // 试卷不标记正在学
                                            }else {
                                                if (selectedPosition==position&&(TextUtils.equals(lessonHolderSe.learning_status.getText().toString(),"正在学"))){
                                                    return;
                                                }
                                                lessonSecond.setClicked(true);
                                                if (selectedPosition!=position&&selectedPosition!=-1){
                                                    datas.get(selectedPosition).getData().setClicked(false);
                                                    notifyItemChanged(selectedPosition);
                                                }
                                                selectedPosition=position;
                                                notifyItemChanged(position);
                                            }
                                            lessonClickListener.onLessonClick(lessonSecond,position);
                                        }
                                    }else {
                                        if (lessonClickListener!=null){
                                            if(TextUtils.equals("testpaper",lessonSecond.getType())){
                                                // 试卷不标记正在学
                                            }else {
                                                if (selectedPosition==position&&(TextUtils.equals(lessonHolderSe.learning_status.getText().toString(),"正在学"))){
                                                    return;
                                                }
                                                lessonSecond.setClicked(true);
                                            if (selectedPosition!=position&&selectedPosition!=-1){
                                                datas.get(selectedPosition).getData().setClicked(false);
                                                notifyItemChanged(selectedPosition);
                                            }
                                            selectedPosition=position;
                                            notifyItemChanged(position);
                                            }
                                            lessonClickListener.onLessonClick(lessonSecond,position);
                                        }
                                    }
                                }

                            }else {
                                //是否加入了课程
                                boolean isExpired= (Boolean) SpUtils.get(MyApplication.context,"course_expired",false);
                                // Paid lesson with an expired course: toast only, no marking and
                                // no listener call.
                                if (isExpired){//加入过 点过期了
                                    Toast.makeText(context,"课程已过期,请重新加入或再次购买",Toast.LENGTH_SHORT).show();
                                }else {
                                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                                    if (is_member){//加入了 点接着学
                                        if (lessonClickListener!=null){
                                            if(TextUtils.equals("testpaper",lessonSecond.getType())){
                                                // 试卷不标记正在学
                                            }else {
                                                if (selectedPosition==position&&(TextUtils.equals(lessonHolderSe.learning_status.getText().toString(),"正在学"))){
                                                    return;
                                                }
                                                lessonSecond.setClicked(true);
                                                if (selectedPosition!=position&&selectedPosition!=-1){
                                                    datas.get(selectedPosition).getData().setClicked(false);
                                                    notifyItemChanged(selectedPosition);
                                                }
                                                selectedPosition=position;
                                                notifyItemChanged(position);
                                            }
                                            lessonClickListener.onLessonClick(lessonSecond,position);
                                        }
                                    }else {//没加入进去click
                                        // Empty stored token sends the user to login; otherwise a
                                        // toast depends on is_course_free.
                                        if (TextUtils.isEmpty((String)SpUtils.get(MyApplication.context,"token",""))){//没登录
                                            LoginActivity.start(context);
                                        }else {
                                            if ((boolean)SpUtils.get(MyApplication.context,"is_course_free",true)){
                                                Toast.makeText(MyApplication.context,"此课时需要加入课程后学习",Toast.LENGTH_SHORT).show();
                                            }else {
                                                Toast.makeText(context,"此课时需要购买课程后学习",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            Toast.makeText(context,"课时未发布,敬请期待...",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Lesson binding for the layout with both chapters and units; identical to case 4,
            // including the finished label shown without a membership check.
            case 5:
                final ViewHolderLessonThird lessonHolderth = (ViewHolderLessonThird) holder;
                final DetailCaterLessonBean lessonThird = datas.get(position).getData();
                lessonHolderth.lesson_title.setText(datas.get(position).getTitle());
                if (!TextUtils.isEmpty(lessonThird.getLength())) {
                    lessonHolderth.lesson_long.setText(formatDuration(lessonThird.getLength()));
                }
                // Free badge: hidden only when the user is a member and the course has not
                // expired.
                if (TextUtils.equals("1",lessonThird.getFree())){//是免费的
                    //免费获取 SP课程是否过期
                    boolean isExpired= (Boolean) SpUtils.get(MyApplication.context,"course_expired",false);
                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                    if (is_member){//会员
                        if (isExpired){
                            lessonHolderth.tv_free.setVisibility(View.VISIBLE);
                        }else {
                            lessonHolderth.tv_free.setVisibility(View.GONE);
                        }
                    }else {//不是会员
                        lessonHolderth.tv_free.setVisibility(View.VISIBLE);
                    }
                }else {
                    lessonHolderth.tv_free.setVisibility(View.GONE);
                }
                if (TextUtils.equals("published",lessonThird.getStatus())){
                    lessonHolderth.lesson_status.setVisibility(View.GONE);
                }else {
                    lessonHolderth.lesson_status.setVisibility(View.VISIBLE);

                }
                // Selection outranks the finished status; a finished lesson shows its label
                // regardless of membership.
                if (lessonThird.isClicked()){
                    lessonHolderth.learning_status.setVisibility(View.VISIBLE);
                    lessonHolderth.learning_status.setText("正在学");
                    lessonHolderth.learning_status.setTextColor(context.getResources().getColor(R.color.detail_tab_selected_text));
                }else if (TextUtils.equals("finished",lessonThird.getLearnStatus())){
                    lessonHolderth.learning_status.setVisibility(View.VISIBLE);
                    lessonHolderth.learning_status.setText("已学完");
                    lessonHolderth.learning_status.setTextColor(context.getResources().getColor(R.color.detail_lesson_long_color));
                }else {
                    lessonHolderth.learning_status.setVisibility(View.GONE);
                }

                // Same icon mapping as the other lesson cases.
                switch (lessonThird.getType()) {
                    case "video":
                        lessonHolderth.iv_lesson_type.setImageResource(R.mipmap.icon_video);
                        break;
                    case "audio":
                        lessonHolderth.iv_lesson_type.setImageResource(R.mipmap.icon_audio);
                        break;
                    case "text":
                        lessonHolderth.iv_lesson_type.setImageResource(R.mipmap.icon_txt);
                        lessonHolderth.lesson_long.setText("文本资料");
                        break;
                    case "testpaper":
                        lessonHolderth.iv_lesson_type.setImageResource(R.mipmap.icon_testpaper);
                        lessonHolderth.lesson_long.setText("试卷");
                        break;
                }

                // Same click rules as cases 3 and 4, with the repeat guard reading this holder's
                // label.
                lessonHolderth.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//课时点击
                        if (TextUtils.equals("published",lessonThird.getStatus())){
                            if (TextUtils.equals("1",lessonThird.getFree())){
                                //免费获取 SP课程是否过期
                                boolean isExpired= (Boolean) SpUtils.get(MyApplication.context,"course_expired",false);
                                if (isExpired){
                                    if (lessonClickListener!=null){
                                        if(TextUtils.equals("testpaper",lessonThird.getType())){
                                            // 试卷不标记正在学
                                        }else {
                                            // Guard against repeated clicks on the row already
                                            // showing "正在学".
                                            if (selectedPosition==position&&(TextUtils.equals(lessonHolderth.learning_status.getText().toString(),"正在学"))){
                                                return;//防止一个课时一直点
                                            }
                                            lessonThird.setClicked(true);
                                            if (selectedPosition!=position&&selectedPosition!=-1){
                                                datas.get(selectedPosition).getData().setClicked(false);
                                                notifyItemChanged(selectedPosition);
                                            }
                                            selectedPosition=position;
                                            notifyItemChanged(position);
                                        }
                                        lessonClickListener.onLessonClick(lessonThird,position);
                                    }
                                }else {
                                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                                    if (is_member){
                                        if (lessonClickListener!=null){
                                            if(TextUtils.equals("testpaper",lessonThird.getType())){
                                                // 试卷不标记正在学
                                            }else {
                                                if (selectedPosition==position&&(TextUtils.equals(lessonHolderth.learning_status.getText().toString(),"正在学"))){
                                                    return;//防止一个课时一直点
                                                }
                                                lessonThird.setClicked(true);
                                                if (selectedPosition!=position&&selectedPosition!=-1){
                                                    datas.get(selectedPosition).getData().setClicked(false);
                                                    notifyItemChanged(selectedPosition);
                                                }
                                                // Same as case 3: the order of notify and assignment
                                                // does not matter because binding reads the clicked
                                                // flag.
                                                notifyItemChanged(position);
                                                selectedPosition=position;
                                            }
                                            lessonClickListener.onLessonClick(lessonThird,position);
                                        }
                                    }else {
                                        if (lessonClickListener!=null){
                                            if(TextUtils.equals("testpaper",lessonThird.getType())){
                                                // 试卷不标记正在学
                                            }else {
                                                if (selectedPosition==position&&(TextUtils.equals(lessonHolderth.learning_status.getText().toString(),"正在学"))){
                                                    return;//防止一个课时一直点
                                                }
                                                lessonThird.setClicked(true);
                                                if (selectedPosition!=position&&selectedPosition!=-1){
                                                    datas.get(selectedPosition).getData().setClicked(false);
                                                    notifyItemChanged(selectedPosition);
                                                }
                                                selectedPosition=position;
                                                notifyItemChanged(position);
                                            }
                                            lessonClickListener.onLessonClick(lessonThird,position);
                                        }
                                    }
                                }

                            }else {
                                //是否加入了课程
                                boolean isExpired= (Boolean) SpUtils.get(MyApplication.context,"course_expired",false);
                                // Paid lesson with an expired course only gets a toast.
                                if (isExpired){//加入过 点过期了
                                    Toast.makeText(context,"课程已过期,请重新加入或再次购买",Toast.LENGTH_SHORT).show();
                                }else {
                                    boolean is_member= (Boolean) SpUtils.get(MyApplication.context,"is_member",false);
                                    if (is_member){//加入了 点接着学
                                        if (lessonClickListener!=null){
                                            if(TextUtils.equals("testpaper",lessonThird.getType())){
                                                // 试卷不标记正在学
                                            }else {
                                                if (selectedPosition==position&&(TextUtils.equals(lessonHolderth.learning_status.getText().toString(),"正在学"))){
                                                    return;//防止一个课时一直点
                                                }
                                                lessonThird.setClicked(true);
                                                if (selectedPosition!=position&&selectedPosition!=-1){
                                                    datas.get(selectedPosition).getData().setClicked(false);
                                                    notifyItemChanged(selectedPosition);
                                                }
                                                selectedPosition=position;
                                                notifyItemChanged(position);
                                            }
                                            lessonClickListener.onLessonClick(lessonThird,position);
                                        }
                                    }else {//没加入进去click
                                        // An empty stored token sends the user to login; otherwise
                                        // the toast depends on is_course_free.
                                        if (TextUtils.isEmpty((String)SpUtils.get(MyApplication.context,"token",""))){
                                            LoginActivity.start(context);//没登陆...去登录
                                        }else {
                                            if ((boolean)SpUtils.get(MyApplication.context,"is_course_free",true)){
                                                Toast.makeText(MyApplication.context,"此课时需要加入课程后学习",Toast.LENGTH_SHORT).show();
                                            }else {
                                                Toast.makeText(context,"此课时需要购买课程后学习",Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                }
                            }
                        }else {
                            Toast.makeText(context,"课时未发布,敬请期待...",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * 格式化时长
     */
    private String formatDuration(String length) {
        // Treats length as a whole number of seconds, splits it into hours, minutes and seconds,
        // and joins the non-zero parts with unit suffixes. A non-numeric string makes parseInt
        // throw NumberFormatException.
        int duration = Integer.parseInt(length);
        int h = duration / 3600;
        // Example: 3725 gives h=1, m=2, s=5 and "1时2分5秒"; 120 gives h=0, m=2, s=0 and "2分钟".
        int s = duration % 60;
        // Minutes are taken modulo 60 because full hours are already counted in h; hours are not
        // capped, so 90000 gives "25时钟".
        int m = (duration / 60) % 60;
        StringBuffer sBuffer = new StringBuffer();
        if (h != 0) {
            sBuffer.append(h).append("时");
        }
        if (m != 0) {
            sBuffer.append(m).append("分");
        }
        if (s != 0) {
            sBuffer.append(s).append("秒");
        } else {
            // When seconds are zero the closing suffix is added only if some part was written, so
            // 0 returns an empty string.
            if (sBuffer.length() > 0) {
                sBuffer.append("钟");
            }
        }
        return sBuffer.toString();
    }

    /**
     * Null-checked because datas stays null until setDatas receives a non-null list.
     */
    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    /**
     * Called with the lesson bean and the bind-time position once a click passes the access
     * checks.
     */
    interface OnLessonClickListener {
        void onLessonClick(DetailCaterLessonBean lesson, int position);
    }

    /**
     * Header holder for view type 1; ButterKnife fills its field in the constructor, and the
     * Unbinder it returns is not kept.
     */
    class ViewHolderChapter extends RecyclerView.ViewHolder {//章节的holder

        @BindView(R.id.tv_chapter_title)
        TextView chapterTitle;
        public ViewHolderChapter(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header holder for view type 2, inflated from item_detail_unit and bound in the constructor.
     */
    class ViewHolderUnit extends RecyclerView.ViewHolder {//节的holder
        @BindView(R.id.tv_section_title)
        TextView tvUnitTitle;
        @BindView(R.id.line_up)
        View lineUp;
        @BindView(R.id.line_down)
        View lineDown;
        public ViewHolderUnit(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for view type 3. Its fields stay package-visible because the generated binding in the
     * same package writes them directly, and their names must match that binding.
     */
    class ViewHolderLessonFirst extends RecyclerView.ViewHolder{//只有课时时的holder
        @BindView(R.id.lesson_title)
        TextView lesson_title;
        @BindView(R.id.lesson_long)
        TextView lesson_long;
        @BindView(R.id.learning_status)
        TextView learning_status;
        @BindView(R.id.lesson_status)
        TextView lesson_status;
        @BindView(R.id.iv_lesson_type)
        ImageView iv_lesson_type;
        @BindView(R.id.tv_free)
        TextView tv_free;
        public ViewHolderLessonFirst(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holder for view type 4; it has the fields of the type 3 holder plus left_line.
     */
    class ViewHolderLessonSecond extends RecyclerView.ViewHolder{//只有章或只有节时课时的holder
        @BindView(R.id.lesson_title)
        TextView lesson_title;
        @BindView(R.id.lesson_long)
        TextView lesson_long;
        @BindView(R.id.learning_status)
        TextView learning_status;
        @BindView(R.id.lesson_status)
        TextView lesson_status;
        @BindView(R.id.iv_lesson_type)
        ImageView iv_lesson_type;
        @BindView(R.id.tv_free)
        TextView tv_free;
        @BindView(R.id.left_line)
        View left_line;
        public ViewHolderLessonSecond(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holder for view type 5, with the same fields as the type 4 holder but inflated from
     * item_lesson_third.
     */
    class ViewHolderLessonThird extends RecyclerView.ViewHolder{//有章有节时课时的holder
        @BindView(R.id.lesson_title)
        TextView lesson_title;
        @BindView(R.id.lesson_long)
        TextView lesson_long;
        @BindView(R.id.learning_status)
        TextView learning_status;
        @BindView(R.id.lesson_status)
        TextView lesson_status;
        @BindView(R.id.iv_lesson_type)
        ImageView iv_lesson_type;
        @BindView(R.id.tv_free)
        TextView tv_free;
        @BindView(R.id.left_line)
        View left_line;
        public ViewHolderLessonThird(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
