package com.raldelio.cameraplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raldelio.forbiddencitywuyuyin1.Page;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSceneActivityTest {
	static final int SCENE_1 = 0xFFE53935;
	static final int SCENE_3 = 0xFF1E88E5;

	static CameraSceneActivity open(int... facings) {
		for (int i = 0; i < facings.length; i++) {
			CameraInfo info = new CameraInfo();
			info.facing = facings[i];
			ShadowCamera.addCameraInfo(i, info);
		}
		return Robolectric.buildActivity(CameraSceneActivity.class, new Intent()).setup().get();
	}

	/** The color of the frame's border, or null without a frame. */
	static Integer frameColor(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap == null ? null : bitmap.getPixel(0, 0);
	}

	@Test
	public void groupsAndScenesFillTheStripAndChooseTheHeaderFrame() {
		CameraSceneActivity activity = open(CameraInfo.CAMERA_FACING_BACK);
		RadioGroup groups = activity.findViewById(R.id.rg_groups);
		ViewGroup strip = activity.findViewById(R.id.dragonmap_panel_scenes);
		ImageView frame = activity.findViewById(R.id.dragonmap_scenePreview);
		assertEquals(2, groups.getChildCount());
		assertEquals("Gates", ((RadioButton) groups.getChildAt(0)).getText().toString());
		assertEquals(3, strip.getChildCount());
		assertTrue(strip.getChildAt(0).isSelected());
		assertNull(frameColor(frame));

		strip.getChildAt(1).performClick();
		assertEquals(SCENE_1, (int) frameColor(frame));
		assertTrue(strip.getChildAt(1).isSelected());

		strip.getChildAt(2).performClick();
		groups.getChildAt(1).performClick();
		assertEquals(2, strip.getChildCount());
		assertTrue("another group starts at its first scene", strip.getChildAt(0).isSelected());
		assertEquals(SCENE_3, (int) frameColor(frame));
		swipe(frame, 200, 100);
		assertTrue(strip.getChildAt(1).isSelected());
		strip.getChildAt(0).performClick();
		assertEquals(SCENE_3, (int) frameColor(frame));
	}

	@Test
	public void swipeOverTheFrameMovesToTheNextOrPreviousScene() {
		CameraSceneActivity activity = open(CameraInfo.CAMERA_FACING_BACK);
		ImageView frame = activity.findViewById(R.id.dragonmap_scenePreview);
		swipe(frame, 200, 160);
		assertNull("50 px or less is no swipe", frameColor(frame));
		swipe(frame, 200, 100);
		assertEquals(SCENE_1, (int) frameColor(frame));
		swipe(frame, 100, 200);
		assertNull(frameColor(frame));
		swipe(frame, 100, 200);
		assertNull("no scene before the first", frameColor(frame));
	}

	private static void swipe(ImageView frame, float fromX, float toX) {
		Page.touch(frame, MotionEvent.ACTION_DOWN, fromX, 100);
		Page.touch(frame, MotionEvent.ACTION_UP, toX, 100);
	}

	@Test
	public void flashModeCyclesAutoOffOn() {
		CameraSceneActivity activity = open(CameraInfo.CAMERA_FACING_BACK);
		ImageView flash = activity.findViewById(R.id.dragonmap_btn_flashMode);
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");
		String[] modes = { "off", "on", "auto" };
		for (int i = 0; i < modes.length; i++) {
			flash.performClick();
			assertEquals(modes[i], camera.getParameters().getFlashMode());
			assertEquals((i + 1) % 3, flash.getDrawable().getLevel());
		}
	}

	@Test
	public void previewRunsOnTheSurfaceAndSwitchesCamera() {
		CameraSceneActivity activity = open(CameraInfo.CAMERA_FACING_BACK, CameraInfo.CAMERA_FACING_FRONT);
		CameraPreview preview = activity.findViewById(R.id.dragonmap_photoPreview);
		Camera back = ReflectionHelpers.getField(activity, "mCamera");
		assertFalse(shadowOf(back).isPreviewing());
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		assertTrue(shadowOf(back).isPreviewing());
		assertEquals(90, shadowOf(back).getDisplayOrientation());

		activity.findViewById(R.id.dragonmap_btn_CamereSwitch).performClick();
		Camera front = ReflectionHelpers.getField(activity, "mCamera");
		assertTrue(shadowOf(back).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(front).isPreviewing());
	}

	@Test
	public void switchWithOneCameraSaysThereIsNoFrontCamera() {
		CameraSceneActivity activity = open(CameraInfo.CAMERA_FACING_BACK);
		activity.findViewById(R.id.dragonmap_btn_CamereSwitch).performClick();
		assertEquals(activity.getString(R.string.msg_no_front_camera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void capturedPhotoIsTurnedUprightIntoTheCacheFolder() {
		CameraSceneActivity activity = open(CameraInfo.CAMERA_FACING_BACK);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		activity.onCameraStopped(jpeg.toByteArray());

		Intent merge = shadowOf(activity).getNextStartedActivity();
		String path = merge.getStringExtra("PhotoPath");
		assertEquals(Environment.getExternalStorageDirectory() + activity.getString(R.string.path_photo_base) + "/cache",
				new File(path).getParent());
		Bitmap photo = BitmapFactory.decodeFile(path);
		assertEquals(30, photo.getWidth());
		assertEquals(40, photo.getHeight());
	}
}
