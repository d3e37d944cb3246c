/*
 * Wraps another face detector and enlarges some frames with black padding before passing them on.
 * Frames taller or wider than 1280 are padded on the short side when that side would fall below
 * 147 once the long side is scaled to 640, and narrow smaller frames are padded to 147 wide.
 * Exceptions from the wrapped detector are printed and turned into a null result.
 */
package com.elverix.face.stretch;

import android.graphics.ImageFormat;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class SafeFaceDetector extends Detector<Face> {
  private Detector<Face> mDelegate;

  public SafeFaceDetector(Detector<Face> delegate) {
    mDelegate = delegate;
  }

  @Override
  public SparseArray<Face> detect(Frame frame) {
    int w = frame.getMetadata().getWidth();
    int h = frame.getMetadata().getHeight();

    // With h = 1920 the scale is 3.0; a width of 400 gives floor(133.3) = 133, below 147, so the
    // width is padded to ceil(147 * 3.0) = 441.
    if (h > 1280) {
      double scale = h / 640.0D;

      if (Math.floor(w / scale) < 147.0D) {
        double newWidth = 147 * scale;
        frame = padWidth(frame, (int) Math.ceil(newWidth));
      }
    } else if (w > 1280) {
      double scale = w / 640.0D;

      if (Math.floor(h / scale) < 147.0D) {
        double newHeight = 147 * scale;
        frame = padHeight(frame, (int) Math.ceil(newHeight));
      }
    } else if (w < 147) {
      frame = padWidth(frame, 147);
    }

    SparseArray<Face> detections = null;

    try {
      detections = mDelegate.detect(frame);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Null when the delegate threw.
    return detections;
  }

  @Override
  public boolean isOperational() {
    return mDelegate.isOperational();
  }

  /**
   * Copies the grayscale rows unchanged into a zero-filled buffer of w times newHeight bytes, so
   * the added rows at the bottom are black; the id, timestamp and rotation carry over.
   */
  private Frame padHeight(Frame frame, int newHeight) {
    Frame.Metadata metadata = frame.getMetadata();
    int w = metadata.getWidth();
    int h = metadata.getHeight();

    Log.i("SafeFaceDetector", "Padded image from: " + w + "x" + h + " to " + w + "x" + newHeight);

    ByteBuffer byteBuffer = frame.getGrayscaleImageData();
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

    Frame.Builder frameBuilder = new Frame.Builder();

    frameBuilder.setImageData(newByteBuffer, w, newHeight, ImageFormat.NV21);
    frameBuilder.setId(metadata.getId());
    frameBuilder.setTimestampMillis(metadata.getTimestampMillis());
    frameBuilder.setRotation(metadata.getRotation());
    return frameBuilder.build();
  }

  /**
   * Each row of w bytes is copied to the start of a newWidth-byte row, leaving the added columns
   * on the right at zero.
   */
  private Frame padWidth(Frame frame, int newWidth) {
    Frame.Metadata metadata = frame.getMetadata();
    int w = metadata.getWidth();
    int h = metadata.getHeight();

    Log.i("SafeFaceDetector", "Padded image from: " + w + "x" + h + " to " + newWidth + "x" + h);

    ByteBuffer byteBuffer = frame.getGrayscaleImageData();
    int offset = byteBuffer.arrayOffset();
    byte[] origArray = byteBuffer.array();
    ByteBuffer newByteBuffer = ByteBuffer.allocateDirect(newWidth * h);
    int newOffset = newByteBuffer.arrayOffset();
    byte[] newArray = newByteBuffer.array();

    Arrays.fill(newArray, (byte) 0);

    for (int y = 0; y < h; ++y) {
      System.arraycopy(origArray, offset + y * w, newArray, newOffset + y * newWidth, w);
    }

    Frame.Builder frameBuilder = new Frame.Builder();

    frameBuilder.setImageData(newByteBuffer, newWidth, h, ImageFormat.NV21);
    frameBuilder.setId(metadata.getId());
    frameBuilder.setTimestampMillis(metadata.getTimestampMillis());
    frameBuilder.setRotation(metadata.getRotation());
    return frameBuilder.build();
  }
}
