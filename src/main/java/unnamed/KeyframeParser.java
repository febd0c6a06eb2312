/*
 * Reads one keyframe from a JSON object and pairs its values with an easing interpolator.
 * parseKeyframe sends animated keyframes to a field-by-field read and static ones to a single
 * value parse. On the animated path a hold flag or missing control points give the shared linear
 * interpolator, while two control points build a cubic path interpolator cached by a hash of the
 * clamped points. The static cache holds weak references, so a lookup can find a cleared entry,
 * and its reads and writes lock on the class.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class KeyframeParser {

  public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

  /**
   * Interpolators cached by the hash of their control points.
   */
  public static ObjectCache<WeakReference<Interpolator>> interpolatorCache;

  /**
   * Looks up a cached interpolator for the given control point hash.
   */
  public static WeakReference<Interpolator> getCachedInterpolator(int hash) {
    synchronized (KeyframeParser.class) {
      return getInterpolatorCache().get(hash);
    }
  }

  /**
   * Order matters: selectName returns positions in this list, which switch cases 0 to 7 map to
   * start frame, start value, end value, two control points, hold, out tangent and in tangent.
   */
  public static JsonScanner.Options propertyNames = JsonScanner.Options.of(
          "t", "s", "e", "o", "i", "h", "to", "ti");

  public static <T> Keyframe<T> parseKeyframe(JsonScanner reader, AnimationComposition composition,
                                       float scale, ValueParser<T> valueParser, boolean animated) throws IOException {
    if (animated) {
      return parseKeyframeWithInterpolator(composition, reader, scale, valueParser);
    } else {
      return parseKeyframeSimple(reader, scale, valueParser);
    }
  }

  public static <T> Keyframe<T> parseKeyframeWithInterpolator(
      AnimationComposition composition, JsonScanner reader,
      float scale, ValueParser<T> valueParser) throws IOException {
    float startFrame = 0f;
    T start = null;
    T end = null;
    Interpolator interpolator = null;
    boolean hold = false;

    PointF cp1 = null;
    PointF cp2 = null;

    PointF inTangent = null;
    PointF outTangent = null;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(propertyNames)) {
        case 0:
          startFrame = (float) reader.nextDouble();
          break;
        case 1:
          start = valueParser.parse(reader, scale);
          break;
        case 2:
          end = valueParser.parse(reader, scale);
          break;
        case 3:
          cp1 = PointParser.parsePoint(reader, scale);
          break;
        case 4:
          cp2 = PointParser.parsePoint(reader, scale);
          break;
        case 5:
          // Hold makes the value jump rather than ease, so end is later set to start.
          hold = reader.nextInt() == 1;
          break;
        case 6:
          outTangent = PointParser.parsePoint(reader, scale);
          break;
        case 7:
          inTangent = PointParser.parsePoint(reader, scale);
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();

    if (hold) {
      interpolator = LINEAR_INTERPOLATOR;
      end = start;
    } else if (cp1 != null && cp2 != null) {
      // Clamping comes before hashing so equal clamped points share one cache entry; e.g. with
      // scale 2 an x of 3 becomes 2.
      cp1.x = MathUtils.clamp(cp1.x, -scale, scale);
      cp1.y = MathUtils.clamp(cp1.y, -100, 100);

      cp2.x = MathUtils.clamp(cp2.x, -scale, scale);
      cp2.y = MathUtils.clamp(cp2.y, -100, 100);

      int hash = Utils.hashFor(cp1.x, cp1.y, cp2.x, cp2.y);
      WeakReference<Interpolator> interpolatorRef = getCachedInterpolator(hash);
      if (interpolatorRef != null) {
        interpolator = interpolatorRef.get();
      }
      // A miss or a collected reference both rebuild; the points are divided by scale in place, so
      // with scale 2 that clamped x of 2 becomes 1.
      if (interpolatorRef == null || interpolator == null) {
        // Normalize the control points by the scale.
        cp1.x /= scale;
        cp1.y /= scale;
        cp2.x /= scale;
        cp2.y /= scale;
        try {
          interpolator = PathInterpolatorCompat.create(cp1.x, cp1.y, cp2.x, cp2.y);
        } catch (IllegalArgumentException e) {
          // On the loop-back error the build is retried with the first x capped at 1 and the
          // second floored at 0; any other message falls back to linear.
          if (e.getMessage().equals("The Path cannot loop back on itself.")) {
            interpolator = PathInterpolatorCompat.create(Math.min(cp1.x, 1f), cp1.y,
                    Math.max(cp2.x, 0f), cp2.y);
          } else {
            interpolator = new LinearInterpolator();
          }
        }
        try {
          putCachedInterpolator(hash, new WeakReference<>(interpolator));
        } catch (ArrayIndexOutOfBoundsException e) {
          // A failed cache write is ignored.
        }
      }
    } else {
      interpolator = LINEAR_INTERPOLATOR;
    }

    Keyframe<T> keyframe = new Keyframe<>(composition, start, end, interpolator,
            startFrame, null);
    keyframe.outTangent = outTangent;
    keyframe.inTangent = inTangent;
    return keyframe;
  }

  public static <T> Keyframe<T> parseKeyframeSimple(
      JsonScanner reader, float scale, ValueParser<T> valueParser) throws IOException {
    T value = valueParser.parse(reader, scale);
    return new Keyframe<>(value);
  }

  /**
   * Creates the cache lazily; getCachedInterpolator calls this under the class lock, and
   * putCachedInterpolator relies on that first lookup having created it.
   */
  public static ObjectCache<WeakReference<Interpolator>> getInterpolatorCache() {
    if (interpolatorCache == null) {
      interpolatorCache = new ObjectCache<>();
    }
    return interpolatorCache;
  }

  public static void putCachedInterpolator(int hash, WeakReference<Interpolator> interpolator) {
    synchronized (KeyframeParser.class) {
      interpolatorCache.put(hash, interpolator);
    }
  }


}
