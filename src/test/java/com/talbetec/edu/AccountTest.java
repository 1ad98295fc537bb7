/*
 * Robolectric tests that drive the login, phone and mail registration and password reset screens
 * against a test server. They check which screen starts next, the latest toast, the userInfo
 * preferences and which requests were sent. Verification codes are read from the server by address
 * and type, with type "0" used for registration and "1" for reset.
 */
package com.talbetec.edu;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.talbetec.edu.activity.FragmentMainActivity;
import com.talbetec.edu.activity.LoginActivity;
import com.talbetec.edu.activity.MailRegisterActivity;
import com.talbetec.edu.activity.RegisterActivity;
import com.talbetec.edu.activity.RetrievePwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void logInSavesTheSessionAndOpensTheMainScreen() {
        // Logs in with the phone account and password that the checks below treat as a registered
        // user with id "1".
        Intent next = logIn("13800000001", "123456");
        assertEquals(FragmentMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", userInfo().getString("userId", ""));
        assertEquals("13800000001", userInfo().getString("username", ""));
        // The session key saved by login is later sent as the token, as CourseFragment reads it.
        assertFalse(userInfo().getString("sessionkey", "").isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        // A wrong password leads to no next screen, shows the server's text and saves no user id.
        assertNull(logIn("demo@edu.example", "654321"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", userInfo().getString("userId", ""));
    }

    @Test
    public void anEmptyAccountOrPasswordSendsNothing() {
        LoginActivity login = launch(LoginActivity.class, null);
        tap(login, R.id.login);
        // The account is checked before the password, so the first tap shows the account prompt.
        assertEquals(login.getString(R.string.useraccount_or_mobile), ShadowToast.getTextOfLatestToast());
        type(login, R.id.account_edit, "13800000001");
        tap(login, R.id.login);
        assertEquals(login.getString(R.string.not_null_pwd), ShadowToast.getTextOfLatestToast());
        // Neither failed check may reach the login endpoint.
        assertNotSent("/user/login");
    }

    @Test
    public void aSavedUserGoesStraightToTheMainScreen() {
        // A saved userId alone makes the login screen forward and finish at once.
        userInfo().edit().putString("userId", "1").commit();
        LoginActivity login = launch(LoginActivity.class, null);
        assertEquals(FragmentMainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theEyeButtonTogglesThePassword() {
        LoginActivity login = launch(LoginActivity.class, null);
        EditText password = login.findViewById(R.id.password);
        // The password starts masked, and each tap on the eye button flips between masked and
        // plain.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(login, R.id.hidpwd);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(login, R.id.hidpwd);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Code, next, password, finish on one of the three step screens. */
    private void stepThrough(Activity screen, int codeButton, String address, String type, String password) {
        tap(screen, codeButton);
        waitFor(() -> server.codeFor(address, type) != null);
        type(screen, R.id.yzm_editText, server.codeFor(address, type));
        tap(screen, R.id.next_step);
        type(screen, R.id.pwd_editText, password);
        tap(screen, R.id.finish_step);
    }

    @Test
    public void registerByPhoneThenLogIn() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        type(register, R.id.phone_editText, "13912345678");
        // Registers a new phone with type "0", then proves the password works by logging in.
        stepThrough(register, R.id.get_yzm, "13912345678", "0", "pass01");
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        assertEquals(FragmentMainActivity.class.getName(),
                logIn("13912345678", "pass01").getComponent().getClassName());
    }

    @Test
    public void aMissingOrMalformedPhoneGetsNoCode() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        // Empty input is refused first, then a seven-digit number fails the mobile pattern; no
        // code request is sent.
        tap(register, R.id.get_yzm);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_editText, "1391234");
        tap(register, R.id.get_yzm);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNotSent("/user/sendPhoneMessag");
    }

    @Test
    public void aRegisteredPhoneOrMailGetsNoRegisterCode() {
        RegisterActivity register = launch(RegisterActivity.class, null);
        type(register, R.id.phone_editText, "13800000001");
        tap(register, R.id.get_yzm);
        // An already registered phone or mail gets a refusal toast, and no registration code is
        // issued for the mail.
        waitForToast("该手机号已注册");
        MailRegisterActivity mail = launch(MailRegisterActivity.class, null);
        type(mail, R.id.mail_editText, "demo@edu.example");
        tap(mail, R.id.get_mailyzm);
        waitForToast("该邮箱已注册");
        assertNull(server.codeFor("demo@edu.example", "0"));
    }

    @Test
    public void registerByMailThenLogIn() {
        MailRegisterActivity mail = launch(MailRegisterActivity.class, null);
        type(mail, R.id.mail_editText, "new@edu.example");
        stepThrough(mail, R.id.get_mailyzm, "new@edu.example", "0", "mailpw");
        // Mail registration ends by opening the login screen rather than only finishing.
        assertEquals(LoginActivity.class.getName(), waitForStart(mail).getComponent().getClassName());
        assertEquals(FragmentMainActivity.class.getName(),
                logIn("new@edu.example", "mailpw").getComponent().getClassName());
    }

    /**
     * Runs the reset flow with type "1" and expects a return to login with a success toast.
     */
    private void resetPassword(String address, String password) {
        RetrievePwdActivity reset = launch(RetrievePwdActivity.class, null);
        type(reset, R.id.phone_editText, address);
        stepThrough(reset, R.id.get_yzm, address, "1", password);
        assertEquals(LoginActivity.class.getName(), waitForStart(reset).getComponent().getClassName());
        assertEquals("设置新密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetThePasswordByPhoneAndByMail() {
        resetPassword("13800000001", "newpw1");
        // After the reset, the old password must fail and the new one succeed, for both the phone
        // and the mail account.
        assertNull(logIn("13800000001", "123456"));
        assertEquals(FragmentMainActivity.class.getName(),
                logIn("13800000001", "newpw1").getComponent().getClassName());
        resetPassword("demo@edu.example", "newpw2");
        assertEquals(FragmentMainActivity.class.getName(),
                logIn("demo@edu.example", "newpw2").getComponent().getClassName());
    }

    @Test
    public void aWrongCodeOrAnUnknownAddressIsRefused() {
        RetrievePwdActivity reset = launch(RetrievePwdActivity.class, null);
        type(reset, R.id.phone_editText, "13800000001");
        tap(reset, R.id.get_yzm);
        waitFor(() -> server.codeFor("13800000001", "1") != null);
        // Picks a code sure to differ from the issued one: if the server issued "000000", "111111"
        // is typed instead.
        type(reset, R.id.yzm_editText, "000000".equals(server.codeFor("13800000001", "1")) ? "111111" : "000000");
        tap(reset, R.id.next_step);
        type(reset, R.id.pwd_editText, "other1");
        tap(reset, R.id.finish_step);
        waitForToast("验证码错误");
        // A wrong code starts no screen.
        assertNull(shadowOf(reset).getNextStartedActivity());

        RetrievePwdActivity unknown = launch(RetrievePwdActivity.class, null);
        type(unknown, R.id.phone_editText, "nobody@edu.example");
        tap(unknown, R.id.get_yzm);
        // An unregistered mail address is refused by the server.
        waitForToast("该邮箱未注册");

        RetrievePwdActivity neither = launch(RetrievePwdActivity.class, null);
        type(neither, R.id.phone_editText, "nobody");
        tap(neither, R.id.get_yzm);
        // Input that is neither phone nor mail is refused locally, and the input field stays
        // shown.
        assertEquals("请输入正确的手机号/邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(neither.findViewById(R.id.phone_editText).isShown());
    }

    @Test
    public void anErrorPageInsteadOfTheLoginAnswerLeavesTheLoginScreen() {
        // The server answers login with a page instead of the expected reply, and login must then
        // go nowhere.
        answerWithPage("/user/login");
        assertNull(logIn("13800000001", "123456"));
    }

    /**
     * Taps the view and returns the class name of the screen that tap started.
     */
    private static String opened(Activity from, int id) {
        tap(from, id);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theLinksBetweenTheAccountScreens() {
        LoginActivity login = launch(LoginActivity.class, null);
        assertEquals(RegisterActivity.class.getName(), opened(login, R.id.registTextView));
        assertEquals(RetrievePwdActivity.class.getName(), opened(login, R.id.forget_lable));
        RegisterActivity register = launch(RegisterActivity.class, null);
        assertEquals(MailRegisterActivity.class.getName(), opened(register, R.id.mail_regist));
        assertEquals(LoginActivity.class.getName(), opened(register, R.id.loginTextView));
        MailRegisterActivity mail = launch(MailRegisterActivity.class, null);
        assertEquals(RegisterActivity.class.getName(), opened(mail, R.id.mail_regist));
        assertEquals(LoginActivity.class.getName(), opened(mail, R.id.loginTextView));
        RetrievePwdActivity reset = launch(RetrievePwdActivity.class, null);
        assertEquals(MailRegisterActivity.class.getName(), opened(reset, R.id.mail_regist));
        // Each screen's back image must finish it.
        for (Activity screen : new Activity[]{login, register, mail, reset}) {
            tap(screen, R.id.fanhui);
            assertTrue(screen.isFinishing());
        }
    }
}
