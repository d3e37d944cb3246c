package com.elverix.face.stretch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.vision.face.Landmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JNILibCurveTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final JNILibCurve curve = JNILibCurve.getInstance();

  @Test
  public void warpMovesOnlyPixelsAroundTheAnchors() {
    Bitmap photo = ReshapeExample.photo();
    curve.setFaces(new FaceLandmarks(ReshapeExample.face(ReshapeExample.LANDMARKS), photo));
    // radius 80 * 15 * 0.03 = 36 around both eyes: the left eye grows over the skin beside it
    Bitmap out = curve.warp(context, photo.copy(Bitmap.Config.ARGB_8888, true), 15, false);
    assertNotEquals(photo.getPixel(174, 170), out.getPixel(174, 170));
    for (int y = 0; y < 400; y += 3) {
      for (int x = 0; x < 400; x += 3) {
        if (Math.hypot(x - 160, y - 170) > 36 && Math.hypot(x - 240, y - 170) > 36) {
          assertEquals(photo.getPixel(x, y), out.getPixel(x, y));
        }
      }
    }
  }

  @Test
  public void faceWithoutRequiredLandmarksLeavesTheBitmap() {
    Bitmap photo = ReshapeExample.photo();
    curve.setFaces(new FaceLandmarks(ReshapeExample.face(Landmark.RIGHT_EYE, 160, 170, Landmark.LEFT_EYE, 240, 170), photo));
    assertSame(photo, curve.stretchWidth(context, photo, 20, false));
    assertFalse(photo.isRecycled());
  }

  @Test
  public void prepareSourceWithoutPlayServicesReturnsFalse() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // no landmarks kept from an earlier call: the result is the detection's alone
    curve.setFaces(new FaceLandmarks(ReshapeExample.face(), ReshapeExample.photo()));
    assertFalse(curve.prepareSource(activity, ReshapeExample.photo()));
    assertNotNull(ShadowDialog.getLatestDialog());
  }
}
