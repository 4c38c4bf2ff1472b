/*
 * Shows the account screen: a titled header with a back button, the shop name stored in the same
 * preferences file the other activities use, and a logout button. Back and logout behavior is
 * handed to SettingBackClickListener and LogoutClickListener, each given this activity.
 */
package com.branero.sj_check;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingActivity extends Activity {
	private TextView shopNameText,titleText;
	private RelativeLayout topLayout;
	private Button logoutButton;
	private ImageView backButton;
	
	SharedPreferences prefs; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.setting_activity);  
        
        topLayout = (RelativeLayout) findViewById(R.id.top_logout);
        // The title and back button are looked up inside topLayout, so these ids resolve within
        // that header.
        titleText = (TextView) topLayout.findViewById(R.id.top_ly_tx);
        
        prefs = getSharedPreferences("Branero_SJ", MODE_PRIVATE);
        shopNameText = (TextView) findViewById(R.id.tv_setting_sjmc);
        backButton = (ImageView) topLayout.findViewById(R.id.top_ly_back_im);        
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new SettingBackClickListener(this));
        
        logoutButton= (Button)findViewById(R.id.bt_logout);
       
        titleText.setText("我的账号");
        // A missing shop_name returns null, which string concatenation prints as the word "null".
        shopNameText.setText("商家名称:"+prefs.getString("shop_name", null));
        
        logoutButton.setOnClickListener(new LogoutClickListener(this));
	}	
}
