/*
 * Accepts only requests whose priority is strictly below the threshold; with threshold 5, priority
 * 4 passes and 5 does not.
 */
package unnamed;

import com.elraria.nmarket.dispatch.Request;

public final class ThresholdRequestFilter implements RequestFilter {
   private final int threshold;

   public ThresholdRequestFilter(int threshold) {
      this.threshold = threshold;
   }

   @Override
   public final boolean accept(Request request) {
      return request.getPriority() < this.threshold;
   }
}
