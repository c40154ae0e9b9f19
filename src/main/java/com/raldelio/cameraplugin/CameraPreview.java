package com.raldelio.cameraplugin;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Surface that shows the live preview of the camera it is given, keeps the flash mode across
 * cameras and takes a focused JPEG picture for its listener.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnCameraStatusListener {
		void onAutoFocus(boolean success);

		void onCameraStopped(byte[] data);
	}

	private Camera mCamera;

	private OnCameraStatusListener mListener;

	private String flashMode = Camera.Parameters.FLASH_MODE_AUTO;

	private boolean surfaceReady = false;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setOnCameraStatusListener(OnCameraStatusListener listener) {
		mListener = listener;
	}

	/**
	 * null stops the old camera's preview; a camera is turned to portrait, given the flash mode and
	 * previews as soon as the surface exists.
	 */
	public void setCamera(Camera camera) {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
		mCamera = camera;
		if (mCamera != null) {
			mCamera.setDisplayOrientation(90);
			applyFlashMode();
			if (surfaceReady) {
				startPreview();
			}
		}
	}

	public String getFlashMode() {
		return flashMode;
	}

	public void setFlashMode(String mode) {
		flashMode = mode;
		applyFlashMode();
	}

	private void applyFlashMode() {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(flashMode)) {
			parameters.setFlashMode(flashMode);
			mCamera.setParameters(parameters);
		}
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(getHolder());
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Focuses, reports it, then hands the JPEG bytes to onCameraStopped. */
	public void takePicture() {
		if (mCamera == null) {
			return;
		}
		mCamera.autoFocus(new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
				if (mListener != null) {
					mListener.onAutoFocus(success);
				}
				camera.takePicture(null, null, new Camera.PictureCallback() {
					public void onPictureTaken(byte[] data, Camera camera) {
						if (mListener != null) {
							mListener.onCameraStopped(data);
						}
					}
				});
			}
		});
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}
}
