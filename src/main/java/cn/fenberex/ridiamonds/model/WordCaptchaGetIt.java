/*
 * Holds an image string named as base64, a boolean result, a secret key, a token and a list of
 * words, each with a getter and setter. No field has an initial value, so the strings and the list
 * stay null and the flag false until their setters run.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;

public class WordCaptchaGetIt {
    private String originalImageBase64;
    private boolean result;
    private String secretKey;
    private String token;
    private ArrayList<String> wordList;

    public String getOriginalImageBase64() {
        return originalImageBase64;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the stored list itself, or null if setWordList was never called.
     */
    public ArrayList<String> getWordList() {
        return wordList;
    }

    public boolean isResult() {
        return result;
    }

    public void setOriginalImageBase64(String originalImageBase64) {
        this.originalImageBase64 = originalImageBase64;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWordList(ArrayList<String> wordList) {
        this.wordList = wordList;
    }
}
