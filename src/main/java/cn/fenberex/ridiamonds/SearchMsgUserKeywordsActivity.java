/*
 * Searches the in-memory message cache by keyword and opens the conversation the user taps.
 * onCreate wires the views, registers a local broadcast receiver and binds the adapter to the
 * shared results list. The keyboard's search action refills results with each cached Picture whose
 * alt text contains the typed string, then redraws the list. Tapping a row sends a user id of 0 to
 * login. Any other user gets the matching message screen, a cleanMsgItemNumber broadcast and a
 * worker thread that zeroes the cached item's duration, persists it, resets DbManager and posts a
 * task that finishes this activity.
 */
package cn.fenberex.ridiamonds;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MessageListAdapter;
import app.cache.DbManager;
import app.cache.MessageListRepository;
import app.entity.Picture;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.msg.AppMessageServer;
import cn.fenberex.ridiamonds.msg.AppMessageUserActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchMsgUserKeywordsActivity extends BaseActivity implements View.OnClickListener{
	public ImageView backButton;
	public TextView keywordsText;
	public String hintTitle;
	public String initialText="";
	public TextView cancelButton;
	public ImageView closeButton;
	public RecyclerView listView;
	public MessageListAdapter adapter;
	/**
	 * Search clears and refills this list in place, so the adapter built in initAdapter keeps the
	 * same reference; call refreshAdapter after changing it.
	 */
	public ArrayList<Picture> results = new ArrayList<Picture>();
    /**
     * Static and so shared by every instance; ownReceiver keeps this instance's own receiver so
     * onDestroy unregisters only what this instance registered.
     */
    public static KeywordsReceiver receiver;
    public static IntentFilter localFilter;
    private KeywordsReceiver ownReceiver;
    public LocalBroadcastManager broadcastManager;
    /**
     * Built during construction on the main thread, so runnables posted from CleanMessageThread
     * run back on the main looper.
     */
    public WeakHandler handler = new WeakHandler(Looper.myLooper(), this);
    public class FinishActivityTask implements Runnable{
    	
    	public FinishActivityTask(long delay,int position){
    	}
    	@Override
    	public void run(){
    		try {
    			// Runs on the handler's looper thread, since CleanMessageThread only posts this
    			// task.
    			SearchMsgUserKeywordsActivity.this.finish(); 
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	
    }
    public class CleanMessageThread extends Thread {
    	public String type="";
    	public int messageTag = 0;
    	public int position = 0;
    	/**
    	 * to_id becomes messageTag, which together with type forms the cache key in run.
    	 */
    	public CleanMessageThread(int position, String type, int to_id, String messageBody) {  
    		this.position=position;
    		this.type=type;
    		this.messageTag = to_id;
    	}  
    	  
    	public void run() {  
    		try {
    			String key = Application.getInstance() .buildCacheKey(type, messageTag);
    			// The entry is updated only when one exists for the key; each get call looks up
    			// the same key again.
    			if(Application.getInstance().messageCache.get(key)!=null) {
    				 Application.getInstance() .messageCache.get(key).setDuration(0);
    				 MessageListRepository.getInstance().getRepository().update(Application.getInstance().messageCache.get(key));
    			}
    			// Reached whether or not a cached entry was found.
    			DbManager.getInstance().reset();
    			
    			if(handler!=null) {
    				// Finishing is posted rather than called directly because this code runs on a
    				// worker thread.
    				handler.post(new FinishActivityTask(0, position)); 
    			}
    		     
    		}catch(Exception e) { 
    			// An exception thrown before the post skips it, so the activity stays open; the
    			// message is always sent remotely, and the stack trace is printed only when
    			// debugLog is on.
    			if(Application.debugLog) {
    				e.printStackTrace(); 
    			}
    			RemoteLog.sendError(e.getMessage()); 
    		}
    		  
    	}  
    }

    /**
     * Routes by the item's url value: "UserMsg" opens the chat, and "ConfirmMessage" or anything
     * else opens the message list of that type. A null url throws here.
     */
    public final void startMessageActivity(Picture data) {
		// This branch puts messageTag as a String via String.valueOf, while the UserMsg branch
		// puts the raw getOpacity value, so the two extras differ in type.
		if (data.getUrl().equals("ConfirmMessage")) {
			Intent mainIntent = new Intent(Application.getInstance(), AppMessageServer.class);
			mainIntent.putExtra("messageType", data.getUrl());
			mainIntent.putExtra("messageBody", "");
			mainIntent.putExtra("senderId", data.getQuality());
			mainIntent.putExtra("messageTag", String.valueOf(data.getOpacity()));
			mainIntent.putExtra("act", "MessageListFragment");
			startActivity(mainIntent); 
		} else if(data.getUrl().equals("UserMsg")) {
			Intent mainIntent = new Intent(Application.getInstance(), AppMessageUserActivity.class);
			mainIntent.putExtra("messageType", data.getUrl()); 
			mainIntent.putExtra("messageBody", "");
			mainIntent.putExtra("senderId", data.getQuality());
			mainIntent.putExtra("messageTag", data.getOpacity());
			mainIntent.putExtra("msgTitle",data.getAlt());  //标题 
			mainIntent.putExtra("messagePortrait",data.getName()); //头像 
			mainIntent.putExtra("act", "MessageListFragment");
			startActivity(mainIntent);
		}else {
			// Other types get only the type, the sender and act; the sender extra here uses the
			// key "SenderId".
			Intent mainIntent = new Intent(Application.getInstance(), AppMessageServer.class);
			mainIntent.putExtra("messageType", data.getUrl());
			mainIntent.putExtra("messageBody", "");
			mainIntent.putExtra("SenderId", data.getQuality());
			mainIntent.putExtra("act", "MessageListFragment");
			startActivity(mainIntent);
		}
    } 

    /**
     * Each call replaces the static receiver and filter; the action must match the one the item
     * click broadcasts.
     */
    public final void registerReceiver() {
    	broadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new KeywordsReceiver();
        ownReceiver = receiver;
        localFilter = new IntentFilter();
        localFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        broadcastManager.registerReceiver(receiver, localFilter);
    }
    
    @SuppressLint("HandlerLeak")
	public class KeywordsReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		     
		}
		
	}
	 
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
        // Dropping pending messages keeps a posted FinishActivityTask from running after
        // destruction.
        if(handler!=null) {
        	handler.removeCallbacksAndMessages(null); 
        }  
        if(broadcastManager!=null && ownReceiver!=null) {
        	broadcastManager.unregisterReceiver(ownReceiver);
        	// The static is cleared only while it still points at this instance's receiver, so one
        	// registered later by another instance is left in place.
        	if(receiver==ownReceiver) {
        		receiver = null;
        	}
        	ownReceiver = null;
        }
       
    }  

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Log.e(Application.logTag, "你按了返回键"); 
        }
        // Only logs the back key; default handling still runs, so back closes the screen as usual.
        return super.onKeyDown(keyCode, event);
    }

    public final void refreshAdapter(){
		adapter.notifyDataSetChanged();
	}

	public final void initAdapter(){
		adapter = new MessageListAdapter(SearchMsgUserKeywordsActivity.this, results);
		adapter.setAnimationEnable(true); 
		listView.setAdapter(adapter); 
		adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, final View view, int position) {
            	// Guards against an empty list; position indexes results directly.
            	if(results.size() >0) {
            		try {
	            		Picture data = results.get(position);
	            		// A user id of 0 only opens LoginActivity; no screen, broadcast or cleanup
	            		// follows.
	            		if (Application.getInstance().getUserId() == 0) {
	    					Intent LoginIntent = new Intent(SearchMsgUserKeywordsActivity.this, LoginActivity.class);
	    					SearchMsgUserKeywordsActivity.this.startActivity(LoginIntent); 
	    				} else { 
		            		String portrait = data.getThumbnail();
		            		if (portrait != null) {
		            			portrait = data.getThumbnail();
		            		}
		            		startMessageActivity(results.get(position));
		            		//如果是点击了回来的系统消息，需要将消息数量改为0
		            		Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
							intent.putExtra("IntentType", "cleanMsgItemNumber");
							intent.putExtra("to_id", results.get(position).getQuality()); //to_id
							intent.putExtra("messageType", results.get(position).getUrl());//to_type
							broadcastManager.sendBroadcast(intent);
		            		//更新DB
							CleanMessageThread ct = new CleanMessageThread(position, data.getUrl(), data.getOpacity(), portrait);
							ct.start();
	    				} 
            		}catch(Exception e) {
            			// Errors such as a stale position are printed and swallowed, leaving the
            			// screen as it was.
            			e.printStackTrace();
            		}
            	}
            }
        });
	}
	
    public final void initFooter(){
    	 
    } 
    public final void initHeader(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_msg_user_keywords);
		StatusBarHelper.setLightStatusBar(this);
		// getExtras must be non-null, so launching without any extras throws; a missing
		// "hint_title" gives an empty hint.
		hintTitle = getIntent().getExtras().getString("hint_title", "");
    	keywordsText = (TextView) findViewById(R.id.keywords_text);
    	backButton = (ImageView) findViewById(R.id.fanhuiBut);
    	//设置提示
    	keywordsText.setHint(hintTitle);
    	cancelButton = (TextView) findViewById(R.id.app_cancel);
    	
		//给编辑框填充文字
		keywordsText.setText(initialText);
		
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		keywordsText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is consumed (true); other actions return false for
                // default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                	//执行搜索 
                	if(! keywordsText.getText().toString().isEmpty()) { 
                		// Empty text skips this block, so the previous results stay on screen.
                		results.clear();
						//搜索
						if(Application.getInstance().messageCache.size() > 0) {
							Iterator<String> iter = Application.getInstance().messageCache.keySet().iterator();
							String key = "";
							while (iter.hasNext()) {  
					            key = iter.next();
					            if(!key.isEmpty()) {
					            	// Case-sensitive substring match in keySet order: typing "An"
					            	// matches alt "Anna" but not "anna".
					            	if (Application.getInstance().messageCache.get(key) .getAlt().indexOf(keywordsText.getText().toString()) != -1){
						            	results.add(Application.getInstance().messageCache.get(key)); 
								    }
					            }
					           
							}  
							refreshAdapter();
						}
                	} 
                  	//消失输入法面板
                  	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                  	// The keyboard is hidden whether or not a search ran.
                  	imm.hideSoftInputFromWindow(SearchMsgUserKeywordsActivity.this.getCurrentFocus().getWindowToken(),
				            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                
                return false;
            }
        });
		// The watcher is added after setText(initialText), so it does not fire before closeButton
		// is looked up further down.
		keywordsText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 0){ 
					closeButton.setVisibility(View.GONE);
				}else{
					closeButton.setVisibility(View.VISIBLE);
				}
			}
		});
		
		closeButton = (ImageView) findViewById(R.id.closeBut);
		closeButton.setOnClickListener(this);
		// Sets the first visibility by hand because the initial setText ran before the watcher
		// existed.
		if(initialText.isEmpty()){
			closeButton.setVisibility(View.GONE);
		}else{
			closeButton.setVisibility(View.VISIBLE);
		}
		listView = (RecyclerView) findViewById(R.id.dataListView); 
        listView.setLayoutManager(new LinearLayoutManager(this));
 
        //注册一个广播
        registerReceiver();
        
		initAdapter();
		initHeader();
		
		initFooter();
	}

	@Override
	public void onClick(View v) { 
		// Back and cancel both just finish; close clears the text and hides itself.
		switch (v.getId()){
			case R.id.closeBut:
				keywordsText.setText("");
				closeButton.setVisibility(View.GONE);
				break;
			case R.id.app_cancel:
				finish(); 
				break;
			case R.id.fanhuiBut:
				finish(); 
				break;
		}
	}
}
