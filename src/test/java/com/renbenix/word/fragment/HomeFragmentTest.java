/*
 * Drives MainActivity's home screen against a stub CocaServer fed from stubs/data.txt. It checks
 * the head picture, statistics and book prompt, task download and reuse, and retry after failure.
 * It also covers memorizing, check-in and the mapping of server answers to callbacks.
 */
package com.renbenix.word.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renbenix.word.*;
import com.renbenix.word.activity.MainActivity;
import com.renbenix.word.activity.memory.*;
import com.renbenix.word.http.ApiCallback;
import com.renbenix.word.http.api.ApiCard;
import com.renbenix.word.http.response.*;
import com.renbenix.word.pref.AccountPref;
import com.renbenix.word.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.*;
import java.util.function.BooleanSupplier;

import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable;
import server.CocaServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Today's date in year-month-day form, compared with the saved task's outTime.
     */
    private final String today = String.format("%tF", System.currentTimeMillis());
    private CocaServer server;
    private ActivityController<MainActivity> controller;
    private HomeFragment home;
    /**
     * Set by the callback in card(); null while a request is pending.
     */
    private String outcome;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; the app's base URL is built from the port it reports.
        server = CocaServer.start(0, "stubs/data.txt");
        url(server.port());
        // Every test starts as user 1 with book cet4 unless it sets another user.
        user("1", "cet4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * coca.url is read on each service creation, so changing it here redirects the app's next
     * requests.
     */
    private void url(int port) {
        System.setProperty("coca.url", "http://127.0.0.1:" + port + "/");
    }

    private void user(String id, String book) {
        AccountPref.putString(app, "userId", id);
        AccountPref.putString(app, "SelectBookID" + id, book);
    }

    private void launch() {
        // setup() runs the activity through resume, so the fragment is added and can be found by
        // the content container id.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms of looper time, about five seconds, before the condition must
        // hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
            StartApp.idle(10);
        assertTrue(done.getAsBoolean());
    }

    private void tap(int id) {
        controller.get().findViewById(id).performClick();
        // The work posted by the click runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean loaded() {
        // Tests treat a visible word panel as a loaded task.
        return home.llHomeWord.getVisibility() == View.VISIBLE;
    }

    private static String text(TextView... views) {
        String text = "";
        for (TextView view : views)
            text += view.getText();
        return text;
    }

    private WordModel.DataBean task() {
        // Reads the task WordHelper saved for user 1 under the name "1words.out".
        return new InputUtil<WordModel.DataBean>().readObjectFromLocal(app, "1words.out");
    }

    private void save(WordModel.DataBean task) {
        new OutputUtil<WordModel.DataBean>().writeObjectIntoLocal(app, "1words.out", task);
    }

    /**
     * Sends a real check-in for the given user and waits until one callback has set outcome.
     */
    private void card(String user) throws InterruptedException {
        outcome = null;
        ApiCard.getInstance().setCard(user, "1", "abandon,able,about", new ApiCallback<BaseRequestModel>() {
            public void onSuccess(BaseRequestModel response) {
                outcome = "success";
            }

            public void onError(String code, String err_msg) {
                outcome = code + " " + err_msg;
            }

            public void onFailure() {
                outcome = "failure";
            }
        });
        await(() -> outcome != null);
    }

    @Test
    public void startsWithRoundHeadPictureAndUnbinds() throws Exception {
        user("1", "0");
        // The head picture is a drawable copied to the path CamerUtils gives for user 1.
        Files.copy(Paths.get("src/main/res/drawable/home_start.png"), Paths.get(new CamerUtils().getHeadPic(app, "1")));
        launch();
        // Before any data arrives, the word panel is hidden and the default panel is shown.
        assertEquals(View.GONE, home.llHomeWord.getVisibility());
        assertEquals(View.VISIBLE, home.mRlHomeDef.getVisibility());
        assertTrue(home.mProgress.getIndeterminateDrawable() instanceof IndeterminateHorizontalProgressDrawable);
        // The launch asks for two permissions in one request.
        assertEquals(2, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions.length);
        await(() -> home.ivHomePic.getDrawable() != null);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        home.ivHomePic.draw(new Canvas(bitmap));
        // A corner pixel is transparent and the center opaque, showing the picture was cropped to
        // a circle.
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 2)));
        assertNotEquals(0, Color.alpha(bitmap.getPixel(32, 32)));
        controller.destroy();
        // Destroying the activity unbinds ButterKnife, which nulls the bound fields.
        assertNull(home.tvHomeName);
    }

    @Test
    public void mapsEachServerAnswerToOneCallback() throws Exception {
        // Three outcomes in turn: user 1 succeeds, unknown user 9 gets the server's code and
        // message joined by a space, and a stopped server gives onFailure.
        card("1");
        assertEquals("success", outcome);
        card("9");
        assertEquals("404 用户不存在", outcome);
        server.stop();
        card("1");
        assertEquals("failure", outcome);
    }

    @Test
    public void showsUserStats() throws Exception {
        user("2", "0");
        launch();
        await(() -> home.tvHomeName.length() > 0);
        // Expected texts are the views' texts concatenated, so one assertion covers several
        // labels.
        assertEquals("用户2，0岁，", text(home.tvHomeName, home.tvHomeAge));
        // Checking in first makes the day count, tvHomeDay, read 1 in the next expectation.
        card("1");
        user("1", "0");
        launch();
        await(() -> home.tvHomeName.length() > 0);
        assertEquals("小明，0.3岁，3个单词1已掌握3个，占单词本9%",
                text(home.tvHomeName, home.tvHomeAge, home.tvHomeCount, home.tvHomeDay, home.tvHomeStatistics));
        // The progress bar must match the 9% in the statistics text.
        assertEquals(9, home.pbHome.getProgress());
        assertFalse(text(home.mTvDayEn).isEmpty() || text(home.mTvDayCh).isEmpty());
        user("9", "0");
        launch();
        // An unknown user is expected to produce the server's error message as a toast.
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void asksForABookWhenNoneIsChosen() {
        // An empty book id stands for no chosen book: the prompt text appears and both taps only
        // toast.
        user("1", "");
        launch();
        assertEquals("请在选词页选择要背诵的单词本\n开启高效背单词之旅吧", text(home.tvHomeDef));
        tap(R.id.cv_home_word);
        assertEquals("请在选词页选择单词本", ShadowToast.getTextOfLatestToast());
        tap(R.id.rl_home_start);
        assertEquals("单词初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fetchesTodaysTaskAndItsVoices() throws Exception {
        // A stale file in the voice directory must be gone once the task is fetched.
        File old = new File(FileUtil.voiceDir(), "old.wav");
        old.getParentFile().mkdirs();
        old.createNewFile();
        launch();
        await(this::loaded);
        // The three counts are concatenated so that one string checks them all.
        assertEquals("10100", text(home.tvHomeAllCount, home.tvHomeNewCount, home.tvHomeLearnCount));
        assertEquals(today, task().getOutTime());
        assertEquals("1", AccountPref.getString(app, "memorySort", null));
        // The old voice is gone; of the ten words, one has no voice URL and one's voice is missing.
        assertEquals(8, FileUtil.voiceDir().list().length);
    }

    @Test
    public void usesTodaysTaskWithoutTheServer() throws Exception {
        launch();
        await(this::loaded);
        // Port 1 has no server, so the second launch can succeed only from today's saved task.
        url(1);
        launch();
        assertTrue(loaded());
    }

    @Test
    public void replacesAnEarlierDaysTask() throws Exception {
        launch();
        await(this::loaded);
        WordModel.DataBean task = task();
        // Backdating the task with two learned words, once unchecked and once checked in, must
        // lead to a fresh task from the server.
        task.setOutTime("2000-01-01");
        task.setLearnSum(2);
        for (boolean carded : new boolean[]{false, true}) {
            task.setCard(carded);
            save(task);
            launch();
            await(() -> today.equals(task().getOutTime()));
            // In both cases the new task is expected to start at "able", the third word of the old
            // list.
            assertEquals("able", task().getWords().get(0).getWord());
        }
    }

    @Test
    public void retriesTheTaskAfterAFailure() throws Exception {
        url(1);
        launch();
        // The second round breaks the URL again and calls getWords directly, so retrying must work
        // more than once.
        for (int i = 0; i < 2; i++, url(1), home.getWords()) {
            // Loading fails while the URL points at port 1, which leaves the retry prompt.
            await(() -> text(home.tvHomeDef).equals("数据错误,请点击重试"));
            url(server.port());
            tap(R.id.cv_home_word);
            assertEquals("重新加载数据", ShadowToast.getTextOfLatestToast());
            await(() -> loaded() && text(home.tvHomeDef).endsWith(" 90%"));
        }
    }

    @Test
    public void memorizesAndShowsTheLearnedCount() throws Exception {
        launch();
        await(this::loaded);
        tap(R.id.rl_home_start);
        // The home fragment starts the memorizing screen for a result; that intent is reused to
        // build the activity.
        Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        View learn = Robolectric.buildActivity(MnemosyneActicity.class, intent).setup().get().findViewById(R.id.btn_memory);
        // Ten taps learn every word of the ten-word task.
        for (int i = 0; i < 10; i++)
            learn.performClick();
        // Delivers result code 0, RESULT_CANCELED, since the memorizing screen sets none; the
        // count and start icon are then expected to show the finished task.
        shadowOf(controller.get()).receiveResult(intent, 0, null);
        assertEquals("10", text(home.tvHomeLearnCount));
        assertEquals(R.drawable.home_over, shadowOf(home.mIvStart.getDrawable()).getCreatedFromResId());
        assertEquals(10, task().getLearnSum());
    }

    @Test
    public void checksInACompleteTask() throws Exception {
        launch();
        await(this::loaded);
        WordModel.DataBean task = task();
        // Marks all ten words learned in the saved task, so after the relaunch the start tap opens
        // check-in with the full card.
        task.setLearnSum(10);
        save(task);
        launch();
        tap(R.id.rl_home_start);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("abandon,ability,able,about,above,abroad,absence,absolute,absorb,abstract", intent.getStringExtra("card"));
        // The card screen posts to the stub server and finishes after success.
        CardActicity checkIn = Robolectric.buildActivity(CardActicity.class, intent).setup().get();
        checkIn.findViewById(R.id.btn_memory).performClick();
        await(checkIn::isFinishing);
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        tap(R.id.rl_home_start);
        // A second tap on a checked-in task only shows a toast.
        assertEquals("今天任务已完成", ShadowToast.getTextOfLatestToast());
        launch();
        // After the relaunch the day count is expected to read 1.
        await(() -> text(home.tvHomeDay).equals("1"));
    }
}
