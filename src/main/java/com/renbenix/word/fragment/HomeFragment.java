/*
 * Shows the home screen: the user's profile summary from the home-data API and the state of
 * today's word task, which comes from a per-user cached file or from the server. initData picks
 * the path. With a book selected it reads the cache and keeps it if it is stamped today; otherwise
 * it uploads the unfinished card or goes straight to getWords. getWords fetches the task,
 * writeIntoLocal caches it and hands it to the shared WordHelper, and downAllVoice fetches each
 * word's audio through a thread pool. Every step sets the state field and then calls updateWordUI,
 * and mBean holds the task that the start button needs.
 */
package com.renbenix.word.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.renbenix.word.R;
import com.renbenix.word.activity.memory.CardActicity;
import com.renbenix.word.activity.memory.MnemosyneActicity;
import com.renbenix.word.base.BaseFragment;
import com.renbenix.word.http.ApiCallback;
import com.renbenix.word.http.CocaApiRequest;
import com.renbenix.word.http.api.ApiCard;
import com.renbenix.word.http.api.ApiDownload;
import com.renbenix.word.http.api.ApiGetWordes;
import com.renbenix.word.http.api.ApiHomeData;
import com.renbenix.word.http.response.BaseRequestModel;
import com.renbenix.word.http.response.HomeModel;
import com.renbenix.word.http.response.WordModel;
import com.renbenix.word.pref.AccountPref;
import com.renbenix.word.utils.AppLog;
import com.renbenix.word.utils.CamerUtils;
import com.renbenix.word.utils.FileUtil;
import com.renbenix.word.utils.ImageLoader;
import com.renbenix.word.utils.InputUtil;
import com.renbenix.word.utils.MyPoolThreadManager;
import com.renbenix.word.utils.OutputUtil;
import com.renbenix.word.utils.UiUtils;
import com.renbenix.word.word.WordHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.iv_home_pic)
    ImageView ivHomePic;
    @BindView(R.id.tv_home_name)
    TextView tvHomeName;
    @BindView(R.id.tv_home_age)
    TextView tvHomeAge;
    @BindView(R.id.tv_home_count)
    TextView tvHomeCount;
    @BindView(R.id.tv_home_def)
    TextView tvHomeDef;
    @BindView(R.id.tv_home_day)
    TextView tvHomeDay;
    @BindView(R.id.tv_home_statistics)
    TextView tvHomeStatistics;
    @BindView(R.id.ll_home_word)
    LinearLayout llHomeWord;
    @BindView(R.id.pb_home)
    ProgressBar pbHome;
    @BindView(R.id.tv_home_all_count)
    TextView tvHomeAllCount;
    @BindView(R.id.tv_home_new_count)
    TextView tvHomeNewCount;
    @BindView(R.id.tv_home_learn_count)
    TextView tvHomeLearnCount;

    @BindView(R.id.home_progress)
    ProgressBar mProgress;
    @BindView(R.id.rl_home_def)
    RelativeLayout mRlHomeDef;
    @BindView(R.id.tv_day_en)
    TextView mTvDayEn;
    @BindView(R.id.tv_day_ch)
    TextView mTvDayCh;
    @BindView(R.id.tv_day_name)
    TextView mTvDayName;
    @BindView(R.id.iv_start)
    ImageView mIvStart;


    /**
     * Today's task. It stays null until the cache or the server supplies one, and start() refuses
     * to go on while it is null.
     */
    WordModel.DataBean mBean;
    /**
     * Values for state, each matched by a case in updateWordUI. INIT is the starting value, and
     * DOWN turns itself into SUCCESS once every audio download has been counted.
     */
    private static final int INIT = 1;//初始化
    private static final int FIRST = 2;//首次加载
    private static final int GET_WORDS = 3;//正在获取单词
    private static final int DOWN = 4;//正在下载声音
    private static final int ERROR = 5;//数据错误
    private static final int SUCCESS = 6;//加载成功
    private int state = INIT;
    private WordHelper wordHelper;
    /**
     * Number of words in mBean when the downloads began. downSize counts finished attempts,
     * whether they succeeded or not, and updateWordUI compares the two: with 20 words and 5 done
     * it shows "已完成 25%".
     */
    private int size;
    private int downSize = 0;


    @Override
    protected int initLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void setView() {
        // Glide's memory cache is cleared before the head picture is loaded, so the circle image
        // is loaded again rather than taken from memory.
        Glide.get(mContext).clearMemory();
        String headPic = new CamerUtils().getHeadPic(mContext, AccountPref.getUserId(mContext));
        ImageLoader.loadWithCircle(mContext, headPic, ivHomePic);
        // This asks for storage access only if write access is missing. The request is not
        // awaited, so setup goes on whatever the user answers.
        verifyStoragePermissions(mContext);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A single WordHelper instance holds the task's progress, and start(), onActivityResult
        // and updateWordUI all read it.
        wordHelper = WordHelper.getInstance(mContext);
        //获取用户信息
        getUserInfo();
        //获取本地的数据
        String selectBookId = AccountPref.getString(mContext, "SelectBookID" + AccountPref.getUserId(mContext), "0");
        // Only a chosen book leads to the cache. Otherwise FIRST shows the prompt, and a tap on
        // the word card in word() repeats it as a toast.
        if (!TextUtils.isEmpty(selectBookId) && !"0".equals(selectBookId))
            readFromLocal();
        else {
            state = FIRST;
            updateWordUI();//提示选择单词本
        }
    }

    private void updateUserUI(HomeModel.DataBean data) {
        // An empty name falls back to "用户" plus the user id. Each of these texts ends in a Chinese
        // comma so the three fields read as one sentence.
        tvHomeName.setText(TextUtils.isEmpty(data.getName()) ? "用户" + AccountPref.getUserId(mContext) + "，" : data.getName() + "，");
        // A word age of "0.0" is shown as "0岁，", and any other value is shown as given.
        tvHomeAge.setText("0.0".equals(data.getWordAge()) ? "0岁，" : data.getWordAge() + "岁，");
        tvHomeCount.setText(data.getMyWords() + "个单词");
        tvHomeDay.setText(data.getSignDays() + "");
        tvHomeStatistics.setText("已掌握" + data.getCurrentBookMyWords() + "个，占单词本" + data.getCurrentBookPercent() + "%");
        // The same percentage that is written in the statistics text also sets the progress bar.
        pbHome.setProgress(data.getCurrentBookPercent());
        mTvDayCh.setText(data.getDailySentenceCN());
        mTvDayEn.setText(data.getDailySentenceEN());
    }

    @Override
    protected void setListener() {
        // One indeterminate drawable is used as both the progress and the indeterminate drawable,
        // so the bar animates in either mode.
        IndeterminateHorizontalProgressDrawable d = new IndeterminateHorizontalProgressDrawable(mContext);
        mProgress.setProgressDrawable(d);
        mProgress.setIndeterminateDrawable(d);
        mProgress.setIndeterminate(true);
    }


    /**
     * With no task this shows an error toast. With a complete task that has no card yet, it opens
     * the card screen with WordHelper's card; with a complete task that has a card, it reports the
     * day done. Otherwise it starts the memorising activity with this fragment, so
     * onActivityResult runs when the user returns.
     */
    @OnClick(R.id.rl_home_start)
    public void start() {
        if (mBean != null)
            if (wordHelper.isComplete()) {
                if (!wordHelper.isCard()) {
                    CardActicity.launch(mContext, wordHelper.getCard());
                } else
                    UiUtils.showToast(mContext, "今天任务已完成");
            } else
                MnemosyneActicity.launch(this);
        else
            UiUtils.showToast(mContext, "单词初始化失败");
    }

    @OnClick(R.id.cv_home_day)
    public void day() {
    }

    @OnClick(R.id.cv_home_word)
    public void word() {
        // Only FIRST and ERROR react to the tap. ERROR retries through getWords, and every other
        // state ignores it.
        switch (state) {
            case FIRST:
                UiUtils.showToast(mContext, "请在选词页选择单词本");
                break;
            case ERROR:
                getWords();
                UiUtils.showToast(mContext, "重新加载数据");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The learned count is refreshed whatever the request and result codes are. The start
        // image only ever changes to the finished picture here, never back.
        tvHomeLearnCount.setText(wordHelper.getLearnSum() + "");
        if (wordHelper.isComplete())
            mIvStart.setImageResource(R.drawable.home_over);
        super.onActivityResult(requestCode, resultCode, data);
    }

    //写入本地
    private void writeIntoLocal(WordModel.DataBean bean) {
        // Stamps today's date so readFromLocal can tell whether the cached task is still today's.
        bean.setOutTime(getTime());
        // The memory sort is saved to preferences before the write, so it is stored even when the
        // write fails.
        AccountPref.putMemorySort(mContext, bean.getMemorySort());
        OutputUtil<WordModel.DataBean> outputUtil = new OutputUtil<>();
        // The file is named userId + "words.out", for example "42words.out". readFromLocal must
        // use the same name. mBean and the downloads are set only after the write succeeds.
        if (outputUtil.writeObjectIntoLocal(mContext, AccountPref.getUserId(mContext) + "words" + ".out", bean)) {
            AppLog.e("写入本地成功");
            mBean = bean;
            wordHelper.init(mBean);
            //下载声音
            downAllVoice();
        } else {
            // After a failed write mBean keeps its old value, and ERROR lets a tap in word() fetch
            // the task again.
            state = ERROR;
            updateWordUI();
            AppLog.e("写入本地失败");
        }
    }

    //下载所有声音
    private void downAllVoice() {
        if (mBean != null) {
            // Both counters are reset before any task is queued, so every callback counts against
            // fresh totals.
            size = mBean.getWords().size();
            downSize = 0;
            state = DOWN;
            // Each word gets one pool task. The task only issues the request, or counts a missing
            // url, and the result arrives through the Retrofit callback.
            for (final WordModel.DataBean.WordsBean wordsBean : mBean.getWords()) {
                MyPoolThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        downVoice(wordsBean.getAm(), wordsBean.getWord());
                    }
                });
            }
            // This shows 0% at once. With an empty word list, size and downSize are both 0, so the
            // DOWN case switches straight to SUCCESS.
            updateWordUI();
        }
    }

    //下载声音
    private void downVoice(String url, final String wordName) {
        // An empty url is still counted as done. Without that count downSize could never reach
        // size and the panel would stay in DOWN.
        if (!TextUtils.isEmpty(url)) {
            ApiDownload downloadService = CocaApiRequest.getInstance().create(ApiDownload.class);
            Call<ResponseBody> call = downloadService.downloadFileWithDynamicUrlSync(url);
            // enqueue sends the request asynchronously, so this pool task ends before the download
            // finishes.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A body with content length 0 counts as no data. OkHttp reports an unknown
                    // length as -1, and such a body passes this check.
                    if (response.isSuccessful() && response.body() != null && response.body().contentLength() != 0) {
                        boolean writtenToDisk = FileUtil.writeVoiceToDisk(response.body(), wordName);
                        // Both outcomes add to downSize; a failed write differs only in its log
                        // line.
                        if (writtenToDisk) {
                            Log.e("HomeFragment", "---成功:" + wordName);
                            downSize++;
                        } else {
                            Log.e("HomeFragment", "---失败down:" + wordName);
                            downSize++;
                        }
                        updateWordUI();
                    } else {
                        Log.e("HomeFragment", "---下载数据空:" + wordName + ";原因:" + response.isSuccessful() + "---" + (response.body() == null));
                        downSize++;
                        updateWordUI();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure also counts, so the progress still reaches 100%.
                    Log.e("HomeFragment", "---失败error:" + wordName);
                    downSize++;
                    updateWordUI();
                }
            });
        } else {
            // Runs on a pool thread: the count and the views are touched on the main thread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downSize++;
                    updateWordUI();
                }
            });
        }
    }

    //读取本地
    private void readFromLocal() {
        // This reads the same file name that writeIntoLocal writes.
        InputUtil<WordModel.DataBean> inputUtil = new InputUtil<>();
        WordModel.DataBean bean = inputUtil.readObjectFromLocal(mContext, AccountPref.getUserId(mContext) + "words" + ".out");
        // A missing or unreadable file leads to a fresh fetch from the server.
        if (bean == null) {
            AppLog.e("本地读取失败");
            getWords();
        } else {
            AppLog.e("本地读取成功");
            String outTime = bean.getOutTime();
            String time = getTime();
            // Dates are compared as yyyy-MM-dd strings, so a task cached on any earlier day never
            // matches today's value.
            if (time.equals(outTime)) {
                // A task cached today goes straight to SUCCESS. Its audio is not downloaded again,
                // so playback relies on the files kept from the earlier download.
                mBean = bean;
                state = SUCCESS;
                wordHelper.init(mBean);
                updateWordUI();
            } else {
                //判断是否未完成
                if (bean.isCard()) {
                    getWords();
                } else {
                    wordHelper.init(bean);
                    uploadingWords();
                }
            }
        }
    }

    private void uploadingWords() {
        String card = wordHelper.getCard();
        AppLog.e("未背完单词上传" + card);
        // Both success and a server error go on to getWords, so a rejected upload does not block
        // today's task. Only a network failure stops with ERROR.
        ApiCard.getInstance().setCard(AccountPref.getUserId(mContext), "0", card, new ApiCallback<BaseRequestModel>() {
            @Override
            public void onSuccess(BaseRequestModel response) {
                getWords();
            }

            @Override
            public void onError(String code, String err_msg) {
                getWords();
            }

            @Override
            public void onFailure() {
                state = ERROR;
                updateWordUI();
            }
        });
    }

    /**
     * Each case sets only the views it changes. INIT and SUCCESS switch between the placeholder
     * panel and the word panel, and the cases in between only update the text and the progress
     * spinner inside the placeholder.
     */
    private void updateWordUI() {
        switch (state) {
            case INIT:
                llHomeWord.setVisibility(View.GONE);
                mRlHomeDef.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                tvHomeDef.setText("正在初始化\n请稍后...");
                break;
            case FIRST:
                tvHomeDef.setText("请在选词页选择要背诵的单词本\n开启高效背单词之旅吧");
                mProgress.setVisibility(View.GONE);
                break;
            case GET_WORDS:
                mProgress.setVisibility(View.VISIBLE);
                tvHomeDef.setText("正在加载今日单词任务\n请稍后...");
                break;
            case DOWN:
                // When every attempt has been counted, the state becomes SUCCESS and the method
                // calls itself once to draw it. The percentage multiplies before dividing, so 7 of
                // 30 gives 700 / 30 = 23 rather than 0.
                if (size == downSize) {
                    state = SUCCESS;
                    updateWordUI();
                } else {
                    tvHomeDef.setText("正在加载今日单词任务\n已完成 " + downSize * 100 / size + "%");
                }
                break;
            case ERROR:
                tvHomeDef.setText("数据错误,请点击重试");
                mProgress.setVisibility(View.GONE);
                break;
            case SUCCESS:
                llHomeWord.setVisibility(View.VISIBLE);
                mRlHomeDef.setVisibility(View.GONE);
                // This needs mBean to be non-null. Every path that sets SUCCESS either assigns
                // mBean just before or only runs when it is non-null.
                tvHomeAllCount.setText(mBean.getWords().size() + "");
                tvHomeNewCount.setText(mBean.getDailyNewWords());
                tvHomeLearnCount.setText(mBean.getLearnSum() + "");
                if (wordHelper.isComplete())
                    mIvStart.setImageResource(R.drawable.home_over);
                else
                    mIvStart.setImageResource(R.drawable.home_start);
                break;
        }
    }

    private void showDialog(final WordModel.DataBean bean) {
        new MaterialDialog.Builder(mContext)
                .content("您有未完成的任务，是否继续进行？")
                .positiveText("继续")
                .negativeText("重新获取")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mBean = bean;
                        state = SUCCESS;
                        updateWordUI();
                        wordHelper.init(mBean);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //获取新的数据
                        getWords();
                        dialog.dismiss();
                    }
                })
                .cancelable(false)
                .show();
    }

    private void getUserInfo() {
        // A server error only shows its message. A network failure moves the word panel to ERROR
        // and replaces whatever word state it was showing.
        ApiHomeData.getInstance().getData(AccountPref.getUserId(mContext), new ApiCallback<HomeModel>() {
            @Override
            public void onSuccess(HomeModel response) {
                updateUserUI(response.getData());
            }

            @Override
            public void onError(String code, String err_msg) {
                UiUtils.showToast(mContext, err_msg);
            }

            @Override
            public void onFailure() {
                state = ERROR;
                updateWordUI();
            }
        });
    }

    /**
     * The stored voice files are deleted first, so the downloads for the new task start from an
     * empty set. GET_WORDS is then shown while the request is pending.
     */
    public void getWords() {
        //删除声音文件
        FileUtil.deleteVoice();
        state = GET_WORDS;
        updateWordUI();
        ApiGetWordes.getInstance().getWordes(AccountPref.getUserId(mContext), new ApiCallback<WordModel>() {
            @Override
            public void onSuccess(WordModel response) {
                // writeIntoLocal caches the data and, if the write succeeds, starts the audio
                // downloads.
                writeIntoLocal(response.getData());
            }

            @Override
            public void onError(String code, String err_msg) {
                state = ERROR;
                updateWordUI();
            }

            @Override
            public void onFailure() {
                state = ERROR;
                updateWordUI();
            }
        });
    }

    /**
     * This returns the local date in the default time zone. The same string is used to stamp and
     * to compare the cache, so the task changes at local midnight.
     */
    private String getTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        return df.format(date);
    }


    //存储权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write access are requested together, although the check only looks at write access.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Any Activity can be passed. The answer arrives in that activity's onRequestPermissionsResult
     * with request code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }
}
