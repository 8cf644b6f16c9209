package com.dortefen.peipei.common.utils.truewords;

import java.io.Serializable;

/**
 * One question of the true-words / secret-words game as read from the resource XML: its id, its
 * text, and its answers (AnswerInfo list as JSON).
 */
public class ChatWordEntity implements Serializable {

	private long id;
	private String content;
	private String answer;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
