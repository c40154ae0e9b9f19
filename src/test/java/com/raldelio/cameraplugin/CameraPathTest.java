package com.raldelio.cameraplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.SoundPool;
import android.view.ViewGroup;

import com.raldelio.forbiddencitywuyuyin1.MainActivity;
import com.raldelio.forbiddencitywuyuyin1.Page;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** Legacy graphics: the shadow camera's empty JPEG decodes to a blank picture there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CameraPathTest {
	@Test
	public void addCameraCapturesMergesAndReturnsTheSavedPhotoToThePage() {
		MainActivity main = Page.start();
		String call = Page.exec(main, "MyPlugin", "add", "Camera");
		Intent sceneIntent = Page.started(main);
		assertEquals(CameraSceneActivity.class.getName(), sceneIntent.getComponent().getClassName());
		ShadowCamera.addCameraInfo(0, new CameraInfo());
		CameraSceneActivity scene = Robolectric.buildActivity(CameraSceneActivity.class, sceneIntent).setup().get();
		((ViewGroup) scene.findViewById(R.id.dragonmap_panel_scenes)).getChildAt(1).performClick();

		scene.findViewById(R.id.dragonmap_btn_capture).performClick();
		Camera camera = ReflectionHelpers.getField(scene, "mCamera");
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		SoundPool sound = ReflectionHelpers.getField(scene, "soundPool");
		assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.dragonmap_sound_capture));
		Intent mergeIntent = Page.started(scene);
		assertEquals(PhotoMergeActivity.class.getName(), mergeIntent.getComponent().getClassName());
		assertEquals("1", mergeIntent.getStringExtra("SceneName"));
		assertTrue(new File(mergeIntent.getStringExtra("PhotoPath")).isFile());

		PhotoMergeActivity merge = Robolectric.buildActivity(PhotoMergeActivity.class, mergeIntent).setup().get();
		merge.findViewById(R.id.dragonmap_btn_save_photo).performClick();
		String saved = shadowOf(merge).getResultIntent().getStringExtra("PhotoURL");
		shadowOf(scene).receiveResult(mergeIntent, Activity.RESULT_OK, shadowOf(merge).getResultIntent());
		assertTrue(scene.isFinishing());
		shadowOf(main).receiveResult(sceneIntent, Activity.RESULT_OK, shadowOf(scene).getResultIntent());

		assertEquals("true,\"OK\"," + JSONObject.quote(saved) + ",false)", Page.answer(main, call));
		assertTrue(new File(saved).isFile());
	}
}
