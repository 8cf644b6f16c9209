/*
 * Serializable holder for one question, its answer choices, a done marker and the chosen answer,
 * with plain getters and setters.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PreQustionData implements Serializable {
	/**
	 * Fixed so that serialized forms stay readable across class changes that keep this value.
	 */
	private static final long serialVersionUID = 1476360456829022008L;
	private String hasDone;
	private String question;
	/**
	 * Starts as an empty list for the no-arg constructor; the four-arg constructor and setAnswers
	 * replace it with the given reference, which may be null.
	 */
	private ArrayList<String> answers=new ArrayList<String>();
	private String selectAnswers;

	@Override
	public String toString() {
		return "PreQustionData{" +
				"hasDone='" + hasDone + '\'' +
				", question='" + question + '\'' +
				", answers=" + answers +
				", selectAnswers='" + selectAnswers + '\'' +
				'}';
	}

	/**
	 * Exposes the fixed serialVersionUID constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getHasDone() {
		return hasDone;
	}
	public void setHasDone(String hasDone) {
		this.hasDone = hasDone;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public ArrayList<String> getAnswers() {
		return answers;
	}
	public void setAnswers(ArrayList<String> answers) {
		this.answers = answers;
	}
	public String getSelectAnswers() {
		return selectAnswers;
	}
	public void setSelectAnswers(String selectAnswers) {
		this.selectAnswers = selectAnswers;
	}
	public PreQustionData(String hasDone,String question, ArrayList<String> answers,String selectAnswers) {
		this.hasDone = hasDone;
		this.question = question;
		this.answers = answers;
		this.selectAnswers=selectAnswers;
	}
	public PreQustionData(){}
}
