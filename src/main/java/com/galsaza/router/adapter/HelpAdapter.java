/*
 * Feeds a list one row per QuestionEntity from the given list, showing its question and answer
 * text. Rows are inflated once and then reused.
 */
package com.galsaza.router.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsaza.router.R;
import com.galsaza.router.model.entity.QuestionEntity;

import java.util.ArrayList;

/**
 * 帮助列表：每行一个问题和它的回答
 */
public class HelpAdapter extends BaseAdapter
{
	private final Context context;
	private final ArrayList<QuestionEntity> questions;

	public HelpAdapter(Context context, ArrayList<QuestionEntity> questions)
	{
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount()
	{
		return questions.size();
	}

	@Override
	public Object getItem(int position)
	{
		return questions.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused as is. Both texts are set on every call, so no text from an
		// earlier position stays visible.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_help, null);
		QuestionEntity entity = questions.get(position);
		((TextView) convertView.findViewById(R.id.tv_question)).setText(entity.getQuestion());
		((TextView) convertView.findViewById(R.id.tv_answer)).setText(entity.getAnswer());
		return convertView;
	}
}
