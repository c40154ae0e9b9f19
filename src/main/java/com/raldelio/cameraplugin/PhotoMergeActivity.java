/*
 * Shows a captured photo under a scene frame and, on save, draws both into one bitmap. The result
 * is written as a JPEG to the save folder, registered with MediaStore, and returned to the caller
 * as PhotoURL. Scene "0" means no frame. The cover views are sized once, after the first layout
 * pass, when view heights are known. Destroying this activity empties the capture cache folder.
 */
package com.raldelio.cameraplugin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoMergeActivity extends Activity {
	/**
	 * This is null when PhotoPath cannot be decoded. Drawing the photo is then skipped on save.
	 */
	private Bitmap bitmapPhoto;
	
	private Bitmap bitmapScene;
	
	private ImageView imageViewPhoto;
	
	private ImageView imageViewScene;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dragonmap_layout_photo_merge);
        
        Intent intent = getIntent();
        String photoPath = intent.getStringExtra("PhotoPath");
        String sceneName = intent.getStringExtra("SceneName");
        bitmapPhoto = BitmapFactory.decodeFile(photoPath);
        
        imageViewPhoto = (ImageView)findViewById(R.id.dragonmap_imagePhoto);
        if (bitmapPhoto != null) {
        	imageViewPhoto.setImageBitmap(bitmapPhoto);
        }
        // The save handler reads this view's image matrix, so the placement shown on screen is the
        // one written out.
        imageViewPhoto.setOnTouchListener(new DragZoomImageTouchListener());
        
        imageViewScene = (ImageView)findViewById(R.id.dragonmap_imageScene);
        // A name such as "2" loads "www/scenes/result_frame2.png".
        if (!sceneName.equals("0")) {
        	bitmapScene = Utility.getBitmapFromAsset(this, 
        			"www/scenes/result_frame" + sceneName + ".png");
        } else {
        	bitmapScene = null;
        }
        imageViewScene.setImageBitmap(bitmapScene);
        
        ViewTreeObserver vto = imageViewScene.getViewTreeObserver(); 
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	    	
        	public void onGlobalLayout() { 
        		// The listener removes itself, so the covers are sized only once, after the first
        		// layout.
        		imageViewScene.getViewTreeObserver().removeGlobalOnLayoutListener(this); 

        		int deltaY = 0;
        		if (bitmapScene != null) {
        			int containerHeight = imageViewScene.getHeight();
        		    deltaY = (int)((containerHeight - 
        		    		Utility.getImageViewBitmapDisplayHeight(imageViewScene))/2f);
        		}
        		
    	    	View viewTop = findViewById(R.id.dragonmap_coverTop);
    	    	View viewBottom = findViewById(R.id.dragonmap_coverBottom);
    	    	
    	    	viewTop.setLayoutParams(new FrameLayout.LayoutParams(
    	    			ViewGroup.LayoutParams.MATCH_PARENT, deltaY, Gravity.TOP));
    	    	viewBottom.setLayoutParams(new FrameLayout.LayoutParams(
    	    			ViewGroup.LayoutParams.MATCH_PARENT, deltaY, Gravity.BOTTOM));        		
        	} 
	    }); 

	    Button btnSave = (Button)findViewById(R.id.dragonmap_btn_save_photo);
	    btnSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap bmp = null;
				
				// With a frame, the output matches the frame's own pixel size, and view-space
				// matrices are divided by the frame's display scale. For example, a 1200 px tall
				// view, a scale of 1.5 and a 600 px frame give 800 frame pixels of view height, so
				// deltaY is (800 − 600) / 2 = 100. Shifting everything up by 100 puts the frame's
				// top edge at y = 0.
				if (bitmapScene != null) {
					int realHeightScene = imageViewScene.getDrawable().getBounds().height();
					int realWidthScene = imageViewScene.getDrawable().getBounds().width();
			    	
			    	Matrix matrixScene = imageViewScene.getImageMatrix();
			    	// Matrix.getValues needs at least 9 entries.
			    	float[] valuesScene = new float[10];
			    	matrixScene.getValues(valuesScene);
			    	float sxScene = valuesScene[Matrix.MSCALE_X];
			    	float syScene = valuesScene[Matrix.MSCALE_Y];
			    	
			    	int deltaY = (int)((imageViewScene.getHeight()/syScene - realHeightScene)/2f);
		        	bmp = Bitmap.createBitmap(realWidthScene, realHeightScene, Config.ARGB_8888); 
			    	Canvas canvas = new Canvas(bmp);
			    	
			    	Paint paint = new Paint();
			    	// White fills any part of the output that the photo does not cover.
			    	canvas.drawColor(Color.WHITE);
			    	
			    	Matrix matrixPhotoNew = imageViewPhoto.getImageMatrix();
			    	// The photo is mapped into frame pixels the same way as the frame itself, so
			    	// both stay aligned as they appear on screen.
			    	matrixPhotoNew.postScale(1f/sxScene, 1f/syScene);
			    	matrixPhotoNew.postTranslate(0f, -deltaY);
			    	if (bitmapPhoto != null)
			    		canvas.drawBitmap(bitmapPhoto, matrixPhotoNew, paint);
			    	
			    	Matrix matrixSceneNew = new Matrix();
			    	matrixSceneNew.set(matrixScene);
			    	matrixSceneNew.postScale(1f/sxScene, 1f/syScene);
			    	matrixSceneNew.postTranslate(0f, -deltaY);
			    	// The frame is drawn after the photo, so it sits on top.
			    	canvas.drawBitmap(bitmapScene, matrixSceneNew, paint);
				} else {
					// Without a frame, the output is the view's size, and the photo keeps its
					// on-screen matrix.
					int realWidthScene = imageViewScene.getWidth();
					int realHeightScene = imageViewScene.getHeight();
					bmp = Bitmap.createBitmap(realWidthScene, realHeightScene, Config.ARGB_8888); 
			    	Canvas canvas = new Canvas(bmp);
			    	
			    	Paint paint = new Paint();
			    	canvas.drawColor(Color.WHITE);
			    	
			    	Matrix matrixPhotoNew = imageViewPhoto.getImageMatrix();
			    	if (bitmapPhoto != null)
			    		canvas.drawBitmap(bitmapPhoto, matrixPhotoNew, paint);
				}

		    	String saveDir = Environment.getExternalStorageDirectory() + 
		    			getResources().getString(R.string.path_photo_save);
		    	
			    File dir = new File(saveDir);
            	if (!dir.exists()) {
					dir.mkdirs();
            	}
    	
            	long dateTaken = System.currentTimeMillis();
            	String title = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString();
        	    String fileName = title + ".jpg";
        	    // saveDir and fileName are joined with no separator, so the separator has to come
        	    // from the path_photo_save string.
        	    String filePath = saveDir + fileName;
        	    
            	try {
        		    FileOutputStream out = new FileOutputStream(filePath);
        		    // compress returns false when nothing usable was written. Throwing here sends
        		    // that case to the failure branch.
        		    boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        		    out.close();
        		    if (!written)
        		    	throw new IOException("JPEG not written: " + filePath);
        		
        		    ContentValues values = new ContentValues();
        		    values.put(MediaStore.Images.ImageColumns.TITLE, title);
        		    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        		    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        		    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        		    // The DATA column points the media entry at the file just written, so gallery
        		    // apps can list it.
        		    values.put(MediaStore.Images.Media.DATA, filePath);
        		
        		    getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        		    
        		    bmp.recycle();
        		    Toast.makeText(getApplication(), 
        		    		getResources().getString(R.string.msg_save_ok), Toast.LENGTH_SHORT).show();
        		} catch (Exception e) {
        			e.printStackTrace();
        			// On any failure the caller receives RESULT_CANCELED with no PhotoURL.
        			setResult(Activity.RESULT_CANCELED);
        			finish();
        			return;
        		}
            	
            	Intent intent = getIntent();
            	// CameraSceneActivity.onActivityResult reads this extra.
            	intent.putExtra("PhotoURL", filePath);
            	// Reached only when saving succeeded; a failure above returns RESULT_CANCELED.
            	setResult(Activity.RESULT_OK, getIntent());
            	finish();
			}
	    }); 
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// This is the folder CameraSceneActivity writes captures to. Every file in it is deleted,
    	// whether or not a merge was saved.
    	String pathCache = Environment.getExternalStorageDirectory().toString() +
				getResources().getString(R.string.path_photo_base) + "/cache";
    	File dir = new File(pathCache);
    	if (dir.exists()) {
    		File[] files = dir.listFiles();
    		for (int i = 0; i < files.length; i++) {
    			files[i].delete();
    		}
    	}
    }
}
