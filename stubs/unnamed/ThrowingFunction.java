// Stand-in for the function type RetryHelper retries.
package unnamed;

interface ThrowingFunction<TInput, TResult, TException extends Throwable> {
    TResult apply(TInput input) throws TException;
}
