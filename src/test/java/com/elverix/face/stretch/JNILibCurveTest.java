/*
 * Robolectric tests of the JNILibCurve face reshaper, fed a synthetic face from ReshapeExample.
 * The curve is a singleton shared by every test in the sandbox, so each test sets its faces first
 * and puts back any state it changes. The PlayServices shadow reports Google Play services as
 * missing unless a test sets its static flag. This lets one test drive the detection path with a
 * stub detector put into the curve by reflection.
 */
package com.elverix.face.stretch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JNILibCurveTest.PlayServices.class)
public class JNILibCurveTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * The same instance serves all tests, so faces and the detector field carry over from one test
   * to the next unless reset.
   */
  private final JNILibCurve curve = JNILibCurve.getInstance();

  @Test
  public void warpMovesOnlyPixelsAroundTheAnchors() {
    Bitmap photo = ReshapeExample.photo();
    curve.setFaces(new FaceLandmarks(ReshapeExample.face(ReshapeExample.LANDMARKS), photo));
    // radius 80 * 15 * 0.03 = 36 around both eyes: the left eye grows over the skin beside it
    Bitmap out = curve.warp(context, photo.copy(Bitmap.Config.ARGB_8888, true), 15, false);
    // The eye drawn at (160,170) has radius 12 and ends at x=172, so x=174 is skin before the warp
    // and must differ afterwards.
    assertNotEquals(photo.getPixel(174, 170), out.getPixel(174, 170));
    // Samples every third pixel. Any point farther than 36 px from both eye centres must be
    // untouched. For example, (200,170) is 40 px from each eye, so it is checked.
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
    // assertSame requires the very same object back, not an equal copy.
    assertSame(photo, curve.stretchWidth(context, photo, 20, false));
    // The input must also not have been recycled on the way out.
    assertFalse(photo.isRecycled());
  }

  @Test
  public void prepareSourceWithoutPlayServicesReturnsFalse() {
    // A real set-up activity is needed because prepareSource shows a dialog when Play services are
    // unavailable.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // no landmarks kept from an earlier call: the result is the detection's alone
    curve.setFaces(new FaceLandmarks(ReshapeExample.face(), ReshapeExample.photo()));
    assertFalse(curve.prepareSource(activity, ReshapeExample.photo()));
    assertNotNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void reDetectedFaceWithoutRequiredLandmarksGivesBackTheInput() throws Exception {
    // The detector is a private field, so reflection is the only way to put the stub in.
    Field detector = JNILibCurve.class.getDeclaredField("detector");
    detector.setAccessible(true);
    // Play services' detector now finds the face with two of the seven landmarks FaceLandmarks needs.
    detector.set(curve, new Detector<Face>() {
      @Override
      public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        faces.put(0, ReshapeExample.face(Landmark.RIGHT_EYE, 160, 170, Landmark.LEFT_EYE, 240, 170));
        return faces;
      }
    });
    Bitmap photo = ReshapeExample.photo();
    // With the flag set, the shadow reports SUCCESS, so the reshape methods reach the stub
    // detector.
    PlayServices.present = true;
    try {
      // The same check runs for warp, stretchWidth and stretchHeight, each called with its last
      // argument true.
      for (UnaryOperator<Bitmap> reshape : List.<UnaryOperator<Bitmap>>of(b -> curve.warp(context, b, 15, true),
          b -> curve.stretchWidth(context, b, 20, true), b -> curve.stretchHeight(context, b, 12, true))) {
        // The full landmark set is restored before each reshape, so only the re-detection can
        // cause the input to come back.
        curve.setFaces(new FaceLandmarks(ReshapeExample.face(ReshapeExample.LANDMARKS), photo));
        // sameAs compares the config as well as the pixels. The result must therefore be an
        // RGB_565 bitmap with the photo's pixels.
        assertTrue(reshape.apply(photo.copy(Bitmap.Config.ARGB_8888, true)).sameAs(photo.copy(Bitmap.Config.RGB_565, false)));
      }
    } finally {
      // The flag is static and the curve is shared, so both are restored even when an assertion
      // fails.
      PlayServices.present = false;
      detector.set(curve, null);
    }
  }

  /**
   * The host's part: Play services' answer, real unless a test makes them present. Every class that
   * loads JNILibCurve takes this config, so that all share one sandbox and the native library is
   * loaded once.
   */
  @Implements(GoogleApiAvailability.class)
  public static class PlayServices {
    /**
     * Static, so a value set in one test is seen by every shadowed call until it is cleared.
     */
    static boolean present;
    @RealObject private GoogleApiAvailability real;

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
      // The reflector with @Direct calls the real method and skips this shadow, which would
      // otherwise call itself again.
      return present ? ConnectionResult.SUCCESS : reflector(Real.class, real).isGooglePlayServicesAvailable(context);
    }

    @ForType(GoogleApiAvailability.class)
    interface Real {
      @Direct
      int isGooglePlayServicesAvailable(Context context);
    }
  }
}
