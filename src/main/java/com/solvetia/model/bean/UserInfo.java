/*
 * Current user bean holding an email, a password and an affiliate name. Email and password have
 * getters and setters, while affName can only be read here.
 */
package com.solvetia.model.bean;

import java.io.Serializable;

/**
 * user
 */
public class UserInfo implements Serializable {
	private String email;
	private String password;
	private String affName;// affiliate name

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAffName() {
		return affName;
	}
}
