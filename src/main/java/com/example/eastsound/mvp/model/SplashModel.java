/*
 * Implements the splash contract's model and adds no members of its own.
 */
package com.example.eastsound.mvp.model;

import com.example.eastsound.mvp.contract.SplashContract;

public class SplashModel implements SplashContract.Model {
}
