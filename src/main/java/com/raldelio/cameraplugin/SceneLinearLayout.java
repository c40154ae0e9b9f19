/*
 * Shows one group of scenes as a horizontal row of clickable thumbnails and tracks which one is
 * highlighted. setSceneGroup reads a string-array resource named by the group id and loads one
 * asset image per name. It wires each thumbnail's click to report the scene name to the listener
 * and then highlight it through setSceneItem. The group id and index chosen there are kept in
 * fields that getSelSceneName and the next and previous moves read. So setSceneGroup must run
 * first, and the listener should be set before it, because the first selection is made by a
 * simulated click.
 */
package com.raldelio.cameraplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SceneLinearLayout extends LinearLayout {
	
	private Context context;  
	private String sceneImageNames[] =null;
	private String curSelSceneGroupId=null;
	private int curSelSceneItemIndex=0;

	private SceneLinearLayout.OnSceneChangeListener sceneChangeListener = null;
	public SceneLinearLayout(Context context) {
		super(context);
		this.context=context;
	}
	public SceneLinearLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
	}
	
	 public void setSceneGroup(final String sceneGroupId){
		  this.removeAllViews(); 
		 int rid=this.getResources().getIdentifier(sceneGroupId, "array",  this.context.getPackageName());
		   sceneImageNames=context.getResources().getStringArray(rid);  
				// Sizes are in pixels, and this one params object is shared by every thumbnail.
				LinearLayout.LayoutParams imageViewParams=new LayoutParams(70, 70);
				imageViewParams.gravity=android.view.Gravity.CENTER_VERTICAL;
				imageViewParams.rightMargin=10;
				imageViewParams.leftMargin=10;	
				this.setOrientation(LinearLayout.HORIZONTAL);
		   for(int i=0;i<sceneImageNames.length;i++){		 
				   final ImageView imageView=new ImageView(this.context);
				   imageView.setClickable(true);
					imageView.setLayoutParams(imageViewParams);
					 // Only the first scene of sceneGroup1 gets no image and shows just the
					 // selector background.
					 if(i!=0||!sceneGroupId.equals("sceneGroup1"))	{
						 final Bitmap bmp=Utility.getBitmapFromAsset(this.context, "www/scenes/camera_selector_button"+sceneImageNames[i]+".png");
						  imageView.setImageBitmap(bmp);  
					 }		
					  // The tag holds the position so the click handler can index sceneImageNames
					  // with it.
					  imageView.setTag(i);
					  imageView.setBackgroundResource(R.drawable.dragonmap_selector_bg_scene_image); 
					 this.addView(imageView); 
				    imageView.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) { 		
							int sceneIndex=Integer.parseInt(imageView.getTag().toString());
							// Without a listener a click neither reports nor moves the highlight,
							// since setSceneItem is called only inside this check.
							if(sceneChangeListener!=null){
								sceneChangeListener.onSceneChange(sceneImageNames[sceneIndex]);
								 SceneLinearLayout.this.setSceneItem(sceneGroupId, sceneIndex);
							}
						}
						  
					  });
				  }

	   // The highlight is restored only when the same group is reloaded; another group starts at
	   // its first scene.
	   if(this.curSelSceneGroupId!=null&&this.curSelSceneGroupId.equals(sceneGroupId))
		   this.getChildAt(this.curSelSceneItemIndex).setSelected(true);
	   else
		   this.getChildAt(0).performClick();
	 }
	
	 /**
	  * Clears the selected state on every child, then marks the one at sceneItemIndex; the index
	  * must fall within the current row.
	  */
	 public void setSceneItem(String sceneGroupId,int sceneItemIndex){
		 	int n=this.getChildCount();
		 	for(int i=0;i<n;i++)
		 		this.getChildAt(i).setSelected(false);
		 	   this.getChildAt(sceneItemIndex).setSelected(true);
		 	  this.curSelSceneGroupId=sceneGroupId;
		 	  this.curSelSceneItemIndex=sceneItemIndex;
	 }
	 	
	 public String getSelSceneName(){
		 return this.sceneImageNames[curSelSceneItemIndex];
	 }
	 
	 /**
	  * At the last scene this does nothing and returns null; otherwise it clicks the next
	  * thumbnail so the listener and highlight update as for a tap.
	  */
	 public ImageView moveToNextScene(){
		 ImageView sceneItem=null;
		 if(this.curSelSceneItemIndex+1<sceneImageNames.length){ 
			  sceneItem=(ImageView)this.getChildAt(this.curSelSceneItemIndex+1); 
			 sceneItem.performClick();
		 }	
		 return sceneItem;
	 }
	 
	 public ImageView moveToPreScene(){
		 ImageView sceneItem=null;
		 if(this.curSelSceneItemIndex-1>=0){ 
		 	sceneItem=(ImageView)this.getChildAt(this.curSelSceneItemIndex-1);  
		 	sceneItem.performClick();
		 }	
		 return sceneItem;
	 }
	
	 public void setSceneChangeListener(OnSceneChangeListener pOnSceneChangeListener){
		 this.sceneChangeListener=pOnSceneChangeListener;
	 }
	 
	 public interface OnSceneChangeListener { 
		 public void onSceneChange(String sceneName);		
	}

}
