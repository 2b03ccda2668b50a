/*
 * Checks user input for the login, registration, nickname and real-name forms before anything else
 * happens. Most methods return an empty string when the input passes, or the Chinese message for
 * the first rule it fails. The Context-taking methods instead show that message as a toast and
 * return a boolean. checkLogin reports the failure through the LoginListener with code 1004. Rules
 * are tested in a fixed order, so only the earliest failure is reported.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.utils.ToastUtils;
import com.ld.sdk.account.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyDesc {

    public static final String INIT_SUCCESS = "初始化成功";
    public static final String INIT_FAILURE = "初始化失败";
    public static final String INIT_PARAMETER_ERROR = "参数错误";
    public static final String LOGIN_SUCCESS = "登录成功";

    /**
     * User-facing messages that the validators below return or display; callers compare the result
     * with "" to detect success.
     */
    public static final String PHONE_NUMBER_NULL = "手机号不能为空";
    public static final String VERIFY_CODE_NULL = "验证码不能为空";
    public static final String ACCOUNT_NUMBER_AND_PASSWORD_NULL = "账号或密码不能为空";
    public static final String PHONE_NUMBER_FORMAT_ERROR = "手机号格式错误";
    public static final String LIMIT_LOGIN_USER_NO_BIND_PHONE = "限制登录，用户没有绑定手机";

    public static final String LOGIN_PASSWORD_FORMAT_ERROR = "密码需为6-20位";
    public static final String ACCOUNT_IS_NUMERIC = "账号不能为纯数字";
    /**
     * 两次输入密码不一致
     */
    public static final String TWICE_INPUT_PASSWORD_ATYPISM = "两次输入密码不一致";
    public static final String NICK_NAME_NULL = "昵称不能为空";
    public static final String NICK_NAME_FORMAT_ERROR = "昵称不符合规范";

    public static final String REAL_NAME = "姓名不能为空";
    public static final String REAL_NAME_FORMAT_ERROR = "姓名格式错误";
    public static final String CARD_ID_NULL = "身份证号码不能为空";

    public static String phoneValidation(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return PHONE_NUMBER_NULL;
        } else {
            if (!Utils.phoneValidation(phone))
                return PHONE_NUMBER_FORMAT_ERROR;
        }
        // An empty string means the phone is present and passes Utils.phoneValidation.
        return "";
    }

    /**
     * Emptiness of phone and code is checked before the phone format, and the password rule runs
     * last. For example, a valid phone, a non-empty code and a 3-character password gives
     * LOGIN_PASSWORD_FORMAT_ERROR.
     */
    public static String phoneAndCodePasswordValidation(String phone, String password, String code) {
        if (TextUtils.isEmpty(phone)) {
            return PHONE_NUMBER_NULL;
        } else if (TextUtils.isEmpty(code)) {
            return VERIFY_CODE_NULL;
        } else {
            if (!Utils.phoneValidation(phone))
                return PHONE_NUMBER_FORMAT_ERROR;
            if (!Utils.passwordValidation(password)) {
                return LOGIN_PASSWORD_FORMAT_ERROR;
            }
        }
        return "";
    }
    public static String phoneAndCodeValidation(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            return PHONE_NUMBER_NULL;
        } else if (TextUtils.isEmpty(code)) {
            return VERIFY_CODE_NULL;
        } else {
            if (!Utils.phoneValidation(phone))
                return PHONE_NUMBER_FORMAT_ERROR;
        }
        return "";
    }

    public static String AccountAndPasswordValidation(String account, String password) {
        // Both fields must be non-empty before the password rule is applied; the account's own
        // content is not checked here.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            if (!Utils.passwordValidation(password)) {
                return LOGIN_PASSWORD_FORMAT_ERROR;
            }
        } else {
            return ACCOUNT_NUMBER_AND_PASSWORD_NULL;
        }
        return "";
    }

    public static String accountRegister(String account, String password, String password2) {
        // Any empty field returns the shared empty-field message. Otherwise the checks run in
        // order: all-digit account, then password rule, then match with the confirmation. "123456"
        // is therefore rejected as numeric before its password is looked at.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
            return ACCOUNT_NUMBER_AND_PASSWORD_NULL;
        } else {
            if (isNumeric(account))
                return ACCOUNT_IS_NUMERIC;
            if (!Utils.passwordValidation(password)) {
                return LOGIN_PASSWORD_FORMAT_ERROR;
            }
            if (!password.equals(password2)) {
                return TWICE_INPUT_PASSWORD_ATYPISM;
            }
        }
        return "";
    }

    /**
     * 验证两次输入的密码是否一致
     */
    public static boolean passwordValidation(Context ctx, String pwd, String pwd1, String pwd2) {
        //判断两次输入密码是否一致
        if (pwd1.equals(pwd2)) {
            return true;
        } else {
            ToastUtils.showToast(ctx, TWICE_INPUT_PASSWORD_ATYPISM);
            return false;
        }
    }

    /**
     * 验证昵称
     */
    public static boolean nickNameValidation(Context ctx, String nickName) {

        if (nickName.equals("")) {
            ToastUtils.showToast(ctx, NICK_NAME_NULL);
            return false;
        }
        // Rejects any space, any of / \ : * ? " < > | or a tab, or any character in Unicode
        // category So (other symbols, which includes many emoji). For example, "ab c" and "a/b"
        // both fail.
        if (nickName.contains(" ")
                || nickName.matches(".*[/\\\\:*?\"<>|\t].*")
                || nickName.matches(".*\\p{So}.*")) {
            ToastUtils.showToast(ctx, NICK_NAME_FORMAT_ERROR);
            return false;
        }
        return true;
    }

    /**
     * 验证真实姓名 身份证号
     */
    public static String verifyIdCard(String cardNumber, String realName) {
        String message = "";
        if (realName.equals("")) {
            message = REAL_NAME;
            return message;
        }
        // A name with a middle dot must be Han characters, exactly one · or • separator, then Han
        // characters. Without a dot it must be at least two Han characters, so a single Han
        // character fails, and so do Latin letters.
        if (realName.contains("·") || realName.contains("•")) {
            if (!realName.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {
                message = REAL_NAME_FORMAT_ERROR;
                return message;
            }
        } else if (!realName.matches("^[\\u4e00-\\u9fa5]+$") || realName.length() <= 1) {
            message = REAL_NAME_FORMAT_ERROR;
            return message;
        }
        if (cardNumber.equals("")) {
            message = CARD_ID_NULL;
            return message;
        }
        String verify = "";
        verify = Utils.IDCardValidate(cardNumber);
        // A result equal to the card number itself counts as valid. Otherwise the 10-digit
        // validator is tried. If its third element equals the card number the message is cleared,
        // and if not, that element (or the first validator's text when it is null) becomes the
        // message.
        if (!verify.equals(cardNumber)) {
            String[] validate = Utils.validateIdCard10(cardNumber);
            if (null != validate && null != validate[2]) {
                verify = validate[2];
            }
            if (verify.equals(cardNumber)) {
                message = "";
            } else {
                message = verify;
            }
        }
        return message;
    }


    /**
     * The pattern allows zero digits, so an empty string counts as numeric. "2024" gives true and
     * "ab12" gives false.
     */
    public static boolean isNumeric(String text) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(text);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 验证登录参数(账号 密码)
     */
    public static boolean checkLogin(LoginInfo loginInfo,LoginListener loginListener) {
        // Login modes other than "phone" and "username" skip every check and return true.
        if(loginInfo.loginmode.equals("phone")){
            if(TextUtils.isEmpty(loginInfo.phone)){
                loginListener.callback(1004,"手机号不能为空",null);
                return false;
            }else if(TextUtils.isEmpty(loginInfo.auth)){
                loginListener.callback(1004,"验证码不能为空",null);
                return false;
            }
        }else if(loginInfo.loginmode.equals("username")){
            if(TextUtils.isEmpty(loginInfo.username) || TextUtils.isEmpty(loginInfo.password)){
                loginListener.callback(1004,"账号或密码不能为空",null);
                return false;
            }else if(!Utils.passwordValidation(loginInfo.username)){
                loginListener.callback(1004,"账号需为6-20位字符",null);
                return false;
            }else {
                //验证是否为注册
                if(loginInfo.isAccountReg && isNumeric(loginInfo.username)){
                    loginListener.callback(1004,"账号不能为纯数字",null);
                    return false;
                }
                if(!Utils.passwordValidation(loginInfo.password)){
                    loginListener.callback(1004,"密码需为6-20位",null);
                    return false;
                }

            }
        }
        return true;
    }

}
