/*
 * Serves a Cordova "add" action: it starts either the camera-scene capture flow or the system
 * image picker followed by PictureMergeActivity, then returns the saved photo path. execute posts
 * a message to a Handler that starts the activity, and then blocks on synObj. The wait ends when
 * onActivityResult stores photoURL and calls wakeup. A picker result starts the merge with
 * MERGE_PHOTO_OPEN, and either merge code ends the wait.
 */
package com.raldelio.cameraplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONArray;

public class MyPlugin extends Plugin {
	/**
	 * CameraSceneActivity also uses this code for its own merge launch.
	 */
	public static final int REQUEST_CODE_MERGE_PHOTO_CAPTURE = 1;
	
	public static final int REQUEST_CODE_MERGE_PHOTO_OPEN = 2;
	
	public static final int REQUEST_CODE_OPEN_PHOTO = 3;
	
    private Object synObj = new Object();
    
    /**
     * onActivityResult writes this before waking execute, which reads it afterwards. Null means no
     * photo.
     */
    private String photoURL = null;
    
    /**
     * A plain Handler is bound to the looper of the thread that creates the plugin. Activities are
     * started there while execute waits on its own thread.
     */
    private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case REQUEST_CODE_MERGE_PHOTO_CAPTURE:
					Intent intentCameraScene = new Intent(ctx.getContext(), CameraSceneActivity.class);
					ctx.startActivityForResult(MyPlugin.this, intentCameraScene, REQUEST_CODE_MERGE_PHOTO_CAPTURE);
					break;
				case REQUEST_CODE_MERGE_PHOTO_OPEN:
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					ctx.startActivityForResult(MyPlugin.this, intent, REQUEST_CODE_OPEN_PHOTO);
					break;
				}
			}
		}
    };
    
    @Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        // The result stays null for any other action or type, or when reading args throws.
        PluginResult result = null;
        try {
	        if (action.equals("add")) {
	        	String type = args.getString(0);
	        	if (type.equals("Camera")) {
	        		// The message is posted and the call then blocks until onActivityResult calls
	        		// wakeup(); a chain that ends without RESULT_OK wakes it with no path.
	        		handler.sendEmptyMessage(REQUEST_CODE_MERGE_PHOTO_CAPTURE);
	        		sleep();
	        		result = new PluginResult(Status.OK, photoURL);
	        	} else if (type.equals("Photo")) {
	        		handler.sendEmptyMessage(REQUEST_CODE_MERGE_PHOTO_OPEN);
	        		sleep();
	        		result = new PluginResult(Status.OK, photoURL);
	        	}
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * A failed result, or RESULT_OK for any other code, clears the path and wakes the waiting
     * call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	if (resultCode == Activity.RESULT_OK) {
    		if (requestCode == REQUEST_CODE_MERGE_PHOTO_CAPTURE
    				|| requestCode == REQUEST_CODE_MERGE_PHOTO_OPEN) {
    			photoURL = intent.getStringExtra("PhotoURL");
    			wakeup();
    			return;
    		} else if (requestCode == REQUEST_CODE_OPEN_PHOTO) {
    			Uri uri = intent.getData();
    			// The picked image's URI is handed to the merge screen as a string.
    			Intent intentMergePhoto = new Intent(ctx.getContext(), PictureMergeActivity.class);
    			intentMergePhoto.putExtra("PictureURL", uri.toString());
    			ctx.startActivityForResult(MyPlugin.this, intentMergePhoto, REQUEST_CODE_MERGE_PHOTO_OPEN);
    			return;
    		}
    	}
    	photoURL = null;
    	wakeup();
    	super.onActivityResult(requestCode, resultCode, intent);
    }
    
    /**
     * This blocks until wakeup notifies. If interrupted, it logs and returns, and execute reads
     * whatever photoURL holds at that point.
     */
    private void sleep() {
    	try {
			synchronized (synObj) {
				synObj.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    
    private void wakeup() {
    	synchronized (synObj) {
    		synObj.notify();
    	}
    }
}
