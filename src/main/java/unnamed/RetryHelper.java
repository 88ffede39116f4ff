package unnamed;

import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;

public final class RetryHelper {
    public static <TInput, TResult, TException extends Throwable> TResult retry(
            int times,
            TInput initial,
            Function<TInput, TResult, TException> worker,
            RetryStrategy<TInput, TResult> retryStrategy) throws TException {

        // With times below 1 the worker still runs once and the retry strategy is never consulted.
        if (times < 1) {
            return worker.apply(initial);
        }

        TInput param = initial;
        TResult result;
        TInput next;

        // Keep running until the retry strategy returns no further input or the attempts are
        // used up
        do {
            result = worker.apply(param);
            next = retryStrategy.shouldRetry(param, result);
            param = next;
        } while (next != null && --times >= 1);

        // Returns the last attempt's result; with times 3 the worker runs at most three times.
        return result;
    }
}
