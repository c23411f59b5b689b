/*
 * Carries the outcome of a captcha check: a type string, a token and two flags, with no logic
 * beyond plain get and set. Until a setter runs, both strings are null and both flags are false.
 */
package cn.fenberex.ridiamonds.model;

public class CaptchaCheckIt {

    private String captchaType;
    private boolean opAdmin;
    private boolean result;
    private String token;

    public String getCaptchaType() {
        return captchaType;
    }

    public String getToken() {
        return token;
    }

    public boolean isOpAdmin() {
        return opAdmin;
    }

    public boolean isResult() {
        return result;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public void setOpAdmin(boolean opAdmin) {
        this.opAdmin = opAdmin;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
