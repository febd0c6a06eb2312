/*
 * Lets the user set a new account password after SMS verification. initData reads the verification
 * code from the launching intent, and initView wires the submit button and the two password
 * fields. submitPassword validates the input, then passes the mobile number, code and password to
 * the view model. Both fields feed one path that keeps submit enabled only while neither field is
 * empty. onSuccess refreshes account status and closes the screen with an OK result.
 */
package com.cyvaza.aichat.ui.activity.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.aichat.data.bo.account.AccountStatusBo;
import com.cyvaza.aichat.data.sp.UserInfoSp;
import com.cyvaza.common.base.BaseActivity;
import com.cyvaza.common.widget.ClearableEditText;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import unnamed.AccountStatusManager;
import unnamed.IdRes;
import unnamed.ViewExtKt;

public final class SetPwdActivity extends BaseAccountSafeActivity {
    /**
     * Lazily created map from view id to found view, used by getChildView so repeated lookups skip
     * findViewById.
     */
    public HashMap viewCache;
    /**
     * Verification code from the launching screen, sent with the new password; initData keeps it
     * non-null, empty when the extra is absent.
     */
    public String smsCode = "";

    static {
        new Companion(null);
    }

    /**
     * Calls findViewById on the first request for an id and reuses the stored view afterwards; a
     * null result is stored, but get then returns null, so that id is searched again on the next
     * call.
     */
    public View getChildView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i2);
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(i2, view);
        }
        return view;
    }

    public static final void onPasswordTextChanged(SetPwdActivity setPwdActivity) {
        setPwdActivity.updateSubmitButton();
    }

    /**
     * Only emptiness is checked here; whether the entries match or meet the length and character
     * rules is checked on click.
     */
    public final void updateSubmitButton() {
        ClearableEditText clearableEditText = (ClearableEditText) getChildView(IdRes.edtPwd);
        String pwd = String.valueOf(clearableEditText.getText());
        ClearableEditText clearableEditText2 = (ClearableEditText) getChildView(IdRes.edtPwd2);
        String pwd2 = String.valueOf(clearableEditText2.getText());
        TextView textView = (TextView) getChildView(IdRes.btnPhoneLogin);
        textView.setEnabled((TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) ? false : true);
    }

    public static final void onSubmitClicked(SetPwdActivity setPwdActivity) {
        setPwdActivity.submitPassword();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: equal entries,
     * then length, then digit and letter. For example "abc12345" passes all (8 chars, both kinds),
     * "12345678" fails the letter check, and "ab1" fails the length check.
     */
    public final void submitPassword() {
        ClearableEditText clearableEditText = (ClearableEditText) getChildView(IdRes.edtPwd);
        String pwd = String.valueOf(clearableEditText.getText());
        ClearableEditText clearableEditText2 = (ClearableEditText) getChildView(IdRes.edtPwd2);
        if (TextUtils.equals(pwd, String.valueOf(clearableEditText2.getText()))) {
            int length = pwd.length();
            // Inclusive range, so 8 and 15 characters pass and 16 is rejected.
            if (8 <= length && 15 >= length) {
                // find() needs just one match anywhere, so the password only has to contain at
                // least one ASCII digit and one ASCII letter; other characters are allowed.
                Pattern digitPattern = Pattern.compile("[0-9]+");
                Pattern letterPattern = Pattern.compile("[A-Za-z]+");
                if (digitPattern.matcher(pwd).find()) {
                    if (letterPattern.matcher(pwd).find()) {
                        AccountStatusBo accountStatusBo = UserInfoSp.INSTANCE.getAccountStatusBo();
                        getViewModel().setPassword(String.valueOf(accountStatusBo != null ? accountStatusBo.getMobile() : null), this.smsCode, pwd);
                        return;
                    }
                }
                // Reached when either the digit or the letter check fails, so both cases share
                // this message.
                showToast("密码必须同时包含数字和字母");
                return;
            }
            showToast("密码长度为8-15位");
            return;
        }
        showToast("两次输入的密码不一致");
    }

    @Override
    public void onSuccess() {
        AccountStatusManager.INSTANCE.refresh();
        showToast("设置成功");
        // -1 is Activity.RESULT_OK, telling the caller the password was set.
        setResult(-1);
        finish();
    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        // Falls back to an empty string when there is no intent or no extra.
        String stringExtra = intent != null ? intent.getStringExtra("smsCode") : null;
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.smsCode = stringExtra;
    }

    @Override
    public int getContentLayoutId() {
        return com.wetoo.aichat.R.layout.activity_set_pwd_layout;
    }

    @Override
    public void initView() {
        final class SubmitClickAction extends Lambda implements Function1 {
            public SubmitClickAction() {
                super(1);
            }

            public final void onClick(TextView view) {
                SetPwdActivity.onSubmitClicked(SetPwdActivity.this);
            }

            @Override
            public Object invoke(Object o) {
                onClick((TextView) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtKt.setOnClick((TextView) getChildView(IdRes.btnPhoneLogin), 0L, new SubmitClickAction());
        // Sets the starting button state, since the watchers below only fire on later edits.
        updateSubmitButton();
        ClearableEditText clearableEditText = (ClearableEditText) getChildView(IdRes.edtPwd);
        // Both fields re-run updateSubmitButton after every edit, so clearing either one disables
        // submit again.
        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                SetPwdActivity.onPasswordTextChanged(SetPwdActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {}
        });
        ClearableEditText clearableEditText2 = (ClearableEditText) getChildView(IdRes.edtPwd2);
        clearableEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                SetPwdActivity.onPasswordTextChanged(SetPwdActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {}
        });
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
