/*
 * A user-info form view that inflates its own layout and collects a name and a sex. The name field
 * is filtered as the user types. Name edits and sex changes both call dataChange so an optional
 * listener can react. save validates the form and passes the sex code and the name to an optional
 * callback. setData fills both fields and moves the cursor to the end of the name.
 */
package com.jy.carkeyuser.ui.view.settingview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.UserInfo;
import com.jy.carkeyuser.common.utils.StringUtils;
import com.jy.carkeyuser.common.utils.XLUtils;
import com.jy.carkeyuser.ui.view.MidToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoSettingProvider extends LinearLayout implements TextWatcher {

    /**
     * Both listeners are optional; when null, changes go unreported and save does nothing.
     */
    private OnDataChangedListener onDataChangedListener;
    private OnSaveCallback onSaveCallback;

    public UserInfoSettingProvider(Context context) {
        super(context);
        init(context);
    }

    public UserInfoSettingProvider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInfoSettingProvider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Must run after inflation, because it resolves children of the user_info_setting layout.
     */
    private void bindEvent() {
        final EditText userNameEditText = (EditText) this.findViewById(R.id.user_name);
        userNameEditText.addTextChangedListener(this);

        ((RadioGroup) this.findViewById(R.id.sex)).setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        dataChange();
                    }
                });
    }

    /**
     * Only the name is checked, followed by connectivity; an unchecked sex (-1) still passes.
     */
    private boolean checkValid() {
        if (TextUtils.isEmpty(getUserName())) {
            toast(R.string.user_cannot_be_empty);
            return false;
        } else if (!XLUtils.isNetworkConnected(getContext())) {
            toast(R.string.network_error);
            return false;
        }

        return true;
    }

    /**
     * 数据改变之后通知到界面。
     */
    final void dataChange() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /**
     * 在界面上面得到性别。
     *
     * @return 返回对应界面的数字。
     */
    private int getSex() {
        // Uses the same 0 = female, 1 = male mapping that setData reads; -1 means neither button
        // is checked.
        if (((RadioButton) this.findViewById(R.id.female)).isChecked()) {
            return 0;
        } else if (((RadioButton) this.findViewById(R.id.male)).isChecked()) {
            return 1;
        }

        return -1;
    }

    /**
     * 在界面上得到用户的名字。
     *
     * @return 返回用户名。
     */
    private String getUserName() {
        return ((EditText) this.findViewById(R.id.user_name)).getText().
                toString();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.user_info_setting, this);
        this.bindEvent();
    }

    private void toast(int id){
        MidToast.makeText(getContext(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the cursor at the end of the filled-in name so typing appends to it; empty text is
     * skipped.
     */
    private void updateSelectionAndCnt() {
        EditText editText = (EditText) findViewById(R.id.user_name);
        String temp = editText.getText().toString();
        if (!StringUtils.isNullOrEmpty(temp)) {
            editText.setSelection(temp.length());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Redraws the whole name row after each edit.
        findViewById(R.id.user_name_layout).invalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    /**
     * The whole text must be one or more letters, digits, CJK ideographs, underscores or hyphens.
     * On a mismatch, the invalid characters in the newly inserted text are removed. For example,
     * typing "!" after "ab" leaves "ab". Each deletion calls this method again with the shorter
     * text, and dataChange() runs on every pass.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String regex = "^[A-Za-z0-9\\u4E00-\\u9FA5_-]+$";
        Pattern pattern = Pattern.compile(regex);

        try {
            Matcher matcher = pattern.matcher(charSequence);
            if ( !matcher.matches()){
                EditText editText1 = (EditText) this.findViewById(R.id.user_name);
                Editable editable2 = editText1.getText();

                boolean removed = false;
                // Walks the inserted range from its end back to its start, so deleting one
                // character does not shift the ones still to be checked. For example, pasting
                // "x!y" into an empty field checks indices 2, 1 and 0, removes "!", and leaves
                // "xy". Deleting all the text also fails the pattern, but with no inserted
                // characters the loop does not run and no toast appears.
                for (int k = i + i3 - 1; k >= i; k--) {
                    if (!String.valueOf(editable2.charAt(k)).matches("[A-Za-z0-9\\u4E00-\\u9FA5_-]")) {
                        editable2.delete(k, k + 1);
                        removed = true;
                    }
                }

                if (removed) {
                    toast(R.string.input_effective_or_not);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        this.dataChange();
    }

    /**
     * 保存回调函数，如果回调函数为空，或者本地验证错误，则不会回调。
     */
    public void save() {
        if (onSaveCallback != null && checkValid()) {
            // The sex is passed as the 0, 1 or -1 code from getSex.
            onSaveCallback.onSave(this.getSex(), this.getUserName());
        }
    }

    /**
     * 填充数据。
     *
     * @param userInfo 用户数据。
     */
    public void setData(UserInfo userInfo) {
        if (userInfo != null) {
            ((EditText) this.findViewById(R.id.user_name)).setText(userInfo.getName());

            // Any sex value other than 0 checks male, so -1 or 2 both show as male.
            if (userInfo.getSex() == 0) {
                ((RadioGroup) findViewById(R.id.sex)).check(R.id.female);
            } else {
                ((RadioGroup) findViewById(R.id.sex)).check(R.id.male);
            }

            // Runs after setText so the cursor lands after the loaded name.
            this.updateSelectionAndCnt();
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    public void setOnSaveCallback(OnSaveCallback onSaveCallback) {
        this.onSaveCallback = onSaveCallback;
    }

    //持有回调函数的接口
    public interface OnDataChangedListener {
        /**
         * Called with no arguments on each name edit or sex change.
         */
        public void onChanged();
    }

    public interface OnSaveCallback {
        /**
         * Receives the sex code (0, 1 or -1) and the name that passed validation.
         */
        public void onSave(int sex, String user);
    }
}
