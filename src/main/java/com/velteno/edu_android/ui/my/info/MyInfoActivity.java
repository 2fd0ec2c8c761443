/*
 * Shows and edits the signed-in user's profile: real name, intro, signature, sex, birthday and
 * avatar. With a stored token, initData first shows the cached sex and birthday, then fetches the
 * profile; the reply is cached through SpUtils and drawn by updateViews. onResume redraws name,
 * intro and signature from the cache on every return. Rows open dialogs or edit screens, and a
 * dialog pick goes to updateInfo, which caches the value only after a 200 reply. An avatar change
 * runs camera or gallery, then ClipImageActivity, then decode, display and multipart upload, with
 * request codes 100, 101 and 102 linking the steps in onActivityResult.
 */
package com.velteno.edu_android.ui.my.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.util.countdown.FileUtils;
import com.velteno.edu_android.c.countdown.ImageSaver;
import com.velteno.edu_android.model.bean.AvatarBean;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.UserInfo;
import com.velteno.edu_android.widget.DialogBirPicker;
import com.velteno.edu_android.widget.DialogSex;
import com.velteno.edu_android.widget.DialogUserIcon;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 个人信息
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, DialogBirPicker.OnBirthDaySelectedListener, DialogSex.OnSexSelectListener, DialogUserIcon.OnActionListener {

    private static final String TAG = MyInfoActivity.class.getSimpleName();

    /**
     * Sent to ClipImageActivity as the "type" extra by startCrop.
     */
    private int cropType;
    /**
     * Holds the last profile from requestUserInfo and is null until its onNext runs; updateViews
     * is called only after it has been set.
     */
    private UserInfo userInfo;
    /**
     * Target file of the current camera capture: openCamera sets it, and the request-100 result
     * reads it back, because the camera writes to EXTRA_OUTPUT instead of returning the image.
     */
    private File photoFile;
    /**
     * The dialogs are created in initParams and get this activity as listener in initListeners, so
     * initParams has to run first or the listener calls hit null.
     */
    private DialogSex dialogSex;
    private DialogUserIcon dialogUserIcon;
    private DialogBirPicker dialogBirPicker;


    @BindView(R.id.back)
    ImageView mImgBack;//返回按钮
    @BindView(R.id.rel_intro)
    RelativeLayout mRelIntro; //简介
    @BindView(R.id.tv_intro)
    TextView mTvIntro;
    @BindView(R.id.rel_sign)
    RelativeLayout mRelSign; //个性签名
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    @BindView(R.id.rel_sex)
    RelativeLayout mRelSex;//性别
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.rel_header_icon)
    RelativeLayout mRelHeaderIcon;//头像
    @BindView(R.id.header_icon)
    CircleImageView mProfile;
    @BindView(R.id.rel_bir)
    RelativeLayout mRelBirth;
    @BindView(R.id.tv_bir)
    TextView mTvBir;
    @BindView(R.id.rel_name)
    RelativeLayout mRelName;//真实姓名
    @BindView(R.id.tv_name)
    TextView mTvName;

    /**
     * Launches without extras; which user is shown depends only on the token stored in SpUtils.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    public void initParams() {
        dialogSex = new DialogSex();
        dialogUserIcon = new DialogUserIcon();
        dialogBirPicker = new DialogBirPicker();
    }

    @Override
    public void initListeners() {
        mImgBack.setOnClickListener(this);
        mRelIntro.setOnClickListener(this);
        mRelSign.setOnClickListener(this);
        mRelSex.setOnClickListener(this);
        mRelHeaderIcon.setOnClickListener(this);
        mRelBirth.setOnClickListener(this);
        mRelName.setOnClickListener(this);
        dialogSex.setListener(this);
        dialogUserIcon.setListener(this);
        dialogBirPicker.setOnBirthDaySelectedListener(this);
    }

    /**
     * An empty token, which is also the default when none is stored, skips both steps and leaves
     * the layout's own labels. Cached values go up first so the labels are filled while the
     * request is in flight.
     */
    @Override
    public void initData() {
        String usertoken = (String) SpUtils.get(MyApplication.context, "token", "");
        if (!usertoken.isEmpty()) {
            showCachedInfo();
            requestUserInfo();
        }
    }

    /**
     * Runs on every return to this screen, so the cached name, intro and signature replace
     * whatever the labels showed. An empty cached intro or signature shows the placeholder text in
     * the unwritten color.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String usertoken = (String) SpUtils.get(MyApplication.context, "token", "");
        if (!usertoken.isEmpty()) {
            mTvName.setText((String) SpUtils.get(MyApplication.context, "user_real_name", ""));
            String intro = (String) SpUtils.get(this, "user_intro", "");
            // Unlike the other keys, the signature is read through getDefault, matching the
            // putDefault that requestUserInfo uses to store it.
            String signature = (String) SpUtils.getDefault(this, "user_sign", "");
            if (TextUtils.isEmpty(signature)) {
                mTvSign.setText("这家伙很懒,什么都没写~");
                mTvSign.setTextColor(getResources().getColor(R.color.my_info_unwrite));
            } else {
                mTvSign.setText(signature);
                mTvSign.setTextColor(getResources().getColor(R.color.my_info_desc));
            }

            if (TextUtils.isEmpty(intro)) {
                mTvIntro.setText("这家伙很懒,什么都没写~");
                mTvIntro.setTextColor(getResources().getColor(R.color.my_info_unwrite));
            } else {
                mTvIntro.setText(intro);
                mTvIntro.setTextColor(getResources().getColor(R.color.my_info_desc));
            }
        }
    }

    /**
     * Only the exact string "female" shows 女. Anything else shows 男, including the default "male"
     * and a stored "null".
     */
    public void showCachedInfo() {
        String sex = (String) SpUtils.get(MyApplication.context, "user_sex", "male");
        mTvSex.setText(sex.equals("female") ? "女" : "男");
        mTvBir.setText((String) SpUtils.get(MyApplication.context, "user_bir", ""));
    }

    @Override
    public void onClick(View view) {
        // The token is read on every click; without it every row but back does nothing.
        String usertoken = (String) SpUtils.get(MyApplication.context, "token", "");
        switch (view.getId()) {
            case R.id.rel_header_icon://修改头像
                if (!usertoken.isEmpty())
                    dialogUserIcon.show(getSupportFragmentManager(), "");
                break;
            case R.id.rel_bir://修改生日
                if (!usertoken.isEmpty())
                    dialogBirPicker.show(getSupportFragmentManager(), "");
                break;
            case R.id.rel_name:
                if (!usertoken.isEmpty())
                    EditRealnameActivity.start(this);
                break;
            // The second argument picks the field to edit: the intro row passes 1 and the
            // signature row passes 0.
            case R.id.rel_intro:
                if (!usertoken.isEmpty())
                    EditIntroActivity.start(getBaseContext(), 1);
                break;
            case R.id.rel_sign:
                if (!usertoken.isEmpty())
                    EditIntroActivity.start(getBaseContext(), 0);
                break;
            case R.id.rel_sex:
                if (!usertoken.isEmpty())
                    dialogSex.show(getSupportFragmentManager(), "");
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The label changes at once, but user_sex is cached only from updateInfo's success callback. A
     * failed save therefore leaves the old cached value for the next showCachedInfo.
     */
    @Override
    public void onSelected(String sex) {
        mTvSex.setText(sex.equals("female") ? "女" : "男");
        updateInfo("gender", sex, () -> SpUtils.put(MyApplication.context, "user_sex", sex));
    }

    /**
     * Same flow as onSelected, with the birthday field and the user_bir key.
     */
    @Override
    public void onBirSelected(String text) {
        mTvBir.setText(text);
        updateInfo("birthday", text, () -> SpUtils.put(MyApplication.context, "user_bir", text));
    }

    /**
     * Fetches the profile on an IO thread and delivers it on the main thread, since onNext writes
     * to views. Errors are only logged, so the cached values stay on screen.
     */
    public void requestUserInfo() {
        String usertoken = (String) SpUtils.get(MyApplication.context, "token", "");
        if (usertoken.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "requestData");
            ApiClient.createService(ApiService.class, usertoken).getUserInfo().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseResult<UserInfo>>() {
                @Override
                public void onCompleted() {
                    Log.e(TAG, "onCompleted: ");
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onNext(ResponseResult<UserInfo> result) {
                    Log.e(TAG, "onNext: " + result);
                    // Each field is cached before updateViews, so onResume and showCachedInfo
                    // later show the same data the server returned.
                    userInfo = result.getData();
                    SpUtils.put(MyInfoActivity.this, "user_intro", userInfo.getIntro());
                    SpUtils.putDefault(MyInfoActivity.this, "user_sign", userInfo.getSignature());
                    SpUtils.put(MyInfoActivity.this, "user_real_name", userInfo.getTruename());
                    // Concatenating with "" stores a String whatever getGender returns; a null
                    // gender becomes "null", which showCachedInfo shows as 男.
                    SpUtils.put(MyInfoActivity.this, "user_sex", "" + userInfo.getGender());
                    SpUtils.put(MyInfoActivity.this, "user_bir", userInfo.getBirthday());
                    SpUtils.put(MyInfoActivity.this, "user_email", userInfo.getEmail());
                    SpUtils.put(MyInfoActivity.this, "user_mobile", userInfo.getMobile());
                    SpUtils.put(MyInfoActivity.this, "user_qq_bind", userInfo.getQqBind());
                    SpUtils.put(MyInfoActivity.this, "user_wx_bind", userInfo.getWxBind());
                    SpUtils.put(MyInfoActivity.this, "", userInfo.getSmallAvatar());
                    updateViews();
                }
            });
        }
    }

    /**
     * Draws from userInfo, not from the cache. Glide shows the default profile drawable while the
     * avatar loads and also if loading fails.
     */
    private void updateViews() {
        Glide.with(this).load(userInfo.getSmallAvatar()).
                placeholder(R.drawable.profile_default).
                error(R.drawable.profile_default).
                crossFade().into(mProfile);

        mTvName.setText(userInfo.getTruename());
        // Calling equals on the literal keeps a null gender from throwing, and a null gender shows
        // as 男.
        mTvSex.setText("female".equals(userInfo.getGender()) ? "女" : "男");
        mTvBir.setText(userInfo.getBirthday());

        String intro = userInfo.getIntro();
        String signature = userInfo.getSignature();
        if (TextUtils.isEmpty(signature)) {
            mTvSign.setText("这家伙很懒,什么都没写~");
            mTvSign.setTextColor(getResources().getColor(R.color.my_info_unwrite));
        } else {
            mTvSign.setText(signature);
            mTvSign.setTextColor(getResources().getColor(R.color.my_info_desc));
        }

        if (TextUtils.isEmpty(intro)) {
            mTvIntro.setText("这家伙很懒,什么都没写~");
            mTvIntro.setTextColor(getResources().getColor(R.color.my_info_unwrite));
        } else {
            mTvIntro.setText(intro);
            mTvIntro.setTextColor(getResources().getColor(R.color.my_info_desc));
        }
    }

    /**
     * Static and using only the application context, so it needs no activity instance. The
     * listener runs only when the reply code is 200. Any other code shows the server's message,
     * and a network error is only logged, so in both of those cases nothing is cached.
     */
    public static void updateInfo(String field, String value, final InfoChangedListener listener) {
        String usertoken = (String) SpUtils.get(MyApplication.context, "token", "");
        if (usertoken.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "requestData");
            ApiClient.createService(ApiService.class, usertoken).updateSetting(field,value).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseResult>() {
                @Override
                public void onCompleted() {
                    Log.e(TAG, "onCompleted: ");
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onNext(ResponseResult result) {
                    Log.e(TAG, "onNext: " + result);
                    if (result.getCode() == 200) {
                        Toast.makeText(MyApplication.context, "修改成功", Toast.LENGTH_SHORT).show();
                        listener.onInfoChanged();
                    } else {
                        Toast.makeText(MyApplication.context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }



    /**
     * Action 1 is camera and 2 is gallery; other values are ignored. Each permission request code
     * equals its action, so onRequestPermissionsResult can resume the same path once the user
     * grants.
     */
    @Override
    public void actionListener(int action) {
        switch (action){
            case 1:
                // The camera path needs CAMERA plus WRITE_EXTERNAL_STORAGE because the photo is
                // written to external storage.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
            case 2:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // 如果请求被取消了，那么结果数组就是空的
                if (allGranted(grantResults))
                    openCamera();
                break;
            case 2:
                if (allGranted(grantResults))
                    openGallery();
                break;
        }
    }

    /**
     * Returns false for a null or empty array and for any denied entry. For example, {GRANTED,
     * DENIED} gives false and {GRANTED, GRANTED} gives true.
     */
    private static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * 从本地找图片
     */
    private void openGallery() {
        Log.d("morgan", "*****************打开图库********************");
        //打开图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 101 routes the picked image's URI to startCrop in onActivityResult.
        MyInfoActivity.this.startActivityForResult(Intent.createChooser(intent, "请选择图片"),
                101);
    }

    /**
     * 拍照
     */
    private void openCamera() {
        Log.d("morgan", "*****************打开相机********************");
        //调用相机拍照
        photoFile = new File(FileUtils.getOrCreateDir(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "com.velteno.edu_android.fileProvider",
                    photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        // Request code 100; the photo lands in photoFile, not in the result Intent.
        MyInfoActivity.this.startActivityForResult(intent, 100);
    }

    /**
     * Results other than RESULT_OK are dropped, so a cancelled camera, pick or crop leaves the
     * avatar unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // With EXTRA_OUTPUT set, the camera result carries no image, so the URI is
                    // rebuilt from photoFile.
                    startCrop(Uri.fromFile(photoFile));
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    startCrop(data.getData());
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The crop screen returns a URI, which is turned into a file path so
                        // BitmapFactory can decode it. The bitmap is shown before the upload, so
                        // the avatar changes without waiting for the server.
                        String cropImagePath = FileUtils.getPathFromUri(getApplicationContext(), uri);
                        Bitmap cropBitmap = BitmapFactory.decodeFile(cropImagePath);
                        Log.e(TAG, "onActivityResult: cropImagePath" + cropImagePath);
                        mProfile.setImageBitmap(cropBitmap);
                        uploadAvatar(cropBitmap);
                    }
                }
                break;
        }
    }

    /**
     * 打开截图界面
     */
    public void startCrop(Uri uri) {
        // A null URI is ignored. Otherwise the image goes to ClipImageActivity as the Intent data,
        // with request code 102.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(MyInfoActivity.this, ClipImageActivity.class);
            intent.putExtra("type", cropType);
            intent.setData(uri);
            startActivityForResult(intent, 102);
        }
    }

    /**
     * Writes the bitmap to the external storage root under a millisecond name, then uploads that
     * file. The save comes before the token check, so it happens even when no upload follows.
     */
    private void uploadAvatar(Bitmap cropBitmap) {
        String avatarPath = ImageSaver.saveBitmap(
                cropBitmap,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e(TAG, "uploadPic:::: " + avatarPath);
        String usertoken = (String) SpUtils.get(MyApplication.context, "token", "");
        if (usertoken.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            // The upload sends two parts: a text/plain "200" as the type argument, and the saved
            // file as form field "avatar_file" under its own file name.
            RequestBody typeBody = RequestBody.create(MediaType.parse("text/plain"), "200");
            File file = new File(avatarPath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("avatar_file", file.getName(), requestFile);
            ApiClient.createService(ApiService.class, usertoken).uploadAvatar(body, typeBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseResult<AvatarBean>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(MyInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(ResponseResult<AvatarBean> result) {
                    // Success only shows a toast and caches the reply, since mProfile already
                    // shows the cropped bitmap.
                    Log.e(TAG, "onResponse: " + result);
                    Log.e(TAG, "onNext: " + result.getData().getResult());
                    Toast.makeText(MyInfoActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
                    SpUtils.put(MyApplication.context, "", result.getData().getResult());
                }
            });
        }
    }


    /**
     * Callback that updateInfo runs only after a 200 reply; onSelected and onBirSelected pass
     * lambdas that cache the new value.
     */
    public interface InfoChangedListener {
        void onInfoChanged();
    }
}
