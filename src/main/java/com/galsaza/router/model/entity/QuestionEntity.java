/*
 * Holds one help question and its answer as strings, both null until set; HelpAdapter passes them
 * directly to the row's text views.
 */
package com.galsaza.router.model.entity;

import com.galsaza.common.BaseEntity;

/**
 * 帮助中的一个问题及其回答
 */
public class QuestionEntity extends BaseEntity
{
	private String question;
	private String answer;

	public String getQuestion()
	{
		return question;
	}

	public void setQuestion(String question)
	{
		this.question = question;
	}

	public String getAnswer()
	{
		return answer;
	}

	public void setAnswer(String answer)
	{
		this.answer = answer;
	}
}
