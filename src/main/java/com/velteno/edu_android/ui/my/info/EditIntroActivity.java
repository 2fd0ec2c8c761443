/*
 * Lets the user edit either a personal signature or a self-introduction, chosen by the integer
 * extra "info_tag" (0 for the signature, 1 for the introduction). initData reads the tag and
 * preloads the cached text from SpUtils. initListeners then installs a 30- or 200-character limit
 * with a live counter. The confirm click sends the trimmed text through MyInfoActivity.updateInfo,
 * and only when that call's listener fires is the value written back to SpUtils under the same key
 * and the screen closed. On each confirm click the button is made unclickable and a delayed task
 * built from this activity is posted.
 */
package com.velteno.edu_android.ui.my.info;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.c.countdown.ToastUtils;
import com.velteno.edu_android.widget.ContainsEmojiEditText;

/**
 * 编辑个性签名 / 自我介绍
 */
public class EditIntroActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView mImgBack;
    @BindView(R.id.tv_confirm)
    TextView mConfirm;
    @BindView(R.id.intro_edit)
    ContainsEmojiEditText mEditText;
    @BindView(R.id.tv_num)
    TextView mNum;
    @BindView(R.id.bar_title)
    TextView mBarTitle;

    private String savedText;
    /**
     * Selects the field being edited: 0 is the signature and 1 the introduction. It stays 0 until
     * initData reads the extra.
     */
    private int infoTag = 0;

    public static void start(Context context, int infoTag) {
        Intent intent = new Intent(context, EditIntroActivity.class);
        intent.putExtra("info_tag", infoTag);
        // NEW_TASK lets callers start this screen from a non-Activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myinfo_intro;
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {
        super.initData();
        if(getIntent()!=null){
            infoTag = getIntent().getIntExtra("info_tag",0);
            String content = null;
            // Tag 0 reads "user_sign" through SpUtils.getDefault and tag 1 reads "user_intro"
            // through SpUtils.get. Each save in onClick uses the matching put call, so each pair
            // must change together. Any other tag leaves content null.
            if(infoTag==0){
                content = (String) SpUtils.getDefault(this,"user_sign","");
                mBarTitle.setText("个性签名");
                mNum.setText(content.length()+"/30");
            }else if(infoTag==1){
                content = (String) SpUtils.get(this,"user_intro","");
                mBarTitle.setText("自我介绍");
                mNum.setText(content.length()+"/200");
            }
            mEditText.setText(content);
        }
    }

    @Override
    public void initListeners() {
        mImgBack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // The limit depends on infoTag, which initData must already have set. If it has not, the
        // default 0 gives the signature limit of 30.
        limitInputLength(infoTag==0 ? 30:200);//设置输入限制长度
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the cursor after the preloaded text, for example at 12 for a 12-character
        // signature.
        mEditText.setSelection(mEditText.getText().length());
        //标识Edit是什么类型
        mEditText.setType(infoTag);
    }

    /**
     * 收集数据
     */
    @Override
    protected void onStop() {
        super.onStop();
        savedText = mEditText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_confirm:
                // The button stays unclickable until enableConfirm is called. The task posted next
                // runs 1000 ms later through a Handler on this thread.
                mConfirm.setClickable(false);
                //使用delay处理 用户多次点击出现的问题
                new Handler().postDelayed(EditIntroRefresher.create(this), 1000);
                // The text is trimmed, so surrounding spaces are neither sent nor cached, even
                // though the counter counted them.
                final String text = mEditText.getText().toString().trim();
                if(infoTag==0){
                    MyInfoActivity.updateInfo("signature", text, new MyInfoActivity.InfoChangedListener() {
                        @Override
                        public void onInfoChanged() {
                            // The cached value changes only inside this callback, so if the
                            // callback never fires the preloaded text stays as it was.
                            SpUtils.putDefault(MyApplication.context,"user_sign",text);
                            finish();
                        }
                    });
                }else if(infoTag==1){
                    MyInfoActivity.updateInfo("intro", text, new MyInfoActivity.InfoChangedListener() {
                        @Override
                        public void onInfoChanged() {
                            SpUtils.put(MyApplication.context, "user_intro", text);
                            finish();
                        }
                    });
                }

                break;
        }
    }

    /**
     * 设置mConfirm可被点击
     */
    /*package*/ final void enableConfirm() {
        mConfirm.setClickable(true);
    }

    /**
     * 借助TextWatcher监听输入, 超过最大长度时提示并截断输入, 同时更新字数显示.
     *
     * @param limit 最大长度
     */
    private void limitInputLength(int limit) {
        mEditText.addTextChangedListener(new TextWatcher() {
            private int selectionEnd;
            private int selectionStart;
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence passed to beforeTextChanged; afterTextChanged compares its
                // length against the limit.
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("EditIntroActivity", "afterTextChanged 被执行---->" + s);
                // The selection is read from the view after the edit, so it marks where the newly
                // entered text ends.
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                if (previousText.length() > limit) { //当长度超过limit时进行数据的游标处理
                    ToastUtils.showToast(EditIntroActivity.this, "只能输入" + limit + "个字");
                    // Removes text from one character before the selection start up to the
                    // selection end, writes the result back, restores the cursor and pins the
                    // counter at limit/limit, for example "30/30".
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mEditText.setText(s);
                    mEditText.setSelection(tempSelection);
                    mNum.setText(limit + "/" + limit);
                } else {
                    // In the normal case the counter shows the current length, for example
                    // "17/200" for 17 characters in the introduction.
                    mNum.setText(s.length() + "/" + limit);
                }
            }
        });
    }
}
