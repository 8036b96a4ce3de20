/*
 * Callback through which RoadAdapter reports a tapped letter button, passing a label built from
 * its row position.
 */
package com.example.eastsound.Interface;

public interface LetterListener {
    void letterClick(String letter);
}
