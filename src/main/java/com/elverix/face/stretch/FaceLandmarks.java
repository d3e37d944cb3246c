/*
 * Turns one detected face into named landmark points on the bitmap it was found in. The
 * constructor reads the face's landmark list, fills one field per known landmark type, then sets
 * valid and, for a valid face, fills in a missing noseBase. Callers check valid before using any
 * point, since any of the required fields may stay null.
 */
package com.elverix.face.stretch;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

public class FaceLandmarks {
  public boolean valid;
  public Bitmap bitmap;
  public PointF leftEye;
  public PointF leftCheek;
  public PointF leftMouth;
  public PointF bottomMouth;
  public PointF rightMouth;
  
  public PointF rightCheek;
  public PointF rightEye;
  public PointF noseBase; 
  
  /**
   * The list exactly as the face returned it; collectLandmarks walks it once, in order.
   */
  public List<Landmark> landmarks;
  
  /**
   * Holds a reference to originBitmap. A face is valid only when seven points are present;
   * noseBase alone is optional.
   */
  public FaceLandmarks(final Face originFace,  Bitmap originBitmap) {
    this.bitmap = originBitmap;
    landmarks = originFace.getLandmarks();
    
    collectLandmarks();
    valid =  rightEye != null && leftEye != null && leftCheek != null 
             && leftMouth != null && bottomMouth != null && rightMouth != null && rightCheek != null;
    
    if (valid) {
      // The fallback is the truncated midpoint of leftCheek and rightCheek: (300,200) and (200,300)
      // give (250,250).
      if (noseBase == null){
        noseBase = new PointF((int)((leftCheek.x + rightCheek.x) / 2f), (int)((leftCheek.y + rightCheek.y) / 2f));
      }
    }
  }
  
  /**
   * Each landmark's position is truncated to whole pixels, so (120.9, 80.2) is stored as (120,
   * 80). If a type appears twice, the later entry replaces the earlier one, and unknown types are
   * ignored.
   */
  private void collectLandmarks() {
    PointF pointF;
    for (Landmark landmark : landmarks) {
      pointF = new PointF((int)landmark.getPosition().x, (int)landmark.getPosition().y);
      
      // landmark type ids as reported by the detector
      switch (landmark.getType()) {
        case Landmark.BOTTOM_MOUTH:
          this.bottomMouth = pointF;
          break;
        case Landmark.LEFT_CHEEK:
          this.leftCheek = pointF;
          break;
        case Landmark.RIGHT_CHEEK:
          this.rightCheek = pointF;
          break;
        case Landmark.RIGHT_EYE:
          this.rightEye = pointF;
          break;
        case Landmark.LEFT_MOUTH:
          leftMouth = pointF;
          break;
        case Landmark.RIGHT_MOUTH:
          rightMouth = pointF;
          break;
        case Landmark.LEFT_EYE:
          leftEye = pointF;
          break;
        case Landmark.NOSE_BASE:
          noseBase = pointF;
          break;
        default:
          break;
      }
    }
  }
}
