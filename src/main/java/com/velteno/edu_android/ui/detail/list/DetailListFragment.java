/*
 * Shows a course's catalogue of units and lessons as one page of a CustomViewPager, and keeps each
 * lesson row's learn status and selection in step with EventBus events. initParams registers the
 * fragment on the default EventBus and onDestroy unregisters it. onCreateView inflates and binds
 * the layout and hands the root view to the pager. initViews builds the adapter and relays row
 * taps to the host. initData fetches the unit list off the main thread and delivers it into both
 * lessons and the adapter. The event handlers index adapter.datas by position, so they rely on
 * that list being loaded.
 */
package com.velteno.edu_android.ui.detail.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseFragment;
import com.velteno.edu_android.model.bean.DetailCaterLessonBean;
import com.velteno.edu_android.model.bean.DetailCatergoryBean;
import com.velteno.edu_android.model.bean.DetailCatergoryData;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.detail.CustomViewPager;
import com.velteno.edu_android.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Suppresses the lint check on fragment constructors, since this class is built only through its
 * two-argument constructor, which sets the final viewPager and courseId.
 */
@SuppressLint("ValidFragment")
public class DetailListFragment extends BaseFragment {
    /**
     * Filled by DetailListFragment_ViewBinding when ButterKnife.bind runs in onCreateView; null
     * before that.
     */
    @BindView(R.id.list_catergory0)
    RecyclerView catergory0ListView;
    /**
     * Created in initViews; onNext and both event handlers use it, so they rely on initViews
     * having run first.
     */
    public DetailCatergoryAdapter adapter;
    /**
     * Pager that receives this fragment's root view as page pageIndex in onCreateView.
     */
    private final CustomViewPager viewPager;
    private int pageIndex = 1;
    private final String tag = DetailListFragment.class.getSimpleName();
    private String courseId;
    /**
     * Starts empty and is replaced wholesale in onNext; before the response arrives,
     * findFirstUnfinishedLesson scans an empty list and returns null.
     */
    List<DetailCatergoryBean> lessons = new ArrayList<>();
    public OnLessonClickListener lessonClickListener;
    /**
     * Receives the first free lesson once the catalogue loads; while null, no free lesson is
     * reported.
     */
    public OnFreeLessonListener freeLessonListener;


    public DetailListFragment(CustomViewPager viewPager, String courseId) {
        this.viewPager = viewPager;
        this.courseId = courseId;
        Log.e("DetailListFragment", "newInstance: ####################");
    }

    /**
     * Returns a map with "position" and "lesson" for the first lesson row whose status is not
     * "finished". If every lesson is finished it falls back to the first lesson row, and with no
     * lesson rows it returns null. Example: [unit, lesson finished, lesson learning] gives
     * position 2, while [unit, lesson finished] gives position 1.
     */
    public HashMap findFirstUnfinishedLesson() {
        int pos = -1;
        DetailCaterLessonBean row = null;
        Log.e(tag, "findFirstLessonInfo: ###" + this);
        Log.e(tag, "findFirstLessonInfo: mDatas.size:" + this.lessons.size());
        for (int i = 0; i < this.lessons.size(); i++) {
            String itemType = this.lessons.get(i).getItemType();
            // Non-lesson rows such as unit headers are skipped, but positions stay indexes into
            // the full mixed list, the same ones the adapter uses after setDatas.
            if (TextUtils.equals(itemType, "lesson")) {
                // Remembers the first lesson seen as a fallback in case no unfinished one follows.
                if (row == null) {
                    row = this.lessons.get(i).getData();
                    pos = i;
                }
                String status = this.lessons.get(i).getData().getLearnStatus();
                // A null status also counts as unfinished, since TextUtils.equals(null,
                // "finished") is false.
                if (!TextUtils.equals(status, "finished")) {
                    row = this.lessons.get(i).getData();
                    pos = i;
                    break;
                }
            }
        }
        if (row != null) {
            HashMap<String, Object> data;
            data = new HashMap<>();
            data.put("position", pos);
            data.put("lesson", row);
            return data;
        }
        return null;
    }


    /**
     * Implemented by the host to react to a lesson row tap, getting the lesson and its adapter
     * position.
     */
    public interface OnLessonClickListener {
        void onLessonClick(DetailCaterLessonBean lesson, int position);
    }

    public interface OnFreeLessonListener {
        void onFreeLessonFound(DetailCaterLessonBean freeLesson, int position);
    }

    public void setOnLessonClickListener(OnLessonClickListener listener) {
        this.lessonClickListener = listener;
    }

    public void setOnFreeLessonListener(OnFreeLessonListener listener) {
        this.freeLessonListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_list;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Pairs with the unregister in onDestroy; without it the two @Subscribe handlers receive
        // nothing.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the root view is handed to viewPager.addPage instead.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        this.viewPager.addPage(rootView, pageIndex);
        return rootView;
    }

    @Override
    public void initData() {
        requestCategoryData();
    }

    private void requestCategoryData() {
        // Reads the saved token with an empty-string default and passes it to createService.
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        Log.e(tag, "requestDatas: catergory############curseid#################:+" + courseId);
        // Runs the request on the IO scheduler and observes on the main thread, so onNext can
        // touch the adapter.
        ApiClient.createService(ApiService.class, token).getUnits(courseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DetailCatergoryData>() {
                    @Override
                    public void onCompleted() {
                        Log.e(tag, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; lessons and the adapter keep their previous
                        // contents.
                        Log.e(tag, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(DetailCatergoryData data) {
                        Log.e(tag, "onNext: 成功获取目录##############!!!" + data);
                        Log.e(tag, "onNext: ###" + this);
                        // The adapter gets the same list object, so event positions line up with
                        // lessons.
                        lessons = data.getData();
                        adapter.setDatas(lessons);
                        // Stops at the first lesson whose free flag is "1" and passes it to the
                        // listener; with a null freeLessonListener the loop runs through every
                        // row. Each row checked before a match also calls
                        // findFirstUnfinishedLesson, whose result is only logged.
                        for (int i = 0; i < lessons.size(); i++) {
                            String type = lessons.get(i).getItemType();
                            if (TextUtils.equals(type, "lesson")
                                    && TextUtils.equals("1", lessons.get(i).getData().getFree())
                                    && freeLessonListener != null) {
                                freeLessonListener.onFreeLessonFound(lessons.get(i).getData(), i);
                                break;
                            }
                            HashMap map = findFirstUnfinishedLesson();
                            Log.e(tag, "onNext: " + map);

                            Log.e(tag, "onNext: #####################");
                        }
                    }
                });
    }


    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // The list no longer dispatches nested scroll events to a scrolling parent.
        catergory0ListView.setNestedScrollingEnabled(false);
        catergory0ListView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DetailCatergoryAdapter(getActivity());
        catergory0ListView.setAdapter(adapter);
        // 设置回调接口
        adapter.setLessonClickListener(new DetailCatergoryAdapter.OnLessonClickListener() {
            @Override
            public void onLessonClick(DetailCaterLessonBean lesson, int position) {
                Log.e("fragment", lesson.toString());
                if (lessonClickListener != null) {
                    lessonClickListener.onLessonClick(lesson, position);
                }
            }
        });
    }

    /**
     * "lesson_finished" marks the row finished and clears its clicked flag; "lesson_learning"
     * marks it learning; any other message is ignored. The position must fall inside adapter.datas
     * and point at a lesson row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonStudyStatusChanged(LessonStatusEvent event) {
        if (TextUtils.equals("lesson_finished", event.getMessage())) {
            Log.e(tag, "onLessonFinished: 接收到已学完事件");
            int pos = event.getPosition();
            adapter.datas.get(pos).getData().setLearnStatus("finished");
            adapter.datas.get(pos).getData().setClicked(false);
            adapter.notifyItemChanged(pos);

        } else if (TextUtils.equals("lesson_learning", event.getMessage())) {
            Log.e(tag, "onLessonFinished: 接收到开始学习事件");
            int pos = event.getPosition();
            adapter.datas.get(pos).getData().setLearnStatus("learning");
            adapter.notifyItemChanged(pos);
        }
    }


    /**
     * Moves the single highlight, where -1 means nothing is selected. Example: with 3 selected, an
     * event for 5 clears row 3, sets row 5 clicked and records 5; an event for 3 just sets row 3
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonClicked(LessonClickedEvent event) {
        Log.e(tag, "onLessonStudyStatusChanged: " + event);
        int oldSelectedPosition = adapter.getSelectedPosition();
        if (oldSelectedPosition != -1 && oldSelectedPosition != event.getPosition()
                ) {
            adapter.datas.get(oldSelectedPosition).getData().setClicked(false);
            adapter.notifyItemChanged(oldSelectedPosition);
        }
        adapter.datas.get(event.getPosition()).getData().setClicked(true);
        adapter.notifyItemChanged(event.getPosition());
        adapter.setSelectedPosition(event.getPosition());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the default EventBus from delivering to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
