/*
 * Wraps a single success string in a Serializable holder with an empty constructor and a
 * one-argument constructor.
 */
package com.obvotor.xiaobao.entity;

import java.io.Serializable;

public class Success implements Serializable {

	private String success;

	public Success() {
	}

	/**
	 * super() here only calls Object's constructor, just as the implicit call would.
	 */
	public Success(String success) {
		super();
		this.success = success;
	}

	@Override
	public String toString() {
		return "Success{" +
				"success='" + success + '\'' +
				'}';
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

}
