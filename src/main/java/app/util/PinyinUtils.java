/*
 * Derives index letters and pinyin from text through HanziToPinyin, and pulls a number out of a
 * string. firstLetter and getIndexLetter both fall back to # when no A–Z letter results, and
 * toPinyin marks an empty conversion with %.
 */
package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import cn.fenberex.ridiamonds.utils.HanziToPinyin;

public class PinyinUtils {
    /**
     * 获取首字母
     */
    public static String firstLetter(String msg) {
        String msg_pinyin = "#";
        if (null != msg) {
            if (msg.length() > 0) {
                // Spaces are removed first, so leading spaces do not decide the letter.
                String char_pinyin = toPinyin(msg.replaceAll(" ", ""));
                String first_letter = "" + char_pinyin.charAt(0);
                //拼音有可能是乱码，如果是乱码则不予显示，归为#
                Pattern begin_number = Pattern.compile("[a-zA-Z]");
                Matcher begin_number_matcher = begin_number.matcher(first_letter);
                // Only a single A–Z letter is kept; the % marker or any other first character
                // leaves #.
                if(begin_number_matcher.matches()){
                    msg_pinyin = first_letter;
                }
            }
        }
        return msg_pinyin;
    }

    /**
     * 返回数字
     */
    public static int extractNumber(String numStr) {
        // Throws on null, and parseInt throws if no digits are found after the empty check;
        // "+852" yields 8, the first digit only, which is the index group of a phone area.
        if (numStr.isEmpty()) {
            return 0;
        }
        numStr = numStr.replace("", "+")
                .replace("", " ");
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(numStr);
        // When no digit run is found, group() throws IllegalStateException before parseInt is
        // reached.
        matcher.find();
        return Integer.parseInt(matcher.group());
    }

    /**
     * 获取字符串中文字的拼音首字母
     */
    public static String getIndexLetter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "#";
        }
        if (str.replaceAll(" ", "").isEmpty()) {
            return "#";
        }
        // The digit test uses the unstripped string, so " 5x" passes it, and its first non-space
        // character, 5, is then looked up.
        Character indexLetter = str.toLowerCase().charAt(0);
        if (Character.isDigit(indexLetter)) {
            return "#";//if it is digits, use "#" as indexLetter
        }
        ArrayList<HanziToPinyin.Token> nameList =
                HanziToPinyin.getInstance().get(
                        str.replaceAll(" ", "").substring(0, 1)
                );
        // These four characters return fixed letters regardless of what the lookup produced.
        if (str.replaceAll(" ", "").substring(0, 1).equals("木")) {
            return "M";
        }
        if (str.replaceAll(" ", "").substring(0, 1).equals("庞")) {
            return "P";
        }
        if (str.replaceAll(" ", "").substring(0, 1).equals("娜")) {
            return "N";
        }
        if (str.replaceAll(" ", "").substring(0, 1).equals("牌")) {
            return "P";
        }
        // No token, or a first token with an empty target, gives #.
        if (nameList == null || nameList.size() <= 0 || nameList.get(0).target.length() <= 0) {
            return "#";
        }
        // Only the first character of the first token's target counts, uppercased, so any letter
        // maps to A–Z and anything else to #.
        indexLetter = nameList.get(0).target.substring(0, 1).toUpperCase()
                .charAt(0);
        if (indexLetter >= 'A' && indexLetter <= 'Z') {
            return nameList.get(0).target.substring(0, 1).toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * 转换为拼音，无结果时返回 "%"
     */
    public static String toPinyin(String normalMessage) {
        StringBuilder pysb = new StringBuilder();
        ArrayList<HanziToPinyin.Token> pinyin_list = HanziToPinyin.getInstance().get(normalMessage);
        if (null != pinyin_list && pinyin_list.size() > 0) {
            for (HanziToPinyin.Token pinyin_item : pinyin_list) {
                // PINYIN tokens contribute their converted text; other tokens keep their source
                // characters.
                if (HanziToPinyin.Token.PINYIN == pinyin_item.type) {
                    pysb.append(pinyin_item.target);
                } else {
                    pysb.append(pinyin_item.source);
                }
            }
        } else {
            // firstLetter reads this % as its first character and so returns #.
            pysb.append("%");
        }
        //转为大写，返回结果
        return pysb.toString().toUpperCase();
    }
}
