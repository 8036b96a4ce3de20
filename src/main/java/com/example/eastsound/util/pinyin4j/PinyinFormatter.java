/*
 * Replaces each syllable-plus-digit match with its marked form and puts a space before every
 * syllable after the first. Text the pattern doesn't match, such as capitals, stays as it was.
 */
package com.example.eastsound.util.pinyin4j;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把带数字声调的拼音（"ni3hao3"）转成带声调符号的拼音（"nǐ hǎo"），音节间空一格
 */
public class PinyinFormatter {
    private static final String VOWELS = "aeiouü";
    private static final String[] MARKED = {"āáǎà", "ēéěè", "īíǐì", "ōóǒò", "ūúǔù", "ǖǘǚǜ"};
    private static final Pattern SYLLABLE = Pattern.compile("([a-zü:]+)([1-5])");

    public static String formatHanyuPinyin(String numbered) {
        Matcher m = SYLLABLE.matcher(numbered);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // Trace "ni3hao3": "ni" gets tone index 2 and becomes "nǐ". "hao3" gets a leading
            // space and marks its a, giving "nǐ hǎo". "u:" and "v" become ü first, so "lv4" yields
            // "lǜ".
            m.appendReplacement(out, (out.length() > 0 ? " " : "") + mark(m.group(1).replace("u:", "ü").replace('v', 'ü'), m.group(2).charAt(0) - '1'));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * 标调规则：有a标a，没有a标e，ou标o，其余标最后一个元音；tone为0-3，4是轻声不标
     */
    private static String mark(String syllable, int tone) {
        int at = syllable.indexOf('a');
        if (at < 0) {
            at = syllable.indexOf('e');
        }
        if (at < 0) {
            at = syllable.indexOf("ou");
        }
        // Last resort: scan from the end and stop at the first vowel found. A syllable with no
        // vowel is returned unmarked.
        for (int i = syllable.length() - 1; at < 0 && i >= 0; i--) {
            at = VOWELS.indexOf(syllable.charAt(i)) >= 0 ? i : -1;
        }
        if (tone > 3 || at < 0) {
            return syllable;
        }
        return syllable.substring(0, at) + MARKED[VOWELS.indexOf(syllable.charAt(at))].charAt(tone) + syllable.substring(at + 1);
    }
}
