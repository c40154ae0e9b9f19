/*
 * Static helpers for the camera plugin that load images from app assets and copy an asset to
 * external storage for sharing. They also convert pixel sizes and read the vertical scale of image
 * matrices. The two asset helpers catch their exceptions and give null instead of throwing.
 */
package com.raldelio.cameraplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utility {
	public final static Uri  IMAGE_URI=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;	
	/**
	 * Gives null when the asset cannot be opened or decoded.
	 */
	public static Bitmap getBitmapFromAsset(Context cxt,String imageName){
		InputStream is;
		Bitmap bmp=null;
		try {
			is = cxt.getAssets().open(imageName); 
			bmp = BitmapFactory.decodeStream(is);  
			is.close();
		} catch (IOException e) { 
			e.printStackTrace();
		}
		return bmp;
	}
	
	public static String copyShareFileFromAssetToSD(Context cxt,String oldPath,String shareFileName) { 
	    String newPath=null;
	    InputStream is=null;
	    FileOutputStream fs=null;
		try {  
		        // The target folder is the external storage root plus the path_photo_share string
		        // resource, and it is created when absent.
		        String shareDir=Environment.getExternalStorageDirectory()+cxt.getResources().getString(R.string.path_photo_share);
		        File shareDirFile=new File(shareDir);
		        if(!shareDirFile.exists())
		        	shareDirFile.mkdirs();
			   newPath=shareDir+shareFileName;
			   File saveFile=new File(newPath);
			   // An existing file with this name is reused without copying, so repeated shares of
			   // the same asset skip the copy.
			   if(saveFile.exists())
				   return newPath; 
			   is = cxt.getAssets().open(oldPath); 
	     int byteread = 0;  
	      fs = new FileOutputStream(newPath); 
	      byte[] buffer = new byte[1024]; 
	      // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
	      while ((byteread = is.read(buffer)) != -1) { 
	    	  fs.write(buffer, 0, byteread);
	     } 
	      is.close();
	      fs.close();
		} catch (Exception e) {   
	      // Any failure gives null so callers can skip the image; a partial copy is removed so a
	      // later call copies again.
	      try {
	    	  if(is!=null) is.close();
	    	  if(fs!=null) fs.close();
	      } catch (IOException ioe) {
	      }
	      if(fs!=null) new File(newPath).delete();
	      newPath=null;
	    } 
		return newPath;
	  }
  
	public static int px2dip(Context context, float pxValue){
		final float scale=context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest whole number: 45 px at density 2.0 gives 22.5 + 0.5 = 23 dp.
		return(int)(pxValue/scale+0.5f);
	}
 
	public static float getImageViewBitmapDisplayHeight(ImageView pImageView){
		// Multiplies the drawable's own height by the Y scale of the view's image matrix, so 200
		// px drawn at scale 1.5 gives 300; the other matrix terms are ignored.
		final int realHeightScene=pImageView.getDrawable().getBounds().height();
		Matrix matrixScene=pImageView.getImageMatrix(); 
		 // Matrix.getValues needs at least 9 floats, so 10 is enough.
		 float[] valuesScene=new float[10];
		 matrixScene.getValues(valuesScene); 
		 float syScene=valuesScene[Matrix.MSCALE_Y];
	
		return  realHeightScene*syScene;
	}

	
	public static float getMatrixScale(Matrix matrix){   
		   float[] valuesScene=new float[10];
		   matrix.getValues(valuesScene); 
		 // Only the Y scale is returned; the X scale may differ.
		 return  valuesScene[Matrix.MSCALE_Y]; 
	}
}
