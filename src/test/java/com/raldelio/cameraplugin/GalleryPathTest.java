package com.raldelio.cameraplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldelio.forbiddencitywuyuyin1.MainActivity;
import com.raldelio.forbiddencitywuyuyin1.Page;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPathTest {
	private static Uri picture(String name, int width, int height) throws IOException {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		return Uri.fromFile(PhotoMergeActivityTest.writeJpeg(new File(dir, name), width, height));
	}

	private static PictureMergeActivity open(int width, int height) throws IOException {
		return open(picture("picked.jpg", width, height));
	}

	private static PictureMergeActivity open(Uri picture) {
		Intent intent = new Intent().putExtra("PictureURL", picture.toString());
		return Robolectric.buildActivity(PictureMergeActivity.class, intent).setup().get();
	}

	@Test
	public void addPhotoPicksMergesAndReturnsTheSavedPictureToThePage() throws IOException {
		MainActivity main = Page.start();
		String call = Page.exec(main, "MyPlugin", "add", "Photo");
		Intent pick = Page.started(main);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = picture("picked.jpg", 100, 50);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		Intent mergeIntent = Page.started(main);
		assertEquals(PictureMergeActivity.class.getName(), mergeIntent.getComponent().getClassName());
		assertEquals(picked.toString(), mergeIntent.getStringExtra("PictureURL"));
		PictureMergeActivity merge = Robolectric.buildActivity(PictureMergeActivity.class, mergeIntent).setup().get();
		merge.findViewById(R.id.dragonmap_btn_save_photo).performClick();
		String saved = shadowOf(merge).getResultIntent().getStringExtra("PhotoURL");
		shadowOf(main).receiveResult(mergeIntent, Activity.RESULT_OK, shadowOf(merge).getResultIntent());

		assertEquals("true,\"OK\"," + JSONObject.quote(saved) + ",false)", Page.answer(main, call));
	}

	@Test
	public void cancelledPickAnswersThePageWithNoPath() {
		MainActivity main = Page.start();
		String call = Page.exec(main, "MyPlugin", "add", "Photo");
		shadowOf(main).receiveResult(Page.started(main), Activity.RESULT_CANCELED, null);
		assertEquals("true,\"OK\",\"\",false)", Page.answer(main, call));
	}

	private static void assertFitted(ImageView photo, int width, int height) {
		float scale = Math.min((float) photo.getWidth() / width, (float) photo.getHeight() / height);
		float[] values = PhotoMergeActivityTest.values(photo.getImageMatrix());
		assertEquals(width, photo.getDrawable().getBounds().width());
		assertEquals(scale, values[Matrix.MSCALE_X], 1e-4f);
		assertEquals(scale, values[Matrix.MSCALE_Y], 1e-4f);
		assertEquals((photo.getWidth() - width * scale) / 2, values[Matrix.MTRANS_X], 1e-3f);
		assertEquals((photo.getHeight() - height * scale) / 2, values[Matrix.MTRANS_Y], 1e-3f);
	}

	@Test
	public void pictureIsFittedDraggedAndOpenReplacesItFitted() throws IOException {
		PictureMergeActivity merge = open(100, 50);
		ImageView photo = merge.findViewById(R.id.dragonmap_imagePhoto);
		assertFitted(photo, 100, 50);
		Page.touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
		Page.touch(photo, MotionEvent.ACTION_MOVE, 50, 80);
		float[] values = PhotoMergeActivityTest.values(photo.getImageMatrix());
		assertEquals((photo.getHeight() - 50 * values[Matrix.MSCALE_Y]) / 2 + 30, values[Matrix.MTRANS_Y], 1e-3f);

		merge.findViewById(R.id.dragonmap_btn_open_photo).performClick();
		Intent pick = shadowOf(merge).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(merge).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("other.jpg", 20, 300)));
		assertFitted(photo, 20, 300);
	}

	@Test
	public void groupsAndScenesChooseTheResultFrame() throws IOException {
		PictureMergeActivity merge = open(100, 50);
		ViewGroup groups = merge.findViewById(R.id.rg_groups);
		ViewGroup strip = merge.findViewById(R.id.dragonmap_panel_scenes);
		ImageView frame = merge.findViewById(R.id.dragonmap_imageScene);
		assertEquals(3, strip.getChildCount());
		strip.getChildAt(1).performClick();
		assertEquals(CameraSceneActivityTest.SCENE_1, (int) CameraSceneActivityTest.frameColor(frame));
		groups.getChildAt(1).performClick();
		assertEquals(2, strip.getChildCount());
		strip.getChildAt(0).performClick();
		assertEquals(CameraSceneActivityTest.SCENE_3, (int) CameraSceneActivityTest.frameColor(frame));
		groups.getChildAt(0).performClick();
		strip.getChildAt(0).performClick();
		assertNull(CameraSceneActivityTest.frameColor(frame));
	}

	@Test
	public void saveWithAFrameWritesTheFramesSizeWithTheFrameOnTop() throws IOException {
		PictureMergeActivity merge = open(100, 50);
		((ViewGroup) merge.findViewById(R.id.dragonmap_panel_scenes)).getChildAt(1).performClick();
		PhotoMergeActivityTest.assertFrameBorder(PhotoMergeActivityTest.assertSaves(merge, 320, 240),
				CameraSceneActivityTest.SCENE_1);
	}

	@Test
	public void pictureThatCantBeOpenedSavesTheFrameAlone() {
		PictureMergeActivity merge = open(Uri.fromFile(new File("/missing.jpg")));
		((ViewGroup) merge.findViewById(R.id.dragonmap_panel_scenes)).getChildAt(1).performClick();
		PhotoMergeActivityTest.assertFrameBorder(PhotoMergeActivityTest.assertSaves(merge, 320, 240),
				CameraSceneActivityTest.SCENE_1);
	}

	@Test
	public void saveThatCantWriteIsCancelled() throws IOException {
		PhotoMergeActivityTest.assertSaveFails(open(100, 50));
	}

	@Test
	public void saveWithoutAFrameWritesTheViewsSize() throws IOException {
		PictureMergeActivity merge = open(100, 50);
		ImageView scene = merge.findViewById(R.id.dragonmap_imageScene);
		PhotoMergeActivityTest.assertSaves(merge, scene.getWidth(), scene.getHeight());
	}
}
