/*
 * Shows a full-screen live camera preview under a selectable scene frame, captures a photo,
 * rotates it and caches it as a JPEG, then opens PhotoMergeActivity with that file and the chosen
 * scene. The camera is opened in onResume and released in onPause, so the preview holds a camera
 * only between those calls. switchCamera records the opened index in cameraCurrentlyLocked, and
 * onCameraStopped compares that index with defaultCameraId to choose the rotation. Group radio
 * buttons, swipes on the frame image and SceneLinearLayout callbacks all end in previewScene,
 * which loads the frame and sizes the cover views. A RESULT_OK from the merge screen is passed on
 * to this activity's own caller.
 */
package com.raldelio.cameraplugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TableLayout.LayoutParams;
import android.widget.Toast;

import com.raldelio.cameraplugin.CameraPreview.OnCameraStatusListener;
import com.raldelio.cameraplugin.SceneLinearLayout.OnSceneChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * CameraPreview reports captures through onCameraStopped, and SceneLinearLayout reports scene
 * picks through onSceneChange.
 */
public class CameraSceneActivity extends Activity 
		implements OnCameraStatusListener, OnSceneChangeListener {
	
    /**
     * This is the camera currently held. It is null while paused, and it is set back to null
     * before every reopen.
     */
    private Camera mCamera;
    
    private CameraPreview mCameraPreview;
    
    private ImageView imageViewScenePreview;
    
    private HorizontalScrollView hsv;
    
    private SceneLinearLayout sceneLayout;
    
    private SoundPool soundPool;
    
    private int captureSoundId;
    
    /**
     * This is read once in onCreate. switchCamera uses it both as the modulus for cycling and as
     * the test for a single camera.
     */
    int numberOfCameras;
    
    /**
     * This is the index of the open camera. onResume resets it to defaultCameraId, and
     * switchCamera advances it only after an open succeeds.
     */
    int cameraCurrentlyLocked;
    
    int defaultCameraId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call must stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dragonmap_layout_camera_scene);
        
        imageViewScenePreview = (ImageView)findViewById(R.id.dragonmap_scenePreview);
        initScenePreviewTouchEvent();

        mCameraPreview = (CameraPreview)findViewById(R.id.dragonmap_photoPreview);
        mCameraPreview.setOnCameraStatusListener(this);
        
        // The loop keeps the first back-facing camera index, the one Camera.open() opens, and
        // defaultCameraId stays 0 if there is none.
        numberOfCameras = Camera.getNumberOfCameras();
        CameraInfo cameraInfo = new CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
        	Camera.getCameraInfo(i, cameraInfo);
        	if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
        		defaultCameraId = i;
        		break;
        	}
        }
        
        hsv = (HorizontalScrollView)findViewById(R.id.dragonmap_hsv_scenes);
        
        sceneLayout = (SceneLinearLayout)findViewById(R.id.dragonmap_panel_scenes);
        sceneLayout.setSceneChangeListener(this);
        
        initSceneGroups();
        
        previewScene(sceneLayout.getSelSceneName());
        
        // The pool plays at most one stream at a time, on the system stream.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        captureSoundId = soundPool.load(this, R.raw.dragonmap_sound_capture, 1);
        
        ImageView imageViewBack = (ImageView)findViewById(R.id.dragonmap_btn_back);
        imageViewBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
        });
        
        // Each tap moves the flash through AUTO, OFF and ON and back to AUTO. Image levels 0, 1
        // and 2 follow that order. Any other current mode falls through to AUTO.
        final ImageView imageViewFlashMode = (ImageView)findViewById(R.id.dragonmap_btn_flashMode);
        imageViewFlashMode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mCameraPreview.getFlashMode().equals(Camera.Parameters.FLASH_MODE_AUTO)) {
					mCameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					imageViewFlashMode.setImageLevel(1);
				} else if (mCameraPreview.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
					mCameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					imageViewFlashMode.setImageLevel(2);
				} else {
					mCameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
					imageViewFlashMode.setImageLevel(0);
				}
			}
        });
        
        ImageView imageViewCameraSwitch = (ImageView)findViewById(R.id.dragonmap_btn_CamereSwitch);
        imageViewCameraSwitch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switchCamera();
			}
        });
        
        ImageView btnCapture = (ImageView)findViewById(R.id.dragonmap_btn_capture);
        btnCapture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The captured bytes come back asynchronously in onCameraStopped.
				mCameraPreview.takePicture();
			}
        });
    }
    
    /**
     * This handles the merge screen started in onCameraStopped. Its PhotoURL is copied into the
     * intent that launched this activity, so the caller receives it. Any other result leaves this
     * screen open.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == Activity.RESULT_OK
    			&& requestCode == MyPlugin.REQUEST_CODE_MERGE_PHOTO_CAPTURE) {
    		String photoURL = data.getStringExtra("PhotoURL");
    		Intent intent = getIntent();
    		intent.putExtra("PhotoURL", photoURL);
    		setResult(Activity.RESULT_OK, intent);
    		finish();
    	} else {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // The no-argument open gives the first back-facing camera. A resume therefore always
        // returns to the default camera, even if another one was selected before the pause.
        mCamera = Camera.open();
        if (mCamera != null) {
        	cameraCurrentlyLocked = defaultCameraId;
        	mCameraPreview.setCamera(mCamera);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        if (mCamera != null) {
        	// The camera is detached from the preview before it is released, so the preview never
        	// keeps a released camera.
        	mCameraPreview.setCamera(null);
        	mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }
    
    public void onSceneChange(String sceneName) {
    	previewScene(sceneName);
    }

	public void onAutoFocus(boolean success) {
		
	}

	/**
	 * The camera delivers the encoded image bytes here. They are decoded, rotated, written to the
	 * cache folder and passed to the merge screen.
	 */
	public void onCameraStopped(byte[] data) {
		soundPool.play(captureSoundId, 0.5f, 0.5f, 0, 0, 1f);
		
		Bitmap bmp =  BitmapFactory.decodeByteArray(data, 0, data.length);
		
		Matrix matrix = new Matrix();
	    matrix.reset();
	    matrix.setRotate(90); /* 图像朝向 */
	    
	    if (cameraCurrentlyLocked != defaultCameraId) {
	    	// setRotate replaces the earlier 90 degrees rather than adding to it. Any camera other
	    	// than the default one is treated as front-facing and turned the other way.
	    	matrix.setRotate(270); /* 前置摄像头时图像朝向相反 */
	    }
	    
		// Filtering smooths the rotation. A quarter turn swaps the dimensions, so a 1600x1200
		// capture becomes a 1200x1600 bitmap.
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		
		// This is the same folder that PhotoMergeActivity.onDestroy empties.
		String pathCache = Environment.getExternalStorageDirectory().toString() +
				getResources().getString(R.string.path_photo_base) + "/cache";
		
	    long dateTaken = System.currentTimeMillis();
	    // Names have one-second resolution, with hours shown as 1 to 24. A second capture within
	    // the same second gets the same name and overwrites the first file.
	    String filename = DateFormat.format("yyyy-MM-dd kk.mm.ss", 
	    		dateTaken).toString() + ".jpg";

	    OutputStream osm = null;
	    try {
		    File dir = new File(pathCache);
		    // If the folder cannot be created, the FileOutputStream constructor throws, and the
		    // catch logs the error without opening the merge screen.
		    if (!dir.exists()) {
				dir.mkdirs();
		    }
		    
			File file = new File(pathCache, filename);
			osm = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, osm);
			// The stream is closed before the merge screen starts, so the file is complete when
			// PhotoMergeActivity decodes it.
			osm.close();
			
			Intent intent = new Intent(this, PhotoMergeActivity.class);
			intent.putExtra("PhotoPath", pathCache + File.separator + filename);
			// The scene is read at capture time, so a later swipe does not change the frame used
			// for merging.
			intent.putExtra("SceneName", sceneLayout.getSelSceneName());
			startActivityForResult(intent, MyPlugin.REQUEST_CODE_MERGE_PHOTO_CAPTURE);
		} catch (Exception e) {
			e.printStackTrace();
			// The stream is non-null here only when the failure came after it was opened.
			if (osm != null) {
				try {
					osm.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

    /**
     * One radio button is built for each group from two parallel arrays, so scene_group_ids needs
     * at least as many entries as scene_group_names. The first button gets the "first" background
     * and the last gets the "last" one. With a single group, that group gets the "first" style.
     */
    private void initSceneGroups() {
    	RadioGroup rgGroup = (RadioGroup)findViewById(R.id.rg_groups);
    	String[] groupNames = getResources().getStringArray(R.array.scene_group_names);
    	String[] groupIds = getResources().getStringArray(R.array.scene_group_ids);
    	
    	for (int i = 0; i < groupNames.length; i++) {
    		RadioButton rb = new RadioButton(this);
    		rb.setText(groupNames[i]);
    		rb.setTag(groupIds[i]);
    		if (i == 0) rb.setChecked(true);
    		else rb.setChecked(false);
    		
    		if (i == 0) {
    			rb.setBackgroundResource(R.drawable.dragonmap_selector_bg_scene_groupitem_first);
    		} else if (i == groupNames.length - 1) {
    			rb.setBackgroundResource(R.drawable.dragonmap_selector_bg_scene_groupitem_last);
    		} else {
    			rb.setBackgroundResource(R.drawable.dragonmap_selector_bg_scene_groupitem);
    		}
    		
    		rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    		rb.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    		rb.setGravity(Gravity.CENTER_HORIZONTAL);
    		// A transparent button drawable hides the radio circle, leaving only the background
    		// selector to show the checked state.
    		rb.setButtonDrawable(android.R.color.transparent);
    		rb.setSingleLine(true);
    		rgGroup.addView(rb);
    	}
    	
    	// getChildAt(0) needs at least one group. The check happens before the listener is
    	// attached, so the first group and its item 0 are set up directly below.
    	rgGroup.check(rgGroup.getChildAt(0).getId());
    	sceneLayout.setSceneGroup(groupIds[0]);
    	sceneLayout.setSceneItem(groupIds[0], 0);
    	
    	rgGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
    		public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group id comes from the tag that was set when the button was built.
				RadioButton rb = (RadioButton)findViewById(checkedId);
				sceneLayout.setSceneGroup(rb.getTag().toString());
			}
    	});
    }
    
    private void previewScene(String sceneName) {
    	Bitmap bmp = Utility.getBitmapFromAsset(this, 
    			"www/scenes/head_frame" + sceneName + "@2x.png");
	    imageViewScenePreview.setImageBitmap(bmp);
	    
	    int deltaY = 0;
	    if (bmp != null) {
		    int containerHeight = imageViewScenePreview.getHeight();
		    deltaY = (int)((containerHeight - 
		    		Utility.getImageViewBitmapDisplayHeight(imageViewScenePreview))/2f);
	    }
	    
    	View viewTop = findViewById(R.id.dragonmap_coverTop);
    	View viewBottom = findViewById(R.id.dragonmap_coverBottom);
    	
    	viewTop.setLayoutParams(new FrameLayout.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, deltaY, Gravity.TOP));
    	viewBottom.setLayoutParams(new FrameLayout.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, deltaY, Gravity.BOTTOM));  
    }
    
    /**
     * A swipe counts only if the finger moves more than 50 px between down and up. For example,
     * going from x=300 down to x=200 is a 100 px move to the left, which selects the next scene. A
     * move to the right selects the previous one, and the strip then scrolls to the new
     * thumbnail's left edge.
     */
    private void initScenePreviewTouchEvent() {
	    imageViewScenePreview.setOnTouchListener(new View.OnTouchListener() {
	    	float startX = 0f;
	    	float endX = 0f;
	    	
			public boolean onTouch(View v, MotionEvent event) {
				// Masking removes the pointer-index bits. Second-finger events therefore read as
				// pointer down or up and match neither case.
				int act = event.getAction() & MotionEvent.ACTION_MASK;
				ImageView imageView = null;
				switch (act) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					endX = event.getX();
					if (Math.abs(endX - startX) > 50f) {
						if (endX < startX) {
							imageView = sceneLayout.moveToNextScene();
							if (imageView != null) {
								hsv.scrollTo(imageView.getLeft(), 0);
							}
						}
						
						if (endX > startX) {
							imageView = sceneLayout.moveToPreScene();
							if (imageView != null) {
								hsv.scrollTo(imageView.getLeft(), 0);
							}
						}
					}
					break;
				}
				// The DOWN event has to be consumed, or the view never receives the matching UP.
				return true;
			}
		});
    }

    /**
     * With two cameras, the index goes 0, 1, 0, and so on. With exactly one camera, a toast is
     * shown and the current camera stays open.
     */
    private void switchCamera() {
    	if (numberOfCameras == 1) {
    		Toast.makeText(getApplication(), 
    				getResources().getString(R.string.msg_no_front_camera), Toast.LENGTH_SHORT).show();
    	} else {
	    	if (mCamera != null) {
	    		// The preview is stopped and detached before release, so no surface keeps drawing
	    		// from a freed camera.
	    		mCamera.stopPreview();
	    		mCameraPreview.setCamera(null);
	    		mCamera.release();
	    		mCamera = null;
	    	}
	    	
	    	mCamera = Camera.open((cameraCurrentlyLocked + 1) % numberOfCameras);
	    	
	    	if (mCamera != null) {
	    		cameraCurrentlyLocked = (cameraCurrentlyLocked + 1) % numberOfCameras;
	    		mCameraPreview.setCamera(mCamera);
	    	}
    	}
    }
}
