package com.elverix.face.stretch;

import android.graphics.ImageFormat;
import android.util.Log;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Wraps another detector and pads frames before delegating. Padding only adds zero bytes below or
 * to the right, so coordinates keep the original image's origin.
 */
public class SafeFaceDetector extends k2.a<l2.b_2> {
  private k2.a<l2.b_2> mDelegate;

  public SafeFaceDetector(k2.a<l2.b_2> delegate) {
    mDelegate = delegate;
  }

  @Override
  public SparseArray<l2.b_2> a(k2.b_2 frame) {
    int w = frame.c().e();
    int h = frame.c().a();

    if (h > 1280) {
      double scale = (double) h / 640.0D;

      if (Math.floor((double) w / scale) < 147.0D) {
        double newWidth = (double) 147 * scale;
        frame = padWidth(frame, (int) Math.ceil(newWidth));
      }
    } else if (w > 1280) {
      double scale = (double) w / 640.0D;

      if (Math.floor((double) h / scale) < 147.0D) {
        double newHeight = (double) 147 * scale;
        frame = padHeight(frame, (int) Math.ceil(newHeight));
      }
    } else if (w < 147) {
      frame = padWidth(frame, 147);
    }

    SparseArray<l2.b_2> detections = null;

    // Exceptions from the delegate are printed and null is returned, so callers can receive null.
    try {
      detections = mDelegate.a(frame);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return detections;
  }

  @Override
  public boolean b() {
    return mDelegate.b();
  }

  /**
   * Copies w*h bytes row by row into the top of a zeroed buffer of w*newHeight bytes. The metadata
   * values are carried over unchanged.
   */
  private k2.b_2 padHeight(k2.b_2 frame, int newHeight) {
    k2.b_2.b_3 metadata = frame.c();
    int w = metadata.e();
    int h = metadata.a();

    Log.i("SafeFaceDetector", "Padded image from: " + w + "x" + h + " to " + w + "x" + newHeight);

    ByteBuffer byteBuffer = frame.b();
    int offset = byteBuffer.arrayOffset();
    byte[] origArray = byteBuffer.array();
    ByteBuffer newByteBuffer = ByteBuffer.allocateDirect(w * newHeight);
    int newOffset = newByteBuffer.arrayOffset();
    byte[] newArray = newByteBuffer.array();

    Arrays.fill(newArray, (byte) 0);

    for (int y = 0; y < h; ++y) {
      int index = w * y;
      System.arraycopy(origArray, offset + index, newArray, newOffset + index, w);
    }

    k2.b_2.a frameBuilder = new k2.b_2.a();

    // 17 is ImageFormat.NV21, the same format that padWidth sets.
    frameBuilder.d(newByteBuffer, w, newHeight, 17);
    frameBuilder.c(metadata.b());
    frameBuilder.e(metadata.c());
    frameBuilder.f(metadata.d());
    return frameBuilder.a();
  }

  private k2.b_2 padWidth(k2.b_2 frame, int newWidth) {
    k2.b_2.b_3 metadata = frame.c();
    int w = metadata.e();
    int h = metadata.a();

    Log.i("SafeFaceDetector", "Padded image from: " + w + "x" + h + " to " + newWidth + "x" + h);

    ByteBuffer byteBuffer = frame.b();
    int offset = byteBuffer.arrayOffset();
    byte[] origArray = byteBuffer.array();
    ByteBuffer newByteBuffer = ByteBuffer.allocateDirect(newWidth * h);
    int newOffset = newByteBuffer.arrayOffset();
    byte[] newArray = newByteBuffer.array();

    Arrays.fill(newArray, (byte) 0);

    // Each source row of w bytes starts at y*newWidth, which leaves zeros to its right.
    for (int y = 0; y < h; ++y) {
      System.arraycopy(origArray, offset + y * w, newArray, newOffset + y * newWidth, w);
    }

    k2.b_2.a frameBuilder = new k2.b_2.a();

    frameBuilder.d(newByteBuffer, newWidth, h, ImageFormat.NV21);
    frameBuilder.c(metadata.b());
    frameBuilder.e(metadata.c());
    frameBuilder.f(metadata.d());
    return frameBuilder.a();
  }
}
