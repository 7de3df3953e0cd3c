/*
 * Two states telling whether the user is logged out or logged in.
 */
package com.solvetia.model.bean;

/**
 * LOGIN STATE
 */
public enum LoginState {
    noLogin, isLogin
}
