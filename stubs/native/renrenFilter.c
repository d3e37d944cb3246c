/* Stands in for the native library renrenFilter (liquify warp behind com.elverix.face.stretch.JNILibCurve).
 * Stroke side 0 pushes pixels along the drag; side 1 magnifies around the point where the stroke ends. */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

static unsigned char *img, *tmp; /* W*H*4 bytes R, G, B, A */
static int W, H, side, radius, lastX, lastY;

static float falloff(float dx, float dy) {
  float d2 = (dx * dx + dy * dy) / ((float)radius * radius);
  return d2 < 1 ? (1 - d2) * (1 - d2) : 0;
}

/* Bilinear read of tmp at (x, y), clamped to the image. */
static void sample(float x, float y, unsigned char *out) {
  x = fminf(fmaxf(x, 0), W - 1); y = fminf(fmaxf(y, 0), H - 1);
  int x0 = (int)x, y0 = (int)y, x1 = x0 < W - 1 ? x0 + 1 : x0, y1 = y0 < H - 1 ? y0 + 1 : y0;
  float fx = x - x0, fy = y - y0;
  for (int c = 0; c < 4; c++) {
    float top = tmp[(y0 * W + x0) * 4 + c] * (1 - fx) + tmp[(y0 * W + x1) * 4 + c] * fx;
    float bot = tmp[(y1 * W + x0) * 4 + c] * (1 - fx) + tmp[(y1 * W + x1) * 4 + c] * fx;
    out[c] = (unsigned char)(top * (1 - fy) + bot * fy + 0.5f);
  }
}

/* Inverse mapping over the circle of the stroke radius around (cx, cy): drag (dx, dy) for side 0,
 * magnification for side 1 (each pixel reads from nearer the centre). */
static void apply(int cx, int cy, float dx, float dy) {
  if (radius <= 0 || !img) return;
  memcpy(tmp, img, (size_t)W * H * 4);
  for (int y = cy - radius; y <= cy + radius; y++)
    for (int x = cx - radius; x <= cx + radius; x++) {
      if (x < 0 || y < 0 || x >= W || y >= H) continue;
      float f = falloff(x - cx, y - cy);
      if (f <= 0) continue;
      if (side == 1) sample(cx + (x - cx) * (1 - 0.4f * f), cy + (y - cy) * (1 - 0.4f * f), img + (y * W + x) * 4);
      else sample(x - dx * f, y - dy * f, img + (y * W + x) * 4);
    }
}

static void drag(int x, int y) {
  if (side == 0 && (x != lastX || y != lastY)) apply(lastX, lastY, x - lastX, y - lastY);
  lastX = x; lastY = y;
}

JNIEXPORT void JNICALL Java_com_elverix_face_stretch_JNILibCurve_initWarp(JNIEnv *env, jobject thiz, jobject bitmap, jint w, jint h) {
  jmethodID getPixels = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "getPixels", "([IIIIIII)V");
  jintArray argb = (*env)->NewIntArray(env, w * h);
  (*env)->CallVoidMethod(env, bitmap, getPixels, argb, 0, w, 0, 0, w, h);
  jint *p = (*env)->GetIntArrayElements(env, argb, NULL);
  W = w; H = h;
  img = realloc(img, (size_t)w * h * 4);
  tmp = realloc(tmp, (size_t)w * h * 4);
  for (int i = 0; i < w * h; i++) {
    img[i * 4] = p[i] >> 16; img[i * 4 + 1] = p[i] >> 8; img[i * 4 + 2] = p[i]; img[i * 4 + 3] = (unsigned)p[i] >> 24;
  }
  (*env)->ReleaseIntArrayElements(env, argb, p, JNI_ABORT);
  (*env)->DeleteLocalRef(env, argb);
}

JNIEXPORT void JNICALL Java_com_elverix_face_stretch_JNILibCurve_beginWarp(JNIEnv *env, jobject thiz, jint index, jint width, jint x, jint y) {
  side = index; radius = width; lastX = x; lastY = y;
}

JNIEXPORT void JNICALL Java_com_elverix_face_stretch_JNILibCurve_updateWarp(JNIEnv *env, jobject thiz, jint x, jint y) {
  drag(x, y);
}

JNIEXPORT jbyteArray JNICALL Java_com_elverix_face_stretch_JNILibCurve_endWarp(JNIEnv *env, jobject thiz, jint x, jint y) {
  drag(x, y);
  if (side == 1) apply(x, y, 0, 0);
  jbyteArray out = (*env)->NewByteArray(env, W * H * 4);
  (*env)->SetByteArrayRegion(env, out, 0, W * H * 4, (const jbyte *)img);
  return out;
}
