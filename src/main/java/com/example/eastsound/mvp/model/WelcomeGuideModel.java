/*
 * Implements the welcome guide contract's model and adds no members of its own.
 */
package com.example.eastsound.mvp.model;

import com.example.eastsound.mvp.contract.WelcomeGuideContract;

public class WelcomeGuideModel implements WelcomeGuideContract.Model {
}
