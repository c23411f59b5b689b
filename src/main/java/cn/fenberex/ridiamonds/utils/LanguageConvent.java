/*
 * Derives index letters and numbers from mixed Chinese and Latin text. It relies on HanziToPinyin
 * tokens: type 2 tokens contribute their pinyin target, and all other tokens keep their source
 * text. getFirstChar and getLetter both collapse anything outside A to Z into "#". getLetter
 * overrides four characters by hand before it looks at the tokens.
 */
package cn.fenberex.ridiamonds.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 语言相关工具
 */
public class LanguageConvent {

    /**
     * 获取单个纯汉字获取首字母
     * @param str
     * @return string
     */
    public static String getFirstChar(String str) {
        String convert = "#";
        // 判断str是否有字符
        if (str != null && str.length() > 0) {
            // Spaces are removed first, so the letter comes from the first non-space character
            // after pinyin conversion.
            char word = getPinYin(str.replaceAll(" ", "")).charAt(0);
            String reg = "[a-zA-Z]";
            convert = word + "";
            // 判断汉字转拼音后的字母
            if (!Pattern.compile(reg).matcher(convert).matches()) {
                // This also catches the "%" that getPinYin returns when it finds no tokens.
                convert = "#";
            }
        }
        return convert;
    }

    // 获取首个int
    public static int getFirstInt(String str) {
        if (str.isEmpty()) {
            return 0;
        }
        // Removing spaces and plus signs joins digit groups: "+86 138" becomes "86138" and returns
        // 86138.
        str = str.replace("+", "").replace(" ", "");
        String regEx = "\\d+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // If the string has no digits, m.group() throws IllegalStateException. A digit run above
        // Integer.MAX_VALUE makes parseInt throw NumberFormatException.
        m.find();
        String id = m.group();
        return Integer.parseInt(id);
    }

    /**
     * 获取首字母（汉字，非汉字）
     */
    public static String getLetter(String name) {
        if (TextUtils.isEmpty(name)) return "#";

        //获取第一个字母
        char c = name.toLowerCase().charAt(0);
        // The digit test reads the raw first character, before spaces are stripped.
        if (Character.isDigit(c)) {
            return "#";
        }

        String first = name.replaceAll(" ", "").substring(0, 1);

        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(first);

        //木
        if (first.equals("木")) {
            // These four characters are answered before the pinyin token is read, so their letter
            // is fixed whatever HanziToPinyin would return.
            return "M";
        }

        //庞
        if (first.equals("庞")) {
            return "P";
        }

        //娜
        if (first.equals("娜")) {
            return "N";
        }

        //牌
        if (first.equals("牌")) {
            return "P";
        }

        String convert;
        if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {
            HanziToPinyin.Token token = tokens.get(0);
            //取出该汉字拼音的第一个字母
            convert = token.target.substring(0, 1);
            convert = convert.toUpperCase();
            //判断首字母是否在A-Z之间
            char firstLetter = convert.charAt(0);
            if (firstLetter >= 'A' && firstLetter <= 'Z') {
                return convert;
            }
        }

        return "#";
    }

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     *
     * @param inputString
     * @return
     */
    public static String getPinYin(String inputString) {

        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(inputString);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // 2: 拼音类型
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        } else {
            sb.append("%");
        }
        // The whole result is uppercased, Latin text included: "ab" becomes "AB".
        return sb.toString().toUpperCase();
    }


}
