/*
 * Implements the main contract's model and adds no members of its own.
 */
package com.example.eastsound.mvp.model;

import com.example.eastsound.mvp.contract.MainContract;

public class MainModel implements MainContract.Model {
}
