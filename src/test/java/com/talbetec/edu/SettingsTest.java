/*
 * Checks the settings screen and each screen it leads to: the sex popup, the avatar through the
 * camera, album and crop results, logging out, the nickname, the password and its visibility
 * toggles, and binding a mail address or a phone with a verification code. openSettings logs in
 * and opens the me tab so that the account fields land in the userInfo preferences, and only then
 * launches settings, which shows them. Changes are confirmed on the server through info(), which
 * reads the account back with the stored session. Results from the device apps are fed in with
 * ShadowActivity.receiveResult. The request codes the activity uses are 2 for the camera, 3 for
 * the crop and 22 for the album. MediaScanner stands in for the media provider during the avatar
 * tests.
 */
package com.talbetec.edu;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbetec.edu.activity.BindEmailActivity;
import com.talbetec.edu.activity.BindPhoneActivity;
import com.talbetec.edu.activity.FragmentMainActivity;
import com.talbetec.edu.activity.LoginActivity;
import com.talbetec.edu.activity.ModifyNameActivity;
import com.talbetec.edu.activity.ModifyPwdActivity;
import com.talbetec.edu.activity.SettingActivity;
import com.talbetec.edu.util.PicUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * Set by openSettings from the login's stored userId; info() sends it with the token.
     */
    private String userId;

    /** Logs in, lets the me page store the account, then opens the settings screen. */
    private SettingActivity openSettings(String account, String password) {
        logIn(account, password);
        userId = userInfo().getString("userId", "");
        FragmentMainActivity main = launch(FragmentMainActivity.class, null);
        tap(main, R.id.melayout);
        // The nickname key appears only after the me page's account answer is stored. Launching
        // settings earlier would show fields that are not yet stored.
        waitFor(() -> userInfo().contains("nickname"));
        return launch(SettingActivity.class, null);
    }

    /**
     * Answers the account as JSON with fields such as NAME, PHOTO, EMAIL, PHONE and sex. It uses
     * whatever session key is stored at the time of the call.
     */
    private JSONObject info() throws Exception {
        return new JSONObject(post("/user/info",
                "userid=" + userId + "&token=" + userInfo().getString("sessionkey", "")));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Launching with the captured intent passes on any extras the settings screen put on it, as
     * the real start would.
     */
    private static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
        tap(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    @Test
    public void theSettingsScreenShowsWhatTheMePageStored() {
        SettingActivity settings = openSettings("13800000002", "654321");
        // Account 2 has a phone but no mail, so the mail row shows the unbound label.
        assertEquals("新学员", text(settings, R.id.nick_name));
        assertEquals("女", text(settings, R.id.student_sexinfo));
        assertEquals("13800000002", text(settings, R.id.bindphone_info));
        assertEquals("未绑定", text(settings, R.id.bind_emailinfo));
    }

    @Test
    public void changeTheSexOrCancel() throws Exception {
        SettingActivity settings = openSettings("13800000001", "123456");
        tap(settings, R.id.student_sex_layout);
        // The popup is not an activity or a dialog, so it is found as the latest popup window
        // through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.cancel_sex).performClick();
        assertFalse(popup.isShowing());

        tap(settings, R.id.student_sex_layout);
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking female updates the label and the stored sex and closes the popup. The server
        // stores this as 2.
        again.getContentView().findViewById(R.id.fmale_btn).performClick();
        waitForToast("修改性别成功");
        assertEquals("女", text(settings, R.id.student_sexinfo));
        assertEquals("女", userInfo().getString("sex", ""));
        assertFalse(again.isShowing());
        assertEquals(2, info().getInt("sex"));
    }

    /** Hands the activity the device app's result for the request it made last; returns that request. */
    private static Intent result(Activity activity, int requestCode, int resultCode, Intent data) {
        // Fails if the activity's last request for a result used another code. The request intent
        // is returned so tests can check its action.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    /** Hands the activity the result of the device's camera, album or crop app: the image at picPath. */
    private static Intent answer(Activity activity, int requestCode) {
        // Every OK answer points at PicUtil.picPath, so whatever file a test copied there is the
        // image the activity receives.
        return result(activity, requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(PicUtil.picPath))));
    }

    /** Taps the photo row and picks an item of its menu: 0 the camera, 1 the album. */
    private static void choosePicture(Activity settings, int item) {
        // The photo row opens a list dialog; item 0 is the camera and item 1 the album.
        tap(settings, R.id.sculpture);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void assertPhotoIs(File image) throws Exception {
        // Waits for the upload and lets it finish, then downloads the PHOTO URL from the server's
        // account answer and compares it byte for byte with the expected image.
        waitFor(() -> server.requests.contains("/account/uploadUserImg"));
        settle();
        try (InputStream in = new URL(info().getString("PHOTO")).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    /** The device's media scanner, which the camera's file:// output passes through. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(PicUtil.picPath)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void changeTheAvatarByCameraOrAlbum() throws Exception {
        // Registers MediaScanner under the authority media before the settings screen is opened.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        SettingActivity settings = openSettings("13800000001", "123456");
        File image = new File(PicUtil.picPath);
        // picPath gets the green image, so the camera and crop answers both hand back that file.
        Files.copy(new File("stubs/files/lesson-green.png").toPath(), image.toPath());

        choosePicture(settings, 0);
        // The camera answer must be followed by a crop request (code 3), and only the crop's
        // answer leads to the upload.
        assertEquals("android.media.action.IMAGE_CAPTURE", answer(settings, 2).getAction());
        assertEquals("com.android.camera.action.CROP", answer(settings, 3).getAction());
        assertPhotoIs(image);

        server.requests.clear();
        // The file now exists, so REPLACE_EXISTING is needed. The orange image makes the second
        // upload distinguishable from the first.
        Files.copy(new File("stubs/files/lesson-orange.png").toPath(), image.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        choosePicture(settings, 1);
        // An album answer leads straight to the upload; this test answers no crop for it.
        assertEquals(Intent.ACTION_PICK, answer(settings, 22).getAction());
        assertPhotoIs(image);
    }

    /** Hands the activity a cancelled result; no crop may follow and nothing may be uploaded. */
    private void cancel(Activity activity, int requestCode) {
        // Once the cancelled result is handled, a request for another app is allowed, but it must
        // not be the crop (code 3), and nothing may be uploaded after settle.
        result(activity, requestCode, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("a crop followed", next == null || next.requestCode != 3);
        assertNotSent("/account/uploadUserImg");
    }

    @Test
    public void theAlbumSendsThePickedImageAndCancellingSendsNothing() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        SettingActivity settings = openSettings("13800000001", "123456");
        // picPath holds the green image and the picked file the orange one. Matching the upload to
        // picked shows that the album sends the picked file, not picPath.
        Files.copy(new File("stubs/files/lesson-green.png").toPath(), new File(PicUtil.picPath).toPath());
        File picked = new File(settings.getCacheDir(), "picked.png");
        Files.copy(new File("stubs/files/lesson-orange.png").toPath(), picked.toPath());

        choosePicture(settings, 1);
        result(settings, 22, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertPhotoIs(picked);

        server.requests.clear();
        choosePicture(settings, 0);
        // Cancels the camera, then lets the camera answer and cancels the crop; neither path may
        // upload.
        cancel(settings, 2);
        choosePicture(settings, 0);
        answer(settings, 2);
        cancel(settings, 3);
    }

    @Test
    public void logOutForgetsTheSessionAndTheServerRefusesTheToken() throws Exception {
        SettingActivity settings = openSettings("13800000001", "123456");
        String token = userInfo().getString("sessionkey", "");
        tap(settings, R.id.exit_mybtn);
        // The login screen may start after a delay, so waitForStart polls for it.
        assertEquals(LoginActivity.class.getName(), waitForStart(settings).getComponent().getClassName());
        // The "x" defaults show that the keys are still present and set to empty, not removed.
        assertEquals("", userInfo().getString("sessionkey", "x"));
        assertEquals("", userInfo().getString("userId", "x"));
        assertEquals("", userInfo().getString("username", "x"));
        // The token from before the logout is refused by the server, not only forgotten by the
        // app.
        assertFalse(new JSONObject(post("/user/info", "userid=1&token=" + token)).getBoolean("success"));
    }

    @Test
    public void changeTheNickname() throws Exception {
        SettingActivity settings = openSettings("13800000001", "123456");
        ModifyNameActivity name = follow(settings, R.id.studentreal_name_layout, ModifyNameActivity.class);
        assertEquals("演示学员", text(name, R.id.nickName));
        tap(name, R.id.saveTextView);
        // An empty nickname is rejected on the device with a toast, and no request is sent.
        assertEquals("昵称修改为空", ShadowToast.getTextOfLatestToast());
        assertNotSent("/account/updateUsername");

        type(name, R.id.nickname_editText, "小明");
        tap(name, R.id.saveTextView);
        waitForToast("修改昵称成功");
        assertTrue(name.isFinishing());
        assertEquals("小明", info().getString("NAME"));

        ModifyNameActivity refused = follow(settings, R.id.studentreal_name_layout, ModifyNameActivity.class);
        // Replacing the session key after the screen opened makes the save use the stale key. The
        // server refuses it, the re-login toast appears and the screen stays open.
        userInfo().edit().putString("sessionkey", "old").commit();
        type(refused, R.id.nickname_editText, "小红");
        tap(refused, R.id.saveTextView);
        waitForToast("登录已失效，请重新登录");
        assertFalse(refused.isFinishing());
    }

    @Test
    public void changeThePassword() {
        SettingActivity settings = openSettings("13800000001", "123456");
        ModifyPwdActivity pwd = follow(settings, R.id.modifypwdRelativeLayout, ModifyPwdActivity.class);
        // The checks run in order and each shows its own toast: missing old password, missing new
        // password, new password equal to the old one (pwd_confic), and a repeat that does not
        // match. None of them sends a request.
        tap(pwd, R.id.saveTextView);
        assertEquals(pwd.getString(R.string.please_input_oldpwd), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.oldpwd_editText, "123456");
        tap(pwd, R.id.saveTextView);
        assertEquals(pwd.getString(R.string.please_input_newpwd), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.newpwd_editText, "123456");
        tap(pwd, R.id.saveTextView);
        assertEquals(pwd.getString(R.string.pwd_confic), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.newpwd_editText, "abcdef");
        type(pwd, R.id.repeatpwd_editText, "abcdeg");
        tap(pwd, R.id.saveTextView);
        assertEquals(pwd.getString(R.string.please_input_repeatepwd), ShadowToast.getTextOfLatestToast());
        assertNotSent("/user/updatePassword");

        // A wrong old password passes the device checks and is rejected by the server with a
        // toast; the corrected old password then succeeds and finishes the screen.
        type(pwd, R.id.oldpwd_editText, "000000");
        type(pwd, R.id.repeatpwd_editText, "abcdef");
        tap(pwd, R.id.saveTextView);
        waitForToast("原密码错误");
        type(pwd, R.id.oldpwd_editText, "123456");
        tap(pwd, R.id.saveTextView);
        waitForToast("修改密码成功");
        assertTrue(pwd.isFinishing());
        // logIn returns null when no activity starts, so the old password now fails and the new
        // one opens the main screen.
        assertEquals(null, logIn("13800000001", "123456"));
        assertEquals(FragmentMainActivity.class.getName(),
                logIn("13800000001", "abcdef").getComponent().getClassName());
    }

    @Test
    public void theThreeEyeButtonsToggleTheirFields() {
        SettingActivity settings = openSettings("13800000001", "123456");
        ModifyPwdActivity pwd = follow(settings, R.id.modifypwdRelativeLayout, ModifyPwdActivity.class);
        int[][] pairs = {{R.id.hidpwd1, R.id.oldpwd_editText}, {R.id.hidpwd2, R.id.newpwd_editText},
                {R.id.hidpwd3, R.id.repeatpwd_editText}};
        // All three fields start masked.
        for (int[] pair : pairs) {
            EditText field = pwd.findViewById(pair[1]);
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        // Each eye in turn shows its own field, then each in turn hides it again.
        for (Class<?> next : new Class<?>[] {HideReturnsTransformationMethod.class, PasswordTransformationMethod.class}) {
            for (int[] pair : pairs) {
                tap(pwd, pair[0]);
                EditText field = pwd.findViewById(pair[1]);
                assertTrue(next.isInstance(field.getTransformationMethod()));
            }
        }
    }

    @Test
    public void withNothingStoredBothRowsOpenTheirBindScreens() {
        openSettings("13800000001", "123456");
        // With phone and mail removed from the preferences, a fresh settings screen shows both as
        // unbound, and both rows open their bind screens instead of showing a toast.
        userInfo().edit().remove("phone").remove("email").commit();
        SettingActivity settings = launch(SettingActivity.class, null);
        assertEquals("未绑定", text(settings, R.id.bindphone_info));
        assertEquals("未绑定", text(settings, R.id.bind_emailinfo));
        follow(settings, R.id.bindphoneRelativeLayout, BindPhoneActivity.class);
        follow(settings, R.id.bindemailRelativeLayout, BindEmailActivity.class);
    }

    @Test
    public void bindAMailOnlyWhenNoneIsBound() throws Exception {
        SettingActivity settings = openSettings("13800000002", "654321");
        // Account 2 already has a phone, so its row only shows the already-bound toast.
        tap(settings, R.id.bindphoneRelativeLayout);
        assertEquals("已绑定手机", ShadowToast.getTextOfLatestToast());
        BindEmailActivity bind = follow(settings, R.id.bindemailRelativeLayout, BindEmailActivity.class);
        type(bind, R.id.bindemail_editText, "second@edu.example");
        tap(bind, R.id.verification);
        // The code is read back from the server for this address. A wrong code, made by prefixing
        // "x", is refused.
        waitFor(() -> server.codeFor("second@edu.example", "0") != null);
        type(bind, R.id.verification_emailinput, "x" + server.codeFor("second@edu.example", "0"));
        tap(bind, R.id.saveEmail);
        waitForToast("验证码错误");

        tap(bind, R.id.verification);
        // After the second send, the test also waits for a toast other than the error. That way
        // the send's answer has been handled before the new code is typed.
        waitFor(() -> server.codeFor("second@edu.example", "0") != null
                && !ShadowToast.getTextOfLatestToast().equals("验证码错误"));
        type(bind, R.id.verification_emailinput, server.codeFor("second@edu.example", "0"));
        tap(bind, R.id.saveEmail);
        waitFor(bind::isFinishing);
        assertEquals("second@edu.example", info().getString("EMAIL"));
    }

    @Test
    public void bindAPhoneChecksTheNumberFirst() throws Exception {
        // This account logs in by mail, so the mail row shows the already-bound toast and the
        // phone row opens the bind screen.
        SettingActivity settings = openSettings("mail@edu.example", "111111");
        tap(settings, R.id.bindemailRelativeLayout);
        assertEquals("已绑定邮箱", ShadowToast.getTextOfLatestToast());
        BindPhoneActivity bind = follow(settings, R.id.bindphoneRelativeLayout, BindPhoneActivity.class);
        // An empty number and a five-digit number are both rejected on the device with their own
        // toasts, and no code request reaches the server.
        tap(bind, R.id.verification);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bindphone_editText, "12345");
        tap(bind, R.id.verification);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNotSent("/user/sendPhoneMessag");

        type(bind, R.id.bindphone_editText, "13700000003");
        tap(bind, R.id.verification);
        // A valid number gets a code. Saving with it finishes the screen and stores the number on
        // the server.
        waitFor(() -> server.codeFor("13700000003", "0") != null);
        type(bind, R.id.verification_phoneinput, server.codeFor("13700000003", "0"));
        tap(bind, R.id.saveTextView);
        waitFor(bind::isFinishing);
        assertEquals("13700000003", info().getString("PHONE"));
    }
}
