/*
 * Runs a camera preview on a SurfaceView and tries to decode each preview frame as a QR code. The
 * camera is opened only after the surface exists, frames arrive in onPreviewFrame, and the first
 * successful decode releases the camera and returns the text; failing to get the camera cancels.
 */
package com.synerel.housekeeper.yhdd.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synerel.housekeeper.yhdd.R;

import java.io.IOException;

/**
 * QR scanner: decodes camera preview frames and returns the text in the "qr_scan_result" extra
 * with RESULT_OK. Without a usable camera it finishes with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A device with no camera at all cancels before any layout is set.
        if (Camera.getNumberOfCameras() == 0) {
            cancel();
            return;
        }
        setContentView(R.layout.activity_capture);
        SurfaceView preview = findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open gives the first back-facing camera or null when there is none, and
            // throws a RuntimeException when the camera cannot be opened, which the catch below
            // handles.
            camera = Camera.open();
            if (camera == null) {
                cancel();
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            cancel();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The default preview format, NV21, starts with the width-by-height luminance plane, which
        // is all this source reads; the whole frame is used and not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("qr_scan_result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // No code in this frame; wait for the next one.
        } finally {
            // The reader is reset after every attempt, found or not, so no state carries over into
            // the next frame.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the callback first stops frames arriving after release, and nulling the
            // field makes a second call, such as surfaceDestroyed after a successful scan, do
            // nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
