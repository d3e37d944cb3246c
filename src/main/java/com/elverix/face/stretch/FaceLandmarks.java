package com.elverix.face.stretch;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

import l2.d_2;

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
  
  public List<d_2> landmarks;
  
  /**
   * Holds a reference to originBitmap. A face is valid only when seven points are present;
   * mouthBottom alone is optional.
   */
  public FaceLandmarks(final l2.b_2 originFace,  Bitmap originBitmap) {
    this.bitmap = originBitmap;
    landmarks = originFace.b();
    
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
    for (d_2 landmark : landmarks) {
      // Coordinates are truncated to whole pixels. A repeated type id overwrites the earlier
      // point, and unknown ids are ignored.
      pointF = new PointF((int)landmark.a().x, (int)landmark.a().y);
      
      // landmark type ids as reported by the detector
      switch (landmark.b()) {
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
