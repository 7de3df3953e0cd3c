/*
 * User requests: login, registration, logout and binding an affName.
 */
package com.solvetia.model.network;

import com.solvetia.model.bean.UserInfo;

/**
 * USER MANAGER
 */
public interface UserManager {
    void userLogin(UserInfo userInfo);

    void userRegister(UserInfo userInfo);

    void userLogOff();

    void bindAffName(String affName);

}
