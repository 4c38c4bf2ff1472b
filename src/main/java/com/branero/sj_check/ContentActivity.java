/*
 * Runs the main screen with two tabs: a verification tab that sends a consume code to the server
 * and shows the returned product, and a history tab that pages through verified records and has a
 * calendar popup for the date range. onCreate sets the screen size, date format and tab icons
 * before initViews, because initCalendar and selectTab use them. Every server call goes through
 * requestList, which turns a parameter map into a GET query and queues a Volley request answered
 * by ContentResponseListener or ContentErrorListener. Fields such as page, hasMore, requestParams,
 * newNum and dialogShowing are shared by click handlers, pull callbacks and those listeners.
 */
package com.branero.sj_check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.branero.sj_check.adapter.HistoryAdapter;
import com.branero.sj_check.model.Order;
import com.branero.sj_check.update.RequestManager;
import com.branero.sj_check.update.UpdateManager;
import com.branero.sj_check.widget.CalendarView;
import com.branero.sj_check.widget.PullListener;
import com.branero.sj_check.widget.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要显示代码验证界面，查询历史记录，其它界面只是element 或 dialog
 *
 */
public class ContentActivity extends Activity implements View.OnClickListener,PullListener {
	/**
	 * dialog status
	 */
	boolean dialogShowing;
	boolean deleting;
	/**
	 * Count of new records shown on the history tab badge. onCreate restores it from the "newnum"
	 * preference, and selectTab sets both back to 0 when the history tab opens.
	 */
	int newNum;
	/**
	 * Inflated once by initNumDialog on the first showNumDialog call and reused afterwards.
	 */
	RelativeLayout numDialogView;

	TextView newNumText;
	private Button verifyButton;
	private Button successButton;
	private ImageView clearButton;
	private RelativeLayout numberLayout;
	/**
	 * history query parameters
	 */
	HashMap<String, String> requestParams = new HashMap<String, String>();
	/**
	 * Starts at 1, is reset to 1 when selectTab reloads and is incremented by onLoadMore. It
	 * reaches the server only through the "page" entry of requestParams, so both must be updated
	 * together.
	 */
	int page = 1; //当前页码
	private final int pageSize = 10; //每页数量
	/**
	 * Checked by onLoadMore: when false, a pull-up only stops the footer instead of requesting
	 * another page.
	 */
	boolean hasMore;
	/**
	 * use code
	 */
	String currentCode;

	private SysApplication app;
	Context context;
	Dialog loadingDialog;
	SharedPreferences prefs;
	/**
	 * mode = 1 ,start time
	 * mode =2, end time
	 */
	int tabMode = 1;

	private Handler handler = new Handler();

	/**
	 * onCreate posts message 2 to this handler 100 ms after setup.
	 */
	Handler messageHandler = new ContentResultHandler(this);

	private int screenWidth;
	private int screenHeight;
	/**
	 * Loaded in onCreate. selectTab swaps the selected and plain icons onto the tab buttons, and
	 * historyArrow always stays on the right of the history tab.
	 */
	private Drawable historyIcon,historyIconSelected,verifyIcon,verifyIconSelected,historyArrow;
	/**
	 * CalendarView
	 */
	private LinearLayout calendarLayout;
	CalendarView calendar;
	
	/**
	 * Created in initCalendar at 80% of the screen width and shown under timeLayout by
	 * showCalendar.
	 */
	PopupWindow calendarPopup;
	SimpleDateFormat dateFormat;
	TextView calendarTitle;
	/**
	 * 初始化布局 相关
	 */
	private Button orderTabButton,historyTabButton;
	RelativeLayout detailLayout;
	private RelativeLayout topLayout,verifyLayout;
	private TextView titleText,productNameText,specText,priceText,validityText,specTitleText;
	EditText codeInput; //code input

	private ImageView backButton, nextMonthButton,prevMonthButton,startTimeIcon,endTimeIcon;	
	/**
	 * 查询历史相关
	 */
	private RelativeLayout historyLayout;
	EditText startTimeInput,endTimeInput;
	private	LinearLayout bottomLayout,newNumLayout,specLayout;
	private RelativeLayout contentLayout;
    XListView historyList;
	HistoryAdapter historyAdapter;	
	Date startDate,endDate;
	/**
	 * Built in onCreate after initViews; highlightRange uses them, so it must not run before that
	 * point.
	 */
	private ForegroundColorSpan highlightSpan,accentSpan;
	private RelativeLayout timeLayout;
	private TextView rangeText;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; 0 means there has
	 * been no press yet.
	 */
	private long lastBackPress;
	
	/**
	 * Any id other than orderTabButton's selects the history tab, which swaps text colors, icons,
	 * the visible layout and the title.
	 */
	private void selectTab(int id){
		if(id==orderTabButton.getId()){//订单验证
			orderTabButton.setTextColor(getResources().getColor(R.color.bottom_press));
			historyTabButton.setTextColor(getResources().getColor(R.color.bottom_default));
			orderTabButton.setCompoundDrawablesWithIntrinsicBounds(verifyIconSelected, null, null, null);			
			historyTabButton.setCompoundDrawablesWithIntrinsicBounds(historyIcon, null, historyArrow, null);
			verifyLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
			
			titleText.setText("示例商家平台");
			
		}else{//历史记录
			orderTabButton.setTextColor(getResources().getColor(R.color.bottom_default));
			historyTabButton.setTextColor(getResources().getColor(R.color.bottom_press));
			orderTabButton.setCompoundDrawablesWithIntrinsicBounds(verifyIcon, null, null, null);			
			historyTabButton.setCompoundDrawablesWithIntrinsicBounds(historyIconSelected, null, historyArrow, null);
			verifyLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
			
			titleText.setText("验证历史");
			
			//refresh counting
			if(newNum!=0){
				//消除计数提示
				newNum = 0;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("newnum", 0);
				editor.commit();
				
				newNumText.setText("");
				newNumText.setVisibility(View.GONE);			
												
				// The adapter is emptied and page is reset to 1 before the request. page is also
				// written into requestParams, because requestList sends that map as it stands.
				historyAdapter.clear();
				page = 1;
				requestParams.put("page",page+"");
				requestList("https://www.shop-verify.example/annapi/ConsumeCode/verified/?",requestParams); 
				
			
			}else if(firstLoad && historyAdapter.isEmpty()){
				requestList("https://www.shop-verify.example/annapi/ConsumeCode/verified/?",requestParams); 
			}						
			// firstLoad is cleared after any history visit, so later visits with newNum at 0 never
			// trigger a request here.
			if(firstLoad) {
				firstLoad = false;
			}
		}
	}
	/**
	 * Anchors the popup below timeLayout, shifted right by a tenth of the screen width. With
	 * integer math on a 1080 px screen, 1080*2/10/2 is 108, so an 864 px popup leaves 108 px on
	 * each side when the anchor starts at the left edge.
	 */
	private void showCalendar(View view){
		if(calendarPopup!=null){
			int xOffset = screenWidth * 2/10/2;
			calendarPopup.showAsDropDown(timeLayout, xOffset, 0); 
		}
	}
	/**
	 * 显示小Toast提示
	 * @param text 显示的内容
	 */
	void showToast(String text){			
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 显示验证结果
	 */
	void showProduct(JSONObject data) throws JSONException{  				 		

		// Expects data to hold a "product" object and a "codeNo" string; getJSONObject and
		// getString throw JSONException when either is missing, after the content area is already
		// visible. Showing the content area and applying the enabled button style undo what
		// resetVerifyInput sets.
		contentLayout.setVisibility(View.VISIBLE);
		verifyButton.setBackgroundResource(R.drawable.btn_login);  
		verifyButton.setTextColor(getResources().getColor(R.color.white));

		//product
		JSONObject productData = data.getJSONObject("product");
		// The code is read from the top level of the response rather than from the product object,
		// then copied into the order.
		Order order = Order.parseOrder(productData, 1);
		order.setCode(data.getString("codeNo"));
		
		productNameText.setText(order.getProductName());

		priceText.setText("\uffe5 "+order.getPrice());

		validityText.setText(order.getUseDate());

		if(order.getStandardKey()==null){//没有规格属性时不显示规格
			specLayout.setVisibility(View.GONE);    

		}else{
			specLayout.setVisibility(View.VISIBLE);     	        			
			specTitleText.setText(order.getStandardKey());
			specText.setText(order.getStandardValue());
		}  	  

	}

	/**
	 * Splits the text at index 3 and at endStart. endStart is the length minus 5, plus 4, for
	 * texts longer than five characters, and 4 otherwise. For a 12-character text, endStart is
	 * 7+4=11, so the accent span covers indices 3 to 10 and the last span starts at 11. The span
	 * ends reach index 4, so the text needs at least four characters.
	 */
	final void highlightRange(String text){
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int endStart = 0;
		if(ssb.length()>5){
			endStart = ssb.length()-5;
		}
		endStart += 4;
		ssb.setSpan(highlightSpan, 0, 3,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(accentSpan, 3, endStart,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(highlightSpan, endStart, ssb.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		rangeText.setText(ssb);
	}
	
	/**
	 * Looks up views and wires listeners. It relies on screenWidth and dateFormat already being
	 * set, since initCalendar sizes the popup and parses a date with them. It ends by resetting
	 * the input and selecting the verification tab, so the screen opens there with the verify
	 * button in its disabled colors.
	 */
	private void initViews(){
		detailLayout = (RelativeLayout) findViewById(R.id.detial_yanzheng);
		topLayout = (RelativeLayout) findViewById(R.id.top_yanzheng);
		titleText = (TextView) findViewById(R.id.top_ly_tx);  //标题
		backButton = (ImageView)findViewById(R.id.top_ly_im);
		bottomLayout =  (LinearLayout) findViewById(R.id.bottom_yanzheng);    
		orderTabButton = (Button) findViewById(R.id.bt_dingdan);  
		historyTabButton = (Button) findViewById(R.id.bt_lishi);    
		newNumText= (TextView) findViewById(R.id.tv_newnum);
		// Hidden by default; onCreate shows it again after initViews when a stored count exists.
		newNumText.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(this);		
		orderTabButton.setOnClickListener(this);	        
		historyTabButton.setOnClickListener(this);  
		/*订单验证相关*/
		verifyLayout = (RelativeLayout) findViewById(R.id.yanzheng_rl);
		numberLayout = (RelativeLayout) findViewById(R.id.detail_number_rl);
		contentLayout = (RelativeLayout)findViewById(R.id.detail_content_rl);       
		clearButton = (ImageView) findViewById(R.id.img_clear_yanzheng);
		codeInput = (EditText) findViewById(R.id.et_yanzheng); //输入验证码
		specLayout = (LinearLayout) findViewById(R.id.spgg_ll);
		productNameText= (TextView) findViewById(R.id.spbt_nr_tv);
		specText = (TextView) findViewById(R.id.spgg_nr_tv);
		priceText= (TextView) findViewById(R.id.spjg_nr_tv);
		validityText = (TextView) findViewById(R.id.spsysj_nr_tv);
		specTitleText = (TextView) findViewById(R.id.spgg_bt_tv);
		verifyButton = (Button) findViewById(R.id.bt_yanzheng); //立即验证    

		
		clearButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		codeInput.setOnKeyListener(new CodeInputKeyListener(this));		
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		
		/*查询历史相关 */
		historyLayout = (RelativeLayout) findViewById(R.id.lishi_rl);	        
		
		// Looked up inside historyLayout and used only as the anchor for the calendar popup.
		timeLayout = (RelativeLayout) historyLayout.findViewById(R.id.rl_lishi_time);
		endTimeIcon = (ImageView) findViewById(R.id.img_end_time);
		startTimeIcon = (ImageView) findViewById(R.id.img_start_time); 
		endTimeIcon.setOnClickListener(this);		
		startTimeIcon.setOnClickListener(this);
		
		startTimeInput = (EditText) findViewById(R.id.et_start_time);
		endTimeInput = (EditText) findViewById(R.id.et_end_time);
		rangeText = (TextView)findViewById(R.id.tv_lishi_okyz);
		
		initCalendar();
		
		historyList = (XListView) findViewById(R.id.lv_lishi);
		// Pull-down and pull-up both call back into this activity through setXListViewListener,
		// reaching onPullRefresh and onLoadMore.
		historyList.setPullLoadEnable(true);  
		historyList.setPullRefreshEnable(true); 
		historyList.setXListViewListener(this);
		historyList.setVisibility(View.GONE); 
		
		historyAdapter = new HistoryAdapter(this);
		historyList.setAdapter(historyAdapter);    
		
			
		endTimeInput.addTextChangedListener(new EndDateWatcher(this));
		startTimeInput.addTextChangedListener(new StartDateWatcher(this));			        
				
		
		resetVerifyInput();
		
		selectTab(orderTabButton.getId());
	}
	/**
	 * Builds the calendar popup once; it is focusable and touchable outside, so a tap elsewhere
	 * can close it.
	 */
	private void initCalendar(){
		calendarLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.calendar_pop, null);
		calendar = (CalendarView) calendarLayout.findViewById(R.id.calendar);
		calendar.setSelectMore(false);
		nextMonthButton = (ImageView) calendarLayout.findViewById(R.id.img_next);
		prevMonthButton = (ImageView) calendarLayout.findViewById(R.id.img_fount);
		calendarTitle = (TextView) calendarLayout.findViewById(R.id.calendar_top_title);	
	
		// The cast truncates: 0.8 of 1080 px gives 864 px, which matches the offset used in
		// showCalendar.
		calendarPopup = new PopupWindow(calendarLayout,(int)(screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
		
		calendarPopup.setFocusable(true);
		calendarPopup.setOutsideTouchable(true);		
		calendarPopup.update();
		calendarPopup.setBackgroundDrawable(new BitmapDrawable()); //不加响应touch outside不起作用
			
		try {
			// The fixed date literal matches dateFormat's yyyy-MM-dd pattern, so the
			// ParseException branch only prints a stack trace.
			Date minDate = dateFormat.parse("2015-01-01");			
			calendar.setCalendarData(minDate);	
		} catch (ParseException e) {			
			e.printStackTrace();
		}	
		// Expects getYearAndmonth to return the year and month joined by a dash. The title is
		// built as year, 年, month, 月, and a string without a dash would make ym[1] throw.
		String ym[] = calendar.getYearAndmonth().split("-");
		calendarTitle.setText(ym[0]+"年"+ym[1]+"月");
		prevMonthButton.setOnClickListener(new PrevMonthClickListener(this));
		nextMonthButton.setOnClickListener(new NextMonthClickListener(this));		
		calendar.setOnItemClickListener(new DatePickerCallback(this));
	}	

	/**
	 * Sets dialogShowing, which makes onClick ignore every click and stops the back key from
	 * exiting until the flag is cleared. The overlay fills detailLayout. A view can have only one
	 * parent, so it must be removed before this method is called again.
	 */
	final void showNumDialog(){
		if(numDialogView==null){		
			initNumDialog();				
		} 
		dialogShowing = true;
		
		ViewGroup.LayoutParams mParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		detailLayout.addView(numDialogView,mParam);
		
		
	}
	private void initNumDialog(){
		numDialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_num,null);
		newNumLayout = (LinearLayout) numDialogView.findViewById(R.id.newnum_ll);

		// The box is half the screen width wide and a third of it tall, for example 540 by 360 px
		// on a 1080 px screen.
		ViewGroup.LayoutParams param = newNumLayout.getLayoutParams();  //获取LayoutParams   
		param.width = screenWidth/2; 
		param.height=screenWidth/3;  			
		newNumLayout.setLayoutParams(param); 
		
		successButton = (Button) numDialogView.findViewById(R.id.yzcg_bt);
		successButton.setOnClickListener(new ConsumeDoneClickListener(this));
	}
	
	/**
	 * Clears the code, hides the product area and gives the verify button its disabled colors.
	 */
	final void resetVerifyInput(){		
			codeInput.setText("");
			contentLayout.setVisibility(View.GONE);
			verifyButton.setBackgroundColor(getResources().getColor(R.color.bt_yanzheng_false));
			verifyButton.setTextColor(getResources().getColor(R.color.bt_yanzheng_disenable_color));		
	}

	/**
	 * Ends both the header and footer animations and labels the refresh time "刚刚".
	 */
	final void stopRefresh(){
		historyList.stopRefresh();
		historyList.stopLoadMore();	
		historyList.setRefreshTime("刚刚");
	}
	/**
	 * Pull-down makes no request; it only stops the indicator.
	 */
	@Override
	public void onPullRefresh() {				
		stopRefresh();		
	}
	/**
	 * 请求服务器数据
	 */
	public void requestList(String api,HashMap<String, String> params){
        // A new loading dialog is built and shown on every call and replaces the field, so the
        // field always holds the latest one.
        loadingDialog = SysApplication.createLoadingDialog(context,"努力查询中....");
		loadingDialog.show(); 
		
		// Each entry is appended as key=encodedValue& and the trailing character is cut, so api
		// must end with "?". For example, {page=2} yields api plus "page=2". HashMap gives no
		// fixed order, and an empty map would cut the final "?" of api instead.
		String url = api;
		if(params!=null){
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();  
			while (iterator.hasNext()) {  
				Map.Entry<String, String> entry = iterator.next();	
				url += entry.getKey()+"="+Uri.encode(entry.getValue())+"&";
			}		
			url = url.substring(0,url.length()-1);				
		}
	    
		// 参数里含有密码，只记录接口地址
		Log.e("ffc", "url--"+api);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new ContentResponseListener(this,api),new ContentErrorListener(this));		
		// RequestManager supplies the shared queue, and Volley delivers the result to
		// ContentResponseListener or ContentErrorListener on the main thread.
		RequestManager.getInstance(this).getRequestQueue().add(request);	 	
	}

	/**
	 * Pull-up asks for the next page only when hasMore is true. page is incremented and written to
	 * requestParams before the request, which reuses the credentials and other entries set in
	 * onCreate.
	 */
	@Override
	public void onLoadMore() {		
		if(hasMore){
			page++;		
			requestParams.put("page",page+"");
			
			requestList("https://www.shop-verify.example/annapi/ConsumeCode/verified/?",requestParams);	
		}else{
			stopRefresh();
		}
	}

	

	/**
	 * Expects an extra named "date" and ignores the literal text "null". Request code 1 fills the
	 * start field and 2 fills the end field, matching tabMode. Setting the text triggers the date
	 * watchers.
	 */
	@Override
	/**
	 * 时间选择窗口返回时间数据
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode == Activity.RESULT_OK&&intent!=null){ 
			String date = intent.getStringExtra("date");
			if(!"null".equals(date)){		
				switch(requestCode){
				case 1:			
					startTimeInput.setText(date);
					break;
				case 2:
					endTimeInput.setText(date);
					break;
				}			
			}
		}
        super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * All clicks are ignored while the number dialog is showing. The verify button sends
	 * currentCode with the username and password stored in preferences, which default to empty
	 * strings when absent. The back icon opens SettingActivity.
	 */
	@Override
	public void onClick(View v) {	
		if(dialogShowing){
			return;
		}
		if(v.getId() == orderTabButton.getId() || v.getId() == historyTabButton.getId()){
			selectTab(v.getId());
		}else if(v.getId() == endTimeIcon.getId()){
			tabMode = 2;
			showCalendar(v);
		}else if(v.getId() == startTimeIcon.getId()){
			tabMode= 1;
			showCalendar(v);
		}else if(v.getId() ==clearButton.getId() ){
			codeInput.setText("");		
		}else if(v.getId()==verifyButton.getId()){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("codeNo", currentCode);
			map.put("username", prefs.getString("username",""));
			map.put("password", prefs.getString("password",""));
			requestList("https://www.shop-verify.example/annapi/ConsumeCode/use_consumecode?",map);		
		}else if(v.getId() == backButton.getId()){
			startActivity(new Intent(this,SettingActivity.class)); //进入个人信息
		}
	}
	
	/**
	 * True until the history tab is first shown; selectTab uses it to load the list only once.
	 */
	private boolean firstLoad = true;
	/**
	 * Order matters: the date format, screen size and icons must exist before initViews, and the
	 * badge text view exists only after it runs. Query parameters are filled last, so the first
	 * history request carries the stored username, password and page 1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);       

		setContentView(R.layout.dingdanyanzheng);
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		app = SysApplication.getInstance();
		app.addActivity(this);
		context = this;

		prefs = getSharedPreferences("Branero_SJ",MODE_PRIVATE);   
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		
		//屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;	
		
		verifyIcon = getResources().getDrawable(R.drawable.yanzheng);
		verifyIconSelected = getResources().getDrawable(R.drawable.yanzheng1);
		
		historyIcon = getResources().getDrawable(R.drawable.lishi);
		historyIconSelected = getResources().getDrawable(R.drawable.lishi1);
		historyArrow = getResources().getDrawable(R.drawable.lishi_right);
		
		initViews();
		
		// The stored count survives restarts; a value of 0 or less keeps the badge hidden.
		if(prefs.getInt("newnum", 0)>0){
			newNum = prefs.getInt("newnum", 0);
			newNumText.setText(""+newNum);
			newNumText.setVisibility(View.VISIBLE);
		}
		
		//更新
		if(SysApplication.getInstance().isConnected()){
			UpdateManager up = new UpdateManager().init(this);
			up.setUpdateFlag(0);
			up.checkUpdate();	
		}

		highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.detail_bt));
		accentSpan = new ForegroundColorSpan(getResources().getColor(R.color.bottom_press));
		  
		// Prebuilt here and replaced by a fresh dialog on each requestList call.
		loadingDialog = SysApplication.createLoadingDialog(context,"努力查询中....");		
		
		
		requestParams.put("username",prefs.getString("username","")); 
		requestParams.put("password",prefs.getString("password",""));
		requestParams.put("page",page+"");
		// Posted last, so message 2 reaches ContentResultHandler after all setup is done.
		messageHandler.sendEmptyMessageDelayed(2, 100);
	}
	/**
	 * 防止误操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back presses are consumed without calling super, so the default back handling never
		// runs. Two presses within 1000 ms close every registered activity through exitApp. A
		// slower second press restarts the window and shows the hint again. Nothing happens while
		// the number dialog is showing.
		boolean super_result = true;
			if(keyCode == KeyEvent.KEYCODE_BACK) {
					if(!dialogShowing){
						if(lastBackPress==0l){
							lastBackPress = System.currentTimeMillis();
							Toast.makeText(this, "再按一次退出程序",Toast.LENGTH_LONG).show();
						}else{
							long backTime = System.currentTimeMillis() - lastBackPress;
							if(backTime<1000){
								SysApplication.getInstance().exitApp();
								 finish();
							}else{
								lastBackPress = System.currentTimeMillis();
								Toast.makeText(this, "再按一次退出程序",Toast.LENGTH_LONG).show();
							}
						}
					}
				super_result = false;
			}else{
				super_result= super.onKeyDown(keyCode, event);
			}
		return super_result;
	}

}
