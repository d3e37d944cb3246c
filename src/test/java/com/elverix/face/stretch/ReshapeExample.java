/*
 * Builds the synthetic 400×400 face photo and the matching detector Face that JNILibCurveTest
 * relies on. As a test, it also runs the three reshapes and saves PNGs so the effects can be
 * inspected.
 */
package com.elverix.face.stretch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Face reshape example: draws a face, does the host's part (the landmarks Play services' face detector
 * would report) and writes the photo and its warp, stretchWidth and stretchHeight results to target/reshape/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JNILibCurveTest.PlayServices.class) // JNILibCurveTest's sandbox: the native library loads once
public class ReshapeExample {
  /**
   * Flat triples of landmark type, x, y. The eyes sit 80 px apart on y=170, and the nose and mouth
   * lie below them on the x=200 centre line.
   */
  static final int[] LANDMARKS = {Landmark.RIGHT_EYE, 160, 170, Landmark.LEFT_EYE, 240, 170,
      Landmark.NOSE_BASE, 200, 235, Landmark.RIGHT_CHEEK, 150, 230, Landmark.LEFT_CHEEK, 250, 230,
      Landmark.RIGHT_MOUTH, 165, 272, Landmark.LEFT_MOUTH, 235, 272, Landmark.BOTTOM_MOUTH, 200, 282};

  /**
   * Draws features at the landmark positions, so any move caused by the reshape shows up as
   * changed pixels.
   */
  static Bitmap photo() {
    Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    c.drawColor(0xFF8FB8DE);
    p.setColor(0xFFF1C27D);
    c.drawOval(new RectF(110, 70, 290, 330), p);
    p.setColor(0xFF3B2A1A);
    c.drawCircle(160, 170, 12, p);
    c.drawCircle(240, 170, 12, p);
    p.setColor(0xFFC68642);
    c.drawRect(193, 180, 207, 235, p);
    p.setColor(0xFFB03040);
    c.drawRect(165, 265, 235, 280, p);
    // Translucent black lines every 20 px starting at x or y = 10 form a grid. A displacement
    // bends the grid, so it shows even on flat skin.
    p.setColor(0x60000000);
    for (int i = 10; i < 400; i += 20) {
      c.drawLine(i, 0, i, 400, p);
      c.drawLine(0, i, 400, i, p);
    }
    return b;
  }

  /** A face as the detector reports it, with landmarks given as type, x, y triples. */
  static Face face(int... l) {
    // Integer division drops an unfinished trailing triple. Six values give two landmarks, and
    // seven give two as well.
    Landmark[] marks = new Landmark[l.length / 3];
    for (int i = 0; i < marks.length; i++) {
      marks[i] = new Landmark(new PointF(l[3 * i + 1], l[3 * i + 2]), l[3 * i]);
    }
    // The face bounds start at (110,70) and measure 180×260, matching the oval drawn in photo.
    return new Face(0, new PointF(110, 70), 180, 260, 0, 0, 0, marks, new Contour[0], -1, -1, -1, 1);
  }

  @Test
  public void run() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Bitmap photo = photo();
    JNILibCurve curve = JNILibCurve.getInstance();
    curve.setFaces(new FaceLandmarks(face(LANDMARKS), photo));
    // The path is relative to the working directory of the test run.
    File dir = new File("target/reshape");
    dir.mkdirs();
    save(photo, new File(dir, "photo.png"));
    // Each reshape gets its own mutable ARGB copy, so the saved photo stays unchanged.
    save(curve.warp(context, photo.copy(Bitmap.Config.ARGB_8888, true), 20, false), new File(dir, "warp.png"));
    save(curve.stretchWidth(context, photo.copy(Bitmap.Config.ARGB_8888, true), 14, false), new File(dir, "stretch_width.png"));
    save(curve.stretchHeight(context, photo.copy(Bitmap.Config.ARGB_8888, true), 12, false), new File(dir, "stretch_height.png"));
  }

  private static void save(Bitmap bitmap, File file) throws Exception {
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("wrote " + file);
  }
}
