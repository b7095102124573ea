/*
 * Extends Job with one method that returns a CancellationException for the job.
 */
package coroutines;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public interface CancellableJob extends Job {
   CancellationException cancellationException();
}
