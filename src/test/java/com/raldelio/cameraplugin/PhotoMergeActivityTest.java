package com.raldelio.cameraplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.raldelio.forbiddencitywuyuyin1.Page;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMergeActivityTest {
	static File writeJpeg(File file, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The cache folder that CameraSceneActivity writes captures to. */
	private static File cacheFolder() {
		return new File(Environment.getExternalStorageDirectory()
				+ RuntimeEnvironment.getApplication().getString(R.string.path_photo_base) + "/cache");
	}

	private static ActivityController<PhotoMergeActivity> open(String scene) throws IOException {
		Intent intent = new Intent().putExtra("SceneName", scene)
				.putExtra("PhotoPath", writeJpeg(new File(cacheFolder(), "photo.jpg"), 60, 80).getPath());
		return Robolectric.buildActivity(PhotoMergeActivity.class, intent).setup();
	}

	/** Save: a JPEG of that size under path_photo_save, registered, announced and returned; gives the saved picture. */
	static Bitmap assertSaves(Activity merge, int width, int height) {
		merge.findViewById(R.id.dragonmap_btn_save_photo).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(merge).getResultCode());
		String path = shadowOf(merge).getResultIntent().getStringExtra("PhotoURL");
		assertEquals(Environment.getExternalStorageDirectory() + merge.getString(R.string.path_photo_save),
				new File(path).getParent() + "/");
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(width, saved.getWidth());
		assertEquals(height, saved.getHeight());
		ShadowContentResolver media = shadowOf(merge.getContentResolver());
		ShadowContentResolver.InsertStatement insert = media.getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		assertEquals(path, insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertEquals(merge.getString(R.string.msg_save_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(merge.isFinishing());
		return saved;
	}

	/** Save where the save folder can't be made: cancelled, nothing registered or announced. */
	static void assertSaveFails(Activity merge) throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory() + merge.getString(R.string.path_photo_save));
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		merge.findViewById(R.id.dragonmap_btn_save_photo).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(merge).getResultCode());
		assertTrue(merge.isFinishing());
		assertTrue(shadowOf(merge.getContentResolver()).getInsertStatements().isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The frame's border in the middle of all four edges, so a frame shifted in the saved picture fails. */
	static void assertFrameBorder(Bitmap saved, int color) {
		int w = saved.getWidth(), h = saved.getHeight();
		int[][] edges = { { w / 2, 4 }, { w / 2, h - 5 }, { 4, h / 2 }, { w - 5, h / 2 } };
		for (int[] edge : edges) {
			int pixel = saved.getPixel(edge[0], edge[1]);
			assertEquals(Color.red(color), Color.red(pixel), 24);
			assertEquals(Color.green(color), Color.green(pixel), 24);
			assertEquals(Color.blue(color), Color.blue(pixel), 24);
		}
	}

	@Test
	public void saveWithAFrameWritesTheFramesSizeWithTheFrameOnTop() throws IOException {
		assertFrameBorder(assertSaves(open("1").get(), 320, 240), CameraSceneActivityTest.SCENE_1);
	}

	@Test
	public void saveThatCantWriteIsCancelled() throws IOException {
		assertSaveFails(open("1").get());
	}

	@Test
	public void photoThatCantBeDecodedSavesTheFrameAlone() {
		Intent intent = new Intent().putExtra("SceneName", "1").putExtra("PhotoPath", "/missing.jpg");
		PhotoMergeActivity merge = Robolectric.buildActivity(PhotoMergeActivity.class, intent).setup().get();
		assertFrameBorder(assertSaves(merge, 320, 240), CameraSceneActivityTest.SCENE_1);
	}

	@Test
	public void coversFillTheBandsAboveAndBelowTheFrame() throws IOException {
		PhotoMergeActivity merge = open("1").get();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView scene = merge.findViewById(R.id.dragonmap_imageScene);
		int band = (int) ((scene.getHeight() - Utility.getImageViewBitmapDisplayHeight(scene)) / 2f);
		assertTrue(band > 0);
		assertEquals(band, merge.findViewById(R.id.dragonmap_coverTop).getHeight());
		assertEquals(band, merge.findViewById(R.id.dragonmap_coverBottom).getHeight());
	}

	@Test
	public void saveWithoutAFrameWritesTheViewsSize() throws IOException {
		PhotoMergeActivity merge = open("0").get();
		ImageView scene = merge.findViewById(R.id.dragonmap_imageScene);
		assertSaves(merge, scene.getWidth(), scene.getHeight());
	}

	@Test
	public void oneFingerDragsAndTwoFingersZoomThePhoto() throws IOException {
		ImageView photo = open("0").get().findViewById(R.id.dragonmap_imagePhoto);
		float[] fitted = values(photo.getImageMatrix());
		Page.touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
		Page.touch(photo, MotionEvent.ACTION_MOVE, 70, 90);
		Page.touch(photo, MotionEvent.ACTION_UP, 70, 90);
		float[] dragged = values(photo.getImageMatrix());
		assertEquals(fitted[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 1e-4f);
		assertEquals(fitted[Matrix.MTRANS_X] + 20, dragged[Matrix.MTRANS_X], 1e-3f);
		assertEquals(fitted[Matrix.MTRANS_Y] + 40, dragged[Matrix.MTRANS_Y], 1e-3f);

		Page.touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		Page.touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
		Page.touch(photo, MotionEvent.ACTION_MOVE, 80, 100, 160, 100);
		float[] zoomed = values(photo.getImageMatrix());
		assertEquals(2 * fitted[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 1e-4f);
		assertEquals(120 + 2 * (dragged[Matrix.MTRANS_X] - 120), zoomed[Matrix.MTRANS_X], 1e-3f);
	}

	static float[] values(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}

	@Test
	public void destroyEmptiesTheCacheFolder() throws IOException {
		ActivityController<PhotoMergeActivity> controller = open("1");
		assertEquals(1, cacheFolder().listFiles().length);
		controller.pause().stop().destroy();
		assertEquals(0, cacheFolder().listFiles().length);
	}
}
