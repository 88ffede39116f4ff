// Stand-in for RetryHelper's next-input rule (null ends the retries).
package unnamed;

interface ResultCombiner<TInput, TResult> {
    TInput nextInput(TInput input, TResult result);
}
