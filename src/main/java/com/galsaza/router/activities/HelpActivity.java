/*
 * Shows a help screen of question-and-answer pairs read from a bundled raw JSON resource. The
 * pairs are bound to the list view through a HelpAdapter, and the back button gets a
 * HelpBackClickListener.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.adapter.HelpAdapter;
import com.galsaza.router.model.entity.QuestionEntity;
import com.galsaza.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestUtils;
import unnamed.HelpBackClickListener;

public class HelpActivity extends BaseActivity {
	private ListView listView;
	private HelpAdapter adapter;
	private ArrayList<QuestionEntity> questions;

	/**
	 * Expects a JSON array whose objects each carry string fields "answer" and "question". A
	 * missing field or malformed text throws JSONException, and since the adapter is set only
	 * after the loop, the list view then keeps its previous adapter. It reads listView, so
	 * initView must already have assigned it.
	 */
	private void loadQuestions() throws JSONException {
		String jsonString = RequestUtils.readStream(getResources().openRawResource(R.raw.questions));
		JSONArray array =new JSONArray(jsonString);
		int length = array.length();
		questions = new ArrayList<QuestionEntity>();
		for (int i = 0; i < length; i++) {
			QuestionEntity entity = new QuestionEntity();
			JSONObject object = array.getJSONObject(i);
			entity.setAnswer(object.getString("answer"));
			entity.setQuestion(object.getString("question"));
			questions.add(entity);
		}
		adapter = new HelpAdapter(this, questions);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.lv_help);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen rereads the resource and replaces both
		// the list and the adapter. A parse error is only logged.
		try {
			loadQuestions();
		} catch (JSONException e) {
			Logger.e(this, "解析question json出错");
		}
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(new HelpBackClickListener(this));
	}
}
