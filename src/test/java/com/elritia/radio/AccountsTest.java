/*
 * Drives the account screens end to end under Robolectric. Before each test the launcher and the
 * main activity are built; tests then create fresh accounts straight on the test server under
 * random mail or phone names and click through login, registration, binding, password reset and
 * third-party sign-in forms. Helpers move from one screen to the next by taking the next started
 * intent and building that activity, and check each outcome by clearing toasts before a click and
 * waiting for the expected text. SMS and mail codes are read back from the server's admin calls.
 */
package com.elritia.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.NameValue;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import java.time.Duration;
import java.util.Random;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in and out, register, bind e-mail and phone, password reset, Weibo/Tencent sign-in and account completion. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * One random source for all generated names; the wide ranges in newMail and newPhone keep
     * accounts from earlier runs on the same server from clashing.
     */
    private static final Random RANDOM = new Random();
    private ActivityController<MainFragmentActivity> mainController;
    private MainFragmentActivity main;

    @Before
    public void startApp() {
        TestSupport.newProcess();
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        // The main activity is built from the intent the launcher started, so it gets the same
        // extras as in a real start.
        mainController = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        main = mainController.get();
    }

    /** The app's chat connection ends with each test, so no late message of it reaches the next test's set-up. */
    @After
    public void endProcess() {
        TestSupport.restart();
    }

    @Test
    public void logInShowsTheMemberPanelAndAWrongPasswordStays() {
        String mail = newMail();
        String id = register(mail, "secret1");
        WRLoginActivity login = openLogin();
        // The register link only starts the registration activity; this test checks the intent's
        // target and does not build it.
        login.findViewById(R.id.loginRegisterView).performClick();
        assertEquals(WRRegisterAccountActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // An empty account field is refused with this toast and no login happens.
        clickFor(login, R.id.loginSubmitButton, "帐号不能为空!");
        type(login, R.id.loginAccountEditText, mail);
        type(login, R.id.loginPasswordEditText, "secret2");
        // A wrong password shows its toast and, as the next assert checks, leaves the login screen
        // open.
        clickFor(login, R.id.loginSubmitButton, "帐号或密码错误!");
        assertFalse(login.isFinishing());
        type(login, R.id.loginPasswordEditText, "secret1");
        login.findViewById(R.id.loginSubmitButton).performClick();
        // A good login finishes the login activity; the wait covers the background request.
        assertTrue(TestSupport.await(login::isFinishing));
        // The tests expect isGuest() to be true once an account is logged in and false after
        // logout, as the later checks show.
        assertTrue(AccountInfo.isGuest());
        assertEquals(id, AccountInfo.current.id);
        // The account name is kept for the next login, the password is not.
        assertEquals(mail, main.getSharedPreferences("user_infors", 0).getString("user", null));
        assertEquals("", main.getSharedPreferences("user_infors", 0).getString("pass", null));
        // The member panel is checked only after this pause and resume of the main activity.
        mainController.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.userInfoBg).getVisibility());
        assertEquals(AccountInfo.current.nickname, text(main, R.id.userName));
    }

    @Test
    public void logInSubscribesTheAccountsOwnTopics() {
        String mail = newMail();
        String id = register(mail, "secret1");
        // Waits for the chat connection before logging in, so the topic push below has a
        // connection to arrive on.
        assertTrue(TestSupport.awaitChat());
        logIn(mail, "secret1");
        // Has the server push topic ids for this user; hz_ids 4_9 arrives split on the underscore
        // into the array {"4", "9"}.
        TestSupport.admin("hz?ui_id=" + id + "&hz_ids=4_9");
        assertTrue(TestSupport.await(() -> AccountInfo.current.hzIds != null));
        assertArrayEquals(new String[] {"4", "9"}, AccountInfo.current.hzIds);
    }

    @Test
    public void logOutAsksFirstThenShowsTheGuest() {
        String mail = newMail();
        register(mail, "secret1");
        logIn(mail, "secret1");
        main.findViewById(R.id.exitUser).performClick();
        // The negative button cancels the logout; idling the main looper runs any work the click
        // posted before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountInfo.isGuest());
        main.findViewById(R.id.exitUser).performClick();
        // Confirming logs out in the background; afterwards the panel shows the guest name 游客 and
        // the login button again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> !AccountInfo.isGuest()));
        assertEquals("游客", text(main, R.id.userName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginButtonBg).getVisibility());
        assertEquals("", main.getSharedPreferences("user_infors", 0).getString("pass", null));
    }

    @Test
    public void registerByMailLogsTheNewAccountIn() {
        WRRegisterAccountActivity form = openRegister();
        // registerRight switches the form to registration by mail.
        form.findViewById(R.id.registerRight).performClick();
        String mail = "li.na-" + newMail(); // a dot and a hyphen in the name are valid
        // Matching passwords do not help a malformed address: it fails the e-mail format check.
        type(form, R.id.mailEditText, "no-mail");
        type(form, R.id.passwordEditText, "secret1");
        type(form, R.id.nextPasswordEditText, "secret1");
        clickFor(form, R.id.sendRegisterButton, form.getString(R.string.email_format_error));
        type(form, R.id.mailEditText, mail);
        form.findViewById(R.id.sendRegisterButton).performClick();
        assertTrue(TestSupport.await(form::isFinishing));
        assertTrue(AccountInfo.isGuest());
        // The new account's loginName is the mail it was registered with.
        assertEquals(mail, AccountInfo.current.loginName);
    }

    @Test
    public void registerWithATakenMailShowsTheServersMessage() {
        String mail = newMail();
        register(mail, "secret1");
        WRRegisterAccountActivity form = openRegister();
        form.findViewById(R.id.registerRight).performClick();
        type(form, R.id.mailEditText, mail);
        type(form, R.id.passwordEditText, "secret2");
        type(form, R.id.nextPasswordEditText, "secret2");
        // A mail that already has an account gets the server's message as a toast; the form stays
        // open and no session starts.
        clickFor(form, R.id.sendRegisterButton, "已存在邮箱!");
        assertFalse(form.isFinishing());
        assertFalse(AccountInfo.isGuest());
    }

    @Test
    public void registerByPhoneWithTheSmsCodeThenSetsThePassword() {
        WRRegisterAccountActivity form = openRegister();
        // registerLeft switches the form to registration by phone.
        form.findViewById(R.id.registerLeft).performClick();
        String phone = newPhone();
        String code = sendCode(form, phone);
        // The real code with a digit appended is a wrong code.
        type(form, R.id.phoneCodeEditText, code + "1");
        clickFor(form, R.id.nextButton, "验证码不正确!");
        type(form, R.id.phoneCodeEditText, code);
        form.findViewById(R.id.nextButton).performClick();
        // A correct code starts a second WRRegisterAccountActivity, where the password is set.
        WRRegisterAccountActivity step2 = next(form, WRRegisterAccountActivity.class);
        type(step2, R.id.passwordEditText, "secret1");
        type(step2, R.id.nextPasswordEditText, "secret1");
        step2.findViewById(R.id.settingButton).performClick();
        assertTrue(TestSupport.await(step2::isFinishing));
        assertTrue(AccountInfo.isGuest());
        // The registered phone ends up in isTel of the logged-in account.
        assertEquals(phone, AccountInfo.current.isTel);
    }

    @Test
    public void bindMailFromTheProfilePage() {
        String phone = newPhone();
        String taken = newMail();
        // The account is created and logged in by phone; the second account owns the mail used
        // below to trigger the already-bound refusal.
        register(phone, "secret1");
        register(taken, "secret1");
        logIn(phone, "secret1");
        // Row 5 of the profile page opens the e-mail binding screen.
        WRBindAccountActivity form = openProfileRow(5, WRBindAccountActivity.class);
        // Sending with the field still empty fails the format check.
        clickFor(form, R.id.sendRegisterButton, form.getString(R.string.email_format_error));
        type(form, R.id.mailEditText, taken);
        clickFor(form, R.id.sendRegisterButton, "该邮箱已绑定其他帐号!");
        String mail = "li.na-" + newMail();
        type(form, R.id.mailEditText, mail);
        form.findViewById(R.id.sendRegisterButton).performClick();
        assertTrue(TestSupport.await(form::isFinishing));
        assertEquals(mail, AccountInfo.current.isEmail);
        // The admin user query confirms the binding was stored on the server, not only in
        // AccountInfo.
        assertTrue(TestSupport.admin("user?ui_id=" + AccountInfo.current.id).contains(mail));
    }

    @Test
    public void bindPhoneWithTheSmsCodeFromTheProfilePage() {
        String mail = newMail();
        register(mail, "secret1");
        logIn(mail, "secret1");
        // Row 6 of the profile page opens the phone binding screen.
        BindPhoneActivity form = openProfileRow(6, BindPhoneActivity.class);
        type(form, R.id.phoneCodeEditText, "0");
        clickFor(form, R.id.nextButton, "验证码不正确!"); // no code sent yet
        String phone = newPhone();
        String code = sendCode(form, phone);
        type(form, R.id.phoneCodeEditText, code + "1");
        clickFor(form, R.id.nextButton, "验证码不正确!");
        // once the button counts down, a code holds only for the number it was sent to
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds the countdown is over and the button can send again; this number fails
        // the format check.
        type(form, R.id.phoneNumberEditText, "17012345678");
        clickFor(form, R.id.phoneCodeButton, "电话格式不正确!");
        type(form, R.id.phoneCodeEditText, code);
        clickFor(form, R.id.nextButton, "验证码不正确!");
        // A fresh code for the first number, typed back, completes the binding.
        code = sendCode(form, phone);
        type(form, R.id.phoneCodeEditText, code);
        form.findViewById(R.id.nextButton).performClick();
        assertTrue(TestSupport.await(form::isFinishing));
        assertEquals(phone, AccountInfo.current.isTel);
        assertTrue(TestSupport.admin("user?ui_id=" + AccountInfo.current.id).contains(phone));
    }

    @Test
    public void resetBySmsSendsANewPasswordThatLogsIn() {
        String phone = newPhone();
        register(phone, "secret1");
        WRLoginActivity login = openLogin();
        login.findViewById(R.id.loginForgetView).performClick();
        WRFindPasswordActivity reset = next(login, WRFindPasswordActivity.class);
        // Three digits fail the format check; this screen's toast ends in a full-width exclamation
        // mark, unlike the other forms.
        type(reset, R.id.editText, "123");
        clickFor(reset, R.id.sendButton, "电话格式不正确！");
        type(reset, R.id.editText, newPhone());
        // A valid number that no account uses is refused with its own toast.
        clickFor(reset, R.id.sendButton, "该号码未绑定帐号!");
        type(reset, R.id.editText, phone);
        clickFor(reset, R.id.sendButton, "新密码已通过短信发送,请注意查收!");
        type(login, R.id.loginAccountEditText, phone);
        // The new password the reset sent is read from the server and typed into the login screen,
        // which is still open.
        type(login, R.id.loginPasswordEditText, TestSupport.admin("code?to=" + phone));
        login.findViewById(R.id.loginSubmitButton).performClick();
        assertTrue(TestSupport.await(login::isFinishing));
        assertTrue(AccountInfo.isGuest());
    }

    @Test
    public void resetByMailSendsTheMailOrSaysWhy() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String mail = newMail();
        register(mail, "secret1");
        WRLoginActivity login = openLogin();
        login.findViewById(R.id.loginForgetView).performClick();
        WRFindPasswordActivity reset = next(login, WRFindPasswordActivity.class);
        reset.findViewById(R.id.registerRight).performClick();
        // An empty field is refused with the email_null_error string.
        clickFor(reset, R.id.sendButton, reset.getString(R.string.email_null_error));
        type(reset, R.id.editText, newMail());
        // A well-formed address with no account behind it gets the send-failure toast.
        clickFor(reset, R.id.sendButton, "邮件发送失败,请确认邮箱是否正确!");
        type(reset, R.id.editText, mail);
        reset.findViewById(R.id.sendButton).performClick();
        // Success is shown as a dialog, not a toast, once the background send is done.
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(reset.getString(R.string.send_email_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server recorded a six-character code for that address.
        assertEquals(6, TestSupport.admin("code?to=" + mail).length());
        // An address with a dot and a hyphen in its name is a valid one too.
        String dotted = "li.na-" + newMail();
        register(dotted, "secret1");
        // The current success dialog is kept so the wait below can tell when a new dialog replaces
        // it.
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        type(reset, R.id.editText, dotted);
        reset.findViewById(R.id.sendButton).performClick();
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != sent));
        assertEquals(6, TestSupport.admin("code?to=" + dotted).length());
    }

    @Test
    public void weiboSignInCompletesANewAccountThenSignsItInAgain() {
        String name = "wb" + RANDOM.nextInt(1000000);
        String nickname = "微博" + RANDOM.nextInt(1000000);
        WRLoginActivity login = openLogin();
        login.findViewById(R.id.loginWeiboButton).performClick();
        // The negative button on the service's form cancels sign-in: nothing is started, the login
        // screen stays and no session begins.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.await(() -> true);
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(AccountInfo.isGuest());
        WRBindWebActivity complete = signInWith(login, R.id.loginWeiboButton, name);
        // The completion form fills the nickname field with the service account name.
        assertEquals(name, text(complete, R.id.nicknameEditText));
        type(complete, R.id.bindMail, newMail());
        type(complete, R.id.nicknameEditText, nickname);
        complete.findViewById(R.id.settingButton).performClick();
        assertTrue(TestSupport.await(complete::isFinishing));
        assertTrue(AccountInfo.isGuest());
        // The id is kept to prove that the second sign-in below reaches the same account.
        String id = AccountInfo.current.id;
        mainController.pause().resume();
        assertEquals(nickname, text(main, R.id.userName));
        main.findViewById(R.id.exitUser).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> !AccountInfo.isGuest()));
        login = openLogin();
        login.findViewById(R.id.loginWeiboButton).performClick();
        // With the same service name the account is now known, so the login screen finishes
        // without the completion form.
        authorize(name);
        assertTrue(TestSupport.await(login::isFinishing));
        assertEquals(id, AccountInfo.current.id);
        assertTrue(AccountInfo.isGuest());
    }

    @Test
    public void tencentSignInLinksAnExistingMailAccount() {
        String mail = newMail();
        String id = register(mail, "secret1");
        WRLoginActivity login = openLogin();
        WRBindWebActivity complete = signInWith(login, R.id.loginTencentButton, "qq" + RANDOM.nextInt(1000000));
        // haveBindTextView opens a second WRBindWebActivity, for linking the service account to an
        // existing account.
        complete.findViewById(R.id.haveBindTextView).performClick();
        WRBindWebActivity link = next(complete, WRBindWebActivity.class);
        type(link, R.id.userNameEditText, mail);
        type(link, R.id.passwordEditText, "secret2");
        // A wrong password for the existing account shows pass_error and linking does not happen.
        clickFor(link, R.id.settingButton1, link.getString(R.string.pass_error));
        type(link, R.id.passwordEditText, "secret1");
        link.findViewById(R.id.settingButton1).performClick();
        assertTrue(TestSupport.await(link::isFinishing));
        assertTrue(AccountInfo.isGuest());
        // The sign-in ends in the registered mail account, same id.
        assertEquals(id, AccountInfo.current.id);
    }

    // ---- helpers

    private WRLoginActivity openLogin() {
        main.findViewById(R.id.loginButton).performClick();
        return next(main, WRLoginActivity.class);
    }

    /** Types the account name into the sign-in service's form and confirms it. */
    private static void authorize(String name) {
        // The service's form is the latest alert dialog, with an EditText as its custom view.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(form).getView()).setText(name);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the confirm click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in a new service account with the Weibo or Tencent button; the server knows no account for it yet. */
    private static WRBindWebActivity signInWith(WRLoginActivity login, int button, String name) {
        login.findViewById(button).performClick();
        // The Tencent button starts an OAuth web view for a result; the test builds that activity
        // itself and hands its result code and intent back to the login screen by hand. The other
        // button shows the form directly.
        if (button == R.id.loginTencentButton) {
            Intent ask = shadowOf(login).getNextStartedActivityForResult().intent;
            OAuthV2AuthorizeWebView web = Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, ask).setup().get();
            authorize(name);
            shadowOf(login).receiveResult(ask, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
            shadowOf(login).getNextStartedActivity(); // the form's start, in the list of all starts
        } else {
            authorize(name);
        }
        // The completion screen is started only after a server round trip, so the helper waits
        // until a started intent is queued before taking it.
        assertTrue(TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null));
        return next(login, WRBindWebActivity.class);
    }

    private WRRegisterAccountActivity openRegister() {
        main.findViewById(R.id.registerButton).performClick();
        return next(main, WRRegisterAccountActivity.class);
    }

    private void logIn(String account, String password) {
        WRLoginActivity login = openLogin();
        type(login, R.id.loginAccountEditText, account);
        type(login, R.id.loginPasswordEditText, password);
        login.findViewById(R.id.loginSubmitButton).performClick();
        assertTrue(TestSupport.await(login::isFinishing));
        // The pause and resume cycle runs before the caller goes on to use the main screen.
        mainController.pause().resume();
    }

    /** Menu row 1 opens the profile page; its rows 5 (e-mail) and 6 (phone) open the bind screens. */
    private <T extends Activity> T openProfileRow(int row, Class<T> type) {
        ((ListView) main.findViewById(R.id.mainabLeftListview)).performItemClick(null, 1, 1);
        // The profile page's view exists only after the switch has run; the row click below needs
        // it.
        TestSupport.await(() -> main.currentPage.getView() != null);
        ((ListView) main.currentPage.getView().findViewById(R.id.listView)).performItemClick(null, row, row);
        return next(main, type);
    }

    /** Sends the code to a malformed, then to the given number; returns the code the replacement sent. */
    private static String sendCode(Activity form, String phone) {
        // The malformed number first proves the format check, then the real number is sent.
        type(form, R.id.phoneNumberEditText, "123");
        clickFor(form, R.id.phoneCodeButton, "电话格式不正确!");
        type(form, R.id.phoneNumberEditText, phone);
        form.findViewById(R.id.phoneCodeButton).performClick();
        // Once a send succeeds the button label becomes a countdown ending in 秒后重新发送, so this wait
        // confirms the code went out before it is read back.
        assertTrue(TestSupport.await(() -> text(form, R.id.phoneCodeButton).endsWith("秒后重新发送")));
        return TestSupport.admin("code?to=" + phone);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call takes one intent off the activity's queue of started activities, so calls must
        // follow the starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void clickFor(Activity activity, int id, String toast) {
        // Clearing first keeps an identical toast from an earlier click from satisfying the wait.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // The failure message shows the expected text next to the latest toast.
        assertTrue(toast + " / " + ShadowToast.getTextOfLatestToast(), TestSupport.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Test data: an account made on the replacement; returns its id. */
    private static String register(String name, String password) {
        // Creates the account straight on the server's register call, without the UI; the id is
        // data.ui_id of the JSON reply.
        try {
            return new JSONObject(HttpUtils.postForm("http://radio.example/wradio3_register.do",
                    new NameValue("username", name), new NameValue("password", password)))
                    .getJSONObject("data").getString("ui_id");
        } catch (Exception e) {
            // Any failure, a missing data field included, becomes an unchecked exception so the
            // test stops at its set-up.
            throw new IllegalStateException(e);
        }
    }

    private static String newMail() {
        return "user" + (100000 + RANDOM.nextInt(900000)) + "@mail.test";
    }

    private static String newPhone() {
        // 139 followed by eight digits from 10000000 to 99999999, so always eleven digits, for
        // example 13910000000.
        return "139" + (10000000 + RANDOM.nextInt(90000000));
    }
}
