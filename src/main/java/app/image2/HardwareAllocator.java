/*
 * Static helpers. useHardwareAllocator sets an ImageDecoder's allocator to the constant 3, and
 * queryNetwork calls JobParameters.getNetwork without using the result.
 */
package app.image2;

import android.app.job.JobParameters;
import android.graphics.ImageDecoder;

public final class HardwareAllocator {
    public static void queryNetwork(JobParameters jobParameters) {
        jobParameters.getNetwork();
    }

    public static void useHardwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(3);
    }
}
