/*
 * Shows a photo under an optional scene frame, lets the user move and zoom the photo, switch
 * scenes, pick another picture, and save the combined image as a JPEG. onCreate loads the photo
 * from the "PictureURL" extra, builds the scene group buttons and previews the selected scene.
 * Later scene picks arrive through onSceneChange, which calls previewScene. On save, both bitmaps
 * are drawn through their view matrices onto a canvas, the JPEG is written and registered in
 * MediaStore, and its path goes back to the caller as "PhotoURL". The bitmaps, the fit matrix and
 * the isOnCreate flag are shared across these steps.
 */
package com.raldelio.cameraplugin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TableLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片合成活动
 */
public class PictureMergeActivity extends Activity implements
		SceneLinearLayout.OnSceneChangeListener {

	/**
	 * Scene thumbnail panel; its selection reaches previewScene through onSceneChange.
	 */
	private SceneLinearLayout sceneLayout;
	private ImageView imageViewPhoto, imageViewScene;
	/**
	 * Both bitmaps belong to this activity and are recycled in onDestroy. bitmapScene is null when
	 * scene "0" (no frame) is selected.
	 */
	private Bitmap bitmapPhoto, bitmapScene;
	/**
	 * Stays true until the first layout pass has fitted the photo. After that, the view already
	 * has a size, so displayPhotoFullScreen can run at once.
	 */
	private boolean isOnCreate = true;
	/**
	 * Reused for every fit; setScale in displayPhotoFullScreen resets it each time.
	 */
	private Matrix matrix = new Matrix();
	public static final int REQUEST_CODE_OPEN_PHOTO = 1; // 打开照片请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dragonmap_layout_picture_merge);

		imageViewPhoto = (ImageView) findViewById(R.id.dragonmap_imagePhoto);
		imageViewScene = (ImageView) findViewById(R.id.dragonmap_imageScene);

		// 初始化场景
		sceneLayout = (SceneLinearLayout) findViewById(R.id.dragonmap_panel_scenes);
		sceneLayout.setSceneChangeListener(this);
		// 初始化分组
		initSceneGroups();
		// 预览场景
		previewScene(sceneLayout.getSelSceneName());

		// previewScene above runs before layout, when getHeight() is still 0. This one-shot
		// listener sizes the covers again once imageViewScene has been measured.
		ViewTreeObserver vto = imageViewScene.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removed first so it fires only once; later scene changes resize the covers in
				// previewScene.
				imageViewScene.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				// 设置Cover视窗
				int realHeight = 0;
				if (bitmapScene != null) {
					int containerHeight = imageViewScene.getHeight();
					// Each cover is half the vertical space the scene bitmap leaves empty. For
					// example, a 800 px container showing a 600 px tall bitmap gives 100 px
					// covers. With no scene the height is 0, which hides them.
					realHeight = (int) ((containerHeight - Utility
							.getImageViewBitmapDisplayHeight(imageViewScene)) / 2f);
				}
				View viewTop = findViewById(R.id.dragonmap_coverTop);
				View viewBottom = findViewById(R.id.dragonmap_coverBottom);
				viewTop.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, realHeight, Gravity.TOP));
				viewBottom.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, realHeight, Gravity.BOTTOM));
			}
		});

		// 获取传来的图片路径，并预览
		Uri uri = Uri.parse(getIntent().getStringExtra("PictureURL"));
		displayPhotoImageWithUri(uri);

		// 打开图库按钮事件
		Button btnOpenPhoto = (Button) findViewById(R.id.dragonmap_btn_open_photo);
		btnOpenPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any picker app may answer; the chosen image comes back in onActivityResult under
				// REQUEST_CODE_OPEN_PHOTO.
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, REQUEST_CODE_OPEN_PHOTO);
			}
		});
		// 移动、缩放图片
		imageViewPhoto.setOnTouchListener(new DragZoomImageTouchListener());

		// 保存图片
		Button btnSavePhoto = (Button) findViewById(R.id.dragonmap_btn_save_photo);
		btnSavePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 生成Bitmap
				Bitmap bmp;
				// With a scene, the output takes the scene bitmap's own pixel size, and both
				// layers are mapped from view coordinates into scene pixels.
				if (bitmapScene != null) {
					// 图片加场景
					int realHeightScene = imageViewScene.getDrawable()
							.getBounds().height();
					int realWidthScene = imageViewScene.getDrawable()
							.getBounds().width();
					Matrix matrixScene = imageViewScene.getImageMatrix();
					// getValues fills only the first nine slots.
					float[] valuesScene = new float[10];
					matrixScene.getValues(valuesScene);
					float sxScene = valuesScene[Matrix.MSCALE_X];
					float syScene = valuesScene[Matrix.MSCALE_Y];
					// Vertical letterbox offset in scene pixels. For example, view height 1000,
					// syScene 0.5 and a 1600 px scene give (2000 - 1600) / 2 = 200. Only the
					// vertical offset is removed.
					int deltaY = (int) ((imageViewScene.getHeight() / syScene - realHeightScene) / 2f);

					bmp = Bitmap.createBitmap(realWidthScene, realHeightScene,
							Bitmap.Config.ARGB_8888);

					Canvas canvas = new Canvas(bmp);
					Paint paint = new Paint();
					canvas.drawColor(Color.WHITE);

					// 处理Photo的Matrix
					Matrix matrixPhotoNew = imageViewPhoto.getImageMatrix();
					// Dividing by the scene scale turns view pixels into scene pixels. Shifting up
					// by deltaY puts the scene's top edge at row 0.
					matrixPhotoNew.postScale(1 / sxScene, 1 / syScene);
					matrixPhotoNew.postTranslate(0, -deltaY);
					// 绘制Photo
					if (bitmapPhoto != null)
						canvas.drawBitmap(bitmapPhoto, matrixPhotoNew, paint);

					// 深拷贝matrixScene
					Matrix matrixSceneNew = new Matrix();
					matrixSceneNew.set(matrixScene);
					// 处理Scene的Matrix
					matrixSceneNew.postScale(1 / sxScene, 1 / syScene);
					matrixSceneNew.postTranslate(0, -deltaY);
					// 绘制Scene
					canvas.drawBitmap(bitmapScene, matrixSceneNew, paint);
				} else {
					// 仅图片
					int realWidthScene = imageViewScene.getWidth();
					int realHeightScene = imageViewScene.getHeight();
					bmp = Bitmap.createBitmap(realWidthScene, realHeightScene,
							Bitmap.Config.ARGB_8888);

					Canvas canvas = new Canvas(bmp);
					Paint paint = new Paint();
					canvas.drawColor(Color.WHITE);

					// 处理Photo的Matrix
					Matrix matrixPhotoNew = imageViewPhoto.getImageMatrix();
					// 绘制Photo
					if (bitmapPhoto != null)
						canvas.drawBitmap(bitmapPhoto, matrixPhotoNew, paint);
				}

				// The resource string is appended directly, and fileName is appended to it without
				// a separator. It must therefore start and end with a path separator for the file
				// to land inside that directory.
				String saveDir = Environment.getExternalStorageDirectory()
						+ getResources().getString(R.string.path_photo_save);
				File dir = new File(saveDir);
				if (!dir.exists())
					dir.mkdirs();

				// 保存文件并登记到 Gallery
				long dateTaken = System.currentTimeMillis();
				// The name comes from the current time to the second. Two saves in the same second
				// get the same name, so the second overwrites the first.
				String photoName = DateFormat.format("yyyy-MM-dd kk.mm.ss",
						dateTaken).toString();
				String fileName = photoName + ".jpg";
				String filePath = saveDir + fileName;
				try {
					FileOutputStream out = new FileOutputStream(filePath);
					// compress returns false when nothing was written. That case is turned into an
					// IOException so it takes the same failure path as I/O errors.
					boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					if (!written)
						throw new IOException("JPEG not written: " + filePath);

					// The DATA column points MediaStore at the file just written, so gallery apps
					// can list it.
					ContentValues values = new ContentValues();
					values.put(Images.Media.TITLE, photoName);
					values.put(Images.ImageColumns.DISPLAY_NAME, fileName);
					values.put(Images.ImageColumns.DATE_TAKEN, dateTaken);
					values.put(Images.ImageColumns.MIME_TYPE, "image/jpeg");
					values.put(Images.ImageColumns.DATA, filePath);
					getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);

					bmp.recycle();
					
					Toast.makeText(getApplication(),
							getResources().getString(R.string.msg_save_ok), Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while saving cancels the activity; return skips the RESULT_OK
					// path.
					setResult(RESULT_CANCELED);
					finish();
					return;
				}

				// 返回结果
				Intent intent = getIntent();
				// The launching intent is reused, so its "PictureURL" extra is returned along with
				// "PhotoURL".
				intent.putExtra("PhotoURL", filePath);
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	/**
	 * 初始化场景分组
	 */
	private void initSceneGroups() {
		// 添加分组Button
		RadioGroup rgGroup = (RadioGroup) findViewById(R.id.rg_groups);
		// Names and ids are paired by index; the id array needs at least as many entries as the
		// name array.
		String groupNames[] = getResources().getStringArray(
				R.array.scene_group_names);
		String groupIds[] = getResources().getStringArray(
				R.array.scene_group_ids);
		for (int i = 0; i < groupNames.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(groupNames[i]);
			rb.setTag(groupIds[i]);
			if (i == 0)
				rb.setChecked(true);
			else
				rb.setChecked(false);
			// First, last and middle buttons get different backgrounds. With only one group, the
			// first-button style wins because i == 0 is tested first.
			if (i == 0) {
				rb.setBackgroundResource(R.drawable.dragonmap_selector_bg_scene_groupitem_first);
			} else if (i == groupNames.length - 1) {
				rb.setBackgroundResource(R.drawable.dragonmap_selector_bg_scene_groupitem_last);
			} else {
				rb.setBackgroundResource(R.drawable.dragonmap_selector_bg_scene_groupitem);
			}
			rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			rb.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			rb.setGravity(Gravity.CENTER_HORIZONTAL);
			rb.setButtonDrawable(null);
			rb.setSingleLine(true);

			// 添加到布局
			rgGroup.addView(rb);
		}
		// Needs at least one group; with none, getChildAt(0) is null.
		rgGroup.check(rgGroup.getChildAt(0).getId());
		// 初始化分组
		sceneLayout.setSceneGroup(groupIds[0]);
		// Shows the first group and its first item directly, because the checked-change listener
		// is not attached yet.
		sceneLayout.setSceneItem(groupIds[0], 0);
		// Attached only after the initial check, so that check does not call setSceneGroup a
		// second time.
		rgGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tag holds the group id set in the loop above.
				RadioButton rb = (RadioButton) findViewById(checkedId);
				sceneLayout.setSceneGroup(rb.getTag().toString());
			}
		});
	}

	/**
	 * 预览（结果图）场景
	 */
	private void previewScene(String sceneName) {
		// "0" means no frame. Any other name loads www/scenes/result_frame<name>.png from assets.
		if (sceneName.equals("0"))
			bitmapScene = null;
		else
			bitmapScene = Utility.getBitmapFromAsset(
					PictureMergeActivity.this, "www/scenes/result_frame"
							+ sceneName + ".png");
		imageViewScene.setImageBitmap(bitmapScene);
		// Cover
		int realHeight = 0;
		// Same cover sizing as the layout listener in onCreate; before the first layout the height
		// is 0.
		if (bitmapScene != null) {
			int containerHeight = imageViewScene.getHeight();
			realHeight = (int) ((containerHeight - Utility
					.getImageViewBitmapDisplayHeight(imageViewScene)) / 2f);
		}
		View viewTop = findViewById(R.id.dragonmap_coverTop);
		View viewBottom = findViewById(R.id.dragonmap_coverBottom);
		viewTop.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				realHeight, Gravity.TOP));
		viewBottom.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				realHeight, Gravity.BOTTOM));
	}

	/**
	 * 场景改变事件实现
	 */
	@Override
	public void onSceneChange(String param) {
		// SceneLinearLayout passes the newly selected scene name.
		previewScene(param);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick keeps the current photo.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_OPEN_PHOTO: {
				Uri uri = data.getData();
				// 显示图片
				displayPhotoImageWithUri(uri);
				break;
			}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示图片到ImageView
	 */
	private void displayPhotoImageWithUri(Uri uri) {
		// 得到bitmap、并使其居中显示
		if (bitmapPhoto != null) {
			// The old photo is freed before decoding the new one. If decoding fails, bitmapPhoto
			// stays null and the view is cleared.
			bitmapPhoto.recycle();
			bitmapPhoto = null;
		}
		ContentResolver cr = getContentResolver();
		try {
			InputStream is = cr.openInputStream(uri);
			// decodeStream returns null for data it cannot decode.
			bitmapPhoto = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageViewPhoto.setImageBitmap(bitmapPhoto);
		// The call made from onCreate happens before the view is measured, so fitting waits for
		// the first layout.
		if (isOnCreate) {
			ViewTreeObserver vto = imageViewPhoto.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					imageViewPhoto.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
					displayPhotoFullScreen();
					isOnCreate = false;
				}
			});
		} else {
			displayPhotoFullScreen();
		}
	}

	/**
	 * 以合适的比例和位置最大化显示图片
	 */
	private void displayPhotoFullScreen() {
		// 图片容器大小
		int containerWidth = imageViewPhoto.getWidth();
		int containerHeight = imageViewPhoto.getHeight();
		// 图片实际大小
		int realWidth = imageViewPhoto.getDrawable().getBounds().width();
		int realHeight = imageViewPhoto.getDrawable().getBounds().height();
		// 容器与图片的缩放比
		float sx = (float) containerWidth / (float) realWidth;
		float sy = (float) containerHeight / (float) realHeight;
		float scale;
		// 取较小的缩放比
		if (sx < sy)
			scale = sx;
		else
			scale = sy;
		// Replaces whatever offset and zoom the matrix held before.
		matrix.setScale(scale, scale);
		// 将图片移到居中
		if (sx > sy)
			matrix.postTranslate((containerWidth - realWidth * scale) / 2.0f, 0);
		else
			matrix.postTranslate(0, (containerHeight - realHeight * scale)
					/ 2.0f);
		imageViewPhoto.setImageMatrix(matrix);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both bitmaps are released when the activity is destroyed; the photo is also released
		// whenever it is replaced.
		if (bitmapPhoto != null) {
			bitmapPhoto.recycle();
			bitmapPhoto = null;
		}
		if (bitmapScene != null) {
			bitmapScene.recycle();
			bitmapScene = null;
		}
	}
}
