// Stand-in for lib_zxing (com.uuzuche.lib_zxing), which no registry serves: the camera scanner.
// It shows the camera preview under the layout given by CodeUtils.setFragmentArgs, decodes preview
// frames with the served zxing core and hands the text to the AnalyzeCallback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * This stub decodes frames on the main thread, where the preview callback arrives, and draws no
 * viewfinder of its own. lib_zxing decodes on a separate decode thread, and without a custom
 * layout it shows its own scan frame.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** 正在预览的相机，闪光灯开关用 */
    static Camera sCamera;

    /** 两次取帧之间的间隔（毫秒） */
    private static final long FRAME_DELAY = 300;

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable requestFrame = new Runnable() {
        @Override
        public void run() {
            if (sCamera != null) {
                sCamera.setOneShotPreviewCallback(CaptureFragment.this);
            }
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView preview = new SurfaceView(inflater.getContext());
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        if (args != null && args.getInt(CodeUtils.LAYOUT_ID, -1) != -1) {
            inflater.inflate(args.getInt(CodeUtils.LAYOUT_ID), root, true);
        }
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (isResumed()) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        if (sCamera != null) {
            return;
        }
        try {
            sCamera = Camera.open();
            if (sCamera == null) {
                return;
            }
            sCamera.setDisplayOrientation(90);
            sCamera.setPreviewDisplay(surfaceHolder);
            sCamera.startPreview();
            handler.post(requestFrame);
        } catch (Exception e) {
            Log.e("CaptureFragment", "camera unavailable", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        handler.removeCallbacks(requestFrame);
        if (sCamera != null) {
            sCamera.stopPreview();
            sCamera.release();
            sCamera = null;
        }
    }

    /**
     * 解析一帧预览：解出内容就交给回调，解不出就稍后再取一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result = CodeUtils.decode(new BinaryBitmap(new HybridBinarizer(source)));
        if (result == null) {
            handler.postDelayed(requestFrame, FRAME_DELAY);
            return;
        }
        if (analyzeCallback != null) {
            int[] pixels = source.renderThumbnail();
            Bitmap barcode = Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            if (result.getText() == null || result.getText().isEmpty()) {
                analyzeCallback.onAnalyzeFailed();
            } else {
                analyzeCallback.onAnalyzeSuccess(barcode, result.getText());
            }
        }
        // This stub asks for another frame even after a successful decode, so onAnalyzeSuccess can
        // fire again for the same code every 300 ms. lib_zxing stops decoding once it has a
        // result.
        handler.postDelayed(requestFrame, FRAME_DELAY);
    }
}
