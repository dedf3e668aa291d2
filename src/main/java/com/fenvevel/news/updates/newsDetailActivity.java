/*
 * Shows one article built from the intent's extras and opens the comment form from its button. The
 * category and the article go into static fields that the form reads, so these fields hold
 * whichever detail screen was created last. The picture arrives later from ImageLoader.
 */
package com.fenvevel.news.updates;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevel.news.updates.dialog.CustomizeDialog;
import com.fenvevel.news.updates.model.detailBean;
import com.fenvevel.news.updates.utils.ImageLoader;

/**
 * Shows one article. The comment form reads the shown article from articleHolder and its
 * category, as the server sent it, from news_category.
 */
public class newsDetailActivity extends Activity {
	public static String news_category;
	public static ArticleHolder articleHolder;

	// holds the article that the screen shows
	public static class ArticleHolder {
		private detailBean article;

		public ArticleHolder(detailBean article) {
			this.article = article;
		}

		public detailBean getArticle() {
			return article;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		news_category = getIntent().getStringExtra("newsCategory");
		detailBean article = new detailBean(getIntent().getStringExtra("title"),
				getIntent().getStringExtra("description"), getIntent().getStringExtra("image"));
		// Set before the comment button gets its listener, so the form never opens before the
		// fields hold this article.
		articleHolder = new ArticleHolder(article);
		((TextView) findViewById(R.id.detail_title)).setText(article.getTitle());
		((TextView) findViewById(R.id.detail_description)).setText(article.getDescription());
		// The view stays empty until the download finishes and the result is set on the main
		// thread.
		new ImageLoader(this).DisplayImage(article.getImage(), (ImageView) findViewById(R.id.detail_img));
		findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new CustomizeDialog(newsDetailActivity.this).show();
			}
		});
	}
}
