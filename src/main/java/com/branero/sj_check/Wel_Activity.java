/*
 * Login screen. A button click passes through LoginClickListener, which calls login; the response
 * goes through LoginResponseListener, which stores credentials, and then through
 * LoginResultHandler, which opens the content screen. Those classes share this activity's
 * package-visible fields, namely the inputs, loading dialog, preferences, parameters, handler and
 * start time.
 */
package com.branero.sj_check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;

import com.branero.sj_check.update.JsonPostRequest;
import com.branero.sj_check.update.RequestManager;

import java.util.HashMap;

public class Wel_Activity extends Activity {

	EditText passwordInput;
	EditText usernameInput;
	private Button submitButton;
	SysApplication app;
	Dialog loadingDialog;
	Intent mainIntent;
	SharedPreferences prefs;
	protected HashMap<String, String> params;
	/**
	 * Created during construction, so it is bound to the main thread's looper, where the login
	 * result is handled.
	 */
	Handler handler = new LoginResultHandler(this);
    /**
     * Read by LoginResponseListener to compute how long the loading dialog must stay visible.
     */
    long loginStartTime;

	/**
	 * Must run after setContentView, or the lookups find no views.
	 */
	private void bindViews(){
		passwordInput = (EditText)findViewById(R.id.password);
		usernameInput = (EditText)findViewById(R.id.username);
		submitButton = (Button)findViewById(R.id.submit);
		submitButton.setOnClickListener(new LoginClickListener(this));
	}

	/**
	 * Posts the parameters to the login endpoint through the shared request queue; the result
	 * arrives in the two listeners built here.
	 */
	protected void login(HashMap<String, String> params){
		
		JsonPostRequest jsonRequest = new JsonPostRequest("https://www.shop-verify.example/UserApi/login", 
				new LoginResponseListener(this, params),
				new LoginErrorListener(this), params);
		
         RequestManager.getInstance(this).getRequestQueue().add(jsonRequest);
	}
	
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		String username = prefs.getString("username", null);
		if(username ==null){
			// With no stored username, Back also exits the whole application rather than only
			// closing this screen.
			app.exitApp();
		}
		Log.e("ffc", "onBackPressed111");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainIntent = new Intent(Wel_Activity.this, ContentActivity.class);
		app = SysApplication.getInstance();
		app.addActivity(this);
		bindViews();
		// Assigned after the views are bound; this is fine because prefs is first read in
		// callbacks that need a click.
		prefs = getSharedPreferences("Branero_SJ", MODE_PRIVATE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
