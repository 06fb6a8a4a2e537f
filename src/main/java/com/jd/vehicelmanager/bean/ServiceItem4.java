/*
 * Serializable product comment carrying the author name, creation time, text and an integer score.
 * Two setters feed the same name field, and the getters return each value as it was last stored.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;

public class ServiceItem4 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Written by both setNickname and setName, so whichever of the two runs last decides what
	 * getName returns.
	 */
	private String name;
	private String creationTime;
	private String content;
	/**
	 * A primitive int, so a comment whose score is never set reads 0.
	 */
	private int score;

	// A product comment. The comment list (CommentFragment) sets the nickname by setNickname, the product page by setName.

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public void setNickname(String nickname) {
		this.name = nickname;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public String getContent() {
		return content;
	}

	public int getScore() {
		return score;
	}
}
