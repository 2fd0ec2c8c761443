/*
 * Shows one course's detail page: a collapsing header with an inline audio and video player,
 * tabbed pages whose second page lists the lessons, a bottom buy or join bar, and a more-popup for
 * favourites and sharing. The presenter loads the course, and onDetailLoaded sets up the player,
 * the pages, the price, the buy label and any expiry or closed-course dialog from price,
 * membership, deadline and course status. A lesson starts from the buy button, the study-now or
 * start image over the player, or a tap in the list; each path that starts one records it as the
 * current lesson and routes it by type to the player, a text screen or a notice. Membership,
 * expiry and the login token are kept in preferences and shared by these paths and by the network
 * calls that join, favourite, mark lessons finished and report study time. EventBus links the page
 * to the list: clicked events highlight a lesson, finished events mark it, and a paid-order event
 * triggers a reload.
 */
package com.velteno.edu_android.ui.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.event.ScrollUpEvent;
import com.velteno.edu_android.model.bean.CodeResponse;
import com.velteno.edu_android.model.bean.CourseDetail;
import com.velteno.edu_android.model.bean.DetailCaterLessonBean;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.detail.list.DetailListFragment;
import com.velteno.edu_android.ui.detail.list.LessonClickedEvent;
import com.velteno.edu_android.ui.detail.list.LessonStatusEvent;
import com.velteno.edu_android.ui.login.LoginActivity;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.ui.my.setting.SettingsActivity;
import com.velteno.edu_android.ui.order.SubmitOrderActivity;
import com.velteno.edu_android.util.NetworkUtils;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.c.common.DialogHelper;
import com.velteno.edu_android.widget.video.OnVideoListener;
import com.velteno.edu_android.widget.video.VideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class DetailActivity extends BaseActivity implements View.OnClickListener, DetailContract.DetailContractView, DetailListFragment.OnFreeLessonListener, DetailListFragment.OnLessonClickListener, VideoPlayer.OnVideoStatusListener, com.shuyu.gsyvideoplayer.listener.LockClickListener {
    static final String TAG=DetailActivity.class.getSimpleName();
    //使用ButterKnife依赖注入
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;//标题布局
    @BindView(R.id.collaps_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;//折叠标题栏
    @BindView(R.id.video_player)
    VideoPlayer mVideoPlayer;//播放布局
    @BindView(R.id.img_back)
    ImageView mImgBack;//返回按钮
    @BindView(R.id.detail_more)
    ImageView mMoreView;//更多按钮
    @BindView(R.id.toolbar_course)
    Toolbar mToolbar;
    @BindView(R.id.detail_course_title)
    TextView mCourseTitle;//课程标题
    @BindView(R.id.tab_layout)
    XTabLayout mTablayout;//tablayout
    /**
     * The pager is also told the selected page through setCurrentPage, from the page-change
     * listener that initViewPager adds on the first load.
     */
    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;//viewpager
    @BindView(R.id.real_price)
    TextView mCoursePrice;//课程价格
    @BindView(R.id.course_buy)
    Button mBuy;//购买按钮
    @BindView(R.id.detail_loading_view)
    public ProgressBar mLoadingView;//加载进度条
    @BindView(R.id.nested_scroll)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.rmb)
    TextView mRMB;//rmb符号
    /**
     * Shown together with 48 dp of bottom padding on the scroll view whenever a join or buy action
     * is offered, and hidden with zero padding when a member can study directly; onDetailLoaded
     * keeps the bar and the padding in step.
     */
    @BindView(R.id.detail_layout_bottom)
    LinearLayout bottomLayout;//底部状态栏

    /**
     * Created in initParams with this activity as its view; each requestDetail ends in
     * onDetailLoaded or onLoadFailed. A request goes out at load, after a login seen in onResume,
     * after a paid order and after a successful join.
     */
    private DetailPresenter mDetailPresenter;//P层实例对象
    /**
     * Built once, on the first detail load; later loads pass the new detail to the existing
     * adapter through setData instead of replacing it, so its pages stay attached.
     */
    private DetailPagerAdapter mPagerAdapter;

    private DetailShareDialog mShareDialog;//分享Dialog


    /**
     * One dialog helper serves both mobile-network prompts in checkNetworkAndPlay;
     * mNetDialogListener and onActivityResult close it.
     */
    private DialogHelper mPlayDialog;//播放弹窗

    /**
     * Read from the default preferences under net_switch at load and again before every network
     * check, so a change made in settings counts for the very next play.
     */
    private boolean mNetSwitchOn;//移动网络播放开关
    //弹窗布局相关
    private PopupWindow mMorePopup;
    /**
     * Views inside the more-popup. The text of mCollectionText also decides, in onClick, whether a
     * tap on the row collects or cancels, so it must match the labels the request handlers set.
     */
    private LinearLayout mCollectionLayout;
    private TextView mCollectionText;
    private ImageView mCollectionIcon;
    private LinearLayout mShareLayout;
    private RelativeLayout mSpeedLayout;
    /**
     * Tracks whether the popup is shown; toggleMorePopup flips it, and the scroll listener
     * dismisses the popup and clears it.
     */
    private boolean mMorePopupShowing = false;
    //封面图片
    private ImageView mCoverImage;
    //video播放相关
    private OrientationUtils mOrientationUtils;//视频方向辅助工具类
    /**
     * Set only in onPrepared; it gates both the rotations passed to the player in
     * onConfigurationChanged and the player release in onDestroy.
     */
    private boolean mVideoStarted;//标识视频已启动
    private boolean mPausedForVideo;//标识由于页面退出或者视频全屏之后退回由于暂停视频.
    /**
     * Shared option builder: initVideo gives it the cover and an empty URL, and every later play
     * calls the same setters again with a lesson's URL and builds onto mVideoPlayer.
     */
    com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder mVideoBuilder;//视频播放参数构件


    /**
     * Read from the course_id intent extra; used for every detail request and for the favourite
     * and lesson-finished calls.
     */
    String mCourseId;//course id
    /**
     * Kept from the last load; onDetailLoaded replaces it only with a non-null detail, and the
     * order screen and share text read it.
     */
    CourseDetail.DataBean mCourseDetail;//课程详情
    /**
     * mStartImage, mAudioImage and mStudyNowImage are looked up inside the player in
     * onDetailLoaded, and only when the player uses its normal layout.
     */
    ImageView mStartImage;//开始播放图标
    ImageView mAudioImage;//音频图标
    private ImageView mStudyNowImage;//开始学习图标


    /**
     * Token seen at the last load; onResume compares it with the stored token to notice a login
     * that happened while the page was hidden.
     */
    private String mToken;

    /**
     * Set to page 1 of the pager adapter on each load; it is asked for the first unfinished lesson
     * and its adapter is redrawn when a network dialog is cancelled.
     */
    DetailListFragment mDetailListFragment;

    ImageView mAudioPlayingButton;//音频播放按钮
    /**
     * One task on one timer: every two minutes the task reports 120 seconds against whichever
     * lesson is current at that moment. A TimerTask may be scheduled only once, so each schedule
     * call is guarded by mStudyStartTime still being 0.
     */
    TimerTask mStudyTimerTask;
    Timer mStudyTimer;

    /**
     * Zero until the first lesson start schedules mStudyTimerTask; after that it blocks any second
     * schedule of the same task.
     */
    long mStudyStartTime=0;


    /**
     * Both indexes use -1 for none. mCurrentLessonIndex is the lesson last chosen;
     * mLastPlayLessonIndex is the last video or audio lesson sent to the player, and the study-now
     * paths compare the two so they don't restart the lesson already playing.
     */
    int mCurrentLessonIndex=-1;
    int mLastPlayLessonIndex=-1;
    /**
     * Lesson last chosen by any path; its type steers fullscreen, pausing in onPause, widget
     * hiding and the audio-only setup in onPrepared, and its id goes into study-time and finished
     * reports.
     */
    DetailCaterLessonBean mCurrentLesson;

    /**
     * Opens the detail page when a network is available; otherwise opens EmptyActivity with the
     * course id, a source marker and a title, the same extras onLoadFailed sends, so that screen
     * can come back to this course.
     */
    public static void startDetail(Context mContext, String course_id) {
        if (NetworkUtils.isNetworkAvailable()){
            Intent intent=new Intent(mContext, DetailActivity.class);
            intent.putExtra("course_id", course_id);
            mContext.startActivity(intent);
        }else {
            Intent intent=new Intent(mContext, EmptyActivity.class);
            intent.putExtra("course_id", course_id);
            intent.putExtra("from", "DetailActivity");
            intent.putExtra("title", "课程详情");
            mContext.startActivity(intent);
            Log.e(TAG, "newInstance: ####11111111111111111111111111111111111111");
        }
    }

    @Override
    public void initParams() {
        // Runs before the views are used: creates the presenter, reads the course id, and builds
        // the more-popup whose rows initListeners wires to onClick.
        mDetailPresenter=new DetailPresenter(this);
        if (getIntent()!=null) {
            mCourseId=getIntent().getStringExtra("course_id");
        }

        //弹窗布局初始化
        View popupLayout=LayoutInflater.from(MyApplication.appContext).inflate(R.layout.layout_detail_more, null);
        // The popup is sized WRAP_CONTENT both ways and closes on an outside touch;
        // toggleMorePopup shows it below mMoreView.
        mMorePopup=new PopupWindow(popupLayout);
        mCollectionLayout=(LinearLayout) popupLayout.findViewById(R.id.detail_collection);
        mCollectionText=(TextView) mCollectionLayout.findViewById(R.id.tv_detail_collection);
        mCollectionIcon=(ImageView) mCollectionLayout.findViewById(R.id.iv_icon_fav);
        mShareLayout=(LinearLayout) popupLayout.findViewById(R.id.detail_share);

        mMorePopup.setOutsideTouchable(true);
        mMorePopup.setAnimationStyle(R.style.PopupWindowAlphaAnimation);
        mMorePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMorePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Registered here and unregistered in onDestroy; EventBus requires at least one @Subscribe
        // method to register, which onMoonEvent provides.
        EventBus.getDefault().register(this);
        mPlayDialog=new DialogHelper(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initViews() {
        mVideoPlayer.getTitleTextView().setSingleLine();
        // The audio-playing button and the speed control are part of the player's own layout, so
        // they are looked up through mVideoPlayer rather than bound.
        mAudioPlayingButton=(ImageView) mVideoPlayer.findViewById(R.id.btn_audio_playing);
        mSpeedLayout=(RelativeLayout) mVideoPlayer.findViewById(R.id.rl_speed);

        initShareDialog();//初始化分享Dialog
        initCollapsingToolbar();//初始化折叠头部布局

        // The timer is created here but not started; the first lesson start schedules the task
        // with a two-minute delay and period.
        mStudyTimer=new Timer();
        mStudyTimerTask=new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread and reads mCurrentLesson at tick time, so after a
                // lesson switch the next 120 seconds are reported against the new lesson; with no
                // lesson chosen the tick sends nothing.
                if (mCurrentLesson!=null){
                    String lesson_id=mCurrentLesson.getId();
                    uploadStudyTime(lesson_id,120);
                }
            }
        };
    }

    private void initShareDialog() {
        if (mShareDialog==null){
            mShareDialog=new DetailShareDialog();
        }
    }

    @Override
    public void initListeners() {
        mVideoPlayer.getFullscreenButton().setOnClickListener(this::onFullscreenClick);//全屏
        mAudioPlayingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the audio-playing button pauses the player and brings back the white
                // back and more icons over the header.
                mVideoPlayer.onVideoPause();
                mImgBack.setVisibility(View.VISIBLE);
                mImgBack.setImageResource(R.drawable.back_white);
                mMoreView.setVisibility(View.VISIBLE);
                mMoreView.setImageResource(R.drawable.detail_third_point);
                // The button is hidden only if the player still reports the playing state after
                // the pause call.
                if (mVideoPlayer.getCurrentState()==GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                    mAudioPlayingButton.setVisibility(View.GONE);
                }
            }
        });
        mSpeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvSpeedValue=(TextView) mSpeedLayout.findViewById(R.id.tv_speed_value);
                // Each tap adds 0.25 and wraps past 2.0 by subtracting 1.5: 1.0, 1.25, 1.5, 1.75,
                // 2.0, then 2.25 becomes 0.75, then 1.0 again. The speed is read from and applied
                // to the full-window player when one is showing.
                float currentSpeed=getCurrentPlayer().getSpeed();
                float newSpeed=currentSpeed + 0.25f;
                if (newSpeed > 2f)
                    newSpeed=newSpeed - 1.5f;
                tvSpeedValue.setText(String.valueOf(newSpeed) + "x");
                getCurrentPlayer().setSpeed(newSpeed, true);
            }
        });
        mVideoPlayer.getBackButton().setOnClickListener(this::onCloseClick);//标题栏返回
        // The player's own back button finishes the page but is kept invisible; mImgBack is the
        // back button the user sees.
        mVideoPlayer.getBackButton().setVisibility(View.INVISIBLE);
        mImgBack.setOnClickListener(this::onBackClick);
        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for one second after each tap, so a fast double tap can't
                // start two orders or joins.
                mBuy.setClickable(false);
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBuy.setClickable(true);
                    }
                }, 1000);
                // The label set by onDetailLoaded or joinCourse chooses the action: the buy label
                // leads to login or the order screen, the join label calls joinCourse, and the
                // study label starts the first unfinished lesson.
                if (mBuy.getText().equals("立即购买")) {
                    mAudioPlayingButton.setVisibility(View.GONE);
                    // An empty stored token counts as logged out; the order screen is given the
                    // loaded course.
                    if (TextUtils.isEmpty((String) SpUtils.get(MyApplication.appContext, "token", ""))) {
                        LoginActivity.start(DetailActivity.this);
                    } else {
                        SubmitOrderActivity.start(DetailActivity.this, mCourseDetail.getCourse());
                    }
                } else if (mBuy.getText().equals("加入学习")) {
                    joinCourse();
                } else if (mBuy.getText().equals("立即学习")) {
                    // Moves to page 1, the lesson list, before asking that page for a lesson.
                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1, true);
                    }
                    //获取Fragment中第一个未播放过的视频
                    HashMap<String, Object> map=mDetailListFragment.findFirstUnfinishedLesson();
                    // The map carries the lesson's list position under position and the lesson
                    // under lesson; a null map or lesson leaves everything unchanged.
                    if (map !=null){
                        int position=(int) map.get("position");//第一个未播放的视频postion
                        DetailCaterLessonBean lesson=(DetailCaterLessonBean) map.get("lesson");//第一个未播放的视频
                        Log.e(TAG, "onClick: **************立即学习*第一课时*************"+lesson);
                        if (lesson !=null) {
                            // An unpublished lesson only shows a notice; the current lesson and
                            // indexes stay as they were.
                            if (!TextUtils.equals(lesson.getStatus(),"published")){
                                Toast.makeText(DetailActivity.this, "课时未发布,敬请期待...", Toast.LENGTH_SHORT).show();
                            }else {
                                mCurrentLessonIndex=position;
                                mCurrentLesson=lesson;
                                // Test papers are not highlighted in the list; every other type
                                // posts a clicked event with its position.
                                if (!TextUtils.equals(lesson.getType(),"testpaper")){
                                    EventBus.getDefault().post(new LessonClickedEvent("clicked",position));
                                }
                                switch (lesson.getType()) {
                                    case "video":
                                        // Plays only if nothing has been played yet or a different
                                        // lesson was last played: with last index 3, choosing 3
                                        // again does nothing, while choosing 5 records 5 and plays
                                        // it.
                                        if (mLastPlayLessonIndex==-1||(mLastPlayLessonIndex!=-1&&mLastPlayLessonIndex!=mCurrentLessonIndex)){
                                        mLastPlayLessonIndex=mCurrentLessonIndex;
                                        mAudioPlayingButton.setVisibility(View.GONE);
                                        mVideoPlayer.isAudioPlaying=false;
                                        getCurrentPlayer().onVideoPause();
                                        // The URL goes through the network check, which may play
                                        // at once, ask first, or wait for a return from settings.
                                        checkNetworkAndPlay(lesson.getMedia());
                                        }
                                        break;
                                    case "text":
                                        mAudioPlayingButton.setVisibility(View.GONE);
                                        // A text lesson opens in its own screen and counts as
                                        // finished on opening, unless the list already marks it
                                        // finished.
                                        TextActivity.start(DetailActivity.this, lesson.getTitle(), lesson.getContent());
                                        //辅导讲义上传已学完事件
                                        if (!TextUtils.equals(lesson.getLearnStatus(),"finished")) {
                                            uploadLessonFinished(mCourseId, lesson.getId(), position);
                                        }
                                        break;
                                    case "testpaper":
                                        Toast.makeText(DetailActivity.this, "请登录示例课堂网站练习", Toast.LENGTH_SHORT).show();
                                        // Returns before the timer block, so a test paper never
                                        // starts study-time reporting.
                                        return;
                                    case "audio":
                                        if (mLastPlayLessonIndex==-1||(mLastPlayLessonIndex!=-1&&mLastPlayLessonIndex!=mCurrentLessonIndex)) {
                                            mLastPlayLessonIndex=mCurrentLessonIndex;
                                            mAudioPlayingButton.setVisibility(View.GONE);
                                            mVideoPlayer.isAudioPlaying=true;
                                            // Audio skips the network check: the player is rebuilt
                                            // with the lesson URL and started, the audio image
                                            // replaces the start image, the app bar is held
                                            // expanded and the speed reset to 1.0.
                                            mVideoBuilder.setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false).setShowFullAnimation(false).setNeedLockFull(true).setSeekRatio(1.0f)
                                                    .setUrl(lesson.getMedia()).setCacheWithPlay(false).setVideoTitle("")
                                                    .setStandardVideoAllCallBack(mVideoListener).setLockClickListener(DetailActivity.this).build(mVideoPlayer);
                                            mVideoPlayer.getStartButton().setVisibility(View.GONE);
                                            mVideoPlayer.startPlayLogic();
                                            mAudioImage.setVisibility(View.VISIBLE);
                                            mStartImage.setVisibility(View.GONE);
                                            setAppBarScrollable(true);
                                            mVideoPlayer.setSpeed(1.0f, true);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Starts the two-minute reporting once per page: the first chosen
                                // lesson sets mStudyStartTime, and later choices keep the schedule
                                // already running.
                                if (mStudyStartTime==0){
                                    mStudyStartTime=System.currentTimeMillis();
                                    Log.e(TAG, "onClick: 开始记录时长");
                                    mStudyTimer.schedule(mStudyTimerTask, 2 * 60 * 1000, 2 * 60 * 1000);
                                }
                            }
                        }
                    }
                }
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mMorePopupShowing){

                }
                // An offset of 0 means fully expanded: transparent toolbar, hidden title and light
                // icons over the cover.
                if (verticalOffset==0){//全展开
                    mToolbar.setBackgroundColor(Color.TRANSPARENT);
                    mCourseTitle.setVisibility(View.INVISIBLE);
                    mImgBack.setImageResource(R.drawable.video_back);
                    mMoreView.setImageResource(R.drawable.detail_third_point);
                }else {
                    // When the offset's size reaches the total scroll range, for example -300 with
                    // a range of 300, the bar is fully collapsed: white toolbar, visible title and
                    // dark icons. Offsets in between change nothing, so the last state stays.
                    if (Math.abs(verticalOffset)>=appBarLayout.getTotalScrollRange()){//完全收缩
                        mToolbar.setBackgroundColor(Color.WHITE);
                        mCourseTitle.setVisibility(View.VISIBLE);
                        mImgBack.setImageResource(R.drawable.back);
                        mImgBack.setVisibility(View.VISIBLE);
                        mMoreView.setImageResource(R.drawable.detail_third_point_collapased);
                        mMoreView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A larger scrollY than before means the content moved up, which is posted as a
                // ScrollUpEvent; any scroll at all also closes the more-popup.
                if (scrollY>oldScrollY){
                    //上滑时发送滚动事件
                    EventBus.getDefault().post(new ScrollUpEvent());
                }
                if (mMorePopupShowing){
                    mMorePopup.dismiss();
                    mMorePopupShowing=false;
                }
            }
        });

        // The activity's own onClick handles the more icon and both popup rows.
        mMoreView.setOnClickListener(this);
        mCollectionLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        // The player reports control hiding and playing through the OnVideoStatusListener methods
        // near the end of the class.
        mVideoPlayer.setOnHideAllWidgetListener(this);
        // The share dialog's rows all go to mShareClickListener.
        mShareDialog.setClickListener(mShareClickListener);
    }

    private void onFullscreenClick(View view) {
        // Audio lessons never go fullscreen; other types let OrientationUtils rotate the screen
        // and open the full-window player.
        if (!TextUtils.equals("audio",mCurrentLesson.getType())) {
            //全屏
            mOrientationUtils.resolveByClick();
            mVideoPlayer.startWindowFullscreen(DetailActivity.this, true, true);
        }
    }

    private void onCloseClick(View view) {
        // Both back buttons only finish the page; players, timer and EventBus are released in
        // onDestroy.
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        // The token is recorded before the request so that onResume can later tell a fresh login
        // apart from the one seen now.
        mLoadingView.setVisibility(View.VISIBLE);
        mToken=(String) SpUtils.get(MyApplication.appContext, "token", "");
        mDetailPresenter.requestDetail(mCourseId);
        mNetSwitchOn=(boolean) SpUtils.getDefault(MyApplication.appContext, "net_switch", false);//获取网络播放开关,默认为关闭
    }

    private void initCollapsingToolbar() {
        //set expanded title text color
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        //collapsed title text color
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT);
    }


    @Override
    public void onBackPressed() {
        if (mOrientationUtils != null) {
            // Returns the screen to portrait first; if a full-window player was then closed, the
            // back press ends there and the page stays.
            mOrientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio lessons keep playing while the page is in the background. Only other lesson types
        // are paused, and mPausedForVideo is set so that onConfigurationChanged stops passing
        // rotations to the player until the page resumes.
        if (mCurrentLesson != null && !TextUtils.equals(mCurrentLesson.getType(),"audio")) {
            getCurrentPlayer().onVideoPause();
            mPausedForVideo=true;
            mAudioPlayingButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        String token = (String) SpUtils.get(MyApplication.appContext, "token", "");//根据token判断用户登录状态
        // A login while the page was hidden, the token empty at load but set now, triggers one
        // reload so membership and buttons refresh; updating mToken blocks a second reload.
        if (TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(token)){//判断登录后刷新课程详情数据，更新页面
            mDetailPresenter.requestDetail(mCourseId);
            mToken = token;
        }
        // Clearing the flag before super.onResume lets rotations reach the player again.
        mPausedForVideo=false;
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pages' fragments are built from the loaded detail, which a recreated page loads
        // again, so their state is not kept.
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further study-time uploads. The player is released only if it
        // ever prepared, while the player manager's media player is released in every case.
        mStudyTimer.cancel();
        mStudyTimerTask.cancel();
        EventBus.getDefault().unregister(this);
        if (mVideoStarted)
            getCurrentPlayer().release();
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().releaseMediaPlayer();
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
    }

    /**
     * Event事件处理区
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(OrderEvent event) {
        // After an order_paid event the lesson state goes back to none, so no lesson counts as
        // already playing, and the detail reloads to show the member buttons.
        Log.e("Order", "onMoonEvent: " + event);
        if (TextUtils.equals(event.getEventType(), "order_paid")) {
            //重新刷新课程详情数据
            mCurrentLesson=null;
            mCurrentLessonIndex=-1;
            mLastPlayLessonIndex=-1;
            mDetailPresenter.requestDetail(mCourseId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotations reach the player only once it has prepared and while the page isn't paused for
        // video.
        if (mVideoStarted && !mPausedForVideo) {
            mVideoPlayer.onConfigurationChanged(this, newConfig, mOrientationUtils);
        }
    }

    final GSYVideoPlayer getCurrentPlayer() {
        // Returns the full-window player while one exists, otherwise the inline one, so pause and
        // speed changes act on the player on screen.
        return (mVideoPlayer.getFullWindowPlayer() != null) ? mVideoPlayer.getFullWindowPlayer() : mVideoPlayer;
    }

    /**
     * MVP回调区
     */
    @Override
    public void onDetailLoaded(CourseDetail.DataBean detail) {
        // Runs after each successful load. It stores the detail and membership, sets up player and
        // pages, then picks price text, buy label, bottom bar and dialogs from price, membership,
        // deadline and course status.
        Log.e("tag", detail.getCourse().toString());
        Log.e("tag", detail.getCourse().getId());
        mLoadingView.setVisibility(View.GONE);
        if (detail != null) {
            mCourseDetail = detail;
        }
        boolean isMember = mCourseDetail.isMember();
        // is_member and is_course_free go to preferences, from where the lesson handlers,
        // joinCourse and onAutoComplete read them back.
        SpUtils.put(MyApplication.appContext, "is_member", isMember);//保存用户购买状态
        initVideo();
        initViewPager();
        String price = mCourseDetail.getCourse().getPrice();
        // The start, audio and study-now images live only in the normal player layout, and are
        // looked up again on every load.
        if (mVideoPlayer.getLayoutId() == R.layout.layout_video_normal) {//查找图片控件
            mStartImage = (ImageView) mVideoPlayer.findViewById(R.id.img_start);
            mAudioImage = (ImageView) mVideoPlayer.findViewById(R.id.img_audio_normal);
            mStudyNowImage = (ImageView) mVideoPlayer.findViewById(R.id.img_study_immediately);
        }

        // All three start controls begin hidden; the branches below and onFreeLessonFound decide
        // which one to show.
        mVideoPlayer.getStartButton().setVisibility(View.GONE);//隐藏播放器自带的播放按钮
        mStartImage.setVisibility(View.GONE);//隐藏开始播放按钮
        mStudyNowImage.setVisibility(View.GONE);//隐藏立即学习按钮
        //点击立即学习按钮
        mStudyNowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The study-now image over the player runs the same first-unfinished-lesson flow
                // as the buy button's study label, hiding itself first.
                mStudyNowImage.setVisibility(View.GONE);

                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1, true);
                }

                //获取Fragment中第一个未播放过的视频
                HashMap<String, Object> map=mDetailListFragment.findFirstUnfinishedLesson();
                if (map !=null){
                    int position=(int) map.get("position");//第一个未播放的视频postion
                    DetailCaterLessonBean lesson=(DetailCaterLessonBean) map.get("lesson");//第一个未播放的视频
                    Log.e(TAG, "onClick: **************立即学习*第一课时*************"+lesson);
                    if (lesson !=null) {
                        if (!TextUtils.equals(lesson.getStatus(),"published")){
                            Toast.makeText(DetailActivity.this, "课时未发布,敬请期待...", Toast.LENGTH_SHORT).show();
                        }else {
                            mCurrentLessonIndex=position;
                            mCurrentLesson=lesson;
                            if (!TextUtils.equals(lesson.getType(),"testpaper")){
                                EventBus.getDefault().post(new LessonClickedEvent("clicked",position));
                            }
                            switch (lesson.getType()) {
                                case "video":
                                    if (mLastPlayLessonIndex==-1||(mLastPlayLessonIndex!=-1&&mLastPlayLessonIndex!=mCurrentLessonIndex)){
                                        mLastPlayLessonIndex=mCurrentLessonIndex;
                                        mAudioPlayingButton.setVisibility(View.GONE);
                                        mVideoPlayer.isAudioPlaying=false;
                                        // Pauses whatever is playing before the network check can
                                        // start the new URL.
                                        getCurrentPlayer().onVideoPause();
                                        checkNetworkAndPlay(lesson.getMedia());
                                    }
                                    break;
                                case "text":
                                    mAudioPlayingButton.setVisibility(View.GONE);
                                    TextActivity.start(DetailActivity.this, lesson.getTitle(), lesson.getContent());
                                    //辅导讲义上传已学完事件
                                    if (!TextUtils.equals(lesson.getLearnStatus(),"finished")) {
                                        uploadLessonFinished(mCourseId, lesson.getId(), position);
                                    }
                                    break;
                                case "testpaper":
                                    Toast.makeText(DetailActivity.this, "请登录示例课堂网站练习", Toast.LENGTH_SHORT).show();
                                    return;
                                case "audio":
                                    if (mLastPlayLessonIndex==-1||(mLastPlayLessonIndex!=-1&&mLastPlayLessonIndex!=mCurrentLessonIndex)) {
                                        mLastPlayLessonIndex=mCurrentLessonIndex;
                                        mAudioPlayingButton.setVisibility(View.GONE);
                                        mVideoPlayer.isAudioPlaying=true;
                                        mVideoBuilder.setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false).setShowFullAnimation(false).setNeedLockFull(true).setSeekRatio(1.0f)
                                                .setUrl(lesson.getMedia()).setCacheWithPlay(false).setVideoTitle("")
                                                .setStandardVideoAllCallBack(mVideoListener).setLockClickListener(DetailActivity.this).build(mVideoPlayer);
                                        mVideoPlayer.getStartButton().setVisibility(View.GONE);
                                        mVideoPlayer.startPlayLogic();
                                        mAudioImage.setVisibility(View.VISIBLE);
                                        mStartImage.setVisibility(View.GONE);
                                        setAppBarScrollable(true);
                                        mVideoPlayer.setSpeed(1.0f, true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Same one-time timer start as the buy button's study path, so
                            // whichever path runs first starts reporting.
                            if (mStudyStartTime==0){
                                mStudyStartTime=System.currentTimeMillis();
                                Log.e(TAG, "onClick: 开始记录时长");
                                mStudyTimer.schedule(mStudyTimerTask, 2 * 60 * 1000, 2 * 60 * 1000);
                            }
                        }
                    }
                }
            }
        });
        // The price is parsed from text: 0, 0.0 or 0.00 take the free branch and 12.50 the paid
        // one; a price that parses below zero takes neither, leaving label and price as they were.
        if (Float.valueOf(price) == 0.0f) {
            mRMB.setVisibility(View.INVISIBLE);
            mCoursePrice.setText("免费");
            mCoursePrice.setTextColor(getResources().getColor(R.color.order_detail_no_apprise_text));
            SpUtils.put(MyApplication.appContext, "is_course_free", true);
            // A member of a free course studies directly: no bottom bar, no padding and the
            // study-now image shown.
            if (isMember) {
                mBuy.setText("立即学习");
                mNestedScrollView.setPadding(0, 0, 0, 0);
                mStudyNowImage.setVisibility(View.VISIBLE);//显示立即学习按钮
                bottomLayout.setVisibility(View.GONE);//隐藏底部状态栏
            } else {
                // A non-member of a free course gets the join label, and 48 dp of bottom padding
                // keeps the content clear of the bottom bar.
                mBuy.setText("加入学习");
                mNestedScrollView.setPadding(0, 0, 0, dpToPx(48));
                mStudyNowImage.setVisibility(View.GONE);//隐藏立即学习按钮
                bottomLayout.setVisibility(View.VISIBLE);//显示底部状态栏
            }

        } else if (Float.valueOf(price) > 0.0f) {
            // A paid course shows the currency sign and price; members get the study label and
            // others the buy label.
            mRMB.setVisibility(View.VISIBLE);
            mCoursePrice.setText(price);
            mCoursePrice.setTextColor(getResources().getColor(R.color.main_color));
            if (isMember) {
                mBuy.setText("立即学习");
            } else {
                mBuy.setText("立即购买");
            }
            SpUtils.put(MyApplication.appContext, "is_course_free", false);
        }
        // The collection row in the popup starts from the server's favourite flag.
        if (detail.isHasFavorited()) {
            mCollectionText.setText("已收藏");
            mCollectionIcon.setImageResource(R.drawable.detail_collection_cancel);
        } else {
            mCollectionText.setText("收藏");
            mCollectionIcon.setImageResource(R.drawable.detail_collection);
        }

        String deadline = detail.getDeadline();//周期性课程到期时间
        String course_status = detail.getCourse().getStatus();//周期性课程状态
        // course_expired is reset on every load and set true only in the expired branch below.
        SpUtils.put(this, "course_expired", false);//保存课程是否到期状态(true:到期,false:未到期)
        if (isMember) {
            // A deadline other than 0 marks a time-limited course. For a member, a closed course
            // shows a notice that can't be cancelled and finishes the page; any other status
            // records the course as expired.
            if (!TextUtils.equals(deadline, "0")) {//限时课程
                if (TextUtils.equals(course_status, "closed")) {//限时课程已关闭
                    CourseTipsDialog tipsDialog = new CourseTipsDialog("您购买的课程已到期且已关闭,无法再继续学习,如有疑问请联系老师");
                    tipsDialog.setListener(new CourseTipsDialog.CourseTipsConfirmListener() {
                        @Override
                        public void onConfirm() {
                            tipsDialog.dismiss();
                            finish();
                        }
                    });
                    tipsDialog.setCancelable(false);
                    tipsDialog.show(getSupportFragmentManager(), "");
                } else {//已到期但是课程没有关闭
                    SpUtils.put(this, "course_expired", true);//限时过期
                    // An expired member gets the bottom bar back with a join or buy label, and a
                    // dialog that can't be cancelled offering to rejoin or buy again.
                    mNestedScrollView.setPadding(0, 0, 0, dpToPx(48));
                    bottomLayout.setVisibility(View.VISIBLE);//显示底部状态栏
                    mStudyNowImage.setVisibility(View.GONE);//隐藏立即学习按钮
                    if (Float.valueOf(price) == 0.0f) {//免费课程
                        mBuy.setText("加入学习");
                        // 0 is passed for the free course, whose confirm calls joinCourse; the
                        // paid branch passes 1, and its confirm leads to login or the order
                        // screen.
                        final ExpiredDialog2 expiredDialog = new ExpiredDialog2(this, 0);
                        expiredDialog.setListeners(new ExpiredDialog2.ExpiredConfirmListener() {
                            @Override
                            public void onConfirm(int status) {//这里status没有用到
                                joinCourse();
                                expiredDialog.dismiss();
                            }
                        }, new ExpiredDialog2.ExpiredCancelListener() {
                            @Override
                            public void onCancel() {
                                expiredDialog.dismiss();
                            }
                        });
                        expiredDialog.setCancelable(false);
                        expiredDialog.show();
                    } else {//付费课程
                        mBuy.setText("立即购买");
                        ExpiredDialog2 expiredDialog = new ExpiredDialog2(this, 1);
                        expiredDialog.setListeners(new ExpiredDialog2.ExpiredConfirmListener() {
                            @Override
                            public void onConfirm(int status) {
                                if (TextUtils.isEmpty((String) SpUtils.get(MyApplication.appContext, "token", ""))) {
                                    LoginActivity.start(DetailActivity.this);
                                } else {
                                    SubmitOrderActivity.start(DetailActivity.this, mCourseDetail.getCourse());
                                }
                                expiredDialog.dismiss();
                            }
                        }, new ExpiredDialog2.ExpiredCancelListener() {
                            @Override
                            public void onCancel() {
                                expiredDialog.dismiss();
                            }
                        });
                        expiredDialog.setCancelable(false);
                        expiredDialog.show();
                        mAudioPlayingButton.setVisibility(View.GONE);
                    }

                }
            } else {//不限时课程
                // A member of a course without a time limit studies directly, with no bottom bar
                // or padding.
                mNestedScrollView.setPadding(0, 0, 0, 0);
                bottomLayout.setVisibility(View.GONE);//隐藏底部状态栏
                mStudyNowImage.setVisibility(View.VISIBLE);//显示立即学习按钮
            }
        } else {
            // A non-member of a closed course can neither buy nor study; the notice finishes the
            // page on confirm.
            if (TextUtils.equals(course_status, "closed")) {//课程已关闭,无法购买和学习
                CourseTipsDialog tipsDialog = new CourseTipsDialog("抱歉,课程已关闭,无法进行购买学习");
                tipsDialog.setListener(new CourseTipsDialog.CourseTipsConfirmListener() {
                    @Override
                    public void onConfirm() {
                        tipsDialog.dismiss();
                        finish();
                    }
                });
                tipsDialog.setCancelable(false);
                tipsDialog.show(getSupportFragmentManager(), "");
            }
        }
    }


    @Override
    public void onLoadFailed() {
        // Replaces this page with EmptyActivity, carrying the course id, source and title, and
        // finishes.
        mLoadingView.setVisibility(View.GONE);
        Intent intent=new Intent(DetailActivity.this, EmptyActivity.class);
        intent.putExtra("course_id", mCourseId);
        intent.putExtra("from", "DetailActivity");
        intent.putExtra("title", "课程详情");
        startActivity(intent);
        Log.e(TAG, "showNetErrorLayout: ####2222222222222222222");
        finish();
    }

    final void joinCourse() {
        // A logged-out user goes to login. Otherwise the join request runs on the io scheduler and
        // its result is handled on the main thread.
        String string_token = (String) SpUtils.get(MyApplication.appContext, "token", "");
        if (TextUtils.isEmpty(string_token)) {
            mAudioPlayingButton.setVisibility(View.GONE);
            LoginActivity.start(DetailActivity.this);
        } else {
            ApiClient.createService(ApiService.class, string_token)
                    .joinCourse(mCourseDetail.getCourse().getId())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request records the user as not a member.
                            SpUtils.put(MyApplication.appContext, "is_member", false);
                            Toast.makeText(MyApplication.appContext, "加入学习失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResponseResult) o);
                        }

                        public void handleResult(ResponseResult responseResult) {
                            Log.e("test", responseResult.toString());
                            // Code 200 means joined: the label becomes study, membership is stored
                            // and expiry cleared, the lesson state resets to none, and the detail
                            // reloads so onDetailLoaded redraws the page. Any other code shows the
                            // server's message.
                            if (responseResult.getCode() != 200) {
                                Toast.makeText(MyApplication.appContext, responseResult.getMessage(), Toast.LENGTH_SHORT).show();
                                SpUtils.put(MyApplication.appContext, "is_member", false);
                            } else {
                                mBuy.setText("立即学习");
                                SpUtils.put(MyApplication.appContext, "is_member", true);
                                SpUtils.put(MyApplication.appContext, "course_expired", false);//重置课程过期状态为false(未过期)
                                //重新刷新课程详情数据
                                mCurrentLesson=null;
                                mCurrentLessonIndex=-1;
                                mLastPlayLessonIndex=-1;
                                mDetailPresenter.requestDetail(mCourseId);
                            }
                        }
                    });
        }
    }

    private void initVideo() {
        Log.e("initVideo", mCourseDetail.toString());
        // Runs on every load. The cover image is tinted by multiplying with a light grey once
        // Glide delivers it, and until then shows the placeholder.
        mCourseTitle.setText(mCourseDetail.getCourse().getTitle());
        //封面
        mCoverImage = new ImageView(this);
        mCoverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this)
                .load(mCourseDetail.getCourse().getMiddlePicture())
                .placeholder(R.drawable.course_placeholder)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        //设置着色器
                        resource.setColorFilter(getResources().getColor(R.color.md_grey_50), PorterDuff.Mode.MULTIPLY);
                        mCoverImage.setImageDrawable(resource);
                    }
                });

        try {
            // Orientation handling stays off until onPrepared turns it on, so rotating before any
            // playback leaves the page as it is.
            mOrientationUtils = new OrientationUtils(this, mVideoPlayer);
            mOrientationUtils.setEnable(false);
            mVideoBuilder = new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder();
            // The base options carry an empty URL; playMedia and the audio branches build again
            // with the real URL before starting.
            mVideoBuilder.setThumbImageView(mCoverImage)
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setSeekRatio(1.0f)
                    .setUrl("")
                    .setCacheWithPlay(false)
                    .setVideoTitle("")
                    .setStandardVideoAllCallBack(mVideoListener)
                    .setLockClickListener(this)
                    .build(mVideoPlayer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback object for every play; the base options and each rebuild set it on the player.
     */
    OnVideoListener mVideoListener=new OnVideoListener() {
        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            //视频准备完毕
            setAppBarScrollable(true);
            // Re-highlights the playing lesson in the list once its media is ready.
            if (mLastPlayLessonIndex!=-1) EventBus.getDefault().post(new LessonClickedEvent("clicked", mLastPlayLessonIndex));

            mStudyNowImage.setVisibility(View.GONE);
            // Prepared media enables orientation handling and marks the player started for
            // rotation and release.
            mOrientationUtils.setEnable(true);
            mVideoStarted = true;

            // Audio lets the screen sleep and shows the audio image and the speed control reset to
            // 1.0x; other types hide both.
            if (TextUtils.equals("audio",mCurrentLesson.getType())){
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mSpeedLayout.setVisibility(View.VISIBLE);
                mAudioImage.setVisibility(View.VISIBLE);
                TextView tv_speed_value=(TextView) mSpeedLayout.findViewById(R.id.tv_speed_value);
                tv_speed_value.setText("1.0x");
                getCurrentPlayer().setSpeed(1.0f, true);
            }else {
                mSpeedLayout.setVisibility(View.GONE);
                mAudioImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            if (mLastPlayLessonIndex!=-1) {
                Log.e(TAG, "onPrepared: #####lastPlayLessonPos#######" + mLastPlayLessonIndex);
            }
            Log.e(TAG, "onPrepared: #####lastPlayLessonPos#######" + mLastPlayLessonIndex);
            Log.e(TAG, "onPrepared: #####lastPlayLessonPos#######" + mLastPlayLessonIndex);
            // Resuming from the player's own control re-highlights the last played lesson.
            if (mLastPlayLessonIndex!=-1) EventBus.getDefault().post(new LessonClickedEvent("clicked", mLastPlayLessonIndex));
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            // Leaving fullscreen returns the page to portrait.
            if (mOrientationUtils != null) {
                mOrientationUtils.backToProtVideo();
            }
        }

        @Override
        public void onAutoComplete(String s, Object... objects) {
            super.onAutoComplete(s, objects);
            Log.e(TAG, "onPlayComplete:############ 视频播放完毕");
            // On completion the audio widgets hide and the app bar may scroll again.
            mAudioImage.setVisibility(View.GONE);
            mSpeedLayout.setVisibility(View.GONE);
            mAudioPlayingButton.setVisibility(View.GONE);


            setAppBarScrollable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.backToProtVideo();
            }
            // Fullscreen playback is left first; the finished upload runs in either case, only
            // for members whose course has not expired.
            StandardGSYVideoPlayer.backFromWindowFull(DetailActivity.this);
            //保证会员用户且课程未过期才能发送已学完事件
            boolean is_member = (boolean) SpUtils.get(MyApplication.appContext, "is_member", false);
            boolean course_expired = (boolean) SpUtils.get(MyApplication.appContext, "course_expired", false);
            if (is_member && !course_expired ) {
                // The finished report uses the lesson last chosen and its index as the one that
                // completed.
                if (mCurrentLesson != null) {
                    uploadLessonFinished(mCourseId, mCurrentLesson.getId(), mCurrentLessonIndex);
                }
            }

        }
    };
    private View.OnClickListener mShareClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each platform row shows a toast, shares through that platform and closes the dialog;
            // cancel only closes it.
            switch (v.getId()) {
                case R.id.share_qq:
                    Toast.makeText(DetailActivity.this, "QQ分享", Toast.LENGTH_SHORT).show();
                    shareToPlatform(QQ.NAME);
                    mShareDialog.getDialog().dismiss();
                    break;
                case R.id.share_weixin:
                    Toast.makeText(DetailActivity.this, "微信分享", Toast.LENGTH_SHORT).show();
                    shareToPlatform(Wechat.NAME);
                    mShareDialog.getDialog().dismiss();
                    break;
                case R.id.share_cancel:
                    mShareDialog.getDialog().dismiss();
                    break;
                case R.id.share_qqzone:
                    Toast.makeText(DetailActivity.this, "QQ空间分享", Toast.LENGTH_SHORT).show();
                    shareToPlatform(QZone.NAME);
                    mShareDialog.getDialog().dismiss();
                    break;
                case R.id.share_sina:
                    Toast.makeText(DetailActivity.this, "新浪分享", Toast.LENGTH_SHORT).show();
                    mShareDialog.getDialog().dismiss();
                    break;
            }
        }
    };


    private void initViewPager() {
        Log.e("initViewPager", mCourseDetail.toString());
        // The adapter and its page listener are set up on the first load only; later loads refresh
        // the existing pages.
        if (mPagerAdapter==null) {
            Log.e(TAG, "initViewPagerAndTablayout: ############" + mCourseDetail);
            mPagerAdapter=new DetailPagerAdapter(mViewPager, getSupportFragmentManager(), mCourseDetail);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    Log.e(TAG, "onPageScrolled: position" + position);
                    Log.e(TAG, "onPageScrolled: positionOffset" + positionOffset);
                    Log.e(TAG, "onPageScrolled: positionOffsetPixels" + positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // The chosen page is passed to the custom pager and the scroll view jumps to
                    // the top, so each tab opens at its start.
                    mViewPager.setCurrentPage(position);

                    //重置mScrollView滚动位置
                    mNestedScrollView.scrollTo(0, 0);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The pager is told page 0 before the adapter is attached.
            mViewPager.setCurrentPage(0);
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.setData(mCourseDetail);
            mPagerAdapter.notifyDataSetChanged();
        }
        // Members are moved to page 1, the lesson list, on every load.
        boolean isMember = (boolean) SpUtils.get(MyApplication.appContext, "is_member", false);
        if (isMember) {
            if (mViewPager.getCurrentItem() != 1) {
                mViewPager.setCurrentItem(1, true);
            }
        }
        //设置tab之间的分隔线
        LinearLayout linearLayout=(LinearLayout) mTablayout.getChildAt(0);
        // The tab strip is the tab layout's first child; dividers go only between tabs, with 40 px
        // of padding.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tablayout_vertical_divider));
        linearLayout.setDividerPadding(40);
        mTablayout.setupWithViewPager(mViewPager);

        // Page 1 is the lesson list; both callbacks are set again on each load so the list keeps
        // reporting to this activity.
        mDetailListFragment=(DetailListFragment) mPagerAdapter.getItem(1);//获取目录的Fragment
        Log.e(TAG, "initViewPagerAndTablayout: 目录fragment####"+mDetailListFragment);
        mDetailListFragment.setOnLessonClickListener(this);//设置课时点击接口回调
        mDetailListFragment.setOnFreeLessonListener(this);//设置免费接口回调

    }

    @Override
    public void onClick(View view, boolean isLandscape) {
        // Lock-button callback from the player: locking in landscape turns orientation handling
        // off, and in portrait turns it on.
        if (mOrientationUtils != null) {
            mOrientationUtils.setEnable(!isLandscape);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_collection://点击收藏
                // Collecting needs a login. The row's current label picks collect or cancel, and
                // the popup closes either way.
                String string_token = (String) SpUtils.get(this, "token", "");
                if (TextUtils.isEmpty(string_token)) {
                    mAudioPlayingButton.setVisibility(View.GONE);
                    LoginActivity.start(this);
                } else {
                    if (TextUtils.equals("收藏", mCollectionText.getText())) {
                        collectCourse();
                    } else {
                        cancelCollect();
                    }
                    toggleMorePopup();
                }
                break;
            case R.id.detail_share://点击分享
                // Sharing closes the popup and opens the share dialog fragment.
                toggleMorePopup();

                if (mShareDialog!=null){
                    mShareDialog.show(getSupportFragmentManager(), "DetailShareView");
                }
                break;
            case R.id.detail_more:
                toggleMorePopup();
                break;
            default:
                break;
        }
    }

    /**
     * 分享展示区
     */
    private void shareToPlatform(String platform) {
        // Builds a one-key share with the course title, a link to the course page, a fixed text
        // and the course picture; a non-null platform limits sharing to that platform.
        OnekeyShare oks=new OnekeyShare();
        if (platform !=null){
            oks.setPlatform(platform);//指定平台
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        String desc="我在示例课堂发现了一门好课程,赶快加入学习";
        oks.setTitle(mCourseDetail.getCourse().getTitle());
        String resUrl="http://www.courses.example/course/" + mCourseDetail.getCourse().getId();//分享链接
        oks.setTitleUrl(resUrl);
        oks.setText(desc);//分享文本
        oks.setImageUrl(mCourseDetail.getCourse().getMiddlePicture());//分享网络图片
        oks.setUrl("http://www.courses.example/course/" + mCourseDetail.getCourse().getId());
        oks.setComment("我是测试评论文本");
        oks.show(this);
    }

    /**
     * 设置Appbarlayout是否可以滚动
     */
    private void setAppBarScrollable(final boolean scroll) {
        // Works on the app bar's first child. true clears the scroll flags and expands the bar,
        // keeping the player in view during playback; false sets the plain scroll flag so the bar
        // collapses with the content again, as after completion.
        AppBarLayout.LayoutParams lay=(AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(0).getLayoutParams();
        if (scroll) {
            lay.setScrollFlags(0);
            mAppBarLayout.setExpanded(true);
        } else {
            lay.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        }
        // Setting the params back is what applies the changed flags.
        mAppBarLayout.getChildAt(0).setLayoutParams(lay);
    }

    private void collectCourse() {
        // Sends the favourite request with an empty action; cancelCollect sends the same call with
        // delete.
        String token=(String) SpUtils.get(MyApplication.appContext, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.appContext, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            ApiClient.createService(ApiService.class, token)
                    .favoriteCourse(mCourseId, "")
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((CodeResponse) o);
                        }

                        public void handleResponse(CodeResponse response) {
                            Log.e(TAG, "onNext: " + response);
                            // Code 200 flips the row to collected; any other code shows the
                            // server's message and keeps the row uncollected.
                            if (response.getCode() == 200) {
                                Toast.makeText(DetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                mCollectionText.setText("已收藏");
                                mCollectionIcon.setImageResource(R.drawable.detail_collection_cancel);
                            } else {
                                Toast.makeText(DetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                mCollectionText.setText("收藏");
                                mCollectionIcon.setImageResource(R.drawable.detail_collection);
                            }
                        }
                    });
        }
    }

    private void cancelCollect() {
        // Same request with delete: on code 200 the row returns to uncollected, otherwise it stays
        // collected.
        String token=(String) SpUtils.get(MyApplication.appContext, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.appContext, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            ApiClient.createService(ApiService.class, token)
                    .favoriteCourse(mCourseId, "delete")
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((CodeResponse) o);
                        }

                        public void handleResponse(CodeResponse response) {
                            Log.e(TAG, "onNext: " + response);
                            if (response.getCode() == 200) {
                                Toast.makeText(DetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                                mCollectionText.setText("收藏");
                                mCollectionIcon.setImageResource(R.drawable.detail_collection);
                            } else {
                                Toast.makeText(DetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                mCollectionText.setText("已收藏");
                                mCollectionIcon.setImageResource(R.drawable.detail_collection_cancel);
                            }
                        }
                    });
        }
    }

    /**
     * Popup显示或者消失
     */
    public void toggleMorePopup() {
        // Shows the popup below the more icon or dismisses it, based on mMorePopupShowing rather
        // than the popup's own state.
        if (mMorePopup != null && mMoreView != null) {
            if (mMorePopupShowing) {
                mMorePopup.dismiss();
                mMorePopupShowing=false;
            } else {
                mMorePopup.showAsDropDown(mMoreView);
                mMorePopupShowing=true;
            }
        }
    }


    @Override
    public void onHideAllWidgetLister() {
        //隐藏所有控件
        if (TextUtils.equals(mCurrentLesson.getType(),"audio")) {
            mAudioPlayingButton.setVisibility(View.VISIBLE);
        }else {
            mImgBack.setVisibility(View.INVISIBLE);
            mMoreView.setVisibility(View.INVISIBLE);
            mAudioPlayingButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayingListener() {
        //播放时所有显示的控件
        mImgBack.setVisibility(View.VISIBLE);
        // While playing, the light back and more icons show, and the audio button is hidden but
        // keeps its space.
        mImgBack.setImageResource(R.drawable.back_white);
        mMoreView.setVisibility(View.VISIBLE);
        mMoreView.setImageResource(R.drawable.detail_third_point);
        mAudioPlayingButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWidgetHide() {
        //隐藏普通控件
        if (mAudioPlayingButton.getVisibility()==View.VISIBLE) {
            // Any other widget hide only removes a visible audio button.
            mAudioPlayingButton.setVisibility(View.GONE);
        }
    }

    /**
     * URL held by checkNetworkAndPlay for the dialog's continue action and for the return from
     * settings.
     */
    private String mPendingMediaUrl;

    /**
     * 检查网络类型,并播放音视频
     */
    private void checkNetworkAndPlay(String mediaUrl) {
        mPendingMediaUrl=mediaUrl;

        mNetSwitchOn=(boolean) SpUtils.getDefault(MyApplication.appContext, "net_switch", false);//获取网络播放开关,默认为关闭
        // Network type 2 goes through a dialog (the code marks it as mobile); any other type plays
        // at once. With the switch on the user may continue; with it off, the confirm button opens
        // settings for a result.
        if (NetworkUtils.getNetworkType(this)==2) {//移动网络
            if (mNetSwitchOn) {
                mPlayDialog.showDialog("", "正在使用移动网络，是否继续播放", "取消播放", "继续播放", mNetDialogListener, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playMedia(mPendingMediaUrl);
                    }
                });
            } else {
                mPlayDialog.showDialog("", "若允许移动网络下播放，请在“设置”中打开", "取消", "确定", mNetDialogListener, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent();
                        intent.setClass(DetailActivity.this, SettingsActivity.class);
                        intent.putExtra("from_detail", true);
                        // Request code 0; onActivityResult acts on RESULT_OK whatever the request
                        // code.
                        startActivityForResult(intent, 0);
                    }
                });
            }
        } else {
            playMedia(mPendingMediaUrl);
        }
    }

    private DialogInterface.OnClickListener mNetDialogListener=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancelling a network dialog unmarks the current lesson as clicked, redraws the list
            // and closes the dialog.
            mCurrentLesson.setClicked(false);
            mDetailListFragment.adapter.notifyDataSetChanged();
            mPlayDialog.dismissDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the settings screen plays the
        // URL that checkNetworkAndPlay held back. Any other result leaves the dialog as it is.
        if (resultCode == RESULT_OK) {
            mPlayDialog.dismissDialog();
            playMedia(mPendingMediaUrl);
        }
    }

    private void playMedia(String mediaUrl) {
        // Rebuilds the player with the URL, hides its start button, starts it, and keeps the app
        // bar expanded.
        mVideoBuilder.setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false).setShowFullAnimation(false).setNeedLockFull(true).setSeekRatio(1.0f).setUrl(mediaUrl).setCacheWithPlay(false).setVideoTitle("")
                .setStandardVideoAllCallBack(mVideoListener).setLockClickListener(DetailActivity.this).build(mVideoPlayer);
        mVideoPlayer.getStartButton().setVisibility(View.GONE);
        mVideoPlayer.startPlayLogic();
        mStartImage.setVisibility(View.GONE);
        setAppBarScrollable(true);
    }

    @Override
    public void onLessonClick(DetailCaterLessonBean lessonBean, int position) {
        // Called by the list for a tapped lesson. Unlike the study-now paths there is no published
        // check, and video and audio restart even when the same lesson is tapped again.
        Log.e(TAG, "onLessonChange: 总时长:"+mVideoPlayer.getDuration());
        Log.e(TAG, "onLessonChange: mVideoPlayer.getCurrentPositionWhenPlaying()##"+mVideoPlayer.getCurrentPositionWhenPlaying());
        mStartImage.setVisibility(View.GONE);
        boolean is_member=(boolean) SpUtils.get(MyApplication.appContext, "is_member", false);
        mCurrentLessonIndex=position;
        mCurrentLesson=lessonBean;
        switch (lessonBean.getType()) {
            case "video":
                mLastPlayLessonIndex=mCurrentLessonIndex;
                mAudioPlayingButton.setVisibility(View.GONE);
                mVideoPlayer.isAudioPlaying=false;
                getCurrentPlayer().onVideoPause();
                checkNetworkAndPlay(lessonBean.getMedia());

                break;
            case "text":
                mAudioPlayingButton.setVisibility(View.GONE);
                TextActivity.start(DetailActivity.this, lessonBean.getTitle(), lessonBean.getContent());

                // Only members report a text lesson finished; a non-member returns before the
                // timer block.
                if (is_member) {
                    //辅导讲义上传已学完事件
                    if (!TextUtils.equals(lessonBean.getLearnStatus(),"finished")) {
                        uploadLessonFinished(mCourseId, lessonBean.getId(), position);
                    }
                } else {
                    return;
                }
                break;
            case "testpaper":
                Toast.makeText(DetailActivity.this, "请登录示例课堂网站练习", Toast.LENGTH_SHORT).show();
                return;
            case "audio":
                mLastPlayLessonIndex=mCurrentLessonIndex;
                mAudioPlayingButton.setVisibility(View.GONE);
                mVideoPlayer.isAudioPlaying=true;
                mVideoBuilder.setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false).setShowFullAnimation(false).setNeedLockFull(true).setSeekRatio(1.0f)
                        .setUrl(lessonBean.getMedia()).setCacheWithPlay(false).setVideoTitle("")
                        .setStandardVideoAllCallBack(mVideoListener).setLockClickListener(DetailActivity.this).build(mVideoPlayer);
                mVideoPlayer.getStartButton().setVisibility(View.GONE);
                mVideoPlayer.startPlayLogic();
                mStartImage.setVisibility(View.GONE);
                setAppBarScrollable(true);
                break;
            default:
                break;
        }
        // The timer starts only for members, and only once.
        if (is_member) {
            if (mStudyStartTime == 0) {
                mStudyStartTime = System.currentTimeMillis();
                mStudyTimer.schedule(mStudyTimerTask, 2 * 60 * 1000, 2 * 60 * 1000);
            }
        }
    }


    final void uploadLessonFinished(String courseId, String lessonId, final int position) {
        Log.e(TAG, "uploadLessonFinished: #########################uploadLessonFinished");
        // Nothing is sent without a stored token. On code 200 a LessonStatusEvent with the
        // position tells subscribers that the lesson is finished; errors are only logged.
        String string_token = (String) SpUtils.get(MyApplication.appContext, "token", "");
        if (!string_token.equals("")) {
            Log.e(TAG, "uploadLessonFinished: mCourseId: " + courseId);
            Log.e(TAG, "uploadLessonFinished: lessonId: " + lessonId);
            ApiClient.createService(ApiService.class, string_token)
                    .finishLesson(courseId, lessonId)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError:已学完 ", e);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResponseResult) o);
                        }

                        public void handleResult(ResponseResult responseResult) {
                            Log.e(TAG, "onNext: " + responseResult);
                            if (responseResult.getCode() == 200) {
                                Log.e(TAG, "onNext: 发送已学完事件###");
                                //通知所有监听者
                                EventBus.getDefault().post(new LessonStatusEvent("lesson_finished", position));
                            }
                        }
                    });


        }
    }

    @Override
    public void onFreeLessonFound(final DetailCaterLessonBean lessonBean, final int position) {
        // Called by the list with a free lesson to offer. The start image over the player shows
        // for non-members and expired members, and hides for active members.
        boolean is_member=(boolean) SpUtils.get(MyApplication.appContext, "is_member", false);
        boolean course_expired=(boolean) SpUtils.get(MyApplication.appContext, "course_expired", false);
        if (is_member) {//judge if the course has expired
            if (course_expired) {
                mStartImage.setVisibility(View.VISIBLE);
            } else {
                mStartImage.setVisibility(View.GONE);
            }
        } else {
            mStartImage.setVisibility(View.VISIBLE);
        }
        // Tapping the start image plays that lesson like a list tap, but checks published first
        // and reads membership and expiry again at tap time.
        mStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() !=1) {
                    mViewPager.setCurrentItem(1, true);
                }
                if (!TextUtils.equals(lessonBean.getStatus(),"published")){
                    Toast.makeText(DetailActivity.this, "课时未发布,敬请期待...", Toast.LENGTH_SHORT).show();
                }else {
                    boolean course_expired=(boolean) SpUtils.get(MyApplication.appContext, "course_expired", false);
                    boolean is_member=(boolean) SpUtils.get(MyApplication.appContext, "is_member", false);
                    mCurrentLessonIndex=position;
                    mCurrentLesson=lessonBean;
                    //发送当前position
                    if (!TextUtils.equals(lessonBean.getType(),"testpaper")){
                        EventBus.getDefault().post(new LessonClickedEvent("clicked", position));
                    }
                    switch (lessonBean.getType()) {
                        case "video":
                            mLastPlayLessonIndex=mCurrentLessonIndex;
                            mAudioPlayingButton.setVisibility(View.GONE);
                            mVideoPlayer.isAudioPlaying=false;
                            getCurrentPlayer().onVideoPause();
                            checkNetworkAndPlay(lessonBean.getMedia());
                            break;
                        case "text":
                            mAudioPlayingButton.setVisibility(View.GONE);
                            TextActivity.start(DetailActivity.this, lessonBean.getTitle(), lessonBean.getContent());
                            //辅导讲义上传已学完事件
                            if (!course_expired && is_member) {
                                if (!TextUtils.equals(lessonBean.getLearnStatus(),"finished")) {
                                    uploadLessonFinished(mCourseId, lessonBean.getId(), position);
                                }
                            } else {
                                // Non-members and expired members return here, so reading a text
                                // lesson never starts the timer for them.
                                return;
                            }
                            break;
                        case "testpaper":
                            Toast.makeText(DetailActivity.this, "请登录示例课堂网站练习", Toast.LENGTH_SHORT).show();
                            return;
                        case "audio":
                            mLastPlayLessonIndex=mCurrentLessonIndex;
                            mAudioPlayingButton.setVisibility(View.GONE);
                            mVideoPlayer.isAudioPlaying=true;
                            mVideoBuilder.setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false).setShowFullAnimation(false).setNeedLockFull(true).setSeekRatio(1.0f)
                                    .setUrl(lessonBean.getMedia()).setCacheWithPlay(false).setVideoTitle("")
                                    .setStandardVideoAllCallBack(mVideoListener).setLockClickListener(DetailActivity.this).build(mVideoPlayer);
                            mVideoPlayer.getStartButton().setVisibility(View.GONE);
                            mVideoPlayer.startPlayLogic();
                            mStartImage.setVisibility(View.GONE);
                            setAppBarScrollable(true);
                            break;
                        default:
                            break;
                    }

                    // The timer starts only for active members, and only once.
                    if (mStudyStartTime == 0 && is_member && !course_expired) {
                        mStudyStartTime = System.currentTimeMillis();
                        mStudyTimer.schedule(mStudyTimerTask, 2 * 60 * 1000, 2 * 60 * 1000);
                    }
                }
            }
        });
    }

    private void uploadStudyTime(String lesson_id,long studyTime) {
        // Sends the seconds for a lesson as a string, and the timer always passes 120. Without a
        // token nothing is sent, and errors are dropped.
        String string_token=(String) SpUtils.get(MyApplication.appContext, "token", "");
        if (!string_token.equals("")) {
            Log.e(TAG, "uploadStudyTime: lessonid##:" + lesson_id);
            ApiClient.createService(ApiService.class, string_token)
                    .recordStudyTime(lesson_id, String.valueOf(studyTime))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResponseResult) o);
                        }

                        public void handleResult(ResponseResult responseResult) {
                            Log.e(TAG, "onNext: " + responseResult);
                            if (responseResult.getCode() == 200) {
                                Log.e(TAG, "onNext: 已上传学习时长:" + studyTime + "秒##");
                            } else {
                                Log.e(TAG, "onNext: " + responseResult.getMessage());
                            }
                        }
                    });
        }
    }

    private int dpToPx(float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds: 11 dp at
        // density 1.5 is 16.5 + 0.5 = 17.0, giving 17; 48 dp at 3.0 is 144.5, giving 144.
        final float scale=getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
