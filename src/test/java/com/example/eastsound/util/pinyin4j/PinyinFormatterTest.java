/*
 * Checks that formatHanyuPinyin splits run-together, tone-numbered pinyin into spaced syllables
 * that carry tone marks.
 */
package com.example.eastsound.util.pinyin4j;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinFormatterTest {

    @Test
    public void marksTheRightVowelOfEachSyllable() {
        assertEquals("nǐ hǎo", PinyinFormatter.formatHanyuPinyin("ni3hao3"));
        // Covers the mark on e in xie, on o in ou, on the later vowel of iu and ui, v written as
        // ü, and tone 5 left unmarked.
        assertEquals("xiě gǒu liù shuǐ lǜ ma", PinyinFormatter.formatHanyuPinyin("xie3gou3liu4shui3lv4ma5"));
    }
}
