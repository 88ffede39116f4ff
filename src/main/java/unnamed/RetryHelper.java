package unnamed;

public final class RetryHelper {
    public static <TInput, TResult, TException extends Throwable> TResult retry(
            int times,
            TInput initial,
            ThrowingFunction<TInput, TResult, TException> worker,
            ResultCombiner<TInput, TResult> combiner) throws TException {

        // With times below 1 the worker still runs once and the combiner is never consulted.
        if (times < 1) {
            return worker.apply(initial);
        }

        TInput param = initial;
        TResult result;
        TInput next;

        // Keep running until the combiner returns no further input or the attempts are used up
        do {
            result = worker.apply(param);
            next = combiner.nextInput(param, result);
            param = next;
        } while (next != null && --times >= 1);

        // Returns the last attempt's result; with times 3 the worker runs at most three times.
        return result;
    }
}
