package com.elverix.face.stretch;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

public class FaceLandmarks {
  public boolean valid;
  public Bitmap bitmap;
  public PointF noseBase;
  public PointF rightEye;
  public PointF leftEar;
  public PointF leftEye;
  public PointF rightEar;
  
  public PointF leftCheek;
  public PointF rightCheek;
  public PointF mouthBottom; 
  
  public List<Landmark> landmarks;
  
  /**
   * Holds a reference to originBitmap. A face is valid only when seven points are present;
   * mouthBottom alone is optional.
   */
  public FaceLandmarks(final Face originFace,  Bitmap originBitmap) {
    this.bitmap = originBitmap;
    landmarks = originFace.getLandmarks();
    
    collectLandmarks();
    valid =  rightCheek != null && noseBase != null && rightEye != null 
             && leftEar != null && leftEye != null && rightEar != null && leftCheek != null;
    
    if (valid) {
      // The fallback is the truncated midpoint of rightEye and leftCheek: (300,200) and (200,300)
      // give (250,250).
      if (mouthBottom == null){
        mouthBottom = new PointF((int)((rightEye.x + leftCheek.x) / 2f), (int)((rightEye.y + leftCheek.y) / 2f));
      }
    }
    
    Path faceContour = new Path();
  }
  
  private void collectLandmarks() {
    PointF pointF;
    for (Landmark landmark : landmarks) {
      // Coordinates are truncated to whole pixels. A repeated type id overwrites the earlier
      // point, and unknown ids are ignored.
      pointF = new PointF((int)landmark.getPosition().x, (int)landmark.getPosition().y);
      
      // landmark type ids as reported by the detector
      switch (landmark.getType()) {
        case 0:
          this.leftEye = pointF;
          break;
        case 1:
          this.rightEye = pointF;
          break;
        case 7:
          this.leftCheek = pointF;
          break;
        case 10:
          this.rightCheek = pointF;
          break;
        case 5:
          leftEar = pointF;
          break;
        case 11:
          rightEar = pointF;
          break;
        case 4:
          noseBase = pointF;
          break;
        case 6:
          mouthBottom = pointF;
          break;
        default:
          break;
      }
    }
  }
}
