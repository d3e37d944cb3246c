/*
 * Reshapes a face photo through a native warp engine, driven by face landmarks. A caller either
 * hands in landmarks with setFaces or lets a warp method detect them through prepareSource, which
 * copies the bitmap, runs Play Services face detection and stores the first face found. Each
 * public warp method then calls initWarp, derives a stroke width and points from the landmarks,
 * replays two begin/update/end strokes, and turns the bytes of the last endWarp into a new ARGB
 * bitmap. The detector, landmarks, eye anchors and source copy live in one shared instance, so
 * calls from different places see each other's state.
 */
package com.elverix.face.stretch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.garrebex.beautymakeup.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

/**
 * A convenience class to call the native warp library. The native library
 * is loaded when the class is loaded.
 */
public class JNILibCurve {
  private static JNILibCurve  instance;
  
  /**
   * Built on the first detection and reused afterwards.
   */
  private Detector<Face> detector;
  private FaceLandmarks faces;
  
  /**
   * Eye anchors set by setFaces; (0,0) on either side makes every warp method return its input
   * untouched.
   */
  private int leftX = 0, leftY = 0;
  private int rightX = 0, rightY = 0;
  /**
   * Stroke width and the index passed as the first beginWarp argument; both are rewritten before
   * each stroke pair.
   */
  private int warpWidth = 0;
  
  int warpSide = 0;
  
  /**
   * Mutable RGB_565 copy made by prepareSource; detection runs on it, and a failed preparation
   * returns it.
   */
  private Bitmap sourceCopy;
  
  private JNILibCurve(){};
  
  /**
   * The context is cast to Activity for the dialog and the UI thread, so it has to be one. Any
   * result other than SUCCESS returns false, after either the resolvable-error dialog (request
   * code 1000) or a toast.
   */
  private boolean checkPlayServices(Context context) {
      final int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
      if (resultCode != ConnectionResult.SUCCESS) {
          if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
              GoogleApiAvailability.getInstance().getErrorDialog((Activity)context, resultCode, 1000).show();
          } else {
              ((Activity)context).runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      Toast toast = Toast.makeText(context.getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG);
                      toast.show();
                  }
              });
          }

          return false;
      }

      return true;
  }
  
  
  /**
   * Packs four bytes per pixel into opaque ARGB ints, reading the first three as red, green and
   * blue and dropping the fourth. A length that is not a multiple of four adds one opaque black
   * pixel for the leftover bytes: 10 bytes give two real pixels and then 0xFF000000. Empty input
   * gives null.
   */
  private static int[] toArgbPixels (final byte[] pixels) {
    final int numPixels = pixels.length;
    if (numPixels == 0)
      return null;
    
    final int mod = numPixels % 4;
    final int numInts = (mod == 0) ? (numPixels / 4) : (numPixels / 4 + 1);
    final int ints[] = new int[numInts];
    
    if (mod != 0) {
      for (int i = 0; i < numInts - 1; ++i) {
        ints[i] = 0xFF000000 |
                     (int)unsignedByte(pixels[i * 4]) << 16 |
                     (int)unsignedByte(pixels[i * 4 + 1]) << 8 |
                     (int)unsignedByte(pixels[i * 4 + 2]);
      }
      
      ints[numInts - 1] = 0xFF000000;
    } else {
      for (int i = 0; i < numInts; ++i) {
        ints[i] = 0xFF000000 |
                     (int)unsignedByte(pixels[i * 4]) << 16 |
                     (int)unsignedByte(pixels[i * 4 + 1]) << 8 |
                     (int)unsignedByte(pixels[i * 4 + 2]);
      }
    }
    
    return ints;
  }
  
  /**
   * Rebuilds the byte's 0 to 255 value from its two nibbles; for byte -1, (b >> 4) & 0xF is 15, so
   * the result is 15*16 + 15 = 255.
   */
  private static int unsignedByte(final byte b) {
    return (b >> 4 & 0xF) * 16 + (b & 0xF);
  }
  
  /**
   * Uses the source's width as the row stride and its width and height as the size, so the byte
   * array is expected to hold width times height pixels. Returns null when endWarp gives no bytes.
   */
  private Bitmap toBitmap(final byte[] pixels, Bitmap sourceBitmap) {
    final int ints[] = toArgbPixels(pixels);
    if (ints != null) {
      return Bitmap.createBitmap(ints, 0, sourceBitmap.getWidth(),
                            sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }
    
    Log.d("null", "null");
    
    return null;
  }
  
  public static JNILibCurve getInstance() {
    
    if (instance == null) {
      instance =  new JNILibCurve();
    }
    return instance;
  }
  
  /**
   * Makes two strokes: a zero-length one at the rightEye anchor, then one at leftEye. Only the
   * bytes from the second endWarp become the result.
   */
  public Bitmap warp(Context context, Bitmap bitmap, int offset, boolean isPrepareStretch) { 
    synchronized (this) {
      synchronized (this) {
        // Skipped, returning the bitmap unchanged, when either anchor is still (0,0), as after an
        // invalid face or before any setFaces.
        if (! ((leftX == 0 && leftY == 0) 
            || (rightX == 0) & (rightY == 0))) {
          initWarp(bitmap, bitmap.getWidth(), bitmap.getHeight());
          
          if (isPrepareStretch) {
            // Re-detects on this bitmap and may replace faces and the anchors. If no face is
            // found, the previous landmarks stay in place; a face without the required landmarks
            // gives back the copy of the input, which prepareSource has recycled.
            if (!prepareSource(context, bitmap)) return sourceCopy;
          } else {
            // initWarp has already received the bitmap; after recycling, only its width and height
            // are read again, by toBitmap.
            bitmap.recycle();
          }

          // The width scales with offset. With leftEye 100 px right of rightEye and offset 10,
          // it is 100*10*0.03 = 30.
          warpWidth = (int)((faces.leftEye.x - faces.rightEye.x) * offset * 0.03f);
          warpSide = 1;
          // Each stroke runs beginWarp, updateWarp and endWarp in that order, all after initWarp
          // has set up the image.
          beginWarp(warpSide, warpWidth, leftX, leftY);
          updateWarp(leftX, leftY);
          endWarp(leftX, leftY);

          beginWarp(warpSide, warpWidth, rightX, rightY);
          updateWarp(rightX, rightY);
          byte[] data = endWarp(rightX, rightY);
          
          bitmap = toBitmap(data, bitmap);
        }
      }
    }
    
    return bitmap;
  }
  
  
  /**
   * Drags inward from both sides at matching heights: from rightCheek.x+2 to rightCheek.x+offset,
   * and from leftCheek.x-2 to leftCheek.x-offset.
   */
  public Bitmap stretchWidth(Context context, Bitmap bitmap, int offset, boolean isPrepareStretch) {
    synchronized (this) {
      synchronized (this) {
        if (! ((leftX == 0 && leftY == 0) 
            || (rightX == 0) & (rightY == 0))) {
          initWarp(bitmap, bitmap.getWidth(), bitmap.getHeight());     
          
          if (isPrepareStretch) {
            // When isPrepareStretch is set, the points below come from whatever face prepareSource
            // left in faces, not from the anchors checked above.
            if (!prepareSource(context, bitmap)) return sourceCopy;
          } else {
            bitmap.recycle();
          }
          
          
          warpSide = 0;
          // For example, 200 px between leftCheek.x and rightCheek.x gives 84, and the strokes sit
          // 42 px below each mouth corner's y.
          warpWidth = (int)((faces.leftCheek.x - faces.rightCheek.x) * 0.42f);
          
          // Each stroke moves only along x, and its update and end points are the same, so the
          // drag covers offset minus 2 pixels: offset 20 moves it 18 pixels.
          beginWarp(warpSide, warpWidth, (int)(faces.rightCheek.x) + 2, (int)(faces.rightMouth.y) + (int)(warpWidth * 0.5f));
          updateWarp((int)(faces.rightCheek.x + offset), (int)(faces.rightMouth.y) + (int)(warpWidth * 0.5f));
          endWarp((int)(faces.rightCheek.x + offset), (int)faces.rightMouth.y + (int)(warpWidth * 0.5f));
          
          beginWarp(warpSide, warpWidth, (int)(faces.leftCheek.x) - 2, (int)(faces.leftMouth.y) + (int)(warpWidth * 0.5f));
          updateWarp((int)(faces.leftCheek.x - offset), (int)(faces.leftMouth.y) + (int)(warpWidth * 0.5f));
          byte[] data = endWarp((int)(faces.leftCheek.x - offset), (int)(faces.leftMouth.y) + (int)(warpWidth * 0.5f));

          bitmap = toBitmap(data, bitmap);
        }
      }
    }
    
    return bitmap;
  }

  
  
  /**
   * Uses the same two-stroke pattern as stretchWidth with a narrower width. The strokes start at
   * each mouth corner's x and move by offset in opposite directions.
   */
  public Bitmap stretchHeight(Context context, Bitmap bitmap, int offset, boolean isPrepareStretch) {
    synchronized (this) {
      synchronized (this) {
        if (! ((leftX == 0 && leftY == 0) 
            || (rightX == 0) & (rightY == 0))) {
          initWarp(bitmap, bitmap.getWidth(), bitmap.getHeight());
          
          if (isPrepareStretch) {
            if (!prepareSource(context, bitmap)) return sourceCopy;
          } else {
            bitmap.recycle();
          }

          warpSide = 0;
          // A fifth of the cheek distance: 200 px gives 40.
          warpWidth = (int)((faces.leftCheek.x - faces.rightCheek.x) * 0.2f);
          // The y is the sum of the cheek y and noseBase y, cast and then halved with integer
          // division: 300 and 251 give 551/2 = 275. noseBase is never null here for a valid face
          // because FaceLandmarks fills it in.
          beginWarp(warpSide, warpWidth, (int)(faces.rightMouth.x), (int)(faces.rightCheek.y + faces.noseBase.y) / 2);
          updateWarp((int)(faces.rightMouth.x + offset), (int)(faces.rightCheek.y + faces.noseBase.y) / 2);
          endWarp((int)(faces.rightMouth.x + offset), (int)(faces.rightCheek.y + faces.noseBase.y) / 2);
          
          beginWarp(warpSide, warpWidth, (int)(faces.leftMouth.x), (int)(faces.leftCheek.y + faces.noseBase.y) / 2);
          updateWarp((int)(faces.leftMouth.x - offset), (int)(faces.leftCheek.y + faces.noseBase.y) / 2);
          byte[] data = endWarp((int)(faces.leftMouth.x - offset), (int)(faces.leftCheek.y + faces.noseBase.y) / 2);

          bitmap = toBitmap(data, bitmap);
        }
      }
    }
    
    return bitmap;
  }

  
  protected native void beginWarp(final int index, final int width, final int x, final int y);
  protected native byte[] endWarp(final int x, final int y);
  
  /**
   * The anchors cross over: rightX/rightY take leftEye and leftX/leftY take rightEye. An invalid
   * face is still stored, so prepareSource reports false, and the anchors are zeroed so the warp
   * methods do nothing.
   */
  public void setFaces(FaceLandmarks faces) {
    this.faces = faces;
    if (faces.valid) {
      rightX = (int)faces.leftEye.x;
      rightY = (int)faces.leftEye.y;
      leftX = (int)faces.rightEye.x;
      leftY = (int)faces.rightEye.y;
    } else {
      rightX = rightY = 0;
      leftX = leftY = 0;
    }
  }
  
  protected native void initWarp(final Bitmap bitmap, final int W, final int H);

  protected native void updateWarp(final int x, final int y);

  /**
   * Returns without touching faces when Play Services is unavailable or the detector is not
   * operational, so earlier landmarks survive.
   */
  private void detectFaces(final Context context) {
    if (!checkPlayServices(context)) {
      return;
    }
    
    if (detector == null) {
      Context appContext = context.getApplicationContext();
      
      FaceDetector.Builder builder = new FaceDetector.Builder(appContext);
      builder.setTrackingEnabled(false);
      // ALL_LANDMARKS is what makes available the eye, cheek, mouth and nose points that
      // FaceLandmarks reads.
      builder.setLandmarkType(FaceDetector.ALL_LANDMARKS);
      
      detector = new SafeFaceDetector(builder.build());
    }
    
    if (detector.isOperational()) {
      Frame.Builder builder = new Frame.Builder();
      builder.setBitmap(sourceCopy);
      Frame frame = builder.build();
      SparseArray<Face> faces = detector.detect(frame);

      if (faces.size() > 0) {
        // Only the face at index 0 of the result is used; any other faces are ignored.
        setFaces(new FaceLandmarks(faces.valueAt(0), sourceCopy));
      }
    } else {
      Log.w("JNILibCurve", "Face detector dependencies are not yet available.");

      // registerReceiver with a null receiver returns the sticky ACTION_DEVICE_STORAGE_LOW intent
      // when one is present, which marks low storage without registering anything.
      boolean hasLowStorage = context.registerReceiver(null,
          new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null;

      if (hasLowStorage) {
        ((Activity)context).runOnUiThread(new Runnable() {
        
          @Override
          public void run() {
            Toast.makeText(context, R.string.low_storage_error, Toast.LENGTH_LONG).show();
          }
        });
        
        Log.w("JNILibCurve", context.getString(R.string.low_storage_error));
      }
    }
  }
  
  public boolean prepareSource(final Context context, Bitmap newBitmap) {
    // The copy is mutable RGB_565; the input is recycled right away, so callers must not use
    // newBitmap after this returns.
    sourceCopy = newBitmap.copy(Bitmap.Config.RGB_565, true);
    newBitmap.recycle();
    
    detectFaces(context);
    
    return faces != null && faces.valid;
  }
  
  static {
    // Runs when the class loads, so the native methods are bound before any instance exists.
    System.loadLibrary("renrenFilter");
    Log.i("JNILibCurve", "load renrenFilter");
  }
}
