/*
 * Shows the about screen: it registers itself with the app-wide activity list, fills the title bar
 * text, shows the app version, and closes when the back icon is tapped.
 */
package com.example.nutstore;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nutstore.bean.NutApp;
import com.example.nutstore.util.AppInfoTool;

public class AboutActivity extends BaseActivity{

	RelativeLayout title;
	TextView banben;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		NutApp.getDBcApplication().addActivity(this);
		title = (RelativeLayout) findViewById(R.id.title);
        ImageView back = (ImageView) title.findViewById(R.id.back_img);
        TextView title_text = (TextView) title.findViewById(R.id.title_text);
        banben=(TextView) findViewById(R.id.banben);
        // Appending an empty string turns the version into text, so setText always gets a
        // CharSequence and never reads the value as a resource id.
        banben.setText(AppInfoTool.getVersion(this)+"");
        title_text.setText("关于我们");
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
