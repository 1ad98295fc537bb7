/*
 * Exercises the main screen. It checks the four bottom tabs switching pager pages together with
 * their icons and text colours, the home page's notice button, and the me page's account data and
 * lesson list. It also covers the recharge screen's back button and the update dialog, which
 * downloads an apk and starts the installer. openMain logs in through the login screen and then
 * launches the main activity into the main field. The helpers icon, color and page all read that
 * field, so it must be set, by openMain or by a direct launch, before they are used. The me page
 * requests the account and its lessons separately, so tests wait on each result on its own.
 */
package com.talbetec.edu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetec.edu.activity.FragmentMainActivity;
import com.talbetec.edu.activity.NoticeInfoActivity;
import com.talbetec.edu.activity.RechargeActivity;
import com.talbetec.edu.activity.SettingActivity;
import com.talbetec.edu.fragment.MeFragment;
import com.talbetec.edu.service.VersionUpdateService;
import com.talbetec.edu.util.CommonMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Replaced by each relaunch in a test, so the helpers always look at the latest main activity.
     */
    private FragmentMainActivity main;

    private FragmentMainActivity openMain(String account, String password) {
        logIn(account, password);
        return main = launch(FragmentMainActivity.class, null);
    }

    /**
     * Robolectric's drawable shadow records the resource id the drawable was built from, which
     * lets the test compare against R.drawable constants.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int color(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    /** The view of the pager's page at this position. */
    private View page(int position) {
        // Asserting the pager's position first makes a tab that failed to switch fail here,
        // instead of on a lookup of a page that may not exist.
        assertEquals(position, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // FragmentPagerAdapter tags each page with the pager's id and the position.
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    @Test
    public void theFourTabsSwitchPagesIconsAndColours() {
        openMain("13800000001", "123456");
        // The selected tab's text uses R.color.ql; every other tab's text is the grey rgb(153,
        // 153, 153).
        int blue = main.getResources().getColor(R.color.ql);
        int grey = Color.rgb(153, 153, 153);
        assertEquals(R.drawable.tab_home_selected, icon(R.id.index_img));
        assertEquals(blue, color(R.id.index_text));
        assertTrue(page(0).isShown());

        tap(main, R.id.courselayout);
        assertTrue(page(1).isShown());
        // Each tap swaps icons both ways: the new tab gets its selected drawable and the one left
        // behind gets back its plain drawable.
        assertEquals(R.drawable.tab_qbkc_selected, icon(R.id.course_img));
        assertEquals(R.drawable.tab_home, icon(R.id.index_img));
        assertEquals(blue, color(R.id.coursetext));
        assertEquals(grey, color(R.id.index_text));
        // The notice button (tit_menu) is hidden away from the home page; the next test taps it on
        // the home page.
        assertEquals(View.GONE, main.findViewById(R.id.tit_menu).getVisibility());

        tap(main, R.id.examLayout);
        assertTrue(page(2).isShown());
        assertEquals(R.drawable.tab_xz_selected, icon(R.id.exam_img));
        assertEquals(R.drawable.tab_qbkc, icon(R.id.course_img));

        tap(main, R.id.melayout);
        assertTrue(page(3).isShown());
        assertEquals(R.drawable.tab_wdxx_selected, icon(R.id.meimg));
        assertEquals(blue, color(R.id.metext));
        assertEquals(grey, color(R.id.exam_text));

        tap(main, R.id.indexlayout);
        assertTrue(page(0).isShown());
        assertEquals(R.drawable.tab_home_selected, icon(R.id.index_img));
        assertEquals(R.drawable.tab_wdxx, icon(R.id.meimg));
    }

    @Test
    public void theHomeTabsNoticeButtonOpensTheNotices() {
        openMain("13800000001", "123456");
        tap(main, R.id.tit_menu);
        assertEquals(NoticeInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMePageShowsTheAccountAndItsLessons() throws Exception {
        openMain("13800000001", "123456");
        // Joins lesson 103 for user 1 with the session key that the login stored, so the me page
        // has exactly one lesson to list.
        post("/lesson/joinStudy", "leId=103&userid=1&token=" + userInfo().getString("sessionkey", ""));
        tap(main, R.id.melayout);
        View me = page(3);
        ListView lessons = me.findViewById(R.id.mylessonListView);
        // The list and the account name come from separate answers, so the test waits for each of
        // them on its own.
        waitFor(() -> lessons.getVisibility() == View.VISIBLE);
        waitFor(() -> "演示学员".equals(((TextView) me.findViewById(R.id.myname)).getText().toString()));
        assertEquals("vip用户", ((TextView) me.findViewById(R.id.user_indetify)).getText().toString());
        assertEquals("金额：100币", ((TextView) me.findViewById(R.id.leave_money)).getText().toString());
        assertEquals(1, lessons.getAdapter().getCount());
        // The head photo loads asynchronously and is the last thing to appear. The lines after it
        // read the account fields that the me page wrote into the userInfo preferences, which
        // SettingsTest relies on.
        waitFor(() -> ((ImageView) me.findViewById(R.id.headphoto)).getDrawable() != null);
        assertEquals("https://api.example:8899/files/head.png", userInfo().getString("photo", ""));
        assertEquals("13800000001", userInfo().getString("phone", ""));
        assertEquals("demo@edu.example", userInfo().getString("email", ""));
        assertEquals("男", userInfo().getString("sex", ""));

        // The view with id back opens the settings screen, and recharge opens the recharge screen;
        // both are checked only through the started intent.
        me.findViewById(R.id.back).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.recharge).performClick();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountWithoutLessonsABadTokenOrAnErrorPageShowsNoList() {
        // The second account has no lessons: its user type shows as ordinary and the list stays
        // GONE once its answer has been handled.
        openMain("13800000002", "654321");
        tap(main, R.id.melayout);
        View me = page(3);
        waitFor(() -> "普通用户".equals(((TextView) me.findViewById(R.id.user_indetify)).getText().toString()));
        // The default of "0" tells a stored empty email apart from a missing key.
        assertEquals("", userInfo().getString("email", "0"));
        assertEquals("女", userInfo().getString("sex", ""));
        waitFor(() -> server.requests.contains("/account/getMyLesson"));
        settle();
        assertEquals(View.GONE, me.findViewById(R.id.mylessonListView).getVisibility());

        // Replaces the stored session with a bad token for user 1. After a fresh launch both the
        // account and the lesson requests are sent, yet the name stays empty and the list stays
        // hidden.
        userInfo().edit().clear().putString("sessionkey", "bad").putString("userId", "1").commit();
        server.requests.clear();
        main = launch(FragmentMainActivity.class, null);
        tap(main, R.id.melayout);
        waitFor(() -> server.requests.contains("/user/info") && server.requests.contains("/account/getMyLesson"));
        settle();
        assertEquals("", ((TextView) page(3).findViewById(R.id.myname)).getText().toString());
        assertEquals(View.GONE, page(3).findViewById(R.id.mylessonListView).getVisibility());

        // Even with the login still valid, an HTML page in place of the lesson answer leaves the
        // list hidden.
        answerWithPage("/account/getMyLesson");
        server.requests.clear();
        main = launch(FragmentMainActivity.class, null);
        tap(main, R.id.melayout);
        waitFor(() -> server.requests.contains("/account/getMyLesson"));
        settle();
        assertEquals(View.GONE, page(3).findViewById(R.id.mylessonListView).getVisibility());
    }

    @Test
    public void theRechargeScreenOpensAndGoesBack() {
        RechargeActivity recharge = launch(RechargeActivity.class, null);
        tap(recharge, R.id.fanhui);
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void confirmingTheUpdateDownloadsTheApkAndStartsTheInstaller() throws Exception {
        // No login is needed; the update dialog is opened directly through MeFragment's static
        // method with a download URL.
        main = launch(FragmentMainActivity.class, null);
        String url = "https://api.example:8899/files/edu-update.apk";
        MeFragment.showNoticeDialog(main, url);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.soft_update_title), shadowOf(ask).getMessage().toString());
        // Cancelling must not start any service.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        MeFragment.showNoticeDialog(main, url);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test builds
        // VersionUpdateService from the captured intent and runs its start command.
        Robolectric.buildService(VersionUpdateService.class, start).create().startCommand(0, 1);

        Intent[] install = new Intent[1];
        // The installer is started from the application context, so the test polls the
        // application's shadow rather than the activity's.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The download is saved as ToyoTa.apk under CommonMethod.getCachePath(). The install
        // intent must view that file with the package-archive type, and the file must match the
        // served stubs/files/edu-update.apk byte for byte.
        File apk = new File(CommonMethod.getCachePath(), "ToyoTa.apk");
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/edu-update.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
    }
}
